/*
 * Defines the messages between the permission editor on the client and the server, together with
 * the server-side checks behind them. Each request is checked on the server against the sender's
 * rights and then answered. List changes are answered with a fresh SetPermissionPlayerData, and
 * group edits by reopening the group through openGroup, which also sends OpenGroup back so the
 * client builds the same GroupView. apply validates a whole change set before writing any field.
 */
package brad16840.common.permissions;

import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.CustomPacket;
import brad16840.common.MessageChannel;
import brad16840.common.UniqueItemData;
import brad16840.common.permissions.gui.ClientState;
import brad16840.common.permissions.gui.GroupView;
import brad16840.common.permissions.gui.PlayerView;

import java.util.ArrayList;
import java.util.TreeSet;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;

/**
 * Messages of the permission editor. The client asks; the server checks the sender's rights with
 * PermissionGroup's own rules, applies the change with its operations and answers with the
 * refreshed data.
 */
public class PacketHandler {

	/**
	 * Server to client: the data the player's permission screen (GUI 7) shows.
	 */
	public static class SetPermissionPlayerData extends MessageChannel.Message {
		/**
		 * Static, so it outlives any single screen; receive writes it on the client side.
		 */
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
		 * The player's own group, with "groups" (the named groups the player may view, each with
		 * the player's "access" level, by name) and, for a server op, "moderator" (whether the
		 * op's moderation is on).
		 */
		public static NBTTagCompound getData(EntityPlayer player) {
			World world = player.field_70170_p;
			PermissionData list = PermissionData.get(world);
			// Loading everything first makes list.permissions complete before its keys are walked.
			list.loadAllPermissions(world);
			PermissionPlayer user = PermissionGroup.getPlayerPermission(player);
			NBTTagCompound tag = user.getTagCompound();
			NBTTagList groups = new NBTTagList();
			// The TreeSet sorts the ids, so groups are listed in id order. Only ids starting with
			// "G_" are considered, and of those only the ones the user may view are kept.
			for (String id : new TreeSet<String>(list.permissions.keySet())) {
				PermissionGroup group = id.startsWith("G_") ? PermissionGroup.getGroup(world, id) : null;
				if (group != null && group.canView(user, false)) {
					NBTTagCompound groupTag = group.getTagCompound();
					groupTag.func_74768_a("access", group.getAccessLevel(user));
					groups.func_74742_a(groupTag);
				}
			}
			tag.func_74782_a("groups", groups);
			// Non-ops get no moderator key at all.
			if (PermissionGroup.isOp(user)) {
				tag.func_74757_a("moderator", PermissionGroup.getSpecialGroup(world, PermissionGroup.ModeratorPermissionGroup.id).canUse(user));
			}
			return tag;
		}

		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			if (!serverSide) {
				currentData = reader.readNBTTagCompound();
				// An open player screen shows the new data at once.
				if (player.field_71070_bA instanceof ContainerStack) {
					ContainerStack stack = (ContainerStack) player.field_71070_bA;
					// Every column that holds a PlayerView gets the new data, and the stack is
					// refreshed once for each such column.
					for (int i = 0; i < stack.stacks.length; i++) {
						if (stack.getContainer(i) instanceof PlayerView) {
							((PlayerView) stack.getContainer(i)).data = currentData;
							stack.updateContainers(player);
						}
					}
				}
			}
		}
	}

	/**
	 * Client to server: open the editor of a group in column stackId; with replace an editor
	 * already on top there is swapped for it. The server answers with the same message and the
	 * group's data, and both sides show a GroupView.
	 */
	public static class OpenGroup extends MessageChannel.Message {
		public OpenGroup() {
		}

		public OpenGroup(int stackId, ClientState.PermissionGroupState state, boolean replace) {
			this(stackId, state, replace, null);
		}

		public OpenGroup(int stackId, ClientState.PermissionGroupState state, boolean replace, NBTTagCompound data) {
			super(stackId, state.itemId, state.groupId, state.page, state.editable, replace, data);
			setClasses(Integer.class, String.class, String.class, Integer.class, Boolean.class, Boolean.class, NBTTagCompound.class);
		}

		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			// Fields are read in the order the constructor wrote them: stack id, item id, group
			// id, page, editable, replace, data.
			int stackId = reader.readInt();
			ClientState.PermissionGroupState state = new ClientState.PermissionGroupState(reader.readString(), reader.readString(), reader.readInt(), reader.readBoolean());
			boolean replace = reader.readBoolean();
			NBTTagCompound data = reader.readNBTTagCompound();
			// The server ignores any data the client sent and builds its own through openGroup.
			// The client shows the data the server sent.
			if (serverSide) {
				openGroup(player, stackId, state, replace);
			} else if (player.field_71070_bA instanceof ContainerStack) {
				show((ContainerStack) player.field_71070_bA, player, stackId, new GroupView(state, data), replace);
			}
		}
	}

	/**
	 * Client to server: open the player's own permission screen.
	 */
	public static class OpenPlayer extends MessageChannel.Message {
		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			// Only the server acts; a copy that arrives on a client does nothing.
			if (serverSide) {
				Common.channel.sendToPlayer(player, SetPermissionPlayerData.create(player));
				player.openGui(Common.modId, 7, player.field_70170_p, 0, 0, 0);
			}
		}
	}

	/**
	 * Client to server: create the named group "G_"+name, owned by the sender. An existing name
	 * is left as it is.
	 */
	public static class CreateGroup extends MessageChannel.Message {
		public CreateGroup() {
		}

		public CreateGroup(String name) {
			super(name);
			setClasses(String.class);
		}

		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			// Surrounding spaces are dropped, so " team " creates G_team and a name of only spaces
			// is refused.
			String name = reader.readString().trim();
			World world = player.field_70170_p;
			PermissionData.get(world).loadAllPermissions(world);
			// A duplicate name is reported through refuse, with the same error as a missing right.
			if (name.isEmpty() || PermissionGroup.hasGroup(world, "G_" + name)) {
				refuse(player);
				return;
			}
			PermissionGroup.createGroup(world, name, player.func_70005_c_());
			Common.channel.sendToPlayer(player, SetPermissionPlayerData.create(player));
		}
	}

	/**
	 * Client to server: delete a group; only its owners (and moderators) may.
	 */
	public static class DeleteGroup extends MessageChannel.Message {
		public DeleteGroup() {
		}

		public DeleteGroup(String groupId) {
			super(groupId);
			setClasses(String.class);
		}

		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			World world = player.field_70170_p;
			PermissionGroup group = PermissionGroup.getGroup(world, reader.readString());
			// The checks run left to right, so editable and isOwner never see a null group.
			// Special and player groups fail editable and are never deleted here.
			if (group == null || !editable(group) || !group.isOwner(PermissionGroup.getPlayerPermission(player))) {
				refuse(player);
				return;
			}
			group.deleteGroup(world);
			Common.channel.sendToPlayer(player, SetPermissionPlayerData.create(player));
		}
	}

	/**
	 * Client to server: a server op turns their own moderation on or off.
	 */
	public static class SetModerationStatus extends MessageChannel.Message {
		public SetModerationStatus() {
		}

		public SetModerationStatus(boolean on) {
			super(on);
			setClasses(Boolean.class);
		}

		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			boolean on = reader.readBoolean();
			PermissionPlayer user = PermissionGroup.getPlayerPermission(player);
			// Non-ops are refused before the moderator group is touched.
			if (!PermissionGroup.isOp(user)) {
				refuse(player);
				return;
			}
			World world = player.field_70170_p;
			((PermissionGroup.ModeratorPermissionGroup) PermissionGroup.getSpecialGroup(world, PermissionGroup.ModeratorPermissionGroup.id)).setModerationStatus(world, user, on);
			Common.channel.sendToPlayer(player, SetPermissionPlayerData.create(player));
		}
	}

	/**
	 * Client to server: changes to a group shown in column stackId, as a tag with any of "owner",
	 * "parent", "visibility" and "rules" (in the form of PermissionGroup.getTagCompound). Owner,
	 * parent and visibility need ownership; a player who may edit through rule n (see
	 * getEditPrivilege) may change only the rules after it. A change that breaks these is refused
	 * whole.
	 */
	public static class EditGroup extends MessageChannel.Message {
		public EditGroup() {
		}

		public EditGroup(int stackId, ClientState.PermissionGroupState state, NBTTagCompound changes) {
			super(stackId, state.itemId, state.groupId, state.page, changes);
			setClasses(Integer.class, String.class, String.class, Integer.class, NBTTagCompound.class);
		}

		@Override
		public void receive(EntityPlayer player, CustomPacket.CustomPacketReader reader, boolean serverSide) {
			int stackId = reader.readInt();
			// editable is fixed to true, so the reopened view offers editing whenever the server
			// grants a privilege.
			ClientState.PermissionGroupState state = new ClientState.PermissionGroupState(reader.readString(), reader.readString(), reader.readInt(), true);
			NBTTagCompound changes = reader.readNBTTagCompound();
			World world = player.field_70170_p;
			PermissionGroup group = PermissionGroup.getGroup(world, state.groupId);
			// -1 marks a missing or non-editable group, and a negative privilege from
			// getEditPrivilege also stops here. In both cases apply is never called.
			int privilege = group == null || !editable(group) ? -1 : group.getEditPrivilege(PermissionGroup.getPlayerPermission(player));
			if (privilege < 0 || !apply(world, group, changes, privilege)) {
				refuse(player);
				return;
			}
			// markDirty runs only after apply has succeeded. openGroup then replaces the editor so
			// the client sees the stored state.
			group.markDirty(world);
			openGroup(player, stackId, state, true);
		}
	}

	/**
	 * Only named groups and item permissions have owners, parents and rules of their own.
	 */
	static boolean editable(PermissionGroup group) {
		// Ids starting with "P_" or "S_" fail here, so player and special groups can be viewed but
		// not changed through these messages.
		return group.getId().startsWith("G_") || group.getId().startsWith("I_");
	}

	static boolean apply(World world, PermissionGroup group, NBTTagCompound changes, int privilege) {
		// Privilege 0 is ownership; any higher value allows rule edits only.
		boolean owner = privilege == 0;
		// Changes go into locals first and reach the group only at the end, so a refusal partway
		// through leaves the group unchanged.
		PermissionGroup newOwner = group.owner, newParent = group.parent;
		int visibility = group.visibility;
		// The assignment inside the condition runs only for an owner, because a non-owner fails on
		// !owner before other is called. An unknown, deleted or self id makes other return null,
		// which refuses the change.
		if (changes.func_74764_b("owner") && (!owner || (newOwner = other(world, group, changes.func_74779_i("owner"))) == null)) {
			return false;
		}
		if (changes.func_74764_b("parent") && (!owner || (newParent = other(world, group, changes.func_74779_i("parent"))) == null)) {
			return false;
		}
		if (changes.func_74764_b("visibility")) {
			visibility = changes.func_74762_e("visibility");
			// Visibility must lie in 0 to 3, the four states that GroupView cycles through.
			if (!owner || visibility < 0 || visibility > 3) {
				return false;
			}
		}
		ArrayList<PermissionRule> rules = group.rules;
		if (changes.func_74764_b("rules")) {
			rules = new ArrayList<PermissionRule>();
			NBTTagList list = changes.func_150295_c("rules", 10);
			for (int i = 0; i < list.func_74745_c(); i++) {
				NBTTagCompound tag = list.func_150305_b(i);
				// A tag without "group" becomes a null rule, which is a separator. A tag naming a
				// group that other rejects refuses the whole change.
				PermissionGroup ruleGroup = tag.func_74764_b("group") ? other(world, group, tag.func_74779_i("group")) : null;
				if (tag.func_74764_b("group") && ruleGroup == null) {
					return false;
				}
				rules.add(ruleGroup == null ? null : new PermissionRule(ruleGroup, tag.func_74767_n("allow")));
			}
			// The rules up to the one the editor's right comes from stay as they are.
			for (int i = 0; i < privilege && i < group.rules.size(); i++) {
				if (i >= rules.size() || !same(group.rules.get(i), rules.get(i))) {
					return false;
				}
			}
			// An empty list is stored as one separator, so this path never stores a group with no
			// rules.
			if (rules.isEmpty()) {
				rules.add(null);
			}
		}
		group.owner = newOwner;
		group.parent = newParent;
		group.visibility = visibility;
		group.rules = rules;
		return true;
	}

	/**
	 * A group another one may refer to: it must exist and not be the group itself.
	 */
	static PermissionGroup other(World world, PermissionGroup group, String id) {
		PermissionGroup found = PermissionGroup.getGroup(world, id);
		// Parsed as found == group || (found != null && found.deleted). The group itself and
		// deleted groups both give null, so a group cannot become its own owner, parent or rule.
		return found == group || found != null && found.deleted ? null : found;
	}

	static boolean same(PermissionRule a, PermissionRule b) {
		// Groups are compared by identity. Two separators count as equal, but a separator and a
		// rule do not.
		return a == null ? b == null : b != null && a.group == b.group && a.isAllowed == b.isAllowed;
	}

	static void refuse(EntityPlayer player) {
		// Every refusal logs the same modify error to the player, whatever the cause.
		UniqueItemData.permissionError("modify", PermissionGroup._name).log(player);
	}

	/**
	 * Server side: shows the group to a player who may view it, with the player's "access" level
	 * and edit "privilege" (-1 when not editable) added to its tag.
	 */
	public static void openGroup(EntityPlayer player, int stackId, ClientState.PermissionGroupState state, boolean replace) {
		World world = player.field_70170_p;
		PermissionGroup group = PermissionGroup.getGroup(world, state.groupId);
		PermissionPlayer user = PermissionGroup.getPlayerPermission(player);
		// A missing group gets access 0 and is then refused as not viewable.
		int access = group == null ? 0 : group.getAccessLevel(user);
		// Without an open ContainerStack nothing happens, not even an error.
		if (!(player.field_71070_bA instanceof ContainerStack)) {
			return;
		}
		if (access < 1) {
			UniqueItemData.permissionError("view", PermissionGroup._name).log(player);
			return;
		}
		NBTTagCompound data = group.getTagCompound();
		data.func_74768_a("access", access);
		// privilege is -1 when the client did not ask to edit or the group is a special or player
		// group. Otherwise it is the server's own result from getEditPrivilege.
		data.func_74768_a("privilege", state.editable && editable(group) ? group.getEditPrivilege(user) : -1);
		// The server updates its own stack first, then sends the same view data so the client's
		// stack matches.
		show((ContainerStack) player.field_71070_bA, player, stackId, new GroupView(state, data), replace);
		Common.channel.sendToPlayer(player, new OpenGroup(stackId, state, replace, data));
	}

	static void show(ContainerStack stack, EntityPlayer player, int stackId, GroupView view, boolean replace) {
		// replace swaps only an existing GroupView in that column; otherwise the view is added
		// with addContainer.
		if (replace && stack.getContainer(stackId) instanceof GroupView) {
			stack.replaceContainer(player, stackId, view);
		} else {
			stack.addContainer(player, stackId, view);
		}
	}

	public static void registerMessages(MessageChannel channel) {
		// Every message class the editor sends needs a line here to go through the channel.
		channel.registerMessage(SetPermissionPlayerData.class);
		channel.registerMessage(OpenGroup.class);
		channel.registerMessage(OpenPlayer.class);
		channel.registerMessage(CreateGroup.class);
		channel.registerMessage(DeleteGroup.class);
		channel.registerMessage(SetModerationStatus.class);
		channel.registerMessage(EditGroup.class);
	}
}
