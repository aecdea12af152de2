package brad16840.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.lwjgl.input.Keyboard;

import brad16840.backpacks.blocks.BackpackBlockTileEntity;
import brad16840.backpacks.gui.ModelBackpack;
import brad16840.backpacks.gui.StandaloneBackpackGui;
import brad16840.backpacks.items.Backpack;
import brad16840.core.ClassTransformer;
import brad16840.core.ObfuscationHelper;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraftforge.fml.client.FMLClientHandler;
import net.minecraftforge.fml.client.config.GuiConfig;
import net.minecraftforge.fml.client.config.IConfigElement;
import net.minecraftforge.fml.common.Loader;
import standin.Launcher;

/**
 * One test per job of the coremod, the backpack drawn on players, the placed backpack's renderer
 * and the config screen, in single player; then rules they rest on.
 */
class CoremodJobsTest extends GameTest {
	/**
	 * Launches without "--server", and takes the player from game.serverPlayer() instead of
	 * joining one.
	 */
	@Override
	void start() throws Exception {
		game = Launcher.start("--dir", dir.toString());
		player = game.serverPlayer();
	}

	/** The server gives the player a stack in an inventory slot. */
	void give(int slot, ItemStack stack) {
		// The change runs on the server through onServer and is followed by pump, the same pattern
		// the GameTest helpers use.
		game.onServer(() -> player.field_71071_by.func_70299_a(slot, stack));
		game.pump();
	}

	/** One frame; the texture the last renderer bound, or null. */
	ResourceLocation frame() {
		// Cleared first so a texture bound in an earlier frame cannot pass for this one; null
		// means nothing was bound during this render.
		game.client.field_71446_o.bound = null;
		game.render();
		return game.client.field_71446_o.bound;
	}

	ResourceLocation texture(String path) {
		// For example, path "x" gives the modId domain with "textures/models/x.png".
		return new ResourceLocation(Common.modId, "textures/models/" + path + ".png");
	}

	void openInventory() {
		game.onClient(() -> game.client.func_147108_a(new GuiInventory(game.clientPlayer())));
	}

	/** Clicks the player inventory screen's slot of inventory index 9-35. */
	void clickInventorySlot(int index, int button) {
		GuiScreen screen = game.client.field_71462_r;
		// Nine slots per row, 18 pixels apart, inside a 176 by 166 panel centred on the screen.
		// For index 20: 20-9=11, 11%9=2 gives x = (width-176)/2+12+36, and 11/9=1 gives y =
		// (height-166)/2+88+18.
		game.click((screen.field_146294_l - 176) / 2 + 12 + (index - 9) % 9 * 18, (screen.field_146295_m - 166) / 2 + 88 + (index - 9) / 9 * 18, button);
	}

	GuiConfig openConfig() {
		// Builds the mod's config screen through its registered GUI factory with a null parent,
		// then returns the client's current screen cast to GuiConfig.
		game.onClient(() -> game.client.func_147108_a(FMLClientHandler.instance().getGuiFactoryFor(Loader.instance().getIndexedModList().get(Common.modId)).createConfigGui(null)));
		return (GuiConfig) game.client.field_71462_r;
	}

	List<String> names(GuiConfig screen) {
		List<String> names = new ArrayList<String>();
		// Kept in the screen's own order, because clickEntry uses a name's position here as its
		// row number.
		for (IConfigElement element : screen.configElements) names.add(element.getName());
		return names;
	}

	void clickEntry(GuiConfig screen, String name) {
		// Row n is clicked at ROW_TOP + n*ROW_HEIGHT + 5, 20 pixels right of centre. An absent
		// name gives indexOf -1, which lands one row above ROW_TOP.
		game.click(screen.field_146294_l / 2 + 20, GuiConfig.ROW_TOP + names(screen).indexOf(name) * GuiConfig.ROW_HEIGHT + 5, 0);
	}

	void clickDone(GuiConfig screen) {
		// Clicks 100 pixels in from the right edge, 10 pixels down.
		game.click(screen.field_146294_l - 100, 10, 0);
	}

