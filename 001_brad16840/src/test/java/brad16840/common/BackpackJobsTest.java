/*
 * Runs the backpack features end to end on the game set up by GameTest: config key migration and
 * registration, storing and reloading contents, nesting, pouches, dye, sorting, resizing,
 * renaming, the hotbar checker, and placed backpacks with item handlers. Each test calls start
 * itself and sets inventory slots with put. It opens a backpack by using the held item, drives the
 * open container with click and send, and then reads the results from UniqueItemInventory or
 * UniqueItemData.
 */
package brad16840.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import brad16840.backpacks.BackpackChecker;
import brad16840.backpacks.blocks.BackpackBlockTileEntity;
import brad16840.backpacks.gui.BackpackContainer;
import brad16840.backpacks.gui.RenameContainer;
import brad16840.backpacks.items.Backpack;
import brad16840.common.gui.PlayerContainer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

/**
 * One test per job of the part on a dedicated server. Container slots of a backpack panel over
 * the player panel: 0-26 the 9x3 backpack, 27-53 inventory 9-35, 54-62 the hotbar.
 */
class BackpackJobsTest extends GameTest {
	/**
	 * Set in start rather than at construction, so the lookup runs after the game is up.
	 */
	Item STONE;

	@Override
	void start() throws Exception {
		super.start();
		STONE = Item.func_150898_a(Blocks.field_150348_b);
	}

	/** Opens the held backpack by using it; returns its identifier. */
	String openHeld() {
		game.useItem(EnumHand.MAIN_HAND);
		// Read after the use, from the stack the use left in the main hand.
		return UniqueItem.getIdentifier(player.func_184614_ca());
	}

	UniqueItemInventory contents(String id) {
		// Fetched anew from the player's current world on every call, so after restart it reads
		// the reloaded data rather than a held reference.
		return UniqueItemInventory.getInventory(null, player.field_70170_p, id);
	}

	@Test
	void startMovesOldConfigKeysRegistersAndChecksCompatibility() throws Exception {
		// The file starts with the old key names, and start must rewrite them to the new ones. The
		// nesting flag is inverted on the way: disable=true becomes Allow=false, which leaves
		// disableNesting true.
		Path cfg = dir.resolve("config/backpacks16840.cfg");
		Files.createDirectories(cfg.getParent());
		Files.write(cfg, "[general]\nB:disable_backpack_nesting=true\nI:backpack_renderer_refresh_frequency=3\n".getBytes(StandardCharsets.UTF_8));
		start();
		String text = new String(Files.readAllBytes(cfg), StandardCharsets.UTF_8);
		assertTrue(text.contains("B:Allow backpack nesting=false"), text);
		assertTrue(text.contains("I:Update frequency for backpack renderer=3"), text);
		assertFalse(text.contains("disable_backpack_nesting"), text);
		assertTrue(Common.disableNesting);
		assertEquals(3, Common.backpackRendererTickCount);

		// Changing the property and posting the changed-config event re-reads the setting without
		// a restart: Allow=true sets disableNesting back to false.
		Common.config.getCategory("general").get("Allow backpack nesting").set(true);
		MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent(Common.modId));
		assertFalse(Common.disableNesting);

