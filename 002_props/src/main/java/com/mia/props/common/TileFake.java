/*
 * Placeholder tile that holds only the coordinates of a TileProps master, set through
 * setMasterTile and resolved again by getMaster. The coordinates travel in NBT under "master".
 * Both the update packet and the update tag carry the full saved compound, which is read back
 * through the same func_145839_a.
 */
package com.mia.props.common;

import com.mia.props.Props;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagIntArray;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class TileFake extends TileEntity {

	/**
	 * Master x, y, z in that order; it stays at 0, 0, 0 until it is set or loaded.
	 */
	public int[] master = new int[3];
	public TileFake() {
		super();
	}

	public void setMasterTile(TileProps master) {				
		this.master[0] = master.func_174877_v().func_177958_n();
		this.master[1] = master.func_174877_v().func_177956_o();
		this.master[2] = master.func_174877_v().func_177952_p();
	}

	/**
	 * Never drawn in any pass.
	 */
	public boolean shouldRenderInPass(int pass) {
		return false;
	}

	/**
	 * Looks up without creating a tile; returns null when nothing, or something other than a
	 * TileProps, sits at the stored coordinates.
	 */
	public TileProps getMaster() {
		TileEntity tile = Props.getTileEntityWithoutCreating(this.field_145850_b, new BlockPos(this.master[0], this.master[1], this.master[2]));
		if(!(tile instanceof TileProps))
			return null;
		
		return (TileProps)tile;
	}

	public void func_145839_a(NBTTagCompound compound) {
		super.func_145839_a(compound);
		// Replaces the whole array with the stored one rather than copying into it.
		this.master = compound.func_74759_k("master");
	}

	public NBTTagCompound func_189515_b(NBTTagCompound compound) {
		super.func_189515_b(compound);
		
		NBTTagIntArray masterTag = new NBTTagIntArray(this.master);
		compound.func_74782_a("master", masterTag);
		
		return compound;
	}
	  
	public SPacketUpdateTileEntity func_189518_D_() {
		return new SPacketUpdateTileEntity(this.func_174877_v(), 0, this.func_189517_E_());
	}
	  
	  public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
		  func_145839_a(pkt.func_148857_g());
	  }

	  public NBTTagCompound func_189517_E_() {
	      return func_189515_b(new NBTTagCompound());
	  }

	  public void handleUpdateTag(NBTTagCompound tag) {
		  func_145839_a(tag);
	  }

	  /**
	   * Keeps the tile when only state properties change; it is replaced only when the block
	   * itself differs.
	   */
	  public boolean shouldRefresh(World world, BlockPos pos, IBlockState oldState, IBlockState newState) {
	      return oldState.func_177230_c() != newState.func_177230_c();
	  }

}
