/*
 * Drives the client and the integrated server together through the screens, keys and clicks of the
 * backpack features, and reads the outcome on both sides. start launches the game through Launcher
 * and takes the server player. The overrides of use and put keep the client in step, and clicks
 * and keys go through game, so assertions can read server and client objects right after. Click
 * positions are computed the same way the stacked screen centres its layout, so each click lands
 * on a chosen slot or panel offset.
 */
package brad16840.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

import brad16840.backpacks.blocks.BackpackBlockTileEntity;
import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.gui.BackpackContainer;
import brad16840.backpacks.gui.LoaderEditor;
import brad16840.backpacks.gui.QuantumContainer;
import brad16840.backpacks.gui.RenameContainer;
import brad16840.backpacks.gui.StandaloneBackpackGui;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.gui.ArmorContainer;
import brad16840.common.gui.BlockSelector;
import brad16840.common.gui.ChestContainer;
import brad16840.common.gui.CraftingContainer;
import brad16840.common.gui.PlayerContainer;
import brad16840.common.gui.RestorerContainer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import standin.Launcher;

/**
 * The part in single player: the client's screens, keys and clicks, with the messages between the
 * two sides pumped. Container slots of a 9x3 backpack over the player panel: 0-26 the backpack,
 * 27-53 inventory 9-35, 54-62 the hotbar.
 */
class ClientJobsTest extends GameTest {
	/**
	 * Resolved in start, once the game has launched.
	 */
	Item STONE;

	@Override
	void start() throws Exception {
		// The game runs in this test's directory, so its saves and config stay inside it.
		game = Launcher.start("--dir", dir.toString());
		player = game.serverPlayer();
		STONE = Item.func_150898_a(Blocks.field_150348_b);
	}

	/** Selects the hotbar slot on both sides and uses what it holds. */
	@Override
	void use(int hotbarSlot) {
		// Set on the client before super.use, so both sides hold the same selected slot when it is
		// used.
		game.clientPlayer().field_71071_by.field_70461_c = hotbarSlot;
		super.use(hotbarSlot);
	}

	/** Puts a stack in the server player's inventory; the client is sent it. */
	@Override
	ItemStack put(int slot, Item item, int count, int meta) {
		ItemStack[] stack = new ItemStack[1];
		// The put runs on the server thread and the array carries its result out of the lambda;
		// the pump then delivers the change to the client before the method returns.
		game.onServer(() -> stack[0] = super.put(slot, item, count, meta));
		game.pump();
		return stack[0];
	}

	ContainerStackGui screen() {
		// Cast without a check, so callers must have a stacked screen open or a ClassCastException
		// results.
		return (ContainerStackGui) game.client.field_71462_r;
	}

	// A vanilla inventory screen (176x166) is at 125, 37 of the 427x240 screen; in it hotbar
	// slot 0 is at 8, 142 and inventory slot 9 at 8, 84. The class transformer hands its
	// right-clicks to ContainerStackGui.tryHandleMouseClick.

	/** Clicks the middle of a slot of the open stacked screen. */
	void clickSlot(int index, int button) {
		ContainerStackGui gui = screen();
		Slot slot = gui.containerStack.field_75151_b.get(index);
		// Adding 8 aims at the middle of the 16-pixel slot.
		game.click(left(gui) + slot.field_75223_e + 8, top(gui) + slot.field_75221_f + 8, button);
	}

	int left(ContainerStackGui gui) {
		// Mirrors the horizontal centring: a 176-wide layout on a 427-wide screen starts at (427 -
		// 176) / 2 = 125, and a layout wider than the screen starts at 0.
		return Math.max(0, (gui.field_146294_l - gui.containerStack.layout.getTotalWidth()) / 2);
	}

	int top(ContainerStackGui gui) {
		int height = gui.containerStack.layout.getTotalHeight();
		// A layout taller than the screen starts at the top; otherwise it is centred, e.g. (240 -
		// 166) / 2 = 37.
		return height > gui.field_146295_m ? 0 : (gui.field_146295_m - height) / 2;
	}

	/** Clicks the last button of the screen with the text. */
	void clickButton(String text) {
		GuiButton found = null;
		for (GuiButton button : game.client.field_71462_r.buttons()) {
			// The last visible button with that text wins. If there is none, found stays null and
			// the click throws a NullPointerException.
			if (button.field_146126_j.equals(text) && button.field_146125_m) found = button;
		}
		// Adding 1 clicks just inside the button's top-left corner.
		game.click(found.field_146128_h + 1, found.field_146129_i + 1, 0);
	}

