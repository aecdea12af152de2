/*
 * Starts the whole game through Launcher in a temporary directory, either as a dedicated server
 * (--server) or as single player with a client, and drives it the way a player would: chat
 * commands, using items on blocks, breaking blocks and ticking. The running Launcher is kept in
 * game, which stop shuts down after each test and which the helpers place, hold, tile and click
 * all act on, so a test must call start before any of them. Where a client exists, results are
 * checked in both worlds, showing what reached the client. The tests cover registration and config
 * migration, placement, variants, the Decobench, saving, the running-state message, rendering,
 * creative listing and special blocks.
 */
package com.mia.props;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

import com.mia.craftstudio.minecraft.CraftStudioRendererVBO;
import com.mia.craftstudio.minecraft.client.CSClientModelWrapperVariableVBO;
import com.mia.props.client.container.ContainerDecobench;
import com.mia.props.client.container.GuiDecobench;
import com.mia.props.client.fx.EntityCustomRainFX;
import com.mia.props.client.renderers.RendererProp;
import com.mia.props.common.BlockProps;
import com.mia.props.common.TileFake;
import com.mia.props.common.TileProps;
import com.mia.props.common.entities.EntityChairMount;
import com.mia.props.common.entities.TileBed;
import com.mia.props.common.entities.TileDecobench;
import com.mia.props.common.entities.TileRecordPlayer;
import com.mia.props.common.entities.TileShowerHead;
import com.mia.props.common.entities.TileSwitchableLamp;
import com.mia.props.common.entities.TileVariableRendering;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.particle.Particle;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import standin.Launcher;

class PropsTest {
	/**
	 * JUnit makes a fresh directory for each test, and start passes it as --dir, so configs, model
	 * lists and saves never carry over between tests.
	 */
	@TempDir
	Path dir;
	/**
	 * Set by start and read by every helper; it stays null in a test that never starts a game.
	 */
	Launcher game;

