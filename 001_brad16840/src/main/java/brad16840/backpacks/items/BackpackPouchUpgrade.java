/*
 * Holds nothing but a name and a creative tab; all pouch behaviour lives in the backpack's
 * container code.
 */
package brad16840.backpacks.items;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;

/**
 * A pouch: right-clicked inside a backpack it is used up and the backpack grows to the next
 * preset size (BackpackContainer, DropItemInBackpack).
 */
public class BackpackPouchUpgrade extends Item
{
	public String field_77774_bZ;

	public BackpackPouchUpgrade(String name)
	{
		field_77774_bZ = name;
		this.func_77655_b(name);
		this.func_77637_a(CreativeTabs.field_78026_f);
	}
}