	void shift(boolean down) {
		// The key stays down until shift(false), so each test brackets its shift-clicks with the
		// two calls.
		Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, down);
	}

	void clickIn(StackableContainer panel, int x, int y, int button) {
		ContainerStackGui gui = screen();
		// The panel's offset within the screen plus its own coordinates give the absolute point.
		game.click(left(gui) + gui.getOffsetX(panel) + x, top(gui) + gui.getOffsetY(panel) + y, button);
	}

	ItemStack stored(String id, int slot) {
		return UniqueItemInventory.getInventory(null, player.field_70170_p, id).func_70301_a(slot);
	}

	StackableContainer top(int stack, boolean server) {
		ContainerStack c = server ? open() : screen().containerStack;
		// Returns the last panel of the given stack, from either the server's open container or
		// the client's screen, so the two sides can be compared.
		return c.stacks[stack].get(c.stacks[stack].size() - 1);
	}

	@Test
	void heldBackpackOpensByUseOrInventoryKeyAndAClickStoresOnBothSides() throws Exception {
		start();
		// The held backpack has metadata 5, and the five stone sit in inventory 9, which is
		// container slot 27.
		put(0, Common.backpack, 1, 5);
		put(9, STONE, 5, 0);
		game.useItem(EnumHand.MAIN_HAND);
		String id = UniqueItem.getIdentifier(player.func_184614_ca());
		assertEquals(id, UniqueItem.getIdentifier(game.clientPlayer().func_184614_ca()));
		// While open, the held backpack's metadata is raised by 16, 5 becoming 21, on both sides;
		// closing brings it back to 5 below.
		assertEquals(5 + 16, player.func_184614_ca().func_77960_j());
		assertEquals(5 + 16, game.clientPlayer().func_184614_ca().func_77960_j());
		// Shift-clicked in the player panel, the open backpack stays where it is.
		shift(true);
		// Container slot 54 is hotbar 0, the open backpack itself.
		clickSlot(54, 0);
		shift(false);
		assertEquals(id, UniqueItem.getIdentifier(player.func_184614_ca()));
		assertEquals(id, UniqueItem.getIdentifier(game.clientPlayer().func_184614_ca()));
		boolean[] subscribed = new boolean[1];
		// Subscription is read on the client thread, where the client's data lives.
		game.onClient(() -> subscribed[0] = UniqueItemData.get(game.clientWorld()).isSubscribed(id));
		assertTrue(subscribed[0]);
		assertTrue(top(0, false) instanceof BackpackContainer);
		assertTrue(top(1, false) instanceof PlayerContainer);
		assertEquals(top(0, true).getClass(), top(0, false).getClass());
		assertEquals(id, top(0, false).getId());
		// Picks up the stone from inventory 9 and drops it into backpack slot 4; the server
		// inventory and the client slot must then agree.
		clickSlot(27, 0);
		clickSlot(4, 0);
		assertEquals(5, stored(id, 4).func_190916_E());
		assertEquals(STONE, screen().containerStack.func_75139_a(4).func_75211_c().func_77973_b());
		// Escape closes the client screen and the server container alike.
		game.typeKey((char) 0, Keyboard.KEY_ESCAPE);
		assertNull(game.client.field_71462_r);
		assertTrue(!(player.field_71070_bA instanceof ContainerStack));
		assertEquals(5, stored(id, 4).func_190916_E());
		assertEquals(5, player.func_184614_ca().func_77960_j());
		assertEquals(5, game.clientPlayer().func_184614_ca().func_77960_j());
		// The inventory key reopens the held backpack instead of the plain inventory screen.
		game.pressKey('e', Keyboard.KEY_E);
		assertTrue(player.field_71070_bA instanceof ContainerStack);
		assertEquals(id, top(0, false).getId());
		assertEquals(STONE, screen().containerStack.func_75139_a(4).func_75211_c().func_77973_b());
		// A second backpack opens over the player panel; closing the whole screen at once
		// gives both stacks their colours back.
		put(1, Common.backpack, 1, 13);
		// A right-click on hotbar 1 (container slot 55) opens the second backpack on top of stack
		// 1. Only that one gets the +16 (13 becomes 29), while the first keeps 21.
		clickSlot(55, 1);
		assertTrue(top(1, true) instanceof BackpackContainer);
		assertTrue(top(1, false) instanceof BackpackContainer);
		assertEquals(13 + 16, player.field_71071_by.func_70301_a(1).func_77960_j());
		assertEquals(5 + 16, game.clientPlayer().func_184614_ca().func_77960_j());
		// One key press closes the two-column screen, and both metadata values drop back by 16.
		game.pressKey('e', Keyboard.KEY_E);
		assertNull(game.client.field_71462_r);
		assertTrue(!(player.field_71070_bA instanceof ContainerStack));
		for (EntityPlayer p : new EntityPlayer[] { player, game.clientPlayer() }) {
			assertEquals(5, p.field_71071_by.func_70301_a(0).func_77960_j());
			assertEquals(13, p.field_71071_by.func_70301_a(1).func_77960_j());
		}
	}

	@Test
	void stackedScreenShiftClicksOpensNestedBackpacksClosesInChainAndUsesPouchSignDyeAndResizer() throws Exception {
		start();
		put(0, Common.backpack, 1, 0);
		put(9, STONE, 5, 0);
		put(10, Common.backpack, 1, 0);
		put(11, Common.backpackUpgrade, 1, 0);
		put(12, Items.field_151155_ap, 1, 0);
		game.useItem(EnumHand.MAIN_HAND);
		String id = UniqueItem.getIdentifier(player.func_184614_ca());
		shift(true);
		// Shift-clicks on container slots 27, 29 and 30 move the stone, pouch and sign into
		// backpack slots 0, 1 and 2, leaving the second backpack (slot 28) in the inventory.
		clickSlot(27, 0);
		clickSlot(29, 0);
		clickSlot(30, 0);
		shift(false);
		assertEquals(STONE, stored(id, 0).func_77973_b());
		assertEquals(Common.backpackUpgrade, stored(id, 1).func_77973_b());

		// A plain right-click opens the backpack in its own column, the back button closes it.
		clickSlot(28, 1);
		// Read after the click, because the inner backpack's identifier is checked against the
		// stack in inventory 10.
		String inner = UniqueItem.getIdentifier(player.field_71071_by.func_70301_a(10));
		assertEquals(inner, top(1, true).getId());
		assertEquals(inner, top(1, false).getId());
		clickButton("Back");
		assertTrue(top(1, true) instanceof PlayerContainer);
		assertTrue(top(1, false) instanceof PlayerContainer);
		// Shift opens it in the other column; with the setting reversed a plain click does.
		Common.shiftOpensInSameStack = true;
		// With the setting reversed, this plain right-click stacks the inner backpack in column 0.
		// The static setting stays true for the rest of the test.
		clickSlot(28, 1);
		assertEquals(inner, top(0, true).getId());
		assertEquals(inner, top(0, false).getId());
		// Escape on a panel stacked over another closes only that panel, leaving the outer
		// backpack on top of stack 0.
		game.typeKey((char) 0, Keyboard.KEY_ESCAPE);
		assertEquals(id, top(0, true).getId());
		assertEquals(id, top(0, false).getId());

		// The pouch makes the backpack a row taller; a sign opens the rename panel.
		clickSlot(1, 1);
		assertEquals(36, UniqueItemInventory.getInventory(null, player.field_70170_p, id).func_70302_i_());
		assertEquals(36, top(0, false).getSlotCount());
		clickSlot(2, 1);
		assertTrue(top(0, true) instanceof RenameContainer);
		assertTrue(top(0, false) instanceof RenameContainer);
		// Typed characters go to the rename field; Enter (key code 28) submits and returns to the
		// backpack panel.
		for (char c : "Tools".toCharArray()) game.typeKey(c, 0);
		game.typeKey('\r', 28);
		assertEquals("Tools", UniqueItemData.get(player.field_70170_p).getItemData(id, false).func_74779_i("custom-name"));
		assertEquals("Tools", player.func_184614_ca().func_82833_r());
		assertTrue(top(0, false) instanceof BackpackContainer);
		assertEquals(id, top(0, false).getId());
		assertEquals(id, top(0, true).getId());

		// A dye colours the held backpack on both sides; the resizer in slot 11 makes it 4x3.
		put(13, Items.field_151100_aR, 2, 4);
		put(14, Common.backpackResizer, 1, 0);
		shift(true);
		clickSlot(40, 0);
		shift(false);
		clickSlot(1, 1);
		// While the backpack is open the colour shows as 4 + 16 = 20.
		assertEquals(4 + 16, player.func_184614_ca().func_77960_j());
		assertEquals(4 + 16, game.clientPlayer().func_184614_ca().func_77960_j());
		assertEquals(4, UniqueItemData.get(player.field_70170_p).getItemData(id, false).func_74762_e("color"));
		assertEquals(1, stored(id, 1).func_190916_E());
		clickSlot(41, 0);
		clickSlot(11, 0);
		clickSlot(11, 1);
		// 4 x 3 = 12 slots, and slot 11 is still inside the smaller inventory, holding the
		// resizer.
		assertEquals(12, UniqueItemInventory.getInventory(null, player.field_70170_p, id).func_70302_i_());
		assertEquals(12, top(0, false).getSlotCount());
		assertEquals(Common.backpackResizer, screen().containerStack.func_75139_a(11).func_75211_c().func_77973_b());
	}

	@Test
	void backpackInAVanillaScreenOpensStandaloneAndItsClicksReachTheServer() throws Exception {
		start();
		put(0, Common.backpack, 1, 0);
		put(9, STONE, 5, 0);
		game.useItem(EnumHand.MAIN_HAND);
		String id = UniqueItem.getIdentifier(player.func_184614_ca());
		// Escape closes the stacked screen first, so the vanilla inventory screen is opened alone.
		game.typeKey((char) 0, Keyboard.KEY_ESCAPE);
		GuiInventory inventory = new GuiInventory(game.clientPlayer());
		game.onClient(() -> game.client.func_147108_a(inventory));
		// By the coordinates noted above, x 125 + 16 and y 37 + 150 fall on the middle of hotbar
		// slot 0, so this right-clicks the held backpack.
		game.click(125 + 16, 37 + 150, 1);
		StandaloneBackpackGui gui = (StandaloneBackpackGui) game.client.field_71462_r;
		assertSame(inventory, gui.parentScreen);
		StandaloneBackpackGui.StandaloneSlot from = gui.slots.get(27);
		// Standalone slot 27 maps to inventory slot 9, so the two left-clicks carry the stone to
		// the backpack slot behind standalone slot 2.
		assertEquals(9, from.slot);
		game.click(gui.guiLeft + from.x + 8, gui.guiTop + from.y + 8, 0);
		StandaloneBackpackGui.StandaloneSlot to = gui.slots.get(2);
		game.click(gui.guiLeft + to.x + 8, gui.guiTop + to.y + 8, 0);
		assertEquals(5, stored(id, to.slot).func_190916_E());
		assertTrue(player.field_71071_by.func_70301_a(9).func_190926_b());
		// The back button returns to the very vanilla screen object that opened the backpack.
		clickButton("Back (2)");
		assertSame(inventory, game.client.field_71462_r);
		game.click(125 + 16, 37 + 150, 1);
		assertTrue(game.client.field_71462_r instanceof StandaloneBackpackGui);
		game.typeKey((char) 0, Keyboard.KEY_ESCAPE);
		assertNull(game.client.field_71462_r);

		// One right-click on a nested backpack whose data the client lacks opens it once the data is there.
		String inner = java.util.UUID.randomUUID().toString();
		// A backpack stack with that identifier goes into slot 3 of the outer backpack on the
		// server, and the pump then lets the client see the stack.
		game.onServer(() -> {
			ItemStack stack = new ItemStack(Common.backpack);
			UniqueItem.setIdentifier(player, stack, inner);
			UniqueItemInventory.getInventory(null, player.field_70170_p, id).func_70299_a(3, stack);
			UniqueItemInventory.getInventory(null, player.field_70170_p, id).saveInventory();
		});
		game.pump();
		game.onClient(() -> game.client.func_147108_a(inventory));
		game.click(125 + 16, 37 + 150, 1);
		StandaloneBackpackGui outer = (StandaloneBackpackGui) game.client.field_71462_r;
		StandaloneBackpackGui.StandaloneSlot nested = outer.slots.stream().filter(slot -> slot.inventory == outer.inventory && slot.slot == 3).findFirst().get();
		game.click(outer.guiLeft + nested.x + 8, outer.guiTop + nested.y + 8, 1);
		// Rendering a frame lets the pending open finish; the new screen's parent is the outer
		// standalone screen.
		game.render();
		assertEquals(inner, ((StandaloneBackpackGui) game.client.field_71462_r).inventory.getIdentifier());
		assertSame(outer, ((StandaloneBackpackGui) game.client.field_71462_r).parentScreen);

		// Cycling puts the backpack's stacks in turn on an empty cursor; then in a smaller, empty backpack it finds none.
		game.onServer(() -> {
			UniqueItemInventory contents = UniqueItemInventory.getInventory(null, player.field_70170_p, id);
			// The outer backpack now holds 5 stone in slot 2 and 3 in slot 20. Each cycle puts the
			// next stack on the empty cursor, which is cleared between rounds.
			contents.func_70299_a(3, ItemStack.field_190927_a);
			contents.func_70299_a(20, new ItemStack(STONE, 3));
			contents.saveInventory();
			// Shrinking the empty inner backpack to 3x3 must succeed.
			assertTrue(Backpack.setBackpackSize(player, inner, 3, 3));
		});
		for (int count : new int[] { 5, 3 }) {
			send(new brad16840.backpacks.PacketHandler.DropItemInBackpack(id, true, -1, false));
			assertEquals(count, player.field_71071_by.func_70445_o().func_190916_E());
			player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
		}
		// With nothing to find, the cycle must finish within ten seconds and tell the player the
		// backpack is empty.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> send(new brad16840.backpacks.PacketHandler.DropItemInBackpack(inner, true, -1, false)));
		assertTrue(told().contains("message.backpackempty"));
	}

	/** Gives a backpack in the slot an identifier and a collect list holding stone; returns the id. */
	String collectingStone(int slot) {
		put(slot, Common.backpack, 1, 0);
		// identify runs before the identifier is read off the slot; the loader packet with true
		// then sets the collect list.
		identify();
		String id = UniqueItem.getIdentifier(player.field_71071_by.func_70301_a(slot));
		NBTTagCompound list = new NBTTagCompound();
		list.func_74757_a("minecraft+stone", true);
		send(new brad16840.backpacks.PacketHandler.SetLoaderItem(true, id, true, list));
		return id;
	}

	@Test
	void chestCraftingArmourRestorerAndQuantumScreensOpenFromTheClient() throws Exception {
		start();
		BlockPos table = new BlockPos(0, 64, 0);
		// Block changes go through onServer so they run on the server thread.
		game.onServer(() -> game.serverWorld().func_175656_a(table, Blocks.field_150462_ai.func_176223_P()));
		put(0, Common.backpack, 1, 0);
		put(9, Item.func_150898_a(Blocks.field_150462_ai), 1, 0);
		put(10, STONE, 3, 0);
		// Using the table opens the stacked crafting panel on both sides.
		game.useItemOn(table, EnumFacing.UP, EnumHand.MAIN_HAND);
		assertTrue(top(0, true) instanceof CraftingContainer);
		assertTrue(top(0, false) instanceof CraftingContainer);
		game.typeKey((char) 0, Keyboard.KEY_ESCAPE);
		// A vanilla chest opens as its backpack-friendly screen; shift-clicked diamonds land in it on both sides.
		BlockPos box = new BlockPos(1, 64, 0);
		game.onServer(() -> game.serverWorld().func_175656_a(box, Blocks.field_150486_ae.func_176223_P()));
		// The chest's 27 slots come first, so container 29 is inventory 11, where the two diamonds
		// lie.
		put(11, Items.field_151045_i, 2, 0);
		game.useItemOn(box, EnumFacing.UP, EnumHand.MAIN_HAND);
		assertTrue(top(0, true) instanceof ChestContainer);
		assertTrue(top(0, false) instanceof ChestContainer);
		shift(true);
		clickSlot(29, 0);
		shift(false);
		// Both the server and the client tile entities must show the diamonds in chest slot 0.
		assertEquals(2, ((IInventory) game.serverWorld().func_175625_s(box)).func_70301_a(0).func_190916_E());
		assertEquals(Items.field_151045_i, ((IInventory) game.clientWorld().func_175625_s(box)).func_70301_a(0).func_77973_b());
		game.typeKey((char) 0, Keyboard.KEY_ESCAPE);
		// With this flag set the crafting table opens nothing; the static flag stays set for the
		// rest of the test.
		Common.disableChestOpening = true;
		game.useItemOn(table, EnumFacing.UP, EnumHand.MAIN_HAND);
		assertNull(game.client.field_71462_r);

		// Sent from the client thread as the client would send it; the armour panel must then open
		// on both sides.
		game.onClient(() -> Common.channel.sendToServer(new PacketHandler.OpenItemOnServer("inventory")));
		game.pump();
		assertTrue(top(0, true) instanceof ArmorContainer);
		assertTrue(top(0, false) instanceof ArmorContainer);
		game.typeKey((char) 0, Keyboard.KEY_ESCAPE);

		// A right-click on a crafting table in the inventory screen keeps the stone on the cursor.
		CraftingManager.RECIPES.add(new OneStoneRecipe());
		GuiInventory inventory = new GuiInventory(game.clientPlayer());
		game.onClient(() -> game.client.func_147108_a(inventory));
		// The first click hits the middle of inventory slot 10 (x 26 + 8) and picks up the 3
		// stone. The second right-clicks inventory slot 9, the crafting table, which opens the
		// crafting panel with the stone still on the cursor.
		game.click(125 + 16 + 18, 37 + 84 + 8, 0);
		game.click(125 + 16, 37 + 84 + 8, 1);
		assertTrue(top(0, false) instanceof CraftingContainer);
		assertEquals(3, player.field_71071_by.func_70445_o().func_190916_E());
		assertEquals(3, game.clientPlayer().field_71071_by.func_70445_o().func_190916_E());
		clickSlot(0, 0);
		clickSlot(9, 0);
		// After the two clicks in the crafting panel, the cursor holds the sign that
		// OneStoneRecipe makes.
		assertEquals(Items.field_151155_ap, player.field_71071_by.func_70445_o().func_77973_b());
		game.typeKey((char) 0, Keyboard.KEY_ESCAPE);
		CraftingManager.RECIPES.clear();

		// Two restorers take a slot each; the restorer lists the opened backpack, and accepting it turns that restorer alone into the backpack.
		use(0);
		game.typeKey((char) 0, Keyboard.KEY_ESCAPE);
		game.onServer(() -> player.field_71071_by.func_70441_a(new ItemStack(Common.backpackRestorer, 2)));
		game.pump();
		// Using hotbar 2 opens the restorer in stack 1 beside the backpack view.
		use(2);
		assertTrue(top(0, false) instanceof Backpack.BackpackView);
		assertTrue(top(1, false) instanceof RestorerContainer);
		assertTrue(top(1, true) instanceof RestorerContainer);
		// The click at 43, 16 inside the restorer panel selects the listed backpack before Accept.
		clickIn(top(1, false), 43, 16, 0);
		clickButton("Accept");
		assertEquals(UniqueItem.getIdentifier(player.field_71071_by.func_70301_a(0)), UniqueItem.getIdentifier(player.field_71071_by.func_70301_a(2)));
		assertSame(Common.backpackRestorer, player.field_71071_by.func_70301_a(3).func_77973_b());

		// A quantum backpack shows the backpack lying in its chest.
		identify();
		// The backpack in slot 0 moves into slot 0 of a quantum chest, and a quantum backpack
		// linked to that chest slot replaces hotbar 2. A plain backpack is also put in slot 0 of
		// the chest's backpack.
		String id = UniqueItem.getIdentifier(player.field_71071_by.func_70301_a(0));
		BlockPos chest = new BlockPos(2, 64, 0);
		game.onServer(() -> {
			game.serverWorld().func_175656_a(chest, Common.quantumChest.func_176223_P());
			QuantumChestTileEntity tile = (QuantumChestTileEntity) game.serverWorld().func_175625_s(chest);
			tile.func_70299_a(0, player.field_71071_by.func_70304_b(0));
			ItemStack quantum = new ItemStack(Common.quantumBackpack);
			QuantumBackpack.setChest(quantum, new brad16840.common.BlockPos(chest), 0);
			player.field_71071_by.func_70299_a(2, quantum);
			UniqueItemInventory.getInventory(null, player.field_70170_p, id).func_70299_a(0, new ItemStack(Common.backpack));
			UniqueItemInventory.getInventory(null, player.field_70170_p, id).saveInventory();
		});
		// Four stone in inventory 12 are kept for the last shift-click.
		put(12, STONE, 4, 0);
		use(2);
		assertTrue(top(0, true) instanceof QuantumContainer);
		assertTrue(top(0, false) instanceof QuantumContainer);
		assertEquals(id, top(0, false).getId());
		// A right-click on the backpack lying in the chest's backpack opens it on both sides.
		clickSlot(0, 1);
		String inner = UniqueItem.getIdentifier(stored(id, 0));
		assertTrue(UniqueItem.hasIdentifier(stored(id, 0)));
		assertEquals(inner, top(0, true).getId());
		assertEquals(inner, top(0, false).getId());
		shift(true);
		// With the 9x3 inner backpack on top, container 30 is inventory 12, so the four stone go
		// to inner slot 0.
		clickSlot(30, 0);
		shift(false);
		assertEquals(4, stored(inner, 0).func_190916_E());
	}

	/** One stone in the grid makes a sign. */
	static class OneStoneRecipe implements IRecipe {
		public boolean func_77569_a(InventoryCrafting grid, World world) {
			int stones = 0;
			// Empty slots add 0, stone 1 and anything else 10. The total is 1 only for exactly one
			// stone and nothing else: two stones give 2, and a stone with another item gives 11.
			for (int i = 0; i < grid.func_70302_i_(); i++) stones += grid.func_70301_a(i).func_190926_b() ? 0 : grid.func_70301_a(i).func_77973_b() == Item.func_150898_a(Blocks.field_150348_b) ? 1 : 10;
			return stones == 1;
		}

		public ItemStack func_77572_b(InventoryCrafting grid) {
			return new ItemStack(Items.field_151155_ap);
		}

		public NonNullList<ItemStack> func_179532_b(InventoryCrafting grid) {
			// Every grid slot is left empty, so nothing stays behind in the grid after crafting.
			return NonNullList.func_191197_a(grid.func_70302_i_(), ItemStack.field_190927_a);
		}
	}

	@Test
	void toolUsedUpIsReplacedFromTheBackpacksResupplyList() throws Exception {
		start();
		put(0, Common.backpack, 1, 0);
		put(9, Items.field_151033_d, 1, 0);
		use(0);
		shift(true);
		// Shift-clicks the flint and steel from inventory 9 into backpack slot 0, which the
		// resupply list (false) then names.
		clickSlot(27, 0);
		shift(false);
		game.typeKey((char) 0, Keyboard.KEY_ESCAPE);
		String id = UniqueItem.getIdentifier(player.func_184614_ca());
		NBTTagCompound list = new NBTTagCompound();
		list.func_74757_a("minecraft+flint_and_steel", true);
		send(new brad16840.backpacks.PacketHandler.SetLoaderItem(true, id, false, list));
		// A second flint and steel with damage 64 goes in hotbar 1, so one use wears it out and
		// the copy from the backpack replaces it with damage 0. Backpack slot 0 is empty
		// afterwards.
		put(1, Items.field_151033_d, 1, 64);
		player.field_71071_by.field_70461_c = 1;
		game.clientPlayer().field_71071_by.field_70461_c = 1;
		game.useItemOn(new BlockPos(0, 64, 0), EnumFacing.UP, EnumHand.MAIN_HAND);
		assertSame(Items.field_151033_d, player.func_184614_ca().func_77973_b());
		assertEquals(0, player.func_184614_ca().func_77960_j());
		assertSame(Items.field_151033_d, game.clientPlayer().func_184614_ca().func_77973_b());
		assertTrue(stored(id, 0).func_190926_b());
	}

	@Test
	void quantumBackpackSneakPlacedOnABlockOpensTheChestsBackpackAndIsTakenBack() throws Exception {
		start();
		put(0, Common.backpack, 1, 0);
		identify();
		String id = UniqueItem.getIdentifier(player.field_71071_by.func_70301_a(0));
		// placed is the block north of ground, where the first use puts the backpack block.
		BlockPos ground = new BlockPos(0, 64, 0), chest = new BlockPos(2, 64, 0), placed = ground.func_177972_a(EnumFacing.NORTH);
		game.onServer(() -> {
			game.serverWorld().func_175656_a(ground, Blocks.field_150348_b.func_176223_P());
			game.serverWorld().func_175656_a(chest, Common.quantumChest.func_176223_P());
			((QuantumChestTileEntity) game.serverWorld().func_175625_s(chest)).func_70299_a(0, player.field_71071_by.func_70304_b(0));
			ItemStack quantum = new ItemStack(Common.quantumBackpack);
			QuantumBackpack.setChest(quantum, new brad16840.common.BlockPos(chest), 0);
			player.field_71071_by.func_70299_a(0, quantum);
		});
		game.pump();
		// The func_70095_a flag is set on both sides so that the client and the server handle the
		// use the same way.
		player.func_70095_a(true);
		game.clientPlayer().func_70095_a(true);
		game.useItemOn(ground, EnumFacing.NORTH, EnumHand.MAIN_HAND);
		assertTrue(player.func_184614_ca().func_190926_b());
		// The placed block records type 16 on both the server and the client.
		assertEquals(16, ((BackpackBlockTileEntity) game.serverWorld().func_175625_s(placed)).backpackType);
		assertEquals(16, ((BackpackBlockTileEntity) game.clientWorld().func_175625_s(placed)).backpackType);
		player.func_70095_a(false);
		game.clientPlayer().func_70095_a(false);
		// Without the flag, using the placed block opens the chest's backpack through the quantum
		// container.
		game.useItemOn(placed, EnumFacing.NORTH, EnumHand.MAIN_HAND);
		assertTrue(top(0, true) instanceof QuantumContainer);
		assertEquals(id, top(0, false).getId());
		game.typeKey((char) 0, Keyboard.KEY_ESCAPE);
		player.func_70095_a(true);
		game.clientPlayer().func_70095_a(true);
		// With the flag again, the block is taken back: the quantum backpack returns to the hand
		// and the position holds the block compared against here.
		game.useItemOn(placed, EnumFacing.NORTH, EnumHand.MAIN_HAND);
		assertSame(Common.quantumBackpack, player.func_184614_ca().func_77973_b());
		assertSame(Blocks.field_150350_a, game.serverWorld().func_180495_p(placed).func_177230_c());
	}

	@Test
	void keysOpenFirstBackpackLoadOpenTheEditorPauseAndPickBlocks() throws Exception {
		start();
		// A collecting backpack sits at slot 3 and a plain one at slot 20.
		String first = collectingStone(3);
		put(20, Common.backpack, 1, 0);
		identify();
		String last = UniqueItem.getIdentifier(player.field_71071_by.func_70301_a(20));
		// The load key opens the first backpack in inventory order, slot 3 before 20; with reverse
		// search it picks slot 20.
		game.pressKey('l', Keyboard.KEY_L);
		assertEquals(first, top(0, false).getId());
		game.typeKey((char) 0, Keyboard.KEY_ESCAPE);
		Common.reverseBackpackSearch = true;
		game.pressKey('l', Keyboard.KEY_L);
		assertEquals(last, top(0, true).getId());
		game.typeKey((char) 0, Keyboard.KEY_ESCAPE);

		put(15, STONE, 16, 0);
		game.onClient(() -> game.client.func_147108_a(new GuiInventory(game.clientPlayer())));
		// With the vanilla inventory screen open, the same key loads instead: the 16 stone in slot
		// 15 go into the collecting backpack.
		game.pressKey('l', Keyboard.KEY_L);
		assertEquals(16, stored(first, 0).func_190916_E());
		assertTrue(player.field_71071_by.func_70301_a(15).func_190926_b());
		game.typeKey((char) 0, Keyboard.KEY_ESCAPE);

		player.field_71071_by.field_70461_c = 3;
		game.clientPlayer().field_71071_by.field_70461_c = 3;
		game.useItem(EnumHand.MAIN_HAND);
		// With the backpack held and open, the pause key marks its collect list as paused.
		game.pressKey((char) 0, Keyboard.KEY_PAUSE);
		assertTrue(UniqueItemData.get(player.field_70170_p).getItemData(first, false).func_74775_l("collect").func_74767_n("collect-paused"));
		// Pressed again now, the load key opens the block selector in stack 0 over the list editor
		// in stack 1 on both sides.
		game.pressKey('l', Keyboard.KEY_L);
		assertTrue(top(0, true) instanceof BlockSelector);
		assertTrue(top(1, true) instanceof LoaderEditor);
		assertTrue(top(0, false) instanceof BlockSelector);
		assertTrue(top(1, false) instanceof LoaderEditor);
		game.typeKey((char) 0, Keyboard.KEY_E);

		BlockPos pos = new BlockPos(0, 64, 0);
		game.onServer(() -> game.serverWorld().func_175656_a(pos, Blocks.field_150348_b.func_176223_P()));
		game.pump();
		// The client's hit result is pointed at the stone block. The key pressed next then puts
		// the backpack's 16 stone in the hand.
		game.client.field_71476_x = new RayTraceResult(RayTraceResult.Type.BLOCK, pos, EnumFacing.UP);
		game.pressKey((char) 0, game.client.field_71474_y.field_74322_I.func_151463_i());
		assertEquals(STONE, player.func_184614_ca().func_77973_b());
		assertEquals(16, player.func_184614_ca().func_190916_E());
	}

	@Test
	void loaderEditorChoicesChangeTheListsAndAutoCollectFollows() throws Exception {
		start();
		// Five more creative tabs give the selector's tab grid a second page, holding the add-item tab.
		for (int i = CreativeTabs.field_78032_a.length; i < 13; i++) {
			new CreativeTabs("extra" + i) {
				public ItemStack func_78016_d() {
					return ItemStack.field_190927_a;
				}
			};
		}
		put(0, Common.backpack, 1, 0);
		game.useItem(EnumHand.MAIN_HAND);
		String id = UniqueItem.getIdentifier(player.func_184614_ca());
		game.pressKey('l', Keyboard.KEY_L);
		StackableContainer selector = top(0, false);
		// Evaluated on every get, so each assertion sees the collect list as it stands then.
		java.util.function.Supplier<NBTTagCompound> list = () -> UniqueItemData.get(player.field_70170_p).getItemData(id, false).func_74775_l("collect");

		// The wheel over the grid scrolls it a row: the entry added from row 1 is then removed from row 0.
		clickIn(selector, 16, 42, 0);
		clickButton("Add to list");
		// Entry names depend on the grid's order, so the one that was added is taken from the set.
		String first = list.get().func_150296_c().iterator().next();
		assertEquals(1, list.get().func_150296_c().size());
		ContainerStackGui gui = screen();
		// A wheel delta of -120 over the grid scrolls it down one row, bringing the entry from row
		// 1 to row 0 at y 24.
		game.wheel(left(gui) + 80, top(gui) + 50, -120);
		clickIn(selector, 16, 24, 0);
		clickButton("Remove from list");
		assertTrue(list.get().func_150296_c().isEmpty(), first);

		// Metadata strip: slot 3 is backpack@2; past the right arrow, Ctrl adds slot 3 again (@3).
		for (char c : "backpack".toCharArray()) game.typeKey(c, 0);
		clickIn(selector, 34, 24, 0);
		clickIn(selector, 26 + 3 * 18 + 8, 109, 0);
		clickIn(selector, 160, 108, 0);
		Keyboard.setKeyDown(Keyboard.KEY_LCONTROL, true);
		clickIn(selector, 26 + 3 * 18 + 8, 109, 0);
		Keyboard.setKeyDown(Keyboard.KEY_LCONTROL, false);
		clickButton("Add to list");
		// Copied into a TreeSet so the comparison does not depend on the tag's key order.
		assertEquals("[backpacks16840+backpack@2, backpacks16840+backpack@3]", new java.util.TreeSet<String>(list.get().func_150296_c()).toString());
		// From @0, Shift on empty slot 31 below the 21 entries selects through the last (quantum_chest); removed again.
		clickIn(selector, 16, 24, 0);
		shift(true);
		clickIn(selector, 142, 78, 0);
		shift(false);
		clickButton("Add to list");
		assertTrue(list.get().func_74764_b("backpacks16840+backpack") && list.get().func_74764_b("backpacks16840+quantum_chest"), list.get().toString());
		clickButton("Remove from list");
		// Grid @15 scrolls the strip to positions 10-16; Shift on strip slot 5 (@14) keeps the anchor @15; removed again.
		clickIn(selector, 142, 42, 0);
		shift(true);
		clickIn(selector, 26 + 5 * 18 + 8, 109, 0);
		shift(false);
		clickButton("Add to list");
		assertTrue(list.get().func_74764_b("backpacks16840+backpack@15"), list.get().toString());
		clickButton("Remove from list");
		// The collect list's tab (cell 1) lists both; its second entry is removed.
		clickIn(selector, 220, 38, 0);
		clickIn(selector, 34, 24, 0);
		clickButton("Remove from list");
		assertEquals("[backpacks16840+backpack@2]", list.get().func_150296_c().toString());

		// Page 2's first cell is the add-item tab: an id typed with a metadata is listed and chosen.
		clickIn(selector, 293, 108, 0);
		clickIn(selector, 197, 38, 0);
		clickIn(selector, 150, 70, 0);
		for (char c : "othermod:gadget".toCharArray()) game.typeKey(c, 0);
		clickIn(selector, 195, 84, 0);
		// Backspace (key code 14) deletes one character in the metadata field before 5 is typed.
		game.typeKey((char) 8, 14);
		game.typeKey('5', 0);
		clickButton("Add");
		clickButton("Add to list");
		assertTrue(list.get().func_74764_b("othermod+gadget@5"), list.get().toString());
		clickButton("Back");

		// A right-click clears the filter text.
		clickIn(selector, 230, 15, 1);
		for (char c : "pouch".toCharArray()) game.typeKey(c, 0);
		clickIn(selector, 16, 24, 0);
		clickButton("Add to list");
		assertTrue(list.get().func_74764_b("backpacks16840+backpack_pouch"));
		// Unlocked sets filtered, and Only listed sets exclude. All but listed is then clicked,
		// and the pouches dropped below are collected because they are listed.
		clickButton("Unlocked");
		assertTrue(UniqueItemData.get(player.field_70170_p).getItemData(id, false).func_74767_n("filtered"));
		clickButton("Only listed");
		assertTrue(list.get().func_74767_n("exclude"));
		clickButton("All but listed");
		game.typeKey((char) 0, Keyboard.KEY_E);

		// Three pouches dropped at the player's position land in backpack slot 0 on the next tick.
		game.onServer(() -> player.field_70170_p.func_72838_d(new EntityItem(player.field_70170_p, player.field_70165_t, player.field_70163_u, player.field_70161_v, new ItemStack(Common.backpackUpgrade, 3))));
		game.tick();
		assertEquals(3, stored(id, 0).func_190916_E());
	}

	@Test
	void otherScreensGiveUpOnlyPlainRightClicksOnBackpacksAndCraftingTables() throws Exception {
		start();
		put(0, Common.backpack, 1, 0);
		put(1, Item.func_150898_a(Blocks.field_150462_ai), 1, 0);
		put(2, STONE, 1, 0);
		identify();
		GuiInventory inventory = new GuiInventory(game.clientPlayer());
		game.onClient(() -> game.client.func_147108_a(inventory));
		java.util.List<Slot> slots = game.clientPlayer().field_71069_bz.field_75151_b;
		boolean[] taken = new boolean[5];
		Common.disableCraftingGui = true;
		// Every call must decline: a shift right-click on hotbar 0, a left-click on it, a
		// right-click on the stone, a right-click on the table with the crafting screen disabled,
		// and a right-click with stone on the cursor.
		game.onClient(() -> {
			taken[0] = ContainerStackGui.tryHandleMouseClick(slots.get(36), 36, 1, ClickType.QUICK_MOVE, inventory);
			taken[1] = ContainerStackGui.tryHandleMouseClick(slots.get(36), 36, 0, ClickType.PICKUP, inventory);
			taken[2] = ContainerStackGui.tryHandleMouseClick(slots.get(38), 38, 1, ClickType.PICKUP, inventory);
			taken[3] = ContainerStackGui.tryHandleMouseClick(slots.get(37), 37, 1, ClickType.PICKUP, inventory);
			game.clientPlayer().field_71071_by.func_70437_b(new ItemStack(STONE));
			taken[4] = ContainerStackGui.tryHandleMouseClick(slots.get(36), 36, 1, ClickType.PICKUP, inventory);
		});
		game.pump();
		assertEquals("[false, false, false, false, false]", java.util.Arrays.toString(taken));
		// Declined clicks leave the vanilla screen open and open no stacked container on the
		// server.
		assertSame(inventory, game.client.field_71462_r);
		assertTrue(!(player.field_71070_bA instanceof ContainerStack));
	}

	@Test
	void inventoryKeyOpensNothingWhenDisabledAndAnOutOfStepRightClickClosesBothSides() throws Exception {
		start();
		put(0, Common.backpack, 1, 0);
		identify();
		Common.disableInventoryOpening = true;
		// With inventory opening disabled the key opens no screen at all.
		game.pressKey('e', Keyboard.KEY_E);
		assertNull(game.client.field_71462_r);
		Common.disableInventoryOpening = false;
		game.pressKey('e', Keyboard.KEY_E);
		assertTrue(top(0, true) instanceof BackpackContainer);
		// A right-click packet sent straight from the client, outside the screen's own click path,
		// is out of step. The server closes its container, the client's screen closes, and the
		// chat line is printed.
		game.onClient(() -> Common.channel.sendToServer(new PacketHandler.CustomRightClick(5, 1, false)));
		game.pump();
		assertTrue(!(player.field_71070_bA instanceof ContainerStack));
		assertNull(game.client.field_71462_r);
		assertTrue(game.printed().contains("[CHAT] The screen went out of step with the server and was closed."), game.printed().toString());
	}
}
