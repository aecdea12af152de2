/*
 * Stores a placed quantum chest's one slot in the world's UniqueItemData entry instead of the tile
 * entity's own NBT. The inventory methods read the slot lazily from the entry, and func_70296_d
 * writes it back and marks the entry dirty. loadedFrom records which entry compound the cached
 * stack came from, so a replaced entry is reloaded and a stale stack is never written into it.
 * VirtualQuantumChest reads the same entries by id, applies the chest's permission checks and
 * counts open panels across the server.
 */
package brad16840.backpacks.blocks;

import brad16840.backpacks.gui.BackpackContainer;
import brad16840.backpacks.gui.QuantumContainer;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.BlockPos;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

/**
 * A placed quantum chest. Its one slot holds a backpack; the slot is kept in UniqueItemData.blocks
 * under the chest id (as a "backpack" stack compound) so quantum backpacks reach it while the
 * chest's chunk is not loaded.
 */
public class QuantumChestTileEntity extends TileEntity implements IInventory
{
	/**
	 * A cached copy of the slot, valid only while loadedFrom is the current entry compound.
	 */
	private ItemStack backpack = ItemStack.field_190927_a;
	/**
	 * Compared by identity, not equality; null means nothing has been loaded yet.
	 */
	private NBTTagCompound loadedFrom;

	public static String getChestId(BlockPos pos, int dimension)
	{
		// Position and dimension form the id: (10, 64, -3) in dimension 0 gives "@Pos: 10, 64, -3;
		// Dim: 0", so the same position in two dimensions gives two entries.
		return "@Pos: " + pos.x + ", " + pos.y + ", " + pos.z + "; Dim: " + dimension;
	}

	private String getChestId()
	{
		return getChestId(new BlockPos(field_174879_c), field_145850_b.field_73011_w.getDimension());
	}

	/**
	 * The chest's entry; the server creates it when create is set.
	 */
	private NBTTagCompound getData(boolean create)
	{
		UniqueItemData data = UniqueItemData.get(field_145850_b);
		NBTTagCompound tag = data.blocks.get(getChestId());
		// Clients never create the entry and only see one the server has sent, so callers must
		// handle null.
		if (tag == null && create && !field_145850_b.field_72995_K)
		{
			tag = new NBTTagCompound();
			tag.func_74778_a("block-type", "quantumchest");
			data.blocks.put(getChestId(), tag);
			// Marked dirty under the same chest id the entry is stored under.
			data.markItemDirty(getChestId());
		}
		return tag;
	}

	@Override
	public void func_145829_t()
	{
		super.func_145829_t();
		if (field_145850_b != null)
		{
			// Once the tile entity has a world, its entry is created, so the chest exists in the
			// data before anything is put in it.
			getData(true);
		}
	}

	@Override
	public int func_70302_i_()
	{
		return 1;
	}

	@Override
	public boolean func_191420_l()
	{
		return func_70301_a(0).func_190926_b();
	}

	@Override
	public ItemStack func_70301_a(int index)
	{
		NBTTagCompound tag = getData(false);
		// Any index other than 0, or no entry yet, reads as empty.
		if (tag == null || index != 0)
		{
			return ItemStack.field_190927_a;
		}
		// The stack is reloaded only when the entry compound object has changed, for example after
		// a data update replaced it; otherwise repeated reads reuse the cached stack.
		if (tag != loadedFrom)
		{
			loadedFrom = tag;
			backpack = tag.func_74764_b("backpack") ? UniqueItem.loadItemStackFromNBT(tag.func_74775_l("backpack")) : ItemStack.field_190927_a;
		}
		return backpack;
	}

	@Override
	public void func_70299_a(int index, ItemStack stack)
	{
		NBTTagCompound tag = getData(true);
		if (tag == null || index != 0)
		{
			return;
		}
		// The entry itself is written by func_70296_d, not here.
		backpack = stack;
		loadedFrom = tag;
		func_70296_d();
	}

	/**
	 * Writes the slot to the chest's entry, which also sends it to the entry's subscribers.
	 */
	@Override
	public void func_70296_d()
	{
		super.func_70296_d();
		NBTTagCompound tag = getData(false);
		// If the entry was replaced after the stack was loaded, the cache is stale and nothing is
		// written.
		if (tag == null || tag != loadedFrom)
		{
			return;
		}
		if (backpack.func_190926_b())
		{
			// An empty slot removes the key, which func_70301_a and VirtualQuantumChest both read
			// as empty.
			tag.func_82580_o("backpack");
		}
		else
		{
			tag.func_74782_a("backpack", UniqueItem.writeItemStackToNBT(backpack, null));
		}
		UniqueItemData.get(field_145850_b).markItemDirty(getChestId());
	}

	@Override
	public ItemStack func_70298_a(int index, int count)
	{
		ItemStack stack = func_70301_a(index);
		if (stack.func_190926_b() || count <= 0)
		{
			return ItemStack.field_190927_a;
		}
		// func_77979_a splits count items off the cached stack in place, and the remainder, or
		// empty, is stored back so the entry is rewritten.
		ItemStack taken = stack.func_77979_a(count);
		func_70299_a(index, stack.func_190926_b() ? ItemStack.field_190927_a : stack);
		return taken;
	}

	@Override
	public ItemStack func_70304_b(int index)
	{
		ItemStack stack = func_70301_a(index);
		// Storing empty through func_70299_a also removes the backpack key from the entry.
		func_70299_a(index, ItemStack.field_190927_a);
		return stack;
	}

	@Override
	public int func_70297_j_()
	{
		return 1;
	}

