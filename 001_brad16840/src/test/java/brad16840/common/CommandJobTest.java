/*
 * Drives the backpack command as a player on a dedicated server. It opens the permissions view,
 * and is refused the backpack subcommands while Common.allowBackpackCommand is false. Once enabled
 * it binds the held backpack to the player, toggles its isEquipped flag and opens it, first as the
 * owner and then as a second player who is refused until the server acts on that player's profile.
 * Finally it unbinds the backpack. The shared static flag is switched on only inside the try and
 * switched back off in finally, so later tests start with the command disabled.
 */
package brad16840.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import brad16840.backpacks.gui.BackpackContainer;
import brad16840.common.permissions.gui.PlayerView;
import net.minecraft.entity.player.EntityPlayerMP;

/**
 * /backpack typed by a player on a dedicated server.
 */
class CommandJobTest extends GameTest {
	/**
	 * Looked up again on each call, so every assertion reads the data as it stands after the
	 * latest command.
	 */
	UniqueItemData data() {
		return UniqueItemData.get(player.field_70170_p);
	}

	@Test
	void backpackCommandBindsEquipsOpensAndUnbinds() throws Exception {
		start();
		command("/backpack permissions");
		assertTrue(open().getContainer(0) instanceof PlayerView);
		// Opening the permissions view sends exactly one SetPermissionPlayerData message to the
		// player.
		assertEquals(1, sent(brad16840.common.permissions.PacketHandler.SetPermissionPlayerData.class).size());
		player.func_71053_j();

		put(0, Common.backpack, 1, 2);
		Common.allowBackpackCommand = false;
		command("/backpack bind");
		assertTrue(told().contains("command.problem.isdisabled"));
		// With the command disabled, completing "p" still yields only "permissions", so that
		// subcommand stays offered while bind is refused.
		assertEquals(Arrays.asList("permissions"), new BackpackCommand().func_184883_a(game.server, player, new String[] { "p" }, null));

		Common.allowBackpackCommand = true;
		try {
			// Once enabled, "b" completes to exactly "bind".
			assertEquals(Arrays.asList("bind"), new BackpackCommand().func_184883_a(game.server, player, new String[] { "b" }, null));
			command("/backpack bind");
			String id = data().playerIds.get("Player");
			// Binding stores an id under the player's name, and "BCMod: " plus that id must pass
			// isUUID; the id is also the assertion's failure message.
			assertTrue(UniqueItem.isUUID("BCMod: " + id), id);
			// The backpack put in slot 0 leaves the stack read here, and it comes back there on
			// unbind.
			assertTrue(player.func_184614_ca().func_190926_b());
			assertTrue(data().getItemData(id, false).func_74767_n("isEquipped"));
			command("/backpack unequip");
			assertFalse(data().getItemData(id, false).func_74767_n("isEquipped"));
			command("/backpack equip");
			assertTrue(data().getItemData(id, false).func_74767_n("isEquipped"));

			command("/backpack");
			assertEquals(id, ((BackpackContainer) open().getContainer(0)).getId());
			player.func_71053_j();
			command("/backpack open help");
			assertTrue(told().contains("command.usage.backpack"));

			// The owner is kept so the test can switch back to it for the unbind.
			EntityPlayerMP owner = player;
			player = game.join("Other");
			command("/backpack open Player");
			// A second player naming Player's backpack is refused with a permission key.
			assertTrue(told().contains("problem.permission"));
			// After this server call on Other's profile, the same command succeeds, so access to
			// another player's backpack depends on it.
			game.server.func_184103_al().func_152605_a(player.func_146103_bH());
			command("/backpack open Player");
			assertEquals(id, ((BackpackContainer) open().getContainer(0)).getId());
			player.func_71053_j();

			player = owner;
			command("/backpack unbind");
			// Unbind puts the stack back carrying the same id, and removes the player's entry from
			// playerIds.
			assertEquals(id, UniqueItem.getIdentifier(player.func_184614_ca()));
			assertSame(Common.backpack, player.func_184614_ca().func_77973_b());
			assertNull(data().playerIds.get("Player"));
		} finally {
			// Reset even when an assertion fails, because the flag is static and shared by every
			// test.
			Common.allowBackpackCommand = false;
		}
	}
}