		// Every item, the block items included, must be registered under the mod id.
		for (String name : new String[] { "backpack", "quantum_backpack", "backpack_resizer", "backpack_restorer", "backpack_pouch", "unknown_item", "backpack_block", "quantum_chest" }) {
			assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation(Common.modId, name)), name);
		}
		assertSame(Common.backpackBlock, ForgeRegistries.BLOCKS.getValue(new ResourceLocation(Common.modId, "backpack_block")));
		// A tile tag with the id backpack_block must create a BackpackBlockTileEntity, which
		// proves the tile entity is registered under that name.
		assertEquals(BackpackBlockTileEntity.class, TileEntity.func_190200_a(player.field_70170_p, tileTag("backpack_block")).getClass());

		// Versions 3.2 through 3.4 are accepted; 3.1 makes ensureCompatibleWith throw.
		for (String version : new String[] { "1.12 - 3.2", "1.12 - 3.3", "1.12 - 3.4" }) Common.ensureCompatibleWith("Other", version);
		assertThrows(RuntimeException.class, () -> Common.ensureCompatibleWith("Other", "1.12 - 3.1"));
	}

	static NBTTagCompound tileTag(String id) {
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_74778_a("id", id);
		return tag;
	}

	@Test
	void openedBackpackStoresItemsThroughASaveAndRestart() throws Exception {
		start();
		// Slot 0 is the held hotbar slot, so the backpack with metadata 3 is used, while the 20
		// stone wait in inventory slot 9.
		put(0, Common.backpack, 1, 3);
		put(9, STONE, 20, 0);
		String id = openHeld();
		assertTrue(UniqueItem.isUUID("BCMod: " + id));
		assertTrue(open().getContainer(0) instanceof BackpackContainer);
		assertTrue(open().getContainer(1) instanceof PlayerContainer);

		// By the layout above, container slot 27 is inventory slot 9, so the quick move sends the
		// 20 stone into the backpack's first slot.
		click(27, 0, ClickType.QUICK_MOVE);
		assertTrue(player.field_71071_by.func_70301_a(9).func_190926_b());
		player.func_71053_j();
		assertEquals(20, contents(id).func_70301_a(0).func_190916_E());

		// A restart reloads everything from disk; the same item and count afterwards prove the
		// contents were written out.
		restart();
		assertEquals(STONE, contents(id).func_70301_a(0).func_77973_b());
		assertEquals(20, contents(id).func_70301_a(0).func_190916_E());
	}

	@Test
	void backpackInABackpackOpensOnTheStackUnlessNestingIsOff() throws Exception {
		start();
		put(0, Common.backpack, 1, 0);
		put(9, Common.backpack, 1, 1);
		String outer = openHeld();
		click(27, 0, ClickType.QUICK_MOVE);
		ItemStack inner = contents(outer).func_70301_a(0);
		assertEquals(Common.backpack, inner.func_77973_b());

		// A right-click on container slot 0, which now holds the inner backpack, opens it on top
		// of the outer one, so stack 0 holds two panels.
		send(new PacketHandler.CustomRightClick(0, 1, false));
		assertEquals(2, open().stacks[0].size());
		String innerId = open().getContainer(0).getId();
		// Opening gives the inner backpack its own identifier, stored on the stack that lies
		// inside the outer backpack.
		assertEquals(innerId, UniqueItem.getIdentifier(contents(outer).func_70301_a(0)));
		assertNotEquals(outer, innerId);

		player.func_71053_j();
		// With nesting off, the quick move of container slot 28 (inventory 10) is refused and the
		// third backpack stays with the player. The flag is set back to false afterwards because
		// it is static.
		Common.disableNesting = true;
		put(10, Common.backpack, 1, 2);
		openHeld();
		click(28, 0, ClickType.QUICK_MOVE);
		assertEquals(Common.backpack, player.field_71071_by.func_70301_a(10).func_77973_b());
		Common.disableNesting = false;
	}

	@Test
	void pouchResizerDyeSignAndSortChangeTheBackpack() throws Exception {
		start();
		// Metadata 16 on the held backpack; after the damage-4 dye is used it reads 16 + 4 = 20,
		// and the item data records colour 4.
		put(0, Common.backpack, 1, 16);
		String id = openHeld();
		UniqueItemInventory inv = contents(id);
		// Two pouches in slot 0: the right-click uses one, turning the 9x3 backpack into 9x4 and
		// leaving one behind.
		inv.func_70299_a(0, new ItemStack(Common.backpackUpgrade, 2));
		// Direct inventory changes are saved before each packet so that the server's handler sees
		// them.
		inv.saveInventory();
		send(new PacketHandler.CustomRightClick(0, 1, false));
		assertEquals(9, inv.width);
		assertEquals(4, inv.height);
		assertEquals(1, inv.func_70301_a(0).func_190916_E());

		inv.func_70299_a(1, new ItemStack(Items.field_151100_aR, 1, 4));
		inv.saveInventory();
		send(new PacketHandler.CustomRightClick(1, 1, false));
		assertEquals(16 + 4, player.func_184614_ca().func_77960_j());
		assertEquals(4, UniqueItemData.get(player.field_70170_p).getItemData(id, false).func_74762_e("color"));

		// After sorting, slot 1 holds the iron and slot 2 holds 5 + 7 = 12 stone, so slot 3 is
		// empty.
		inv.func_70299_a(2, new ItemStack(STONE, 5));
		inv.func_70299_a(5, new ItemStack(Items.field_151042_j, 3));
		inv.func_70299_a(7, new ItemStack(STONE, 7));
		inv.saveInventory();
		send(new brad16840.backpacks.PacketHandler.SortBackpack(id));
		assertEquals(Items.field_151042_j, inv.func_70301_a(1).func_77973_b());
		assertEquals(12, inv.func_70301_a(2).func_190916_E());
		assertTrue(inv.func_70301_a(3).func_190926_b());

		// The resizer in slot 10 shrinks the backpack to 3x3; the remaining pouch in slot 0 then
		// reports the irregular size instead of adding a row.
		inv.func_70299_a(10, new ItemStack(Common.backpackResizer));
		inv.func_70299_a(30, new ItemStack(Items.field_151155_ap));
		inv.saveInventory();
		send(new PacketHandler.CustomRightClick(10, 1, false));
		assertEquals(3, inv.width);
		assertEquals(3, inv.height);
		send(new PacketHandler.CustomRightClick(0, 1, false));
		assertTrue(told().contains("problem.irregularbackpacksize"));

		// setBackpackSize restores 9x4 in the stored data. The inventory and the open container
		// are refreshed by hand so that slot 30, holding the sign, exists again.
		Backpack.setBackpackSize(player, id, 9, 4);
		inv.refreshInventory();
		open().updateContainers(player);
		send(new PacketHandler.CustomRightClick(30, 1, false));
		assertTrue(open().getContainer(0) instanceof RenameContainer);
		// The rename reaches both the held stack's display name and the custom-name in the item
		// data.
		send(new brad16840.backpacks.PacketHandler.RenameItem(id, "Tools", 0));
		assertEquals("Tools", player.func_184614_ca().func_82833_r());
		assertEquals("Tools", UniqueItemData.get(player.field_70170_p).getItemData(id, false).func_74779_i("custom-name"));
	}

	@Test
	void backpackOnTheHotbarIsCheckedEveryConfiguredTick() throws Exception {
		start();
		// Exactly one initialization packet of this package's handler goes out at start; the
		// backpacks handler's one must begin with 6 then 9.
		assertEquals(1, sent(PacketHandler.InitializePlayer.class).size());
		CustomPacket.CustomPacketReader lists = sent(brad16840.backpacks.PacketHandler.InitializePlayer.class).get(0);
		assertEquals(6, lists.readInt());
		assertEquals(9, lists.readInt());

		// A backpack with metadata 5 in hotbar slot 3 is recorded for the player on the next tick.
		put(3, Common.backpack, 1, 5);
		game.tick();
		assertEquals(5, (int) BackpackChecker.players.get("Player"));
		// After the metadata changes to 2, the record stays 5 through six more ticks and changes
		// on the seventh.
		player.field_71071_by.func_70301_a(3).func_77964_b(2);
		for (int i = 0; i < 6; i++) game.tick();
		assertEquals(5, (int) BackpackChecker.players.get("Player"));
		game.tick();
		assertEquals(2, (int) BackpackChecker.players.get("Player"));
	}

	@Test
	void placedBackpackTakesFromPipesByItsListsAndGivesCopiesForEnderEyes() throws Exception {
		start();
		BlockPos ground = new BlockPos(0, 64, 0);
		put(0, Common.backpack, 1, 0);
		String id = openHeld();
		player.func_71053_j();
		// With func_70095_a set to true around it, the use places the held backpack on the block
		// north of ground instead of opening it, leaving the hand empty.
		player.func_70095_a(true);
		game.useItemOn(ground, EnumFacing.NORTH, EnumHand.MAIN_HAND);
		player.func_70095_a(false);
		BackpackBlockTileEntity tile = (BackpackBlockTileEntity) player.field_70170_p.func_175625_s(ground.func_177972_a(EnumFacing.NORTH));
		assertEquals(id, UniqueItem.getIdentifier(tile.backpack));
		assertTrue(player.func_184614_ca().func_190926_b());
		// Saved with the world, the placed backpack is there after a restart.
		restart();
		tile = (BackpackBlockTileEntity) player.field_70170_p.func_175625_s(ground.func_177972_a(EnumFacing.NORTH));
		assertEquals(id, UniqueItem.getIdentifier(tile.backpack));

		// The top side inserts and the bottom side extracts, each governed by one of the
		// backpack's lists.
		IItemHandler top = tile.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.UP);
		IItemHandler bottom = tile.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.DOWN);
		// With no collect list yet, all 10 stone come back uninserted.
		assertEquals(10, top.insertItem(0, new ItemStack(STONE, 10), false).func_190916_E());
		NBTTagCompound list = new NBTTagCompound();
		list.func_74757_a("minecraft+stone", true);
		// The boolean after the id picks the list: true the one the top inserts by, false the one
		// the bottom gives from.
		send(new brad16840.backpacks.PacketHandler.SetLoaderItem(true, id, true, list));
		assertTrue(top.insertItem(0, new ItemStack(STONE, 10), false).func_190926_b());
		assertEquals(10, contents(id).func_70301_a(0).func_190916_E());
		// Nothing can be extracted while stone is not on the second list.
		assertTrue(bottom.extractItem(0, 5, false).func_190926_b());
		send(new brad16840.backpacks.PacketHandler.SetLoaderItem(true, id, false, list));
		// Simulated extractions change nothing, so the real one still gets 5 of the 10.
		for (int i = 0; i < 4; i++) bottom.extractItem(0, 5, true);
		assertEquals(5, bottom.extractItem(0, 5, false).func_190916_E());

		// Using this item on the placed block hands the player a stack with the same identifier
		// while the block keeps its own, so both point at one inventory.
		put(0, Items.field_151061_bv, 1, 0);
		game.useItemOn(ground.func_177972_a(EnumFacing.NORTH), EnumFacing.NORTH, EnumHand.MAIN_HAND);
		assertEquals(id, UniqueItem.getIdentifier(player.func_184614_ca()));
		assertEquals(id, UniqueItem.getIdentifier(tile.backpack));
	}
}
