/*
 * Lets an item id the registry does not know still become a stack and be shown: wrap falls back to
 * the unknown item and stores the id in its tag, and getItemDescriptor reads it back, so the
 * displayed name is the id text.
 */
package brad16840.common;

import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Stands for an item id that is not in the registry, so such ids can still be listed and chosen;
 * the stack carries the id in "unknown-id" and shows it as its name.
 */
public class UnknownItem extends Item {
	public String field_77774_bZ;

	public UnknownItem(String name) {
		field_77774_bZ = name;
		this.func_77655_b(name);
		this.func_77627_a(true);
	}

	/**
	 * A stack of the registered item id, or of the unknown item carrying the id.
	 */
	public static ItemStack wrap(String id, int meta, NBTTagCompound tag) {
		Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
		ItemStack stack;
		// A missing id gives the registry's default, air.
		if (item == null || item == Items.field_190931_a) {
			stack = new ItemStack(Common.unknownItem, 1, meta);
			// Any tag given is kept and "unknown-id" is added to it, so the wrapped stack keeps
			// its other data and metadata.
			NBTTagCompound unknown = tag == null ? new NBTTagCompound() : tag.func_74737_b();
			unknown.func_74778_a("unknown-id", id);
			stack.func_77982_d(unknown);
		} else {
			stack = new ItemStack(item, 1, meta);
			if (tag != null) {
				stack.func_77982_d(tag.func_74737_b());
			}
		}
		return stack;
	}

	/**
	 * The registry id of the stack's item, or the id an unknown item carries; the same text as
	 * UniqueItem.getDescriptor.
	 */
	public static String getItemDescriptor(ItemStack stack) {
		// An unknown-item stack without "unknown-id" falls through to the item's own registry
		// name.
		if (stack.func_77973_b() instanceof UnknownItem && stack.func_77942_o() && stack.func_77978_p().func_74764_b("unknown-id")) {
			return stack.func_77978_p().func_74779_i("unknown-id");
		}
		return UniqueItem.getDescriptor(stack.func_77973_b());
	}

	@Override
	public String func_77653_i(ItemStack stack) {
		// The name shown is the raw id text, not a translated name.
		return getItemDescriptor(stack);
	}
}
