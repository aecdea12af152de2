/*
 * Makes a backpack item that carries no data of its own, only the position and dimension of a
 * quantum chest; setChest stores them and getInfo turns them back into a chest id. Opening in the
 * air makes the server check that the chest exists, send the player the chest's data and open a
 * gui whose id encodes the dimension. Opening inside another panel asks the chest for a prepared
 * container instead. On the client, ensureInventoryIdentifiers also requests the chest's data when
 * the player is not subscribed to it, and open only reports whether everything was already there.
 */
package brad16840.backpacks.items;

import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.common.BlockPos;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.PacketHandler;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;

import java.util.ArrayList;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

/**
 * A backpack linked to a quantum chest: it opens whatever backpack lies in that chest. The chest
 * is stored in the stack's "chest" compound (x, y, z, dim). Metadata 0 has its own look, 1-16 the
 * backpack colours.
 */
public class QuantumBackpack extends UniqueItem implements UniqueItem.OpenableItem
{
	/**
	 * Translations logged to the player when the linked chest cannot be used.
	 */
	public static Translatable error_chestNotFound = new Translatable("problem.quantumchest404");
	public static Translatable error_chestEmpty = new Translatable("problem.quantumchestempty");

	public String field_77774_bZ;

	public QuantumBackpack(String unlocalizedName)
	{
		field_77774_bZ = unlocalizedName;
		this.func_77655_b(unlocalizedName);
		this.func_77625_d(1);
		this.func_77627_a(true);
		this.func_77637_a(CreativeTabs.field_78026_f);
	}

	/**
	 * Its data is the chest's.
	 */
	@Override
	public boolean hasUniqueData()
	{
		return false;
	}

	/**
	 * The id of the linked chest ("@Pos: x, y, z; Dim: d"), or "none".
	 */
	public static String getInfo(ItemStack stack)
	{
		// No stack, no tag, or no "chest" compound (NBT type 10) all give "none";
		// ensureInventoryIdentifiers requests no data for "none".
		if (stack.func_190926_b() || !stack.func_77942_o() || !stack.func_77978_p().func_150297_b("chest", 10))
		{
			return "none";
		}
		NBTTagCompound chest = stack.func_77978_p().func_74775_l("chest");
		return QuantumChestTileEntity.getChestId(new BlockPos(chest.func_74762_e("x"), chest.func_74762_e("y"), chest.func_74762_e("z")), chest.func_74762_e("dim"));
	}

	public static void setChest(ItemStack stack, BlockPos pos, int dimension)
	{
		NBTTagCompound chest = new NBTTagCompound();
		chest.func_74768_a("x", pos.x);
		chest.func_74768_a("y", pos.y);
		chest.func_74768_a("z", pos.z);
		chest.func_74768_a("dim", dimension);
		// The tag is created only when the stack has none, so other entries are kept and only
		// "chest" is replaced.
		if (!stack.func_77942_o())
		{
			stack.func_77982_d(new NBTTagCompound());
		}
		stack.func_77978_p().func_74782_a("chest", chest);
	}

	@Override
	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand)
	{
		ItemStack stack = player.func_184586_b(hand);
		if (world.field_72995_K)
		{
			// The client's result is ignored; the server does the opening.
			ensureInventoryIdentifiers(player, stack);
		}
		else
		{
			open(player, stack, world);
		}
		return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, stack);
	}

	/**
	 * Sneak-use on a block face places the quantum backpack there as a block, as a backpack is.
	 */
	@Override
	public EnumActionResult func_180614_a(EntityPlayer player, World world, net.minecraft.util.math.BlockPos pos, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ)
	{
		// Delegates to the regular backpack, so its sneak and disabled-block rules apply here too.
		return Common.backpack.func_180614_a(player, world, pos, hand, facing, hitX, hitY, hitZ);
	}

	/**
	 * Server: sends the player the chest's data and opens gui 10067 + the chest's dimension at the
	 * chest's position. Client: true once nothing had to be requested.
	 */
	@Override
	public boolean open(EntityPlayer player, ItemStack stack, World world)
	{
		if (world.field_72995_K)
		{
			// Clears the standalone flag so it cannot carry over to a later backpack open.
			Backpack.openingStandalone = false;
			return ensureInventoryIdentifiers(player, stack);
		}
		String chestId = getInfo(stack);
		// The chest must exist on the server before anything is sent or opened.
		if (QuantumChestTileEntity.VirtualQuantumChest.getChest(world, chestId) == null)
		{
			error_chestNotFound.log(player);
			return false;
		}
		ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
		UniqueItemData.get(world).subscribePlayer(player, chestId, tags, true);
		Common.channel.sendToPlayer(player, new PacketHandler.DataUpdate(tags));
		NBTTagCompound chest = stack.func_77978_p().func_74775_l("chest");
		// The gui id is 10067 plus the dimension. Example: a chest at (10, 64, -3) in dimension -1
		// opens gui 10066 with x 10, y 64, z -3.
		player.openGui(Common.modId, 10067 + chest.func_74762_e("dim"), world, chest.func_74762_e("x"), chest.func_74762_e("y"), chest.func_74762_e("z"));
		// True only if a ContainerStack is now the player's open container.
		return player.field_71070_bA instanceof ContainerStack;
	}

	@Override
	public StackableContainer openContainer(EntityPlayer player, IInventory parent, int slot, ItemStack stack, int stackToOpenIn)
	{
		// Client with missing data: null is returned and the request has been sent.
		if (player.field_70170_p.field_72995_K && !ensureInventoryIdentifiers(player, stack))
		{
			return null;
		}
		QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(player.field_70170_p, getInfo(stack));
		if (chest == null)
		{
			error_chestNotFound.log(player);
			return null;
		}
		// The chest builds the panel from its own contents; the parent inventory is passed on.
		return chest.openPreparedContainer(player, parent);
	}

	@Override
	public Integer getPreferredStack(ContainerStack container, int stackToOpenIn)
	{
		// Uses the same column rule as the regular backpack.
		return Common.backpack.getPreferredStack(container, stackToOpenIn);
	}

	/**
	 * Also asks for the chest's data when the client lacks it.
	 */
	@Override
	public boolean ensureInventoryIdentifiers(EntityPlayer player, ItemStack stack)
	{
		ArrayList<String> dataNeeded = new ArrayList<String>();
		// A linked chest the client is not subscribed to is added to the list of data to request
		// along with the identifiers.
		if (!getInfo(stack).equals("none") && !UniqueItemData.get(player.field_70170_p).isSubscribed(getInfo(stack)))
		{
			dataNeeded.add(getInfo(stack));
		}
		return Common.ensureInventoryIdentifiers(player, player.field_71071_by, stack, -1, dataNeeded);
	}
}
