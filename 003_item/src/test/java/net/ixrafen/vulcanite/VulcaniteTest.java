/*
 * Starts the game through Launcher in a fresh temporary folder for each test and checks the mod
 * from outside. The tests cover item registration and names, what flint and vulcanite does to TNT
 * and to other blocks, durability read from the config file, tooltip text with and without Shift,
 * and which items repair the tools and armour. Each test calls start, which stores the running
 * game in the game field. The @AfterEach hook stops that game and releases Shift, so tests share
 * neither a world, a config file nor a key state. Runs started with "--server" have no client;
 * runs with no mode also have a client world and player.
 */
package net.ixrafen.vulcanite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.input.Keyboard;

import net.ixrafen.vulcanite.init.ModItems;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import standin.Launcher;

class VulcaniteTest {
	/**
	 * Each test gets its own empty folder, so every start begins with no config file and writes
	 * the defaults there.
	 */
	@TempDir
	Path dir;
	Launcher game;

	@AfterEach
	void stop() {
		// Shift is set through a static call, so a test that fails while holding it would leave it
		// held for the next test's tooltips.
		Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, false);
		// game stays null when a test fails before Launcher.start returns; after the durability
		// test only its second run is left to stop here.
		if (game != null) game.stop();
	}

	private Launcher start(String... mode) throws Exception {
		// Mode arguments come first and the folder last: start("--server") passes {"--server",
		// "--dir", folder}, and start() passes only the last two.
		String[] args = Arrays.copyOf(mode, mode.length + 2);
		args[mode.length] = "--dir";
		args[mode.length + 1] = dir.toString();
		// The field is set before returning, so the hook can stop the game even if the test then
		// fails.
		return game = Launcher.start(args);
	}

	private static Item item(String name) {
		return ForgeRegistries.ITEMS.getValue(new ResourceLocation("vulcanite", name));
	}

	private ItemStack give(String name) {
		game.input("/give Player vulcanite:" + name);
		// The tests keep this stack and read its damage after later uses, so they rely on those
		// uses changing this same object.
		return game.serverPlayer().field_71071_by.func_70448_g();
	}

	@Test
	void startingTheGameRegistersEveryItemWithItsName() throws Exception {
		start("--server");
		String[][] items = {{"vulcanite", "Vulcanite"}, {"flint_and_vulcanite", "Flint and Vulcanite"}, {"vulcanite_axe", "Vulcanite Axe"},
				{"vulcanite_pickaxe", "Vulcanite Pickaxe"}, {"vulcanite_shovel", "Vulcanite Shovel"}, {"vulcanite_hoe", "Vulcanite Hoe"},
				{"vulcanite_sword", "Vulcanite Sword"}, {"vulcanite_helmet", "Vulcanite Helmet"}, {"vulcanite_chestplate", "Vulcanite Chestplate"},
				{"vulcanite_leggings", "Vulcanite Leggings"}, {"vulcanite_boots", "Vulcanite Boots"}};
		for (String[] entry : items) {
			assertNotNull(item(entry[0]), entry[0]);
			assertEquals(entry[1], new ItemStack(item(entry[0])).func_82833_r());
		}
		// ModItems must hold the very instance that was registered.
		assertSame(ModItems.vulcaniteItem, item("vulcanite"));
	}

	@Test
	void flintAndVulcaniteLightsTntAndOtherwiseSetsFire() throws Exception {
		start();
		BlockPos tnt = new BlockPos(10, 64, -3);
		BlockPos stone = new BlockPos(0, 64, 0);
		game.onServer(() -> {
			game.serverWorld().func_175656_a(tnt, Blocks.field_150335_W.func_176223_P());
			game.serverWorld().func_175656_a(stone, Blocks.field_150348_b.func_176223_P());
		});
		ItemStack flint = give("flint_and_vulcanite");
		// The TNT must already be seen by the client before the use, so the checks below that it
		// is gone start from a block both sides had.
		assertSame(Blocks.field_150335_W, game.clientWorld().func_180495_p(tnt).func_177230_c());

		game.useItemOn(tnt, EnumFacing.UP, EnumHand.MAIN_HAND);
		assertSame(Blocks.field_150350_a, game.serverWorld().func_180495_p(tnt).func_177230_c());
		assertSame(Blocks.field_150350_a, game.clientWorld().func_180495_p(tnt).func_177230_c());
		EntityTNTPrimed primed = null;
		for (Entity e : game.serverWorld().field_72996_f) if (e instanceof EntityTNTPrimed) primed = (EntityTNTPrimed) e;
		assertNotNull(primed);
		// The primed entity must sit at the block's x and z plus 0.5 and at its y, so (10, 64, -3)
		// gives (10.5, 64.0, -2.5).
		assertEquals(10.5, primed.field_70165_t);
		assertEquals(64.0, primed.field_70163_u);
		assertEquals(-2.5, primed.field_70161_v);
		assertSame(game.serverPlayer(), primed.func_94083_c());
		for (Entity e : game.clientWorld().field_72996_f) assertFalse(e instanceof EntityTNTPrimed, "primed only on the server");
		// Each use adds one point of damage to the kept stack, so the count here is 1 and 2 after
		// the next use.
		assertEquals(1, flint.func_77952_i());

		// Using the north face of the stone targets the block one step toward negative z, (0, 64,
		// -1), where fire must appear while the stone stays.
		game.useItemOn(stone, EnumFacing.NORTH, EnumHand.MAIN_HAND);
		assertSame(Blocks.field_150480_ab, game.serverWorld().func_180495_p(stone.func_177972_a(EnumFacing.NORTH)).func_177230_c());
		assertSame(Blocks.field_150348_b, game.serverWorld().func_180495_p(stone).func_177230_c());
		assertEquals(2, flint.func_77952_i());
		// The client's held stack must show the same damage as the server's.
		assertEquals(2, game.clientPlayer().field_71071_by.func_70448_g().func_77952_i());
	}

	@Test
	void durabilityFollowsTheConfiguredMaxUses() throws Exception {
		start("--server");
		// The first run reads the default 128 and writes the file that is edited below.
		assertEquals(128, item("flint_and_vulcanite").func_77612_l());
		game.stop();
		File config = new File(dir.toFile(), "config/vulcanite.cfg");
		String text = new String(Files.readAllBytes(config.toPath()), "UTF-8");
		// This relies on Forge writing the entry as I:maxUses=128; if the default changes, replace
		// finds nothing and the check for 3 fails.
		Files.write(config.toPath(), text.replace("I:maxUses=128", "I:maxUses=3").getBytes("UTF-8"));
		start("--server");
		assertEquals(3, item("flint_and_vulcanite").func_77612_l());
		// A server-only run has no player until one joins, and give names that player.
		game.join("Player");
		ItemStack flint = give("flint_and_vulcanite");
		// With maxUses 3 the damage goes 1, 2, 3 over three uses, and the fourth use ends the
		// stack.
		for (int i = 0; i < 4; i++) game.useItemOn(new BlockPos(0, 64, 0), EnumFacing.UP, EnumHand.MAIN_HAND);
		assertTrue(flint.func_190926_b(), "used up after maxUses + 1 uses");
	}

	@Test
	void tooltipsShowTheSummaryOrTheConfiguredNumbersWithShift() throws Exception {
		start();
		List<String> flint = new ItemStack(item("flint_and_vulcanite")).func_82840_a(game.clientPlayer(), ITooltipFlag.TooltipFlags.NORMAL);
		assertEquals(Arrays.asList("Flint and Vulcanite", "Sets living things on fire", "Hold Shift for more"), flint);
		Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, true);
		// With Shift held, the base line and the hint give way to two adv lines carrying the
		// defaults secondsOnFire 8 and damageOnUse 2.0.
		assertEquals(Arrays.asList("Flint and Vulcanite", "Sets living things on fire for 8 seconds", "Deals 2.0 damage to what it sets on fire"),
				new ItemStack(item("flint_and_vulcanite")).func_82840_a(game.clientPlayer(), ITooltipFlag.TooltipFlags.NORMAL));
		// Shift stays held from here on, so each tooltip call below sees that item's adv line.
		assertEquals("Reduces damage from hot sources by 25%", tooltip("vulcanite_chestplate"));
		for (String tool : new String[] {"vulcanite_axe", "vulcanite_pickaxe", "vulcanite_shovel"}) assertEquals("Mines hot blocks 2.0 faster", tooltip(tool));
		assertEquals("Deals 1.5 more damage per Fire Aspect level", tooltip("vulcanite_sword"));
		assertEquals(1, new ItemStack(item("vulcanite_hoe")).func_82840_a(game.clientPlayer(), ITooltipFlag.TooltipFlags.NORMAL).size());
	}

	private String tooltip(String name) {
		// Asserts the name line plus exactly one more line and returns that second line; the
		// caller must hold Shift to get adv text.
		List<String> lines = new ItemStack(item(name)).func_82840_a(game.clientPlayer(), ITooltipFlag.TooltipFlags.NORMAL);
		assertEquals(2, lines.size(), name);
		return lines.get(1);
	}

	@Test
	void vulcaniteRepairsEveryToolAndArmourPieceAndNothingElseDoes() throws Exception {
		start("--server");
		String[] repairable = {"vulcanite_axe", "vulcanite_pickaxe", "vulcanite_shovel", "vulcanite_hoe", "vulcanite_sword",
				"vulcanite_helmet", "vulcanite_chestplate", "vulcanite_leggings", "vulcanite_boots"};
		for (String name : repairable) {
			// Each stack has damage 10, so every item is checked as worn; a vulcanite stack must
			// be accepted as repair material and the other item's stack refused.
			ItemStack damaged = new ItemStack(item(name), 1, 10);
			assertTrue(item(name).func_82789_a(damaged, new ItemStack(ModItems.vulcaniteItem)), name);
			assertFalse(item(name).func_82789_a(damaged, new ItemStack(Items.field_151045_i)), name);
		}
	}
}
