/*
 * Drives a running game through the permission features and checks the results on both client and
 * server. Helpers build NBT edit packets, count the current player's refusal messages, turn
 * panel-relative points into screen clicks, and read server state by running lookups on the server
 * thread. Single-player tests use startSinglePlayer, which can be called again after game.stop to
 * reload the same directory and check what was saved. Multi-player tests use start, join and
 * restart, and reassign the player field so that send, put, useHeld and refusals act for a
 * different player.
 */
package brad16840.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.gui.BackpackContainer;
import brad16840.backpacks.gui.QuantumChestContainer;
import brad16840.common.permissions.PacketHandler.CreateGroup;
import brad16840.common.permissions.PacketHandler.EditGroup;
import brad16840.common.permissions.PermissionGroup;
import brad16840.common.permissions.gui.ClientState.PermissionGroupState;
import brad16840.common.permissions.gui.GroupView;
import brad16840.common.permissions.gui.PlayerView;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import org.lwjgl.input.Keyboard;
import standin.Launcher;

/**
 * The permission jobs: the permission screen, the P key, editing groups, and the access edits
 * give.
 */
class PermissionJobsTest extends GameTest {
	/**
	 * Runs the lookup on the server thread and passes the result out through a one-element array,
	 * because a lambda may only write into an element of an effectively final local; the result is
	 * null when no group has that id, as the deletion tests expect.
	 */
	PermissionGroup group(String id) {
		PermissionGroup[] found = new PermissionGroup[1];
		game.onServer(() -> found[0] = PermissionGroup.getGroup(game.serverWorld(), id));
		return found[0];
	}

	/**
	 * With a null group the compound is left with no keys at all, which is how the tests write the
	 * group-less entry that starts most of their rule lists.
	 */
	static NBTTagCompound rule(String group, boolean allow) {
		NBTTagCompound rule = new NBTTagCompound();
		if (group != null) {
			rule.func_74778_a("group", group);
			rule.func_74757_a("allow", allow);
		}
		return rule;
	}

	/** The player's client sends changes of the group from an editor in column 0. */
	void edit(String groupId, String key, Object value) {
		NBTTagCompound changes = new NBTTagCompound();
		// A String becomes a string entry and an Integer an int entry; any other value is cast to
		// an array of rule compounds and written as a list, so a value of another type fails with
		// a ClassCastException.
		if (value instanceof String) changes.func_74778_a(key, (String) value);
		else if (value instanceof Integer) changes.func_74768_a(key, (Integer) value);
		else {
			NBTTagList rules = new NBTTagList();
			for (NBTTagCompound rule : (NBTTagCompound[]) value) rules.func_74742_a(rule);
			changes.func_74782_a(key, rules);
		}
		// The edit goes out through send as whichever player the player field holds at the time,
		// so the same call can be accepted for one player and refused for another.
		send(new EditGroup(0, new PermissionGroupState("", groupId, 0, true), changes));
	}

	/**
	 * Counts the permission refusals among the messages told to the current player; the tests see
	 * 1 for the stranger and then 0 once the field is switched back to the owner.
	 */
	int refusals() {
		int n = 0;
		for (String key : told()) if (key.equals("problem.permission")) n++;
		return n;
	}

	/** The player uses what its main hand holds. */
	void useHeld() {
		// Copying the player into a final local makes the lambda act for this player even if a
		// test reassigns the field later; the pump afterwards lets the use be processed before the
		// caller asserts.
		final EntityPlayerMP p = player;
		game.onServer(() -> p.field_71134_c.func_187250_a(p, p.field_70170_p, p.func_184614_ca(), EnumHand.MAIN_HAND));
		game.pump();
	}

	/** Single player: the client's screen, its panel in a column, and the server's panel there. */
	ContainerStackGui screen() {
		return (ContainerStackGui) game.client.field_71462_r;
	}

	StackableContainer panel(int column) {
		return screen().containerStack.getContainer(column);
	}

	/** A left click at a point of a panel of the client's screen. */
	void clickIn(StackableContainer panel, int x, int y) {
		ContainerStackGui gui = screen();
		int w = gui.containerStack.layout.getTotalWidth(), h = gui.containerStack.layout.getTotalHeight();
		// A layout wider or taller than the screen starts at 0; otherwise it is centred, so a
		// 176-wide layout on a 320-wide screen starts at x = 72.
		int left = w > gui.field_146294_l ? 0 : (gui.field_146294_l - w) / 2, top = h > gui.field_146295_m ? 0 : (gui.field_146295_m - h) / 2;
		// Adding the panel's offset and subtracting the current scroll turns the point inside the
		// panel into screen coordinates; the final 0 selects the left button.
		game.click(left + gui.getOffsetX(panel) - gui.getScrollX() + x, top + gui.getOffsetY(panel) - gui.getScrollY() + y, 0);
	}

