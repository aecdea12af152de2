/*
 * Checks two rules on a started game. A backpack that is shrunk and grown again keeps items that
 * lay outside the smaller size. Items without identifiers get them, and the client is sent the new
 * values. The first test sets a static flag and resets it in finally, so later tests see the
 * defaults again.
 */
package brad16840.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import brad16840.backpacks.items.Backpack;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

/**
 * Rules the jobs rest on, and the part in single player.
 */
class RulesTest extends GameTest {
	@Test
	void smallerBackpackKeepsItsOverflowAndPresetsAreEnforcedWhenAsked() throws Exception {
		start();
		put(0, Common.backpack, 1, 0);
		use(0);
		String id = UniqueItem.getIdentifier(player.func_184614_ca());
		UniqueItemInventory inv = UniqueItemInventory.getInventory(null, player.field_70170_p, id);
		// Slot 26 lies outside a 3 by 3 backpack, so after shrinking to 9 slots the diamonds must
		// survive the save and come back when the size returns to 9 by 3.
		inv.func_70299_a(26, new ItemStack(Items.field_151045_i, 2));
		inv.saveInventory();
		Backpack.setBackpackSize(player, id, 3, 3);
		inv.refreshInventory();
		assertEquals(9, inv.func_70302_i_());
		inv.func_70299_a(0, new ItemStack(Items.field_151042_j));
		inv.saveInventory();
		Backpack.setBackpackSize(player, id, 9, 3);
		inv.refreshInventory();
		assertEquals(2, inv.func_70301_a(26).func_190916_E());
		assertEquals(Items.field_151042_j, inv.func_70301_a(0).func_77973_b());

		Backpack.setBackpackSize(player, id, 4, 4);
		// With forceDefaults set, the 4 by 4 size is overridden on refresh and the inventory reads
		// back 9 by 3.
		Backpack.forceDefaults = true;
		try {
			inv.refreshInventory();
			assertEquals(9, inv.width);
			assertEquals(3, inv.height);
		} finally {
			Backpack.forceDefaults = false;
		}
	}

	@Test
	void unidentifiedItemsGetIdentifiersThatTheClientIsSent() throws Exception {
		start();
		put(5, Common.backpack, 1, 0);
		put(6, Common.quantumBackpack, 1, 0);
		identify();
		String id = UniqueItem.getIdentifier(player.field_71071_by.func_70301_a(5));
		assertTrue(UniqueItem.isUUID("BCMod: " + id));
		// The response is read in the order it was written: a string, a count that halves to 2, a
		// slot and identifier for each of the two items, then an int and a compound carrying the
		// backpack's id.
		CustomPacket.CustomPacketReader response = sent(PacketHandler.InventoryIdResponse.class).get(0);
		assertEquals("none", response.readString());
		assertEquals(2, response.readInt() / 2);
		assertEquals(5, response.readInt());
		assertEquals(id, response.readString());
		assertEquals(6, response.readInt());
		assertEquals(UniqueItem.getIdentifier(player.field_71071_by.func_70301_a(6)), response.readString());
		assertEquals(1, response.readInt());
		assertEquals(id, response.readNBTTagCompound().func_74779_i("id"));
	}
}
