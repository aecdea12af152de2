/*
 * Client-side proxy: registers the tile renderer, item models and any client commands whose
 * classes load, and builds a VBO model wrapper with one renderer per top node for every props
 * model plus the tool model. At the end of setupModelWrappers it registers itself as resource
 * reload listener, so reloads reach loadResources only after wrappers exist; loadResources then
 * re-uploads each model texture with a mipmap chain. It also hands rain particles to
 * ParticleHandler and passes running-state updates to TileProps in the client world.
 */
package com.mia.props.events;

import com.mia.craftstudio.CSModel;
import com.mia.craftstudio.CraftStudioLib;
import com.mia.craftstudio.minecraft.CraftStudioRendererVBO;
import com.mia.craftstudio.minecraft.ModelMetadata;
import com.mia.craftstudio.minecraft.client.CSClientModelWrapperVBO;
import com.mia.craftstudio.minecraft.client.CSClientModelWrapperVariableVBO;
import com.mia.craftstudio.utils.ImageIOCS;
import com.mia.props.DecoModelMetadata;
import com.mia.props.Props;
import com.mia.props.client.fx.EntityCustomRainFX;
import com.mia.props.client.fx.ParticleHandler;
import com.mia.props.client.renderers.RendererProp;
import com.mia.props.common.TileProps;
import com.mia.props.network.NetworkHelper;

import java.awt.image.BufferedImage;
import java.nio.IntBuffer;
import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.ItemModelMesher;
import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.texture.TextureUtil;
import net.minecraft.client.resources.IReloadableResourceManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.IResourceManagerReloadListener;
import net.minecraft.command.ICommand;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.ProgressManager;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL14;

public class ClientProxy extends CommonProxy implements IResourceManagerReloadListener
{

	@Override
	public void setupModelWrappers()
	{
		// Props models plus the tool model when it has metadata; loadResources builds the same
		// list.
		ArrayList<ModelMetadata> models = new ArrayList<ModelMetadata>(Props.modelData.values());
		if (Props.itemTool.modelMeta != null)
			models.add(Props.itemTool.modelMeta);

		ProgressManager.ProgressBar progressBar = ProgressManager.push("Computing bounding boxes", models.size());

		for (ModelMetadata modelData : models)
		{
			// Progress label is the deco name where available, otherwise the CraftStudio asset
			// name.
			if (modelData instanceof DecoModelMetadata)
				progressBar.step(((DecoModelMetadata) modelData).name);
			else
				progressBar.step(modelData.craftstudioAssetName);

			// Models flagged hasVariableRendering get the variable wrapper. The new object is not
			// kept here; the loop below reads it back through modelData.wrapper.
			if (modelData instanceof DecoModelMetadata && ((DecoModelMetadata) modelData).hasVariableRendering)
				new CSClientModelWrapperVariableVBO(modelData);
			else
				new CSClientModelWrapperVBO(modelData);

			// One CraftStudioRendererVBO per top-level node, built from that node's entry in the
			// wrapper's nodeCache.
			for (CSModel.ModelNode node : modelData.csmodel.getTopNodes())
				((CSClientModelWrapperVBO) modelData.wrapper).addRenderer(new CraftStudioRendererVBO(modelData.wrapper.nodeCache.get(node)));
		}

		ProgressManager.pop(progressBar);

		((IReloadableResourceManager) Minecraft.func_71410_x().func_110442_L()).func_110542_a(this);

		SoundRegistry.registerAllSounds(Props.modelData.values());
	}

	@Override
	public void init()
	{
		super.init();

		ItemModelMesher itemModelMesher = Minecraft.func_71410_x().func_175599_af().func_175037_a();
		// Every model key is used as item metadata and all of them share the single "props:props"
		// inventory model location.
		for (Integer key : Props.modelData.keySet())
			itemModelMesher.func_178086_a(Props.itemProps, key, new ModelResourceLocation("props:props", "inventory"));
		itemModelMesher.func_178086_a(Props.itemTool, 0, new ModelResourceLocation("props:tool", "inventory"));
	}

	/**
	 * Loads and instantiates the command class by name; if the class is absent or cannot be built,
	 * the command is skipped without error.
	 */
	private void conditionallyRegisterCommand(String name)
	{
		try
		{
			ClientCommandHandler.instance.func_71560_a((ICommand) ClientProxy.class.getClassLoader().loadClass(name).newInstance());
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e)
		{
		}
	}

	@Override
	public void preInit()
	{
		ClientEventHandler.register();
		ClientRegistry.bindTileEntitySpecialRenderer(TileProps.class, new RendererProp());

		ForgeHooksClient.registerTESRItemStack(Props.itemProps, 0, TileProps.class);

		conditionallyRegisterCommand("com.mia.props.commands.client.CommandExportToCS");
		conditionallyRegisterCommand("com.mia.props.commands.client.CommandMakeResources");
		conditionallyRegisterCommand("com.mia.props.commands.client.CommandOutputPictures");

		// Reading an enum constant forces the enum class to initialise now.
		NetworkHelper.INSTANCE.ordinal();

		// Clay metadata 0 is red, 1 blue and 2 green.
		ModelBakery.registerItemVariants(Props.itemClay, new ResourceLocation[] { new ResourceLocation("props:clayred"), new ResourceLocation("props:claygreen"), new ResourceLocation("props:clayblue") });

		ModelLoader.setCustomModelResourceLocation(Props.itemClay, 0, new ModelResourceLocation("props:clayred", "inventory"));
		ModelLoader.setCustomModelResourceLocation(Props.itemClay, 1, new ModelResourceLocation("props:clayblue", "inventory"));
		ModelLoader.setCustomModelResourceLocation(Props.itemClay, 2, new ModelResourceLocation("props:claygreen", "inventory"));
	}

