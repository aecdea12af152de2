/*
 * Names an item's permission group by prefixing its id with "I_", a prefix that
 * PacketHandler.editable accepts as editable.
 */
package brad16840.common.permissions;

import net.minecraft.world.World;

/**
 * The permissions of one unique item (or protected block), named by its id and stored in
 * PermissionData.items.
 */
public class ItemPermission extends PermissionGroup {
	public ItemPermission(PermissionData list, World world, String itemId) {
		super(itemId, list, world);
	}

	@Override
	public String getId() {
		return "I_" + name;
	}
}