	void type(String text) {
		// Each character is typed with key code 0; the tests use this to fill the screen's text
		// fields before a click submits them.
		for (char c : text.toCharArray()) game.typeKey(c, 0);
	}

	/** The client's screen drawn once: no button label or drawn text is a raw translation key. */
	void assertNoRawKey() {
		java.util.List<String> shown = new java.util.ArrayList<String>();
		game.onClient(() -> {
			// Clearing the font's record first means the list holds only the text of this one
			// draw.
			game.client.field_71466_p.drawn.clear();
			screen().func_73863_a(0, 0, 0F);
			shown.addAll(game.client.field_71466_p.drawn);
			for (net.minecraft.client.gui.GuiButton button : screen().buttons()) shown.add(button.field_146126_j);
		});
		// Any lowercase letter, a dot and another lowercase letter fail the check, so "gui.title"
		// fails while "Player" or "G_friends" pass.
		for (String text : shown) assertFalse(text.matches(".*[a-z]\\.[a-z].*"), text);
	}

	void startSinglePlayer() throws Exception {
		game = Launcher.start("--dir", dir.toString());
		player = game.serverPlayer();
	}

	@Test
	void permissionsCommandShowsThePlayersGroupsAndModeration() throws Exception {
		startSinglePlayer();
		game.onServer(() -> {
			// The second group belongs to Alex and gets visibility 3, and the asserts below expect
			// only the first group in the player's list.
			PermissionGroup.createGroup(game.serverWorld(), "friends", "Player");
			PermissionGroup.createGroup(game.serverWorld(), "hidden", "Alex").visibility = 3;
		});
		game.input("/backpack permissions");
		PlayerView view = (PlayerView) panel(0);
		assertEquals("Player", view.data.func_74779_i("name"));
		assertEquals(1, view.groups().func_74745_c());
		assertEquals("G_friends", view.groups().func_150305_b(0).func_74779_i("id"));
		assertEquals(4, view.groups().func_150305_b(0).func_74762_e("access"));
		assertTrue(view.data.func_74767_n("moderator"));
		assertNoRawKey();
		// The click at (130, 6) in the player panel turns moderation off, checked first on the
		// client panel and then in the server's group.
		clickIn(view, 130, 6);
		assertFalse(((PlayerView) panel(0)).data.func_74767_n("moderator"));
		game.onServer(() -> assertFalse(group("G_friends").isModerator(PermissionGroup.getPlayerPermission(player))));
	}

