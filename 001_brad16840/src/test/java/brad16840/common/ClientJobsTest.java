package brad16840.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

import brad16840.backpacks.gui.BackpackContainer;
import brad16840.backpacks.gui.RenameContainer;
import brad16840.backpacks.gui.StandaloneBackpackGui;
import brad16840.common.gui.PlayerContainer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import standin.Launcher;

/**
 * The part in single player: the client's screens, keys and clicks, with the messages between the
 * two sides pumped. Container slots of a 9x3 backpack over the player panel: 0-26 the backpack,
 * 27-53 inventory 9-35, 54-62 the hotbar.
 */
class ClientJobsTest extends GameTest {
	Item STONE;

	@Override
	void start() throws Exception {
		game = Launcher.start("--dir", dir.toString());
		player = game.serverPlayer();
		STONE = Item.func_150898_a(Blocks.field_150348_b);
	}

	/** Puts a stack in the server player's inventory; the client is sent it. */
	@Override
	ItemStack put(int slot, Item item, int count, int meta) {
		ItemStack[] stack = new ItemStack[1];
		game.onServer(() -> stack[0] = super.put(slot, item, count, meta));
		game.pump();
		return stack[0];
	}

	ContainerStackGui screen() {
		return (ContainerStackGui) game.client.field_71462_r;
	}

	/** Clicks the middle of a slot of the open stacked screen. */
	void clickSlot(int index, int button) {
		ContainerStackGui gui = screen();
		Slot slot = gui.containerStack.field_75151_b.get(index);
		game.click(left(gui) + slot.field_75223_e + 8, top(gui) + slot.field_75221_f + 8, button);
	}

	int left(ContainerStackGui gui) {
		return Math.max(0, (gui.field_146294_l - gui.containerStack.layout.getTotalWidth()) / 2);
	}

	int top(ContainerStackGui gui) {
		int height = gui.containerStack.layout.getTotalHeight();
		return height > gui.field_146295_m ? 0 : (gui.field_146295_m - height) / 2;
	}

	/** Clicks the last button of the screen with the text. */
	void clickButton(String text) {
		GuiButton found = null;
		for (GuiButton button : game.client.field_71462_r.buttons()) {
			if (button.field_146126_j.equals(text) && button.field_146125_m) found = button;
		}
		game.click(found.field_146128_h + 1, found.field_146129_i + 1, 0);
	}