	@Override
	public void postInit()
	{
	}

	@Override
	public void renderCustomRain(World world, double xp, double yp, double zp, float size)
	{
		ParticleHandler.INSTANCE.renderParticle(new EntityCustomRainFX(world, xp, yp, zp, size));
	}

	@Override
	public TileEntity getTileEntity(int dim, BlockPos pos)
	{
		// dim is not used; the lookup always goes to the world reached through
		// Minecraft.func_71410_x().
		return Minecraft.func_71410_x().field_71441_e.func_175625_s(pos);
	}

	@Override
	public void runningTEStateUpdate(int dim, int x, int y, int z, boolean state)
	{
		WorldClient world = Minecraft.func_71410_x().field_71441_e;
		// No world is loaded, so there is no tile to update.
		if(world == null)
			return;
		
		TileEntity entity = world.func_175625_s(new BlockPos(x, y, z));
		if (entity instanceof TileProps)
			((TileProps) entity).setIsRunning(state);
	}

	@Override
	public void func_110549_a(IResourceManager resourceManager)
	{
		// Runs on every resource reload, after registration in setupModelWrappers.
		loadResources(resourceManager);
	}

	private void loadResources(IResourceManager resourceManager)
	{
		// Reset first so the printed total covers only this reload.
		CraftStudioLib.getTimer().reset("Total mipmap");

		ArrayList<ModelMetadata> models = new ArrayList<ModelMetadata>(Props.modelData.values());
		if (Props.itemTool.modelMeta != null)
			models.add(Props.itemTool.modelMeta);

		ProgressManager.ProgressBar progressBar = ProgressManager.push("Processing textures", models.size());

		for (ModelMetadata modelData : models)
		{
			if (modelData instanceof DecoModelMetadata)
				progressBar.step(((DecoModelMetadata) modelData).name);
			else
				progressBar.step(modelData.craftstudioAssetName);

			// Starts from the model's own texture; a readable "textures/models/<textureOverride>"
			// under the mod id replaces it, and any exception keeps the original.
			BufferedImage modelTexture = modelData.csmodel.getTexture();
			try
			{
				modelTexture = ImageIOCS.read(resourceManager.func_110536_a(new ResourceLocation(Props.modid, String.format("textures/models/%s", modelData.textureOverride))).func_110527_b());
			} catch (Exception e)
			{
				// keep the model's own texture when no override can be loaded
			}

			((CSClientModelWrapperVBO) modelData.wrapper).deleteGlTexture();
			((CSClientModelWrapperVBO) modelData.wrapper).bindGlTexture();

			// The wrapper's old texture is deleted and a fresh one bound just above, so the GL
			// calls below act on it. When the game setting gives levels above zero, the max level
			// and LOD range are set to match.
			int mipmapLevels = Minecraft.func_71410_x().field_71474_y.field_151442_I;
			if (mipmapLevels > 0)
			{
				GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MAX_LEVEL, mipmapLevels);
				GL11.glTexParameterf(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MIN_LOD, 0.0F);
				GL11.glTexParameterf(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MAX_LOD, (float) mipmapLevels);
				GL11.glTexParameterf(GL11.GL_TEXTURE_2D, GL14.GL_TEXTURE_LOD_BIAS, 0.0F);
			}

			// Allocates storage for each level without pixel data, halving both sides per level: a
			// 64x32 texture with 2 levels gets 64x32, 32x16 and 16x8.
			for (int lvl = 0; lvl <= mipmapLevels; ++lvl)
				GL11.glTexImage2D(GL11.GL_TEXTURE_2D, lvl, GL11.GL_RGBA, modelTexture.getWidth() >> lvl, modelTexture.getHeight() >> lvl, 0, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, (IntBuffer) null);

			// Only level 0 is filled here, with the full image's pixels from getRGB;
			// generateMipmapData receives the level count and width.
			int[][] imgArray = new int[1 + mipmapLevels][];
			imgArray[0] = modelTexture.getRGB(0, 0, modelTexture.getWidth(), modelTexture.getHeight(), null, 0, modelTexture.getWidth());

			CraftStudioLib.getTimer().start("mipmap");
			int[][] mipdata = ImageIOCS.generateMipmapData(mipmapLevels, modelTexture.getWidth(), imgArray);
			CraftStudioLib.getTimer().stop("mipmap");
			CraftStudioLib.getTimer().add("Total mipmap", "mipmap");

			// Uploads mipdata at full size with zero offsets into the texture bound above.
			TextureUtil.func_147955_a(mipdata, modelTexture.getWidth(), modelTexture.getHeight(), 0, 0, false, false);
		}

		ProgressManager.pop(progressBar);

		// Prints mipmap time accumulated over all models in this reload.
		CraftStudioLib.getTimer().printAcc("Total mipmap");
	}
}