	@AfterEach
	void stop() {
		// Key state is static on Keyboard, so shift is released here or it would stay pressed into
		// the next test.
		Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, false);
		if (game != null) game.stop();
	}

	private Launcher start(String... mode) throws Exception {
		// Appends --dir and the temp path after the mode flags: {"--server"} becomes {"--server",
		// "--dir", dir}, and no flags gives just those two.
		String[] args = Arrays.copyOf(mode, mode.length + 2);
		args[mode.length] = "--dir";
		args[mode.length + 1] = dir.toString();
		// Stored in game as well as returned, so stop can shut it down after the test.
		return game = Launcher.start(args);
	}

	/** Gives the player a stack of the prop and places it on the ground at pos, the player facing the given yaw. */
	private ItemStack place(int id, BlockPos pos, float yaw) {
		// Gives two so one is left after a placement: tests read a count of 1 as placed and 2 as
		// refused.
		game.input("/give Player props:props 2 " + id);
		// Set on the server player and, in single player, the client player, so both sides see the
		// same facing; yaw 90 turns a table to rotation 4.
		game.serverPlayer().field_70177_z = yaw;
		if (game.client != null) game.clientPlayer().field_70177_z = yaw;
		game.useItemOn(pos.func_177977_b(), EnumFacing.UP, EnumHand.MAIN_HAND);
		// Returned after the use so callers can count what is left in the held slot.
		return game.serverPlayer().field_71071_by.func_70448_g();
	}

	/**
	 * Fails with the position and the tile actually there when it is missing or of another type,
	 * before the cast could throw.
	 */
	private <T> T tile(World world, BlockPos pos, Class<T> type) {
		TileEntity tile = world.func_175625_s(pos);
		assertTrue(type.isInstance(tile), "tile at " + pos + ": " + tile);
		return type.cast(tile);
	}

	private void hold(ItemStack stack) {
		// Sets slot 0 on the server and, in single player, the client; an empty stack frees the
		// hand so using a block opens or switches it instead of placing something.
		game.serverPlayer().field_71071_by.func_70299_a(0, stack);
		if (game.client != null) game.clientPlayer().field_71071_by.func_70299_a(0, stack.func_77946_l());
	}

	@Test
	void startRegistersEverythingInBothModes() throws Exception {
		// Once as dedicated server, once as single player; each round writes a fresh props.cfg.
		for (String[] mode : new String[][] { { "--server" }, {} }) {
			Files.createDirectories(dir.resolve("config"));
			Files.write(dir.resolve("config/props.cfg"), "[general]\nB:allowPropRecycling=false\n".getBytes());
			start(mode);
			// The old props.cfg is gone and its value moved into decocraft.cfg beside defaults
			// such as clayDrops.
			assertFalse(Files.exists(dir.resolve("config/props.cfg")));
			String cfg = new String(Files.readAllBytes(dir.resolve("config/decocraft.cfg")));
			assertTrue(cfg.contains("B:allowPropRecycling=false") && cfg.contains("B:clayDrops=false"), cfg);
			assertFalse(Props.allowPropRecycling);
			for (String block : new String[] { "blockprops", "blockfake" })
				assertNotNull(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("props", block)));
			assertSame(Props.itemTool, ForgeRegistries.ITEMS.getValue(new ResourceLocation("props", "tool")));
			assertSame(EntityChairMount.class, EntityRegistry.entities.get(new ResourceLocation("props", "chair")));
			assertEquals("props:com.mia.props.common.entities.tiledecobench", TileEntity.func_190559_a(TileDecobench.class).toString());
			// Old tile names map to new ones; the chandelier's old name now reads as the particle
			// emitter.
			assertEquals("props:com.mia.props.common.entities.tileparticleemitter", com.mia.props.common.TileTypeMap.lookupTable.get("minecraft:com.mia.props.entities.tilechandelier"));
			assertEquals(new HashSet<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14)), Props.modelData.keySet());
			assertEquals("Item_DecoWand", Props.itemTool.modelMeta.craftstudioAssetName);
			assertEquals(2.5f, Props.itemTool.modelMeta.scale);
			// The ring of the vase and its variants: 7, 8, 10 (the variant's own variant), 9.
			assertEquals(Integer.valueOf(8), Props.instance.modelDataVariantsList.get(7).nextID);
			assertEquals(Integer.valueOf(10), Props.instance.modelDataVariantsList.get(8).nextID);
			assertEquals(Integer.valueOf(7), Props.instance.modelDataVariantsList.get(9).nextID);
			assertEquals(Integer.valueOf(9), Props.instance.modelDataVariantsList.get(7).prevID);
			// Model 0 has no variants and so no entry.
			assertNull(Props.instance.modelDataVariantsList.get(0));
			// Stopped inside the loop, and the new config deleted, so the next round starts and
			// migrates again from scratch.
			game.stop();
			Files.delete(dir.resolve("config/decocraft.cfg"));
		}
	}

	@Test
	void theModelListInTheConfigFolderReplacesThePacksList() throws Exception {
		startWithModelList("{\"1\": \"Stuffed_Creeper\", \"2\": \"Decobench\"}");
		// JSON keys 1 and 2 become ids 0 and 1, and without the wand's model in the list the tool
		// gets no model data.
		assertEquals(new HashSet<Integer>(Arrays.asList(0, 1)), Props.modelData.keySet());
		assertNull(Props.itemTool.modelMeta);
	}

	/** Starts a dedicated server with the given model list in the config folder. */
	private void startWithModelList(String list) throws Exception {
		Files.createDirectories(dir.resolve("config"));
		Files.write(dir.resolve("config/decocraftModelList.json"), list.getBytes());
		// modelData is static, so models left by an earlier test are cleared before the game loads
		// this list.
		Props.modelData.clear();
		start("--server");
	}

	@Test
	void placingAMultiBlockPropMakesItsTileAndFakeBlocks() throws Exception {
		start();
		BlockPos pos = new BlockPos(0, 64, 0);
		ItemStack left = place(2, pos, 90f);
		assertEquals(1, left.func_190916_E());
		TileProps tile = tile(game.serverWorld(), pos, TileProps.class);
		assertEquals(2, tile.type);
		assertEquals(4, tile.rotation);
		// Its box turns with it, two blocks long to the south, and it collides with that box.
		IBlockState state = game.serverWorld().func_180495_p(pos);
		// The selection box is in world coordinates and the collision box relative to the block;
		// both run z 0 to 2.
		assertEquals(Arrays.asList(0.0, 64.0, 0.0, 1.0, 65.0, 2.0), corners(Props.blockProps.func_180640_a(state, game.serverWorld(), pos)));
		assertEquals(Arrays.asList(0.0, 0.0, 0.0, 1.0, 1.0, 2.0), corners(Props.blockProps.func_180646_a(state, game.serverWorld(), pos)));
		// A quarter turn puts the table's second block to the south.
		BlockPos other = pos.func_177982_a(0, 0, 1);
		assertSame(Props.blockFake, game.serverWorld().func_180495_p(other).func_177230_c());
		assertSame(tile, tile(game.serverWorld(), other, TileFake.class).getMaster());
		// East stays air: at yaw 0 the second block goes east, as the refusal test shows, but not
		// after the turn.
		assertSame(Blocks.field_150350_a, game.serverWorld().func_180495_p(pos.func_177982_a(1, 0, 0)).func_177230_c());
		// The client checks show the tile data and the fake block reached the client.
		assertEquals(2, tile(game.clientWorld(), pos, TileProps.class).type);
		assertSame(Props.blockFake, game.clientWorld().func_180495_p(other).func_177230_c());
	}

	@Test
	void theWandTurnsAPlacedPropThroughItsVariants() throws Exception {
		start();
		BlockPos pos = new BlockPos(0, 64, 0);
		place(7, pos, 0f);
		hold(new ItemStack(Props.itemTool));
		game.useItemOn(pos, EnumFacing.UP, EnumHand.MAIN_HAND);
		// One wand use moves 7 to the next variant, 8, on both sides.
		assertEquals(8, tile(game.serverWorld(), pos, TileProps.class).type);
		assertEquals(8, tile(game.clientWorld(), pos, TileProps.class).type);
		game.serverPlayer().func_70095_a(true);
		game.clientPlayer().func_70095_a(true);
		// Two more uses from 8 must end on 9, two steps round the ring 7, 8, 10, 9.
		game.useItemOn(pos, EnumFacing.UP, EnumHand.MAIN_HAND);
		game.useItemOn(pos, EnumFacing.UP, EnumHand.MAIN_HAND);
		assertEquals(9, tile(game.serverWorld(), pos, TileProps.class).type);
	}

	@Test
	void placementWhereSomethingIsInTheWayIsRefused() throws Exception {
		start();
		BlockPos pos = new BlockPos(0, 64, 0);
		// Stone at x 1 is where a yaw-0 table's second block goes; it is set in both worlds so
		// both see it.
		game.serverWorld().func_175656_a(pos.func_177982_a(1, 0, 0), Blocks.field_150348_b.func_176223_P());
		game.clientWorld().func_175656_a(pos.func_177982_a(1, 0, 0), Blocks.field_150348_b.func_176223_P());
		ItemStack left = place(2, pos, 0f);
		// Both items remain and pos stays air: the master block isn't placed either.
		assertEquals(2, left.func_190916_E());
		assertSame(Blocks.field_150350_a, game.serverWorld().func_180495_p(pos).func_177230_c());
		assertTrue(game.printed().contains("[CHAT] You can't place that here. Something is in the way."), game.printed().toString());
	}

	@Test
	void decobenchBreaksDownResourcesAndCraftsTheChosenProp() throws Exception {
		start();
		BlockPos pos = new BlockPos(0, 64, 0);
		place(1, pos, 0f);
		// Empty hand on both sides, so using the bench opens its container on the server and
		// GuiDecobench on the client.
		game.serverPlayer().field_71071_by.func_70299_a(0, ItemStack.field_190927_a);
		game.clientPlayer().field_71071_by.func_70299_a(0, ItemStack.field_190927_a);
		game.useItemOn(pos, EnumFacing.UP, EnumHand.MAIN_HAND);
		assertTrue(game.serverPlayer().field_71070_bA instanceof ContainerDecobench);
		GuiDecobench screen = (GuiDecobench) Minecraft.func_71410_x().field_71462_r;
		TileDecobench bench = tile(game.serverWorld(), pos, TileDecobench.class);
		// 64 items give 128 of resource 0, two each, and empty the input slot.
		bench.func_70299_a(0, new ItemStack(Items.field_151119_aD, 64));
		click(screen, 0);
		assertEquals(128, bench.getResource(0));
		assertTrue(bench.func_191420_l());
		// The game's dyes are in the ore dictionary: 3 red and 2 cyan give red 24, green 8, blue 8.
		bench.func_70299_a(0, new ItemStack(Items.field_151100_aR, 3, 1));
		click(screen, 0);
		bench.func_70299_a(0, new ItemStack(Items.field_151100_aR, 2, 6));
		click(screen, 0);
		assertEquals(Arrays.asList(24, 8, 8), Arrays.asList(bench.getResource(1), bench.getResource(2), bench.getResource(3)));
		// The creeper costs 3 clay and some colour: without colour it cannot be made.
		bench.setResource(1, 100);
		bench.setResource(2, 100);
		bench.setResource(3, 100);
		// Crafts one creeper into slot 1: resource 0 goes from 128 to 125.
		click(screen, 0 + 1);
		assertEquals(1, bench.func_70301_a(1).func_190916_E());
		assertEquals(125, bench.getResource(0));
		// The player shift-clicks the output out; the bench crafts into the emptied slot again, shift as many as fit.
		game.onServer(() -> game.serverPlayer().field_71070_bA.func_184996_a(1, 0, net.minecraft.inventory.ClickType.QUICK_MOVE, game.serverPlayer()));
		assertTrue(bench.func_70301_a(1).func_190926_b());
		Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, true);
		click(screen, 0 + 1);
		// With shift it crafts until resource 0 runs short: 125 / 3 gives 41 creepers using 123,
		// leaving 2.
		assertEquals(41, bench.func_70301_a(1).func_190916_E());
		assertEquals(2, bench.getResource(0));
		// The client's tile shows the same 2, so the store is synced.
		assertEquals(2, tile(game.clientWorld(), pos, TileDecobench.class).getResource(0));
		// Hoppers put into slot 0 only and take from slot 1 only.
		assertTrue(bench.func_180462_a(0, new ItemStack(Items.field_151119_aD), EnumFacing.UP));
		assertFalse(bench.func_180462_a(1, new ItemStack(Items.field_151119_aD), EnumFacing.UP));
		assertTrue(bench.func_180461_b(1, bench.func_70301_a(1), EnumFacing.DOWN));
		assertFalse(bench.func_180461_b(0, bench.func_70301_a(1), EnumFacing.DOWN));
		// Broken, the bench drops itself with its store.
		game.breakBlock(pos);
		// The one dropped Decobench item carries the store in its NBT under savedProp.
		ItemStack dropped = droppedProps(1).get(0);
		assertEquals(2, dropped.func_77978_p().func_74775_l("savedProp").func_74762_e("clay"));
		hold(dropped);
		// Placing it again restores resource 0 to 2.
		game.useItemOn(pos.func_177977_b(), EnumFacing.UP, EnumHand.MAIN_HAND);
		assertEquals(2, tile(game.serverWorld(), pos, TileDecobench.class).getResource(0));
	}

	@SuppressWarnings("unchecked")
	private void click(GuiDecobench screen, int buttonId) throws Exception {
		java.lang.reflect.Field list = net.minecraft.client.gui.GuiScreen.class.getDeclaredField("field_146292_n");
		list.setAccessible(true);
		for (GuiButton button : (List<GuiButton>) list.get(screen))
			if (button.field_146127_k == buttonId) {
				game.click(button.field_146128_h + 1, button.field_146129_i + 1, 0);
				return;
			}
		throw new AssertionError("no button " + buttonId);
	}

	private List<ItemStack> droppedProps(int id) {
		// Collects the stacks of dropped props item entities with the given damage, in the
		// server's entity list order.
		List<ItemStack> out = new ArrayList<ItemStack>();
		for (Entity e : game.serverWorld().field_72996_f)
			if (e instanceof EntityItem && ((EntityItem) e).func_92059_d().func_77973_b() == Props.itemProps && ((EntityItem) e).func_92059_d().func_77952_i() == id)
				out.add(((EntityItem) e).func_92059_d());
		return out;
	}

	@Test
	void placedPropsAreKeptAcrossARestartAndOldTileIdsAreFixed() throws Exception {
		start();
		// Three apart on x, so the two-block table at x 3, z 0 to 1 doesn't touch the others.
		BlockPos bench = new BlockPos(0, 64, 0), table = new BlockPos(3, 64, 0), player = new BlockPos(6, 64, 0);
		place(1, bench, 0f);
		// A non-default value to look for after the restart.
		tile(game.serverWorld(), bench, TileDecobench.class).setResource(2, 7);
		// Slot 0 still holds the leftover prop; clearing it lets the next /give land in the held
		// slot.
		hold(ItemStack.field_190927_a);
		place(2, table, 90f);
		hold(ItemStack.field_190927_a);
		place(3, player, 0f);
		hold(new ItemStack(Items.field_151096_cd, 1));
		// Puts a record into the record player before the restart.
		game.useItemOn(player, EnumFacing.UP, EnumHand.MAIN_HAND);
		// Read before stopping, to compare with the reloaded block state.
		EnumFacing facing = game.serverWorld().func_180495_p(table).func_177229_b(BlockProps.FACING);
		game.stop();
		start();
		// Both worlds, so the save and the sync to the client both carry the data.
		for (World world : new World[] { game.serverWorld(), game.clientWorld() }) {
			assertEquals(7, tile(world, bench, TileDecobench.class).getResource(2));
			assertEquals(4, tile(world, table, TileProps.class).rotation);
			assertEquals(facing, world.func_180495_p(table).func_177229_b(BlockProps.FACING));
			assertSame(tile(world, table, TileProps.class), tile(world, table.func_177982_a(0, 0, 1), TileFake.class).getMaster());
			tile(world, player, TileRecordPlayer.class);
		}
		// The record put in before the restart is still there to be ejected.
		hold(ItemStack.field_190927_a);
		game.useItemOn(player, EnumFacing.UP, EnumHand.MAIN_HAND);
		assertEquals(1, records());
		// Saved by an older version under an old id, the tile is read as the class that id names now.
		game.stop();
		File save = dir.resolve("saves/world/blocks.dat").toFile();
		NBTTagCompound root = CompressedStreamTools.func_74797_a(save);
		// Setting the props data version to 0 marks the save as old, so the load maps the tile's
		// id again.
		root.func_74775_l("ForgeDataVersion").func_74768_a("props", 0);
		NBTTagList tiles = root.func_150295_c("TileEntities", 10);
		// The tile at x 6, the record player, is given the old id minecraft:tilebed.
		for (int i = 0; i < tiles.func_74745_c(); i++)
			if (tiles.func_150305_b(i).func_74762_e("x") == 6)
				tiles.func_150305_b(i).func_74778_a("id", "minecraft:tilebed");
		CompressedStreamTools.func_74793_a(root, save);
		start();
		// It loads as a TileBed and keeps type 3.
		assertEquals(3, tile(game.serverWorld(), player, TileBed.class).type);
	}

	@Test
	void recordPlayerTakesARecordAndEjectsIt() throws Exception {
		start("--server");
		// One joined player named Player, the name /give targets.
		game.join("Player");
		BlockPos pos = new BlockPos(0, 64, 0);
		place(3, pos, 0f);
		hold(new ItemStack(Items.field_151096_cd, 2));
		game.useItemOn(pos, EnumFacing.UP, EnumHand.MAIN_HAND);
		// One of two records went into the player.
		assertEquals(1, game.serverPlayer().field_71071_by.func_70301_a(0).func_190916_E());
		// The server world's records map has an entry at pos while a record is in, and none after
		// ejecting.
		assertNotNull(game.serverWorld().records.get(pos));
		hold(ItemStack.field_190927_a);
		game.useItemOn(pos, EnumFacing.UP, EnumHand.MAIN_HAND);
		assertNull(game.serverWorld().records.get(pos));
		assertEquals(1, records());
		hold(new ItemStack(Items.field_151096_cd, 1));
		game.useItemOn(pos, EnumFacing.UP, EnumHand.MAIN_HAND);
		// Breaking it with a record in drops that record, two in all, and the prop itself as one
		// id-3 item.
		game.breakBlock(pos);
		assertEquals(2, records());
		assertEquals(1, droppedProps(3).size());
	}

	@Test
	void aChairSeatsThePlayerUntilItIsBroken() throws Exception {
		start("--server");
		game.join("Player");
		BlockPos pos = new BlockPos(0, 64, 0);
		place(11, pos, 0f);
		// The chair is one block: no fake block above it or to the west.
		assertSame(Blocks.field_150350_a, game.serverWorld().func_180495_p(pos.func_177984_a()).func_177230_c());
		assertSame(Blocks.field_150350_a, game.serverWorld().func_180495_p(pos.func_177982_a(-1, 0, 0)).func_177230_c());
		hold(ItemStack.field_190927_a);
		game.useItemOn(pos, EnumFacing.UP, EnumHand.MAIN_HAND);
		Entity seat = game.serverPlayer().func_184187_bx();
		assertTrue(seat instanceof EntityChairMount);
		// The seat sits in the chair's own block.
		assertEquals(new BlockPos(seat.field_70165_t, seat.field_70163_u, seat.field_70161_v), pos);
		game.tick();
		// Still the same seat a tick later.
		assertSame(seat, game.serverPlayer().func_184187_bx());
		game.breakBlock(pos);
		game.tick();
		// Breaking the chair ends the ride and, after a tick, removes the mount entity.
		assertFalse(game.serverPlayer().func_184218_aH());
		assertFalse(game.serverWorld().field_72996_f.contains(seat));
	}

	private int records() {
		// Counts every dropped record in the server world, so counts add up across a test.
		int n = 0;
		for (Entity e : game.serverWorld().field_72996_f)
			if (e instanceof EntityItem && ((EntityItem) e).func_92059_d().func_77973_b() == Items.field_151096_cd)
				n++;
		return n;
	}

	@Test
	void runningStateReachesTheClientAndTheShowerHeadRains() throws Exception {
		start();
		// The shower head is two blocks above the handles at x 3.
		BlockPos lamp = new BlockPos(0, 64, 0), shower = new BlockPos(3, 66, 0), handles = new BlockPos(3, 64, 0);
		place(5, lamp, 0f);
		hold(ItemStack.field_190927_a);
		game.useItemOn(lamp, EnumFacing.UP, EnumHand.MAIN_HAND);
		assertTrue(tile(game.serverWorld(), lamp, TileSwitchableLamp.class).isRunning);
		// Checked on the client too, since Msg0x02RunningState carries the flag there.
		assertTrue(tile(game.clientWorld(), lamp, TileSwitchableLamp.class).isRunning);
		assertEquals(15, tile(game.serverWorld(), lamp, TileSwitchableLamp.class).getLightValue());
		place(4, shower, 0f);
		hold(ItemStack.field_190927_a);
		place(12, handles, 0f);
		hold(ItemStack.field_190927_a);
		// Using the handles switches the shower head above them.
		game.useItemOn(handles, EnumFacing.UP, EnumHand.MAIN_HAND);
		assertTrue(tile(game.serverWorld(), shower, TileShowerHead.class).isRunning);
		assertTrue(tile(game.clientWorld(), shower, TileShowerHead.class).isRunning);
		// The live particle list, read again after each tick.
		List<Particle> particles = Minecraft.func_71410_x().field_71452_i.particles;
		game.tick();
		int drops = particles.size();
		// One tick of rain gives 10 to 29 drops, a range rather than an exact count.
		assertTrue(drops >= 10 && drops < 30, "drops: " + drops);
		assertTrue(particles.get(0) instanceof EntityCustomRainFX);
		game.useItemOn(handles, EnumFacing.UP, EnumHand.MAIN_HAND);
		assertFalse(tile(game.serverWorld(), shower, TileShowerHead.class).isRunning);
		assertFalse(tile(game.clientWorld(), shower, TileShowerHead.class).isRunning);
		// Switched off, it makes no more; the drops made fall and expire within 30 ticks.
		for (int i = 0; i < 30; i++)
			game.tick();
		assertTrue(particles.isEmpty());
	}

	@Test
	void variableRenderingFollowsItsRulesWithSameIdNeighbours() throws Exception {
		start();
		BlockPos a = new BlockPos(0, 64, 0);
		place(6, a, 0f);
		TileVariableRendering tile = tile(game.clientWorld(), a, TileVariableRendering.class);
		CSClientModelWrapperVariableVBO wrapper = (CSClientModelWrapperVariableVBO) Props.modelData.get(6).wrapper;
		// Alone it renders its body and both ends.
		assertEquals(set("body", "end_e", "end_w"), names(wrapper.getRenderers(tile)));
		// At rotation 0 the tile's own frame is turned half way, so the neighbour to the world's east is its west.
		place(6, a.func_177982_a(1, 0, 0), 0f);
		// Marked dirty after each neighbour is placed, before the renderers are read again.
		tile.markRenderDirty();
		// The east neighbour is its west, so end_w is the end dropped.
		assertEquals(set("body", "end_e"), names(wrapper.getRenderers(tile)));
		place(6, a.func_177982_a(-1, 0, 0), 0f);
		tile.markRenderDirty();
		// With same-id neighbours on both sides only the body is left.
		assertEquals(set("body"), names(wrapper.getRenderers(tile)));
	}

	private static Set<String> set(String... names) {
		return new HashSet<String>(Arrays.asList(names));
	}

	private static Set<String> names(Set<CraftStudioRendererVBO> renderers) {
		Set<String> out = new HashSet<String>();
		for (CraftStudioRendererVBO r : renderers)
			out.add(r.getNode().getFullName());
		return out;
	}

	@Test
	void singlePlayerClientHasWrappersModelsRendererAndTextures() throws Exception {
		// GL11.textures is static, so uploads from earlier tests are cleared before counting.
		GL11.textures.clear();
		start();
		assertTrue(ClientRegistry.renderers.get(TileProps.class) instanceof RendererProp);
		assertSame(TileProps.class, ForgeHooksClient.itemRenderers.get("props:props@0"));
		assertEquals("props:props#inventory", Minecraft.func_71410_x().func_175599_af().func_175037_a().getLocation(Props.itemProps, 6).toString());
		assertEquals("props:clayblue#inventory", net.minecraftforge.client.model.ModelLoader.locations.get("props:clay@1").toString());
		assertTrue(Props.modelData.get(6).wrapper instanceof CSClientModelWrapperVariableVBO);
		Minecraft.func_71410_x().func_110436_a();
		// Only model 0 has an override texture (8x8); every other texture is the pack's own 4x4, with its mipmap levels.
		int overrides = 0, own = 0;
		for (java.util.Map<Integer, int[]> levels : GL11.textures.values()) {
			// Five levels each: the base and four mipmaps.
			assertEquals(5, levels.size());
			// The first value of level 0 tells them apart: 8 for the override, 4 with 2 at level 1
			// for a pack texture.
			if (levels.get(0)[0] == 8) overrides++;
			else if (levels.get(0)[0] == 4 && levels.get(1)[0] == 2) own++;
		}
		assertEquals(1, overrides);
		// One own texture per model.
		assertEquals(Props.modelData.size(), own);
	}

	@Test
	void eachPropIsListedInItsTabAndInSearchSortedById() throws Exception {
		start("--server");
		NonNullList<ItemStack> kitchen = NonNullList.func_191196_a();
		Props.itemProps.func_150895_a(TabProps.Kitchen.get(), kitchen);
		// Only ids 2, 6 and 11 are kitchen props, listed in id order.
		assertEquals(Arrays.asList(2, 6, 11), damages(kitchen));
		NonNullList<ItemStack> search = NonNullList.func_191196_a();
		Props.itemProps.func_150895_a(CreativeTabs.field_78027_g, search);
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14), damages(search));
	}

	@Test
	void benchRulesUnknownIdsOverflowAndDyes() throws Exception {
		start("--server");
		// A tile built without a block, given the server world directly.
		TileDecobench bench = new TileDecobench();
		bench.func_145834_a(game.serverWorld());
		bench.setResource(0, 6000);
		bench.setResource(1, 100);
		bench.setResource(2, 100);
		bench.setResource(3, 100);
		// An id that is no model is ignored, not made as model 0.
		bench.onData(null, 99, false);
		assertTrue(bench.func_191420_l());
		// Without shift a stack that does not fit stays; with shift it goes and the excess is lost.
		bench.func_70299_a(0, new ItemStack(Items.field_151119_aD, 1));
		bench.onData(null, -1, false);
		assertFalse(bench.func_70301_a(0).func_190926_b());
		// Resource 0 is already 6000; after the shifted call it is still 6000, the item's 2 lost.
		bench.onData(null, -1, true);
		assertTrue(bench.func_70301_a(0).func_190926_b());
		assertEquals(6000, bench.getResource(0));
		// A variant keeps its parent's hideDecobench unless it says otherwise.
		assertTrue(Props.modelData.get(8).hideDecobench);
		assertFalse(Props.modelData.get(9).hideDecobench);
		// The root node's attribute makes the vase walk-through.
		assertTrue(Props.modelData.get(7).walkthrough);
		assertFalse(Props.modelData.get(0).walkthrough);
	}

	@Test
	void aCommandThatThrowsIsAnsweredWithTheErrorAndTheGameGoesOn() throws Exception {
		// Only Decobench, under key 2, which becomes id 1.
		startWithModelList("{\"2\": \"Decobench\"}");
		game.join("Player");
		// Id 6 is no model in this list, so /give throws and the player gets the generic error.
		game.input("/give Player props:props 1 6");
		assertTrue(game.printed().contains("An unknown error occurred while attempting to perform this command"), game.printed().toString());
		// Id 1 still works, so the server kept running after the error.
		game.input("/give Player props:props 1 1");
		assertTrue(game.printed().contains("Gave [Decobench] * 1 to Player"), game.printed().toString());
	}

	@Test
	void aWalkThroughPropHasNoCollisionBoxAndASpiderwebHoldsWhoIsInIt() throws Exception {
		start("--server");
		game.join("Player");
		BlockPos curtain = new BlockPos(0, 64, 0), web = new BlockPos(3, 64, 0);
		place(13, curtain, 0f);
		hold(ItemStack.field_190927_a);
		place(14, web, 0f);
		World world = game.serverWorld();
		// The curtain, id 13, is walk-through, so it has no collision box at all.
		assertNull(Props.blockProps.func_180646_a(world.func_180495_p(curtain), world, curtain));
		// The player in the web is in a web: his next move goes a quarter as far, and stops.
		game.serverPlayer().func_70107_b(3.5, 64, 0.5);
		game.tick();
		game.serverPlayer().field_70159_w = 0.4;
		game.tick();
		// 0.4 set on field_70159_w moves x by a quarter, 0.1: 3.5 becomes 3.6.
		assertEquals(3.6, game.serverPlayer().field_70165_t, 1e-9);
		assertEquals(0.0, game.serverPlayer().field_70159_w);
	}

	private static List<Double> corners(AxisAlignedBB box) {
		// Six box values as a list, e.g. 0, 64, 0, 1, 65, 2 for the turned table at y 64.
		return Arrays.asList(box.field_72340_a, box.field_72338_b, box.field_72339_c, box.field_72336_d, box.field_72337_e, box.field_72334_f);
	}

	private static List<Integer> damages(List<ItemStack> stacks) {
		// The damage values, which the props item uses as model ids.
		List<Integer> out = new ArrayList<Integer>();
		for (ItemStack s : stacks)
			out.add(s.func_77952_i());
		return out;
	}
}
