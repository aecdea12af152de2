/*
 * Places decorative props from a single item whose damage value selects an entry in
 * Props.modelData, and lists one stack per entry in the creative tabs. On use, func_180614_a picks
 * a target position and derives a rotation from the player. It then checks TileProps.canPlace,
 * sets Props.blockProps with a FACING value, and fills and initialises the TileProps found there,
 * restoring any "savedProp" tag first. The same damage value also drives the per-stack name in
 * func_77667_c, so every damage in use needs a modelData entry.
 */
package com.mia.props.common;

import com.mia.props.DecoModelMetadata;
import com.mia.props.Props;
import com.mia.props.TabProps;

import java.util.ArrayList;
import java.util.Collections;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class ItemProps extends Item {

    /**
     * The stack's damage value serves as the prop type key for modelData in placement, naming and
     * sub-item listing.
     */
    public ItemProps() {
        func_77656_e(0);
        func_77627_a(true);
        func_77664_n();
    }

    public EnumActionResult func_180614_a(EntityPlayer playerIn, World worldIn, BlockPos pos, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        ItemStack stack = playerIn.func_184586_b(hand);
        if (stack.func_190916_E() == 0) {
            return EnumActionResult.FAIL;
        } else {
        	Block block = worldIn.func_180495_p(pos).func_177230_c();
            int x = pos.func_177958_n();
            int y = pos.func_177956_o();
            int z = pos.func_177952_p();
            
            // For the two blocks checked here the prop goes into the clicked position itself; for
            // any other block it goes into the neighbour on the clicked face.
            if(block != Blocks.field_150329_H && block != Blocks.field_150431_aC) {
                x += facing.func_82601_c();
                y += facing.func_96559_d();
                z += facing.func_82599_e();
            }
            
            BlockPos newPos = new BlockPos(x, y, z);
            
            if (!playerIn.func_175151_a(newPos, facing, stack)) {
                return EnumActionResult.FAIL;
            } else {
            	int damage = stack.func_77952_i();
            	DecoModelMetadata data = Props.modelData.get(damage);
            	int floorAngle = 0;
            	// Free rotation gives 16 steps: a field_70177_z of -45 gives floor(-2 + 0.5) = -2,
            	// and -2 & 15 = 14. Limited rotation snaps to four steps scaled into the same
            	// 0..15 range, so 90 gives step 1 and an angle of 4.
            	if(!data.limitRotation) {
                	floorAngle = MathHelper.func_76128_c((double)(playerIn.field_70177_z * 16.0F / 360.0F) + 0.5D) & 15;
            	} else {
                	int horizontalAngle = MathHelper.func_76128_c((double)(playerIn.field_70177_z * 4.0F / 360.0F) + 0.5D) & 3;                	
                	floorAngle = horizontalAngle * 4;
            	}
            	
            	// Fails on both sides when canPlace rejects the spot, but only the side where
            	// field_72995_K is true shows the grey italic message.
            	if(!TileProps.canPlace(data.wrapper, worldIn, x, y, z, playerIn.func_70093_af(), floorAngle)) {
                    if (worldIn.field_72995_K) {
                        ITextComponent message = new TextComponentString("You can't place that here. Something is in the way.");
                        message.func_150256_b().func_150217_b(true);
                        message.func_150256_b().func_150238_a(TextFormatting.GRAY);
                        playerIn.func_145747_a(message);
                    }
                    return EnumActionResult.FAIL;
                }
            	
            	// Past the check, only the side where field_72995_K is false goes on to change the
            	// world; the other side reports FAIL.
            	if(worldIn.field_72995_K) {
            		return EnumActionResult.FAIL;
            	}
            	
            	data.tileType.getTileClass();
            	
            	// The block's FACING always uses four steps from the same formula, whatever
            	// limitRotation says; the finer floorAngle is kept in the tile instead.
            	int horizontalIndex = MathHelper.func_76128_c((double) (playerIn.field_70177_z * 4.0F / 360.0F) + 0.5D) & 3;
                EnumFacing enumfacing = EnumFacing.func_176731_b(horizontalIndex);

                if (!worldIn.func_175656_a(newPos, Props.blockProps.func_176223_P().func_177226_a(BlockProps.FACING, enumfacing))) {
                    return EnumActionResult.FAIL;
                }
                
                
            	// Saved data is read first and the position is then reset to newPos, so a tag
            	// carrying another position cannot move the tile. Type, rotation, isRunning and
            	// tileParams are written after the load, so they always come from the current
            	// damage's metadata.
            	TileProps tile = TileProps.checkAndGetTileEntity(worldIn, newPos, damage);

                if (stack.func_77942_o()) {
                    if (stack.func_77978_p().func_74764_b("savedProp")) {
                        tile.func_145839_a(stack.func_77978_p().func_74775_l("savedProp"));
                        tile.func_174878_a(newPos);
                    }
                }

            	tile.type = damage;
            	tile.rotation = floorAngle;
            	tile.isRunning = false;
            	tile.tileParams = data.tileParams;
                // init, blockPlaced and createSlaves run in this order only after every field is
                // set, and before the tile is marked and the position updated.
                tile.init();
                
                tile.blockPlaced(worldIn.func_180495_p(newPos), worldIn, newPos);
                
                tile.createSlaves();
                
            	tile.func_70296_d();
                worldIn.func_175664_x(newPos);
                
                SoundType soundtype = Props.blockProps.func_185467_w();
                // The sound plays at the clicked position pos, not at newPos, with volume
                // (func_185843_a + 1) / 2 and pitch func_185847_b * 0.8.
                worldIn.func_184133_a(null, pos, soundtype.func_185841_e(), SoundCategory.BLOCKS, (soundtype.func_185843_a() + 1.0F) / 2.0F, soundtype.func_185847_b() * 0.8F);
            	
            	// Exactly one item is consumed per successful placement.
            	stack.func_190920_e(stack.func_190916_E() - 1);
                return EnumActionResult.SUCCESS;
            }
        }
    }

    public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> subItems) {
    	// Entries are sorted by DecoModelMetadata's own ordering, so the listing follows that
    	// order rather than the map's iteration order.
    	ArrayList<DecoModelMetadata> metaList = new ArrayList<DecoModelMetadata>(Props.modelData.values());
    	Collections.sort(metaList);
    	
    	for(DecoModelMetadata data : metaList) {
    		// A stack is added when the entry's tab matches, and for every entry when tab is
    		// field_78027_g or null; its damage is decocraftModelID.
    		if(tab == data.tab.get() || tab == CreativeTabs.field_78027_g || tab == null)
    			subItems.add(new ItemStack(Props.itemProps, 1, data.decocraftModelID));
    	}
    }

    public int func_77647_b(int damage) {
        // Damage passes through unchanged, so the metadata equals the prop type.
        return damage;
    }

    @Override
    public String func_77658_a() {
        // A fixed key, independent of any stack; per-stack names come from func_77667_c.
        return "item.props.stuffed_creeper";
    }

    public String func_77667_c(ItemStack stack) {
    	// Derived from the model name: "Big Bear's Chair" becomes "item.props.big_bear_s_chair".
    	// Needs a modelData entry for the stack's damage.
    	return "item.props." + Props.modelData.get(stack.func_77952_i()).name.toLowerCase().replace(" ", "_").replace("'", "_");
    }

    @Override
    public CreativeTabs[] getCreativeTabs() {
        // The item appears in every tab that TabProps.getAll returns.
        return TabProps.getAll();
    }

    @SideOnly(Side.CLIENT)
    public CreativeTabs func_77640_w() {
    	return CreativeTabs.field_78027_g;
    }

}