	@Test
	void patchedContainerScreensOfferRightClicksToOpenBackpacksAndPlayerRenderersGetTheLayer() throws Exception {
		start();
		for (RenderPlayer renderer : game.client.func_175598_ae().getSkinMap().values()) {
			// Every skin's renderer must have, as its first layer, a class enclosed by
			// ModelBackpack.
			assertEquals(ModelBackpack.class, renderer.layerRenderers.get(0).getClass().getEnclosingClass());
		}
		give(9, new ItemStack(Common.backpack));
		openInventory();
		// Not named yet: the server names it and opens it in the stacked screen.
		clickInventorySlot(9, 1);
		// The first right-click opens the stacked screen on the client and a ContainerStack on the
		// server.
		assertTrue(game.client.field_71462_r instanceof ContainerStackGui);
		assertTrue(player.field_71070_bA instanceof ContainerStack);
		// Character 27 with the escape key closes the stacked screen before the second try.
		game.typeKey((char) 27, Keyboard.KEY_ESCAPE);
		openInventory();
		clickInventorySlot(9, 1);
		// Now that the backpack is named, the same right-click opens the standalone backpack
		// screen instead.
		assertTrue(game.client.field_71462_r instanceof StandaloneBackpackGui);
		assertTrue(game.clientPlayer().field_71071_by.func_70445_o().func_190926_b());
	}

	@Test
	void backpackOnTheHotbarIsSentToAskingClientsAndTheLayerDrawsItsLook() throws Exception {
		start();
		// With no backpack held, nothing is bound.
		assertNull(frame());
		give(2, new ItemStack(Common.backpack, 1, 5));
		// Seven ticks pass before reading, giving the server time to send a state update.
		for (int i = 0; i < 7; i++) game.tick();
		List<CustomPacket.CustomPacketReader> states = sent(brad16840.backpacks.PacketHandler.UpdateBackpackState.class);
		// The last UpdateBackpackState is used, since earlier ticks may have sent others. Its
		// fields are read in order: the player's name, a boolean and the damage value 5.
		CustomPacket.CustomPacketReader state = states.get(states.size() - 1);
		assertEquals("Player", state.readString());
		assertFalse(state.readBoolean());
		assertEquals(5, state.readInt());
		// Damage 5 selects the texture named by Backpack.colors[5].
		assertEquals(texture("backpack_" + Backpack.colors[5]), frame());

		give(2, new ItemStack(Common.quantumBackpack));
		for (int i = 0; i < 7; i++) game.tick();
		// Only the prefix is checked for the quantum backpack's texture.
		assertTrue(frame().func_110623_a().startsWith("textures/models/quantum_backpack_"));
		Common.backpackRendererEnabled = false;
		// With the renderer switched off, the same frame binds nothing.
		assertNull(frame());
	}

	@Test
	void placedBackpackIsDrawnByItsTypeWithItsNameWhileLookedAt() throws Exception {
		start();
		ItemStack stack = new ItemStack(Common.backpack, 1, 4);
		stack.func_151001_c("Tools");
		give(0, stack);
		// The backpack goes against the north face of (0,64,0), so it lands one block north.
		BlockPos pos = new BlockPos(0, 64, 0).func_177972_a(EnumFacing.NORTH);
		player.func_70095_a(true);
		game.clientPlayer().func_70095_a(true);
		game.useItemOn(new BlockPos(0, 64, 0), EnumFacing.NORTH, EnumHand.MAIN_HAND);
		assertTrue(game.clientWorld().func_175625_s(pos) instanceof BackpackBlockTileEntity);
		// The client player is moved to z = 3, and the first frame draws the placed backpack's
		// colour-4 texture.
		game.clientPlayer().func_70107_b(0, 64, 3);
		assertEquals(texture("backpack_" + Backpack.colors[4]), frame());
		// The stack's name is not drawn while the crosshair targets nothing.
		assertFalse(game.client.field_71466_p.drawn.contains("Tools"));
		// Aiming the client's ray trace at the placed block makes the renderer draw the name
		// "Tools".
		game.client.field_71476_x = new RayTraceResult(RayTraceResult.Type.BLOCK, pos, EnumFacing.SOUTH);
		frame();
		assertTrue(game.client.field_71466_p.drawn.contains("Tools"));
		// Switching off displayPlacedBackpackNames removes the label even while the block is still
		// looked at.
		Common.displayPlacedBackpackNames = false;
		frame();
		assertFalse(game.client.field_71466_p.drawn.contains("Tools"));
	}

