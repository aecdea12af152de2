/*
 * Plays the storage features against a started server: quantum chest lending, the restorer, and
 * the loader. Helpers make an identified backpack in a hotbar slot, open its stored inventory by
 * identifier, and build a one-entry filter list. The tests then send packets and click window
 * slots, reading the results from the player, the world and the saved item data.
 */
package brad16840.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import brad16840.backpacks.gui.QuantumChestContainer;
import brad16840.backpacks.gui.QuantumContainer;
import brad16840.common.gui.RestorerContainer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;

/**
 * The quantum chest, the restorer and the loader on a dedicated server. In the quantum chest's
 * window slot 0 holds the backpack, slot 1 gives quantum backpacks, and hotbar slot i is 29 + i.
 */
class StorageJobsTest extends GameTest {
	/**
	 * Using the backpack gives it an identifier; closing the window again means later clicks and
	 * uses start with no open container.
	 */
	String backpackIn(int hotbarSlot) {
		put(hotbarSlot, Common.backpack, 1, 0);
		use(hotbarSlot);
		player.func_71053_j();
		return UniqueItem.getIdentifier(player.field_71071_by.func_70301_a(hotbarSlot));
	}

	UniqueItemInventory contents(String id) {
		return UniqueItemInventory.getInventory(null, player.field_70170_p, id);
	}

	/**
	 * Builds a list with one key set to true; the tests pass keys such as "minecraft+stone".
	 */
	NBTTagCompound list(String key) {
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_74757_a(key, true);
		return tag;
	}

	@Test
	void quantumChestLendsItsBackpackToQuantumBackpacks() throws Exception {
		start();
		World world = player.field_70170_p;
		BlockPos ground = new BlockPos(0, 64, 0), chest = new BlockPos(0, 65, 0);
		world.func_175656_a(ground, Blocks.field_150348_b.func_176223_P());
		put(0, Item.func_150898_a(Common.quantumChest), 2, 0);
		// With creation prevented, the use places nothing and the space above the ground stays
		// air; clearing the flag lets the same use place the chest.
		Common.preventQuantumChestCreation = true;
		game.useItemOn(ground, EnumFacing.UP, EnumHand.MAIN_HAND);
		assertSame(Blocks.field_150350_a, world.func_180495_p(chest).func_177230_c());
		Common.preventQuantumChestCreation = false;
		game.useItemOn(ground, EnumFacing.UP, EnumHand.MAIN_HAND);
		assertSame(Common.quantumChest, world.func_180495_p(chest).func_177230_c());

		String id = backpackIn(1);
		// Selecting slot 2, which the test left empty, makes the use open the chest rather than
		// place another.
		player.field_71071_by.field_70461_c = 2;
		game.useItemOn(chest, EnumFacing.NORTH, EnumHand.MAIN_HAND);
		assertTrue(open().getContainer(0) instanceof QuantumChestContainer);
		// Hotbar slot 1 is window slot 30: the backpack is picked up and put into slot 0, then the
		// quantum backpack taken from slot 1 is put down in window slot 32, which is hotbar slot
		// 3.
		click(30, 0, ClickType.PICKUP);
		click(0, 0, ClickType.PICKUP);
		click(1, 0, ClickType.PICKUP);
		click(32, 0, ClickType.PICKUP);
		player.func_71053_j();
		assertSame(Common.quantumBackpack, player.field_71071_by.func_70301_a(3).func_77973_b());

		use(3);
		assertTrue(open().getContainer(0) instanceof QuantumContainer);
		assertEquals(id, open().getContainer(0).getId());
		// Breaking the chest while its backpack is in use is refused with a message, and the chest
		// stays.
		game.breakBlock(chest);
		assertSame(Common.quantumChest, world.func_180495_p(chest).func_177230_c());
		assertTrue(told().contains("problem.breakblockbeingused"));
		player.func_71053_j();

		identify();
		game.useItemOn(chest, EnumFacing.NORTH, EnumHand.MAIN_HAND);
		// Taking the backpack back out leaves the chest empty, which the quantum backpack then
		// reports.
		click(0, 0, ClickType.PICKUP);
		click(30, 0, ClickType.PICKUP);
		player.func_71053_j();
		use(3);
		assertTrue(told().contains("problem.quantumchestempty"));

		game.useItemOn(chest, EnumFacing.NORTH, EnumHand.MAIN_HAND);
		click(30, 0, ClickType.PICKUP);
		click(0, 0, ClickType.PICKUP);
		player.func_71053_j();
		// Once the backpack is back in and the chest is broken, the backpack drops as an item with
		// its identifier, the chest's entry leaves the saved block data, and the quantum backpack
		// reports the chest as missing.
		game.breakBlock(chest);
		assertSame(Blocks.field_150350_a, world.func_180495_p(chest).func_177230_c());
		boolean dropped = false;
		for (Entity e : world.field_72996_f) dropped |= e instanceof EntityItem && id.equals(UniqueItem.getIdentifier(((EntityItem) e).func_92059_d()));
		assertTrue(dropped);
		assertFalse(UniqueItemData.get(world).blocks.containsKey(QuantumChestTileEntity_id(chest)));
		use(3);
		assertTrue(told().contains("problem.quantumchest404"));
	}

	/**
	 * Chest id for a position with index 0, converted to the mod's own BlockPos type.
	 */
	static String QuantumChestTileEntity_id(BlockPos pos) {
		return brad16840.backpacks.blocks.QuantumChestTileEntity.getChestId(new brad16840.common.BlockPos(pos), 0);
	}