	void shift(boolean down) {
		Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, down);
	}

	ItemStack stored(String id, int slot) {
		return UniqueItemInventory.getInventory(null, player.field_70170_p, id).func_70301_a(slot);
	}

	StackableContainer top(int stack, boolean server) {
		ContainerStack c = server ? open() : screen().containerStack;
		return c.stacks[stack].get(c.stacks[stack].size() - 1);
	}

	@Test
	void heldBackpackOpensByUseOrInventoryKeyAndAClickStoresOnBothSides() throws Exception {
		start();
		put(0, Common.backpack, 1, 0);
		put(9, STONE, 5, 0);
		game.useItem(EnumHand.MAIN_HAND);
		String id = UniqueItem.getIdentifier(player.func_184614_ca());
		assertTrue(top(0, false) instanceof BackpackContainer);
		assertTrue(top(1, false) instanceof PlayerContainer);
		assertEquals(top(0, true).getClass(), top(0, false).getClass());
		assertEquals(id, top(0, false).getId());
		clickSlot(27, 0);
		clickSlot(4, 0);
		assertEquals(5, stored(id, 4).func_190916_E());
		assertEquals(STONE, screen().containerStack.func_75139_a(4).func_75211_c().func_77973_b());
		game.typeKey((char) 0, Keyboard.KEY_ESCAPE);
		assertNull(game.client.field_71462_r);
		assertTrue(!(player.field_71070_bA instanceof ContainerStack));
		assertEquals(5, stored(id, 4).func_190916_E());
		game.pressKey('e', Keyboard.KEY_E);
		assertTrue(player.field_71070_bA instanceof ContainerStack);
		assertEquals(id, top(0, false).getId());
		assertEquals(STONE, screen().containerStack.func_75139_a(4).func_75211_c().func_77973_b());
	}

	@Test
	void stackedScreenShiftClicksOpensNestedBackpacksClosesInChainAndUsesPouchAndSign() throws Exception {
		start();
		put(0, Common.backpack, 1, 0);
		put(9, STONE, 5, 0);
		put(10, Common.backpack, 1, 0);
		put(11, Common.backpackUpgrade, 1, 0);
		put(12, Items.field_151155_ap, 1, 0);
		game.useItem(EnumHand.MAIN_HAND);
		String id = UniqueItem.getIdentifier(player.func_184614_ca());
		shift(true);
		clickSlot(27, 0);
		clickSlot(29, 0);
		clickSlot(30, 0);
		shift(false);
		assertEquals(STONE, stored(id, 0).func_77973_b());
		assertEquals(Common.backpackUpgrade, stored(id, 1).func_77973_b());

		// A plain right-click opens the backpack in its own column, the back button closes it.
		clickSlot(28, 1);
		String inner = UniqueItem.getIdentifier(player.field_71071_by.func_70301_a(10));
		assertEquals(inner, top(1, true).getId());
		assertEquals(inner, top(1, false).getId());
		clickButton("Back");
		assertTrue(top(1, true) instanceof PlayerContainer);
		assertTrue(top(1, false) instanceof PlayerContainer);
		// Shift opens it in the other column; with the setting reversed a plain click does.
		Common.shiftOpensInSameStack = true;
		clickSlot(28, 1);
		assertEquals(inner, top(0, true).getId());
		assertEquals(inner, top(0, false).getId());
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
		for (char c : "Tools".toCharArray()) game.typeKey(c, 0);
		game.typeKey('\r', 28);
		assertEquals("Tools", UniqueItemData.get(player.field_70170_p).getItemData(id, false).func_74779_i("custom-name"));
		assertEquals("Tools", player.func_184614_ca().func_82833_r());
		assertEquals(id, top(0, false).getId());
		assertEquals(id, top(0, true).getId());
	}

	@Test
	void backpackInAVanillaScreenOpensStandaloneAndItsClicksReachTheServer() throws Exception {
		start();
		put(0, Common.backpack, 1, 0);
		put(9, STONE, 5, 0);
		game.useItem(EnumHand.MAIN_HAND);
		String id = UniqueItem.getIdentifier(player.func_184614_ca());
		game.typeKey((char) 0, Keyboard.KEY_ESCAPE);
		GuiInventory inventory = new GuiInventory(game.clientPlayer());
		game.onClient(() -> game.client.func_147108_a(inventory));
		// The class transformer sends a click of any container screen here first.
		Slot slot = game.clientPlayer().field_71069_bz.field_75151_b.get(36);
		boolean[] handled = new boolean[1];
		game.onClient(() -> handled[0] = ContainerStackGui.tryHandleMouseClick(slot, 36, 1, ClickType.PICKUP, inventory));
		game.pump();
		assertTrue(handled[0]);
		StandaloneBackpackGui gui = (StandaloneBackpackGui) game.client.field_71462_r;
		assertSame(inventory, gui.parentScreen);
		StandaloneBackpackGui.StandaloneSlot from = gui.slots.get(27);
		assertEquals(9, from.slot);
		game.click(gui.guiLeft + from.x + 8, gui.guiTop + from.y + 8, 0);
		StandaloneBackpackGui.StandaloneSlot to = gui.slots.get(2);
		game.click(gui.guiLeft + to.x + 8, gui.guiTop + to.y + 8, 0);
		assertEquals(5, stored(id, to.slot).func_190916_E());
		assertTrue(player.field_71071_by.func_70301_a(9).func_190926_b());
		clickButton("Back (2)");
		assertSame(inventory, game.client.field_71462_r);
		game.onClient(() -> ContainerStackGui.tryHandleMouseClick(slot, 36, 1, ClickType.PICKUP, inventory));
		game.pump();
		game.typeKey((char) 0, Keyboard.KEY_ESCAPE);
		assertNull(game.client.field_71462_r);
	}
}
