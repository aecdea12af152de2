/*
 * Keeps a per-name backpack look in a shared static map and pushes changes to subscribed players.
 * On the server, update recomputes the look with getBackpackType and stores and sends it only when
 * it differs from the stored value. On a client, getState reads the stored value and sends one
 * request on a miss, and handleUpdate stores whatever arrives.
 */
package brad16840.backpacks;

import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.BackpackCommand;
import brad16840.common.Common;
import brad16840.common.UniqueItemData;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Which backpack each player shows on the back, by player name: -1 none, 0-15 a backpack colour,
 * 16 the quantum look. The server works it out and sends changes to the players who asked for
 * that player (UpdateBackpackState); a client keeps what it was sent. In single player both
 * sides share the map, so the client also sees what the server worked out.
 */
public class BackpackChecker
{
	/**
	 * Keyed by player name, not by entity, so a value outlives a respawned player entity; an
	 * absent key means nothing is known yet.
	 */
	public static Map<String, Integer> players = new HashMap<String, Integer>();
	/**
	 * Per watched name, the players to notify; the weak keys let a subscriber drop out once its
	 * player entity is no longer referenced elsewhere.
	 */
	public static Map<String, WeakHashMap<EntityPlayer, Integer>> subscribedPlayers = new HashMap<String, WeakHashMap<EntityPlayer, Integer>>();

	/**
	 * The equipped bound backpack counts first, else the first backpack on the hotbar.
	 */
	public static int getBackpackType(EntityPlayer player)
	{
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		String bound = BackpackCommand.getPlayerUuid(data, player.func_70005_c_());
		// A bound id with no stored data gives null, so the hotbar scan decides.
		NBTTagCompound tag = bound == null ? null : data.getItemData(bound, false);
		if (tag != null && tag.func_74767_n("isEquipped"))
		{
			// % 16 keeps the colour within 0-15; for example, a stored color of 18 gives 2.
			return tag.func_74762_e("color") % 16;
		}
		// Only hotbar slots 0-8 are scanned, and the first backpack in slot order wins.
		for (int i = 0; i < 9; i++)
		{
			ItemStack stack = player.field_71071_by.func_70301_a(i);
			if (stack.func_190926_b())
			{
				continue;
			}
			if (stack.func_77973_b() == Common.backpack)
			{
				return stack.func_77960_j() % 16;
			}
			if (stack.func_77973_b() instanceof QuantumBackpack)
			{
				// Damage 0 gives the quantum look (16), and damage n above 0 gives colour
				// (n-1)%16, so damage 1 and damage 17 both give colour 0.
				return stack.func_77960_j() == 0 ? 16 : (stack.func_77960_j() - 1) % 16;
			}
		}
		return -1;
	}

	public static void update(EntityPlayer player)
	{
		String name = player.func_70005_c_();
		int type = getBackpackType(player);
		Integer old = players.get(name);
		// No packet goes out when the type is unchanged, so frequent calls only send on real
		// changes.
		if (old != null && old == type)
		{
			return;
		}
		players.put(name, type);
		WeakHashMap<EntityPlayer, Integer> subscribers = subscribedPlayers.get(name);
		if (subscribers != null)
		{
			// The loop runs over a snapshot of the keys, so the weak map changing while packets
			// are sent cannot disturb it.
			for (EntityPlayer subscriber : subscribers.keySet().toArray(new EntityPlayer[0]))
			{
				Common.channel.sendToPlayer(subscriber, new PacketHandler.UpdateBackpackState(name, type));
			}
		}
	}

	/**
	 * Client: the state of the named player as last sent; the first time a player is asked for,
	 * the server is asked to send it (and its changes), and -1 stands in until it arrives.
	 */
	public static int getState(String username)
	{
		Integer state = players.get(username);
		if (state == null)
		{
			// Storing -1 before the request means later calls return -1 without asking again until
			// handleUpdate stores a real value.
			players.put(username, -1);
			Common.channel.sendToServer(new PacketHandler.UpdateBackpackState(username, null));
			return -1;
		}
		return state;
	}

	public static void handleUpdate(String username, int backpackType)
	{
		players.put(username, backpackType);
	}
}
