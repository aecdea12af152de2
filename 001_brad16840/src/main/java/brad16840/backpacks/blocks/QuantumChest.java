/*
 * Implements a chest block that faces one of four horizontal directions and whose contents are
 * linked to a shared record keyed by its position and dimension. Placing it sets the facing from
 * the placer's yaw, and the block metadata stores only that facing. Breaking it is refused while
 * the linked virtual chest is in use or the player lacks rights. Otherwise the tile's slots drop
 * as random-sized item entities and, on the server, the shared record is deleted. Activating it
 * first makes sure the player is subscribed to the record, then opens gui 5 on the server.
 */
package brad16840.backpacks.blocks;

import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.Common;
import brad16840.common.Translatable;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.permissions.PermissionGroup;

import java.util.ArrayList;
import java.util.HashSet;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class QuantumChest extends BlockContainer implements UniqueItem.ProtectedBlock {

	/**
	 * Limited to horizontal facings, so the metadata conversions below only ever store one of four
	 * values.
	 */
	public static final PropertyDirection FACING_PROP = PropertyDirection.func_177712_a("facing", EnumFacing.Plane.HORIZONTAL);
	public String field_149770_b;
	/**
	 * Static, so all instances share it and the latest constructor call decides its translation
	 * key.
	 */
	public static Translatable name;
		
	public QuantumChest(String unlocalizedName) {
		super(Material.field_151575_d);
		field_149770_b = unlocalizedName;
		// New blocks default to facing north until placement sets the real facing.
		this.func_180632_j(this.field_176227_L.func_177621_b().func_177226_a(FACING_PROP, EnumFacing.NORTH));
		this.func_149647_a(CreativeTabs.field_78031_c);
		this.func_149663_c(unlocalizedName);
		this.func_149711_c(2.5F);

		name = new Translatable("tile." + unlocalizedName + ".name");
		name.toLowerCase = true;
	}
	
	@Override
	public IBlockState func_176203_a(int meta) {
	    EnumFacing enumfacing = EnumFacing.func_82600_a(meta);

	    if (enumfacing.func_176740_k() == EnumFacing.Axis.Y)
	    {
	        enumfacing = EnumFacing.NORTH;
	    }

	    return this.func_176223_P().func_177226_a(FACING_PROP, enumfacing);
	}
	
	@Override
	public int func_176201_c(IBlockState state){
		return state.func_177229_b(FACING_PROP).func_176745_a();
	}

	protected BlockStateContainer func_180661_e(){
		return new BlockStateContainer(this, new IProperty[] {FACING_PROP});
	}

	public boolean func_149662_c(IBlockState state){
	    return false;
	}

	/**
	 * Drawn by an animated entity renderer rather than a block model, which is why the opacity and
	 * full-cube checks return false.
	 */
	public EnumBlockRenderType func_149645_b(IBlockState state){
		return EnumBlockRenderType.ENTITYBLOCK_ANIMATED;
	}
	
    public boolean func_149686_d(IBlockState state){
        return false;
    }
    
	@Override
	public boolean func_176196_c(World world, BlockPos pos) {
		// When the config flag is set, placement is refused everywhere, whatever the parent check
		// would allow.
		return Common.preventQuantumChestCreation ? false:super.func_176196_c(world, pos);
	}
	
	@Override
	public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase player, ItemStack stack) {
        // Yaw is mapped to a quarter turn and then reversed so the front faces the placer, for
        // example yaw 90 gives 1.5, floored to 1; yaw -90 gives -0.5, floored to -1, and &3 wraps
        // that to 3.
        EnumFacing enumfacing = EnumFacing.func_176731_b(MathHelper.func_76128_c(player.field_70177_z * 4.0F / 360.0F + 0.5D) & 3).func_176734_d();
        state = state.func_177226_a(FACING_PROP, enumfacing);
		world.func_180501_a(pos, state, 3);
	}
	
	public static int customRenderType = -1;
	
    @Override
    public boolean removedByPlayer(IBlockState state, World world, BlockPos pos, EntityPlayer player, boolean willHarvest) {
        // Only the server decides; the client always reports that nothing was removed.
        if (world.field_72995_K)
            return false;
            
        String chestId = "@Pos: " + pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p() + "; Dim: " + world.field_73011_w.getDimension();
        UniqueItemData data = UniqueItemData.get(player.field_70170_p);

        int accessLevel = PermissionGroup.getGroup(player.field_70170_p, "I_" + chestId).getAccessLevel(PermissionGroup.getPlayerPermission(player));
        boolean exists = data.blocks.containsKey(chestId);
        // Editing is allowed when the player's permission entry was deleted or the access level is
        // at least 2.
        boolean canEdit = data.isPermissionDeleted(player, chestId) || accessLevel >= 2;
        
        QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(player.field_70170_p, chestId);

        // Refusal needs the config flag and an existing virtual chest, plus either at least one
        // current user or a record this player may not edit.
        if (Common.requirePermissionToDestroyQuantumChest && chest != null && (chest.getUserCount(null, new HashSet<>()) >= 1 || (!canEdit && exists))) {
            if (exists && !canEdit) {
                UniqueItemData.permissionError("destroy", name).send(player);
            } else {
                new Translatable("problem.breakblockbeingused").send(player);
            }
            // The unchanged state is pushed back to clients so a block the client already hid
            // reappears.
            world.func_184138_a(pos, state, world.func_180495_p(pos), 3);
            return false;
        }
            
        // Otherwise the block is cleared and the result of that call is returned.
        return world.func_175698_g(pos);
    }
	
	@Override
	public void func_180663_b(World world, BlockPos pos, IBlockState state) {
		// A null result means there is no tile to empty, so dropping and the neighbour update are
		// skipped.
		QuantumChestTileEntity tileEntity = (QuantumChestTileEntity)world.func_175625_s(pos);
		
		if (tileEntity != null) {
			for (int slot = 0; slot < tileEntity.func_70302_i_(); ++slot) {
				ItemStack itemstack = tileEntity.func_70301_a(slot);
                if (!itemstack.func_190926_b()) {
					// The offsets fall between 0.1 and 0.9 inside the block and are chosen once
					// per slot, so all pieces of one slot spawn at the same point.
					float offsetX = world.field_73012_v.nextFloat() * 0.8F + 0.1F;
					float offsetY = world.field_73012_v.nextFloat() * 0.8F + 0.1F;
					float offsetZ = world.field_73012_v.nextFloat() * 0.8F + 0.1F;
					
					// Each slot drops as several entities of 10 to 30 items each, with the last
					// one capped at what remains. The count is shrunk after each piece is made
					// (an emptied stack's item reads as air) so the loop ends.
					while (itemstack.func_190916_E() > 0) {
						int stackSize = world.field_73012_v.nextInt(21) + 10;
						
						// For example, a slot of 45 might drop as 12, then 30, then the remaining
						// 3.
						if (stackSize > itemstack.func_190916_E()) {
							stackSize = itemstack.func_190916_E();
						}
						
						// The new stack carries only the item and damage value; the tag is copied
						// separately below.
						EntityItem entityitem = new EntityItem(world, pos.func_177958_n() + offsetX, pos.func_177956_o() + offsetY, pos.func_177952_p() + offsetZ, new ItemStack(itemstack.func_77973_b(), stackSize, itemstack.func_77960_j()));
						float motionScale = 0.05F;
						// Small Gaussian sideways speeds plus a fixed 0.2 upward push scatter the
						// drops.
						entityitem.field_70159_w = (float)world.field_73012_v.nextGaussian() * motionScale;
						entityitem.field_70181_x = (float)world.field_73012_v.nextGaussian() * motionScale + 0.2F;
						entityitem.field_70179_y = (float)world.field_73012_v.nextGaussian() * motionScale;

						if (itemstack.func_77942_o()) {
							// A copy of the tag is attached, so the dropped item never shares its
							// tag with the slot's stack.
							entityitem.func_92059_d().func_77982_d(itemstack.func_77978_p().func_74737_b());
						}

						world.func_72838_d(entityitem);
						itemstack.func_190917_f(-stackSize);
					}
				}
			}

			world.func_175666_e(pos, this);
		}
		
		// Deleting the shared record only on the server keeps the client from altering shared
		// data.
		if (!world.field_72995_K)
			UniqueItemData.get(world).deleteItem(world, QuantumChestTileEntity.getChestId(new brad16840.common.BlockPos(pos), world.field_73011_w.getDimension()));
		
		super.func_180663_b(world, pos, state);
	}

	
	@Override
	public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ) {
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		
		String blockId = QuantumChestTileEntity.getChestId(new brad16840.common.BlockPos(pos), world.field_73011_w.getDimension());
		ArrayList<String> dataNeeded = new ArrayList<String>();
				
		// An unsubscribed chest id is queued so the identifier check can request its data first.
		if (!data.isSubscribed(blockId))
			dataNeeded.add(blockId);
			
		// If the identifiers are not ready, the click is consumed without opening anything.
		if (!Common.ensureInventoryIdentifiers(player, player.field_71071_by, ItemStack.field_190927_a, -1, dataNeeded))
				return true;
		
		QuantumChestTileEntity tileEntity = (QuantumChestTileEntity)world.func_175625_s(pos);
		// A missing tile is logged to the player and the click still counts as handled.
		if (tileEntity == null) {
			new Translatable("problem.corrupttileentity", name).log(player);
			return true;
		}
		else if (world.field_72995_K)
		    return true;
		else
			tileEntity.func_145829_t();

		player.openGui("backpacks16840", 5, world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
		return true;
	}
	
	@Override
	public TileEntity func_149915_a(World world, int meta){
		return new QuantumChestTileEntity();
	}
	
	@Override
	public void subscribeToSubItems(EntityPlayer player, UniqueItemData data, NBTTagCompound info, ArrayList<NBTTagCompound> newInfo) {
		// A stored backpack whose item has unique data is subscribed by identifier; a quantum
		// backpack without one is subscribed by its info instead.
		if (info.func_74764_b("backpack")) {
			ItemStack stack = UniqueItem.loadItemStackFromNBT(info.func_74775_l("backpack"));
			
			if (UniqueItem.hasIdentifier(stack) && ((UniqueItem)stack.func_77973_b()).hasUniqueData()) {
				 // Subscribe the player to the item
				data.subscribePlayer(player, UniqueItem.getIdentifier(stack), newInfo, true);
			} else if (!stack.func_190926_b() && stack.func_77973_b() instanceof QuantumBackpack) {
				 // Subscribe the player to the Quantum Backpack
				data.subscribePlayer(player, QuantumBackpack.getInfo(stack), newInfo, true);
			}
		}
	}

	@Override
	public String getProtectedBlockType(){
		// The key that marks this block's protected data as a quantum chest.
		return "quantumchest";
	}
	
    @SideOnly(Side.CLIENT)
	public boolean shouldSideBeRendered(IBlockAccess blockAccess, int x, int y, int z, int side) {
		return false;
	}
}
