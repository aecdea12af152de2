// Stand-in for Minecraft's WorldServer: a server world that sends its changed blocks and tile entities to the clients.
package net.minecraft.world;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.play.server.SPacketBlockChange;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.datafix.FixTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class WorldServer extends World {
	private final MinecraftServer server;
	private final File saveDirectory;
	private final Set<BlockPos> changed = new LinkedHashSet<BlockPos>();

	public WorldServer(MinecraftServer server, File saveDirectory, int dimension) {
		super(false, dimension);
		this.server = server;
		this.saveDirectory = saveDirectory;
	}

	@Override
	public MinecraftServer func_73046_m() {
		return server;
	}

	public File getSaveDirectory() {
		return saveDirectory;
	}

	@Override
	public void func_184138_a(BlockPos pos, IBlockState oldState, IBlockState newState, int flags) {
		changed.add(pos);
	}

	/** Sends each changed block, with its tile entity's update packet, to the players in this world. */
	public void sendChanges() {
		for (BlockPos pos : changed) {
			TileEntity te = func_175625_s(pos);
			SPacketUpdateTileEntity update = te == null ? null : te.func_189518_D_();
			for (EntityPlayer player : field_73010_i) {
				((EntityPlayerMP) player).field_71135_a.func_147359_a(new SPacketBlockChange(pos, func_180495_p(pos)));
				if (update != null) ((EntityPlayerMP) player).field_71135_a.func_147359_a(update);
			}
		}
		changed.clear();
	}

	/** Saves the blocks (registry name and metadata) and the tile entities' NBT, with each mod's data version, to blocks.dat in the save folder. */
	public void save() {
		NBTTagList blockList = new NBTTagList(), tileList = new NBTTagList();
		for (Map.Entry<BlockPos, IBlockState> e : blocks.entrySet()) {
			NBTTagCompound tag = new NBTTagCompound();
			tag.func_74768_a("x", e.getKey().func_177958_n());
			tag.func_74768_a("y", e.getKey().func_177956_o());
			tag.func_74768_a("z", e.getKey().func_177952_p());
			tag.func_74778_a("Name", e.getValue().func_177230_c().getRegistryName().toString());
			tag.func_74768_a("Data", e.getValue().func_177230_c().func_176201_c(e.getValue()));
			blockList.func_74742_a(tag);
		}
		for (TileEntity te : tiles.values()) tileList.func_74742_a(te.func_189515_b(new NBTTagCompound()));
		NBTTagCompound root = new NBTTagCompound();
		root.func_74782_a("Blocks", blockList);
		root.func_74782_a("TileEntities", tileList);
		root.func_74782_a("ForgeDataVersion", FMLCommonHandler.instance().getDataFixer().versions());
		try {
			saveDirectory.mkdirs();
			// All blocks and tile entities go into one blocks.dat file here, while Minecraft keeps
			// them per chunk in region files.
			CompressedStreamTools.func_74795_b(root, new File(saveDirectory, "blocks.dat"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Loads the saved blocks, then makes each tile entity from its NBT once the mods' block-entity fixes have run on it; the clients get them as changes. */
	public void load() {
		NBTTagCompound root;
		try {
			root = CompressedStreamTools.func_74797_a(new File(saveDirectory, "blocks.dat"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		if (root == null) return;
		NBTTagList blockList = root.func_150295_c("Blocks", 10), tileList = root.func_150295_c("TileEntities", 10);
		for (int i = 0; i < blockList.func_74745_c(); i++) {
			NBTTagCompound tag = blockList.func_150305_b(i);
			BlockPos pos = new BlockPos(tag.func_74762_e("x"), tag.func_74762_e("y"), tag.func_74762_e("z"));
			Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(tag.func_74779_i("Name")));
			blocks.put(pos, block.func_176203_a(tag.func_74762_e("Data")));
			changed.add(pos);
		}
		for (int i = 0; i < tileList.func_74745_c(); i++) {
			NBTTagCompound tag = FMLCommonHandler.instance().getDataFixer().process(FixTypes.BLOCK_ENTITY, tileList.func_150305_b(i), root.func_74775_l("ForgeDataVersion"));
			TileEntity te = TileEntity.func_190200_a(this, tag);
			if (te != null) func_175690_a(te.func_174877_v(), te);
		}
	}
}