	@Test
	void restorerTurnsIntoAKeyToAChosenBackpack() throws Exception {
		start();
		String id = backpackIn(0);
		contents(id).func_70299_a(4, new ItemStack(Items.field_151045_i, 3));
		contents(id).saveInventory();
		put(1, Common.backpackRestorer, 1, 0);
		player.field_71071_by.field_70461_c = 1;
		// The restorer is selected in slot 1 before opening; its window sits in column 1 and lists
		// the backpack in its first slot.
		send(new PacketHandler.OpenRestorerOnServer());
		RestorerContainer restorer = (RestorerContainer) open().getContainer(1);
		assertEquals(id, UniqueItem.getIdentifier(restorer.func_70301_a(0)));

		send(new PacketHandler.CreateRestorerView("backpack", id, 1, false, true, true));
		assertEquals(id, open().getContainer(0).getId());
		// Pressing button 0 replaces the restorer in slot 1 with a backpack of the same identifier
		// and closes the window.
		send(new PacketHandler.RestorerButtonClicked(0, id));
		ItemStack restored = player.field_71071_by.func_70301_a(1);
		assertSame(Common.backpack, restored.func_77973_b());
		assertEquals(id, UniqueItem.getIdentifier(restored));
		assertSame(player.field_71069_bz, player.field_71070_bA);
	}

	@Test
	void loaderCollectsPickupsResuppliesAndPicksBlocks() throws Exception {
		start();
		Item stone = Item.func_150898_a(Blocks.field_150348_b);
		String id = backpackIn(0);
		send(new brad16840.backpacks.PacketHandler.SetLoaderItem(true, id, true, list("minecraft+stone")));
		// Ten stone dropped at the player are taken by the collect filter into backpack slot 0
		// after one tick, leaving none in the player's inventory.
		player.field_70170_p.func_72838_d(new EntityItem(player.field_70170_p, player.field_70165_t, player.field_70163_u, player.field_70161_v, new ItemStack(stone, 10)));
		game.tick();
		assertEquals(10, contents(id).func_70301_a(0).func_190916_E());
		assertEquals(-1, player.field_71071_by.func_184429_b(new ItemStack(stone)));

		contents(id).func_70299_a(1, new ItemStack(Items.field_151045_i, 1));
		contents(id).saveInventory();
		send(new brad16840.backpacks.PacketHandler.SetLoaderItem(true, id, false, list("minecraft+diamond")));
		player.field_71071_by.field_70461_c = 2;
		// Destroying a held item while slot 2 is selected makes the resupply list refill the hand
		// with the diamond from the backpack.
		game.onServer(() -> MinecraftForge.EVENT_BUS.post(new PlayerDestroyItemEvent(player, new ItemStack(Items.field_151045_i), EnumHand.MAIN_HAND)));
		assertSame(Items.field_151045_i, player.func_184614_ca().func_77973_b());

		send(new PacketHandler.ForceResupplyBlock(new ItemStack(stone)));
		assertSame(stone, player.func_184614_ca().func_77973_b());
		assertEquals(10, player.func_184614_ca().func_190916_E());

		put(20, Items.field_151100_aR, 1, 4);
		// The requested damage value differs from that of the dye in slot 20, yet the hand gets
		// the dye and slot 20 is emptied.
		send(new PacketHandler.ForceResupplyBlock(new ItemStack(Items.field_151100_aR, 1, 5)));
		assertSame(Items.field_151100_aR, player.func_184614_ca().func_77973_b());
		assertTrue(player.field_71071_by.func_70301_a(20).func_190926_b());
	}

	@Test
	void loadActionAndLoaderTogglesAreAppliedAndSaved() throws Exception {
		start();
		Item stone = Item.func_150898_a(Blocks.field_150348_b);
		String id = backpackIn(0);
		send(new brad16840.backpacks.PacketHandler.SetLoaderItem(true, id, true, list("minecraft+stone")));
		put(15, stone, 16, 0);
		put(16, Items.field_151042_j, 5, 0);
		// The load action moves the 16 stone matching the collect list into the backpack; the iron
		// is not on the list and stays.
		send(new PacketHandler.OpenEditorWindow("loadbackpack", 0, false));
		assertEquals(16, contents(id).func_70301_a(0).func_190916_E());
		assertTrue(player.field_71071_by.func_70301_a(15).func_190926_b());

		int updates = sent(PacketHandler.DataUpdate.class).size();
		send(new brad16840.backpacks.PacketHandler.InvertLoaderList(true, id, 2));
		assertEquals(updates + 1, sent(PacketHandler.DataUpdate.class).size());
		// Inverting list 2 sends one data update; list 3 is refused with the locked message.
		send(new brad16840.backpacks.PacketHandler.InvertLoaderList(true, id, 3));
		assertTrue(told().contains("message.backpacklocked"));

		use(0);
		// Window slot 61 is shift-clicked with the backpack open, and the five iron in slot 16
		// must remain.
		click(2 + 27 + 16 - 9 + 25, 0, ClickType.QUICK_MOVE);
		assertEquals(5, player.field_71071_by.func_70301_a(16).func_190916_E());

		// After the restart, the toggles and the collect entry must be read back from the saved
		// item data.
		restart();
		NBTTagCompound tag = UniqueItemData.get(player.field_70170_p).getItemData(id, false);
		assertTrue(tag.func_74767_n("fillExisting"));
		assertTrue(tag.func_74767_n("filtered"));
		assertNotSame(null, tag.func_74775_l("collect").func_74764_b("minecraft+stone") ? tag : null);
	}
}