	@Test
	void permissionKeyOpensTheItemsGroupAndWithShiftThePlayersScreen() throws Exception {
		startSinglePlayer();
		// The backpack is put in on the server and pumped across before the client uses it, which
		// gives it the identifier read below.
		game.onServer(() -> player.field_71071_by.func_70299_a(0, new ItemStack(Common.backpack)));
		game.pump();
		game.useItem(EnumHand.MAIN_HAND);
		String id = UniqueItem.getIdentifier(player.func_184614_ca());
		game.typeKey('p', Keyboard.KEY_P);
		assertEquals("I_" + id, ((GroupView) panel(0)).state.groupId);
		assertEquals(0, ((GroupView) panel(0)).privilege());
		assertNoRawKey();
		assertTrue(((ContainerStack) player.field_71070_bA).getContainer(0) instanceof GroupView);
		// This click leaves the group screen for the backpack's own panel; shift is then held so
		// the same key opens the player's screen instead of the item's group.
		clickIn(panel(0), 88, 192);
		assertTrue(panel(0) instanceof BackpackContainer);
		Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, true);
		game.typeKey('P', Keyboard.KEY_P);
		assertTrue(panel(0) instanceof PlayerView);
		assertTrue(((ContainerStack) player.field_71070_bA).getContainer(0) instanceof PlayerView);
	}

	@Test
	void permissionKeyInAQuantumChestOpensTheChestsGroup() throws Exception {
		startSinglePlayer();
		BlockPos chest = new BlockPos(0, 65, 0);
		game.onServer(() -> {
			// Stone is set under the chest position so the chest item can be placed; the first use
			// places the chest and the second opens it.
			game.serverWorld().func_175656_a(chest.func_177977_b(), Blocks.field_150348_b.func_176223_P());
			player.field_71071_by.func_70299_a(0, new ItemStack(Common.quantumChest));
		});
		game.pump();
		game.useItemOn(chest.func_177977_b(), EnumFacing.UP, EnumHand.MAIN_HAND);
		game.useItemOn(chest, EnumFacing.UP, EnumHand.MAIN_HAND);
		assertTrue(panel(0) instanceof QuantumChestContainer);
		game.typeKey('p', Keyboard.KEY_P);
		// The chest's group id comes from its position with index 0, converted to the mod's own
		// BlockPos type.
		String chestId = QuantumChestTileEntity.getChestId(new brad16840.common.BlockPos(chest), 0);
		assertEquals("I_" + chestId, ((GroupView) panel(0)).state.groupId);
		assertTrue(((ContainerStack) player.field_71070_bA).getContainer(0) instanceof GroupView);
	}

	@Test
	void playerDeniedAQuantumChestKeepsNoWindowAndHisNextClickWorks() throws Exception {
		startSinglePlayer();
		BlockPos chest = new BlockPos(0, 65, 0);
		String chestId = QuantumChestTileEntity.getChestId(new brad16840.common.BlockPos(chest), 0);
		game.onServer(() -> {
			game.serverWorld().func_175656_a(chest.func_177977_b(), Blocks.field_150348_b.func_176223_P());
			player.field_71071_by.func_70299_a(0, new ItemStack(Common.quantumChest));
			player.field_71071_by.func_70299_a(9, new ItemStack(Blocks.field_150348_b));
		});
		game.pump();
		game.useItemOn(chest.func_177977_b(), EnumFacing.UP, EnumHand.MAIN_HAND);
		// Taking the player out of S_OPS moderation and giving the chest's group to P_Alex makes
		// the use below a refused one.
		game.onServer(() -> ((PermissionGroup.ModeratorPermissionGroup) group("S_OPS")).setModerationStatus(game.serverWorld(), PermissionGroup.getPlayerPermission(player), false));
		group("I_" + chestId).owner = group("P_Alex");
		game.useItemOn(chest, EnumFacing.UP, EnumHand.MAIN_HAND);
		// The refusal reaches chat, and the player's open container stays his own inventory
		// container, so no chest window is left behind.
		assertTrue(game.printed().toString().contains("[CHAT] You"), game.printed().toString());
		assertSame(player.field_71069_bz, player.field_71070_bA);
		game.onClient(() -> game.client.func_147108_a(new net.minecraft.client.gui.inventory.GuiInventory(game.clientPlayer())));
		// This click on the inventory screen must pick up the stone put in slot 9, showing that
		// clicks still work after the refusal.
		game.click(125 + 16, 37 + 84 + 8, 0);
		assertEquals(Item.func_150898_a(Blocks.field_150348_b), player.field_71071_by.func_70445_o().func_77973_b());
	}

	@Test
	void groupsEditedInTheScreenAreSavedWithTheWorld() throws Exception {
		startSinglePlayer();
		game.input("/backpack permissions");
		for (String name : new String[] { "friends", "family" }) {
			type(name);
			// Each typed name is submitted by the click at (140, 24), creating one group per name.
			clickIn(panel(0), 140, 24);
		}
		assertEquals(2, ((PlayerView) panel(0)).groups().func_74745_c());
		clickIn(panel(0), 20, 40);
		assertEquals("G_family", ((GroupView) panel(0)).state.groupId);
		// The test expects family to be gone after the restart and the same row click then to open
		// friends, so this click in the family editor removes that group.
		clickIn(panel(0), 120, 8);
		clickIn(panel(0), 20, 40);
		assertEquals("G_friends", ((GroupView) panel(0)).state.groupId);
		type("Alex");
		// The typed name and this click add the rule for P_Alex; S_ALL and the two clicks after it
		// lead to the parent and visibility checked after the reload.
		clickIn(panel(0), 20, 180);
		type("S_ALL");
		clickIn(panel(0), 150, 36);
		clickIn(panel(0), 150, 50);
		assertEquals(2, ((GroupView) panel(0)).rules().func_74745_c());
		// At this point the first two stacks of the server's container hold three panels between
		// them.
		assertEquals(3, ((ContainerStack) player.field_71070_bA).stacks[0].size() + ((ContainerStack) player.field_71070_bA).stacks[1].size());

		// Stopping and starting again in the same directory reloads the world from disk.
		game.stop();
		startSinglePlayer();
		assertNull(group("G_family"));
		PermissionGroup friends = group("G_friends");
		assertEquals("P_Alex", friends.rules.get(1).group.getId());
		assertTrue(friends.rules.get(1).isAllowed);
		assertEquals("S_ALL", friends.parent.getId());
		assertEquals(2, friends.visibility);
		assertTrue(new java.io.File(dir.toFile(), "saves/world/data/BCMod-Permissions.dat").isFile());
	}

	@Test
	void allowedPlayerOpensTheBackpackAndDeniedOneCannot() throws Exception {
		start();
		// Three players share one server; owner keeps the first player so the field can be
		// switched back later.
		EntityPlayerMP owner = player, friend = game.join("Friend"), stranger = game.join("Stranger");
		put(0, Common.backpack, 1, 0);
		useHeld();
		player.func_71053_j();
		String id = UniqueItem.getIdentifier(player.func_184614_ca());
		// The owner edit must push exactly one data update, measured against the count taken just
		// before it.
		int updates = sent(PacketHandler.DataUpdate.class).size();
		edit("I_" + id, "owner", "P_Player");
		assertEquals(updates + 1, sent(PacketHandler.DataUpdate.class).size());
		// The list is the empty entry, then an allow for Friend, then a deny for Stranger.
		edit("I_" + id, "rules", new NBTTagCompound[] { rule(null, false), rule("P_Friend", true), rule("P_Stranger", false) });
		assertSame(group("P_Player"), group("I_" + id).owner);

		for (EntityPlayerMP other : new EntityPlayerMP[] { friend, stranger }) {
			player = other;
			put(0, Common.backpack, 1, 0);
			// Each of the other players gets a backpack carrying the owner's identifier, so both
			// try to open the same backpack.
			UniqueItem.setIdentifier(player, player.func_184614_ca(), id);
			useHeld();
		}
		assertEquals(id, ((BackpackContainer) ((ContainerStack) friend.field_71070_bA).getContainer(0)).getId());
		assertEquals(63, friend.field_71070_bA.field_75151_b.size());
		// The stranger is left with no stacked screen open.
		assertSame(stranger.field_71069_bz, stranger.field_71070_bA);
		// The refusal is counted while the stranger is the current player; back on the owner the
		// count is 0.
		assertEquals(1, refusals());
		player = owner;
		assertEquals(0, refusals());

		// A group inconsistent for the stranger (odd denies even, which takes odd) lets him in through no rule that names it.
		send(new CreateGroup("odd"));
		send(new CreateGroup("even"));
		edit("G_odd", "rules", new NBTTagCompound[] { rule("G_even", false), rule("S_ALL", true) });
		edit("G_even", "rules", new NBTTagCompound[] { rule("G_odd", true) });
		edit("I_" + id, "rules", new NBTTagCompound[] { rule(null, false), rule("G_odd", true) });
		player = stranger;
		useHeld();
		assertSame(stranger.field_71069_bz, stranger.field_71070_bA);
		assertEquals(2, refusals());
	}

	@Test
	void editsNeedRightsAndRuleEditorsKeepTheRulesAboveTheirs() throws Exception {
		start();
		EntityPlayerMP owner = player, other = game.join("Other");
		send(new CreateGroup("friends"));
		// A new group is owned by the player who created it.
		assertSame(group("P_Player"), group("G_friends").owner);

		player = other;
		// Other's attempts to create the same name, rewrite the rules and change visibility give
		// three refusals, and the group keeps its null first rule and visibility 1.
		send(new CreateGroup("friends"));
		edit("G_friends", "rules", new NBTTagCompound[] { rule("P_Other", true), rule(null, false) });
		edit("G_friends", "visibility", 0);
		assertEquals(3, refusals());
		assertNull(group("G_friends").rules.get(0));
		assertEquals(1, group("G_friends").visibility);

		player = owner;
		// The owner puts an allow for Other ahead of the empty entry. Other may then append a rule
		// below it, but dropping that rule and changing the owner are both refused, for five
		// refusals in all.
		edit("G_friends", "rules", new NBTTagCompound[] { rule("P_Other", true), rule(null, false) });
		player = other;
		edit("G_friends", "rules", new NBTTagCompound[] { rule("P_Other", true), rule(null, false), rule("P_Third", true) });
		assertEquals(3, group("G_friends").rules.size());
		edit("G_friends", "rules", new NBTTagCompound[] { rule(null, false) });
		edit("G_friends", "owner", "P_Other");
		assertEquals(5, refusals());
		assertSame(group("P_Other"), group("G_friends").rules.get(0).group);
		assertSame(group("P_Player"), group("G_friends").owner);
	}

	@Test
	void deletedGroupIsGoneFromItsDependantsAfterANewStart() throws Exception {
		start();
		send(new CreateGroup("friends"));
		send(new CreateGroup("family"));
		// family gets friends both as parent and in a deny rule, so deleting friends has to clear
		// both references.
		edit("G_family", "parent", "G_friends");
		edit("G_family", "rules", new NBTTagCompound[] { rule(null, false), rule("G_friends", false) });
		assertSame(group("G_friends"), group("G_family").parent);
		send(new brad16840.common.permissions.PacketHandler.DeleteGroup("G_friends"));
		// After the restart the parent has fallen back to S_NONE and the rule naming the deleted
		// group is gone, leaving one rule, while the owner is unchanged.
		restart();
		assertNull(group("G_friends"));
		assertEquals("S_NONE", group("G_family").parent.getId());
		assertEquals(1, group("G_family").rules.size());
		assertSame(group("P_Player"), group("G_family").owner);
	}
}
