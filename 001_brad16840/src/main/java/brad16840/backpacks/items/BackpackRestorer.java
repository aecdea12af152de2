/*
 * Splits the restorer into two steps. A right-click on the client only sends a request to the
 * server. restore, which runs on the server only, subscribes the player to the restorable list and
 * opens gui 6, passing the restorer's slot as the x value. Both steps do nothing when item
 * restorers are disabled in config.
 */
package brad16840.backpacks.items;

import brad16840.common.Common;
import brad16840.common.PacketHandler;
import brad16840.common.UniqueItem;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

/**
 * Lists the backpacks the player owns; accepting one turns this item into a backpack with that
 * identifier (another key to the same contents).
 */
public class BackpackRestorer extends Item implements UniqueItem.ItemRestorer
{
	public String field_77774_bZ;

	public BackpackRestorer(String name)
	{
		field_77774_bZ = name;
		this.func_77655_b(name);
		this.func_77625_d(1);
		this.func_77637_a(CreativeTabs.field_78026_f);
	}

	@Override
	public String getType()
	{
		return "backpack";
	}

	/**
	 * The client asks the server to open the restorer (OpenRestorerOnServer).
	 */
	@Override
	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand)
	{
		// When restorers are disabled nothing is sent, but the use still reports success.
		if (world.field_72995_K && !Common.disableItemRestorers)
		{
			Common.channel.sendToServer(new PacketHandler.OpenRestorerOnServer());
		}
		return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
	}

	/**
	 * Server: sends the player the backpacks he may restore and opens gui 6 for the inventory
	 * slot that holds this restorer.
	 */
	@Override
	public void restore(EntityPlayer player, ItemStack stack, World world)
	{
		if (Common.disableItemRestorers || world.field_72995_K)
		{
			return;
		}
		// The slot is found by reference; a restorer that is not in the player's inventory opens
		// nothing.
		for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++)
		{
			if (player.field_71071_by.func_70301_a(i) == stack)
			{
				PacketHandler.CreateRestorerView.subscribePlayerForRestore(player);
				// The slot index travels as the x argument of openGui; y and z are 0.
				player.openGui(Common.modId, 6, world, i, 0, 0);
				return;
			}
		}
	}
}