	@Override
	public boolean func_70300_a(EntityPlayer player)
	{
		// Usable within 8 blocks of the block centre, because the squared distance is compared
		// with 64.
		return player.func_70092_e(field_174879_c.func_177958_n() + 0.5D, field_174879_c.func_177956_o() + 0.5D, field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
	}

	@Override
	public void func_174889_b(EntityPlayer player)
	{
	}

	@Override
	public void func_174886_c(EntityPlayer player)
	{
	}

	@Override
	public boolean func_94041_b(int index, ItemStack stack)
	{
		return stack.func_77973_b() instanceof Backpack || stack.func_77973_b() instanceof QuantumBackpack;
	}

	@Override
	public int func_174887_a_(int id)
	{
		return 0;
	}

	@Override
	public void func_174885_b(int id, int value)
	{
	}

	@Override
	public int func_174890_g()
	{
		return 0;
	}

	@Override
	public void func_174888_l()
	{
		// Clearing goes through func_70299_a, so the entry is updated too.
		func_70299_a(0, ItemStack.field_190927_a);
	}

	@Override
	public String func_70005_c_()
	{
		return "tile.quantum_chest.name";
	}

	@Override
	public boolean func_145818_k_()
	{
		return false;
	}

	@Override
	public ITextComponent func_145748_c_()
	{
		return new TextComponentTranslation(func_70005_c_(), new Object[0]);
	}

	/**
	 * A chest seen through its data, whether or not it is loaded; permissions are those of the
	 * group "I_" + chest id.
	 */
	public static class VirtualQuantumChest
	{
		/**
		 * The chests the client has looked up, by id.
		 */
		public static HashMap<String, VirtualQuantumChest> openClientChests = new HashMap<String, VirtualQuantumChest>();

		public String chestId;
		/**
		 * The id of the backpack lying in the chest; null when it holds none.
		 */
		public String backpackId;

		private VirtualQuantumChest(String chestId, NBTTagCompound tag)
		{
			this.chestId = chestId;
			ItemStack stack = tag.func_74764_b("backpack") ? UniqueItem.loadItemStackFromNBT(tag.func_74775_l("backpack")) : ItemStack.field_190927_a;
			// Only a plain Backpack with an identifier counts; a quantum backpack or a stack
			// without an identifier leaves backpackId null.
			if (stack.func_77973_b() instanceof Backpack && UniqueItem.hasIdentifier(stack))
			{
				backpackId = UniqueItem.getIdentifier(stack);
			}
		}

		/**
		 * Null when there is no chest with this id.
		 */
		public static VirtualQuantumChest getChest(World world, String chestId)
		{
			// A null id counts as no chest, without a map lookup.
			NBTTagCompound tag = chestId == null ? null : UniqueItemData.get(world).blocks.get(chestId);
			if (tag == null)
			{
				return null;
			}
			VirtualQuantumChest chest = new VirtualQuantumChest(chestId, tag);
			// On the client every lookup is kept, replacing any earlier view with the same id.
			if (world.field_72995_K)
			{
				openClientChests.put(chestId, chest);
			}
			return chest;
		}

		/**
		 * Using needs permission level 2 on the chest id, and editing needs level 3.
		 */
		public boolean canPlayerUse(EntityPlayer player)
		{
			return UniqueItemData.get(player.field_70170_p).hasRequiredPermission(player, chestId, 2);
		}

		public boolean canPlayerEdit(EntityPlayer player)
		{
			return UniqueItemData.get(player.field_70170_p).hasRequiredPermission(player, chestId, 3);
		}

		public boolean canStrictlyUse(World world, String playerName)
		{
			// Takes a player name rather than an entity, so players who are not loaded can be
			// checked.
			return UniqueItemData.get(world).strictlyHasRequiredPermission(world, playerName, chestId, 2);
		}

		/**
		 * Both getBackpackId variants return null to anyone without use permission, even when the
		 * chest holds a backpack.
		 */
		public String getBackpackId(World world, String playerName)
		{
			return canStrictlyUse(world, playerName) ? backpackId : null;
		}

		public String getBackpackId(EntityPlayer player)
		{
			return canPlayerUse(player) ? backpackId : null;
		}

		/**
		 * Server: how many panels open on the server show this chest's backpack through a quantum
		 * backpack, plus (for an itemId) panels of that backpack itself. Each chest counts once
		 * per check.
		 */
		public int getUserCount(String itemId, HashSet<String> visited)
		{
			MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
			// visited.add is false for a chest already counted, which stops cycles when chests
			// reach each other through nested panels; with no server running the count is 0.
			if (server == null || !visited.add(chestId))
			{
				return 0;
			}
			int count = 0;
			for (EntityPlayerMP player : server.func_184103_al().func_181057_v())
			{
				// Only players whose open container is a ContainerStack can have these panels.
				if (!(player.field_71070_bA instanceof ContainerStack))
				{
					continue;
				}
				for (ArrayList<StackableContainer> column : ((ContainerStack) player.field_71070_bA).stacks)
				{
					for (StackableContainer c : column)
					{
						// For example, two players viewing this chest through quantum backpacks
						// and one with the backpack itself open (itemId given) give 3.
						if (c instanceof QuantumContainer && chestId.equals(((QuantumContainer) c).chestId)
							|| itemId != null && c instanceof BackpackContainer && itemId.equals(c.getId()))
						{
							count++;
						}
					}
				}
			}
			return count;
		}

		public QuantumContainer openPreparedContainer(EntityPlayer player, IInventory parent)
		{
			// player and parent are unused, because the new container resolves the chest by id in
			// its own initContainer.
			return new QuantumContainer(chestId);
		}
	}
}
