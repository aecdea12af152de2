package brad16840.common.permissions;

import brad16840.common.Common;
import brad16840.common.CustomPacket;
import brad16840.common.MessageChannel;
import brad16840.common.permissions.gui.ClientState;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Messages of the permission editor. Only opening the player's own screen is written so far;
 * editing groups is not.
 */
public class PacketHandler {

	/**
	 * Server to client: the data the player's permission screen (GUI 7) shows.
	 */
	public static class SetPermissionPlayerData extends MessageChannel.Message {
		public static NBTTagCompound currentData;

		public SetPermissionPlayerData() {
		}

		public SetPermissionPlayerData(NBTTagCompound data) {
			super(data);
			setClasses(NBTTagCompound.class);
		}

		public static MessageChannel.Message create(EntityPlayer player) {
			return new SetPermissionPlayerData(getData(player));
		}

		/**
		 * The player's own group, as stored.
		 */
		public static NBTTagCompound getData(EntityPlayer player) {
			return PermissionGroup.getPlayerPermission(player).getTagCompound();
		}

		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			if (!serverSide) {
				currentData = reader.readNBTTagCompound();
			}
		}
	}

	/**
	 * Client to server: open the editor of a group.
	 */
	public static class OpenGroup extends MessageChannel.Message {
		public OpenGroup() {
		}

		public OpenGroup(int mode, ClientState.PermissionGroupState state, boolean replace) {
			super(mode, state.itemId, state.groupId, state.page, state.editable, replace);
			setClasses(Integer.class, String.class, String.class, Integer.class, Boolean.class, Boolean.class);
		}

		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
		}
	}

	/**
	 * Client to server: open the player's own permission screen.
	 */
	public static class OpenPlayer extends MessageChannel.Message {
		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			if (serverSide) {
				Common.channel.sendToPlayer(player, SetPermissionPlayerData.create(player));
				player.openGui(Common.modId, 7, player.field_70170_p, 0, 0, 0);
			}
		}
	}

	public static void registerMessages(MessageChannel channel) {
		channel.registerMessage(SetPermissionPlayerData.class);
		channel.registerMessage(OpenGroup.class);
		channel.registerMessage(OpenPlayer.class);
	}
}