	@Test
	void configScreenListsTheSettingsAndClosingAfterAChangeReloads() throws Exception {
		start();
		GuiConfig screen = openConfig();
		assertTrue(names(screen).containsAll(Arrays.asList("Allow backpack nesting", "Backpack widths", "Disable backpack renderer", "Update frequency for backpack renderer")), names(screen).toString());
		clickEntry(screen, "Disable backpack renderer");
		// Clicking the entry alone does not change Common; the value is applied only on Done.
		assertTrue(Common.backpackRendererEnabled);
		clickDone(screen);
		// The config's "Disable" is the inverse of backpackRendererEnabled, so true in the file
		// turns the renderer off. Done also closes the screen and saves the file.
		assertFalse(Common.backpackRendererEnabled);
		assertNull(game.client.field_71462_r);
		String text = new String(Files.readAllBytes(dir.resolve("config/backpacks16840.cfg")), StandardCharsets.UTF_8);
		assertTrue(text.contains("B:Disable backpack renderer=true"), text);
	}

	@Test
	void shiftRightClickInAVanillaScreenIsTheScreensOwnClick() throws Exception {
		start();
		give(9, new ItemStack(Common.backpack));
		openInventory();
		// The shift key state is static in Keyboard; GameTest.stopGame releases it after each
		// test.
		Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, true);
		clickInventorySlot(9, 1);
		assertTrue(game.client.field_71462_r instanceof GuiInventory);
		// The shift right-click goes to the inventory screen itself: the screen stays open, and
		// the backpack is found in slot 0 rather than opened.
		assertEquals(Common.backpack, player.field_71071_by.func_70301_a(0).func_77973_b());
	}

	@Test
	void typedConfigValuesAreStoredOnDoneAndDroppedOnEscape() throws Exception {
		start();
		GuiConfig screen = openConfig();
		clickEntry(screen, "Update frequency for backpack renderer");
		// One backspace clears the single digit 7. Then '2' (LWJGL key code 3) is typed, and
		// escape drops the edit, leaving 7.
		game.typeKey((char) 0, Keyboard.KEY_BACK);
		game.typeKey('2', 3);
		game.typeKey((char) 27, Keyboard.KEY_ESCAPE);
		assertEquals(7, Common.backpackRendererTickCount);
		screen = openConfig();
		clickEntry(screen, "Update frequency for backpack renderer");
		game.typeKey((char) 0, Keyboard.KEY_BACK);
		game.typeKey('2', 3);
		// Typing '2' then '0' (key code 11) and pressing Done stores 20.
		game.typeKey('0', 11);
		clickDone(screen);
		assertEquals(20, Common.backpackRendererTickCount);
	}

	@Test
	void patternFinderMatchesEveryStoreAcrossLabelsAndLineNumbersOnly() {
		InsnList code = new InsnList();
		// Two separate but equal nodes are used, so the assertion checks identity-ordered results,
		// not just equality.
		FieldInsnNode first = new FieldInsnNode(Opcodes.PUTFIELD, "R", "smallArms", "Z"), second = new FieldInsnNode(Opcodes.PUTFIELD, "R", "smallArms", "Z");
		LabelNode label = new LabelNode();
		code.add(new VarInsnNode(Opcodes.ALOAD, 0));
		code.add(new VarInsnNode(Opcodes.ILOAD, 2));
		code.add(first);
		code.add(new VarInsnNode(Opcodes.ALOAD, 0));
		// A label and a line number sit between the load of variable 0 and the load of variable 2.
		// The finder must step over them to match the second store.
		code.add(label);
		code.add(new LineNumberNode(7, label));
		code.add(new VarInsnNode(Opcodes.ILOAD, 2));
		code.add(second);
		code.add(new VarInsnNode(Opcodes.ALOAD, 0));
		// Loads variable 1 instead of 2, so this store must not match.
		code.add(new VarInsnNode(Opcodes.ILOAD, 1));
		code.add(new FieldInsnNode(Opcodes.PUTFIELD, "R", "smallArms", "Z"));
		code.add(new VarInsnNode(Opcodes.ALOAD, 0));
		code.add(new VarInsnNode(Opcodes.ILOAD, 2));
		// Stores a field other than smallArms, so it must not match either.
		code.add(new FieldInsnNode(Opcodes.PUTFIELD, "R", "other", "Z"));
		ObfuscationHelper.PatternFinder finder = new ObfuscationHelper.PatternFinder();
		finder.addVariable(0);
		finder.addVariable(2);
		finder.addField(ClassTransformer.field_smallArms);
		// The finder returns the matching PUTFIELD nodes in code order.
		assertEquals(Arrays.asList(first, second), finder.find(code));
	}
}
