// Stand-in for Minecraft's Items: the game's own items that the parts and the stand-in use (block items included).
package net.minecraft.init;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemFlintAndSteel;

public class Items {
	/** Every vanilla item, in registration order: one item per block of Blocks, then the plain items. */
	public static final List<Item> ALL = new ArrayList<Item>();

	static {
		for (Field f : Blocks.class.getFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.getType() == Block.class) {
				try {
					Block block = (Block) f.get(null);
					ALL.add(new ItemBlock(block).setRegistryName(block.getRegistryName()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	public static final Item field_190931_a = Item.func_150898_a(Blocks.field_150350_a);
	public static final Item field_151033_d = item("flint_and_steel", new ItemFlintAndSteel());
	public static final Item field_151045_i = item("diamond", new Item());
	public static final Item field_151042_j = item("iron_ingot", new Item());
	public static final Item field_151100_aR = item("dye", new net.minecraft.item.ItemDye());
	public static final Item field_151155_ap = item("sign", new net.minecraft.item.ItemSign());
	/**
	 * A plain Item in this stub, while the game gives the eye of ender its own class.
	 */
	public static final Item field_151061_bv = item("ender_eye", new Item());
	public static final Item field_151119_aD = item("clay_ball", new Item());
	public static final Item field_151096_cd = item("record_13", new net.minecraft.item.ItemRecord("13", SoundEvents.field_187668_ca));

	private static Item item(String name, Item item) {
		// Unlocalized names here are the registry paths, while the game uses other names for some
		// items, such as ingotIron for iron_ingot.
		ALL.add(item.func_77655_b(name).setRegistryName("minecraft", name));
		return item;
	}
}
