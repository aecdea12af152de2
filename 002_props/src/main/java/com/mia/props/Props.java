/*
 * Props is the mod's entry point, and Forge drives it through preInit, init, postInit and
 * loadComplete. preInit reads the config and registers the blocks, items, chair entity and tile-id
 * fixer, then calls loadModels. loadModels reads the Decopack, turns each descriptor into
 * DecoModelMetadata in modelData, and links each model's variants into a ring in
 * modelDataVariantsList. It also gives the wand its model before the proxy builds model wrappers.
 * loadComplete then fills the set of items the decobench accepts, and the static helpers read tile
 * entities straight from chunk maps.
 */
package com.mia.props;

import com.mia.craftstudio.CSModel;
import com.mia.craftstudio.IPackReaderCallback;
import com.mia.craftstudio.api.ICSProject;
import com.mia.craftstudio.minecraft.ModelMetadata;
import com.mia.craftstudio.minecraft.forge.CSLibMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mia.props.client.container.GuiHandler;
import com.mia.props.common.BlockFake;
import com.mia.props.common.BlockProps;
import com.mia.props.common.ItemCratingClay;
import com.mia.props.common.ItemDecowand;
import com.mia.props.common.ItemProps;
import com.mia.props.common.TileTypeMap;
import com.mia.props.common.entities.EntityChairMount;
import com.mia.props.common.entities.TileDecobench;
import com.mia.props.events.CommonProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.datafix.FixTypes;
import net.minecraft.util.datafix.IFixableData;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ChunkCache;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.FMLLog;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ProgressManager;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLLoadCompleteEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.oredict.OreDictionary;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(
    modid = Props.modid,
    name = "DecoCraft",
    dependencies = "after:ptrmodellib@[1.0.0,)",
    acceptedMinecraftVersions = "[1.12.2]",
    version = "2.5.2"
)
public class Props {
  
	/**
	 * Filled by Forge with the loaded mod object; the id matches modid, and the entity
	 * registration in preInit passes this object.
	 */
	@Mod.Instance("props")
	public static Props instance;

	/**
	 * Forge puts the client or server proxy here by side; every lifecycle handler hands part of
	 * its work to it.
	 */
	@SidedProxy(clientSide = "com.mia.props.events.ClientProxy", serverSide = "com.mia.props.events.CommonProxy")
	public static CommonProxy proxy; 
	
	public static final String modid = "props";
	
    public static Logger log = LogManager.getLogger("props");
	/**
	 * Serves both as the version given to the data fixer and as the version the tile-id fix
	 * reports, so the fix applies to data saved below version 1.
	 */
	public static int dataVersion = 1;

	public static Block blockProps;
	public static Block blockFake;
	public static Item itemProps;
	public static Item itemClay;
	public static ItemDecowand itemTool;
	
		
	/**
	 * Keeps track of recipes so we don't overwrite them by accident.
	 */
	public static HashSet<String> recipes = new HashSet<String>();
	
	/**
	 * Model metadata by Decocraft ID, falling back to ID 0 for unknown IDs
	 */
	public static Map<Integer, DecoModelMetadata> modelData = new HashMap<Integer, DecoModelMetadata>() {
		@Override
		public DecoModelMetadata get(Object key) {
			// A key that is absent falls back to the entry for ID 0, and returns null if 0 is also
			// absent; code that must know if an ID is really present has to use containsKey, as
			// validateModelMetadata does.
			return super.containsKey(key) ? super.get(key) : super.get(0);
		}
	};
	
	/**
	 * One link of a circular, doubly linked list over a model and its variants, with headID naming
	 * the family's first ID.
	 */
	public static class MetaVariantListNode {
	  public Integer prevID, nextID, headID;
	  public MetaVariantListNode(Integer prev, Integer next, Integer head) {
	    prevID = prev;
	    nextID = next;
	    headID = head;
	  }
	  @Override
	  public String toString() {
	    return "prevID: ["+prevID+"], nextID: ["+nextID+"], headID: ["+headID+"]";
	  }
	}
	
	/**
	 * Maps every ID in a family of two or more IDs to its link; a model with no variants gets no
	 * entry.
	 */
	public HashMap<Integer, MetaVariantListNode> modelDataVariantsList = new HashMap<Integer, MetaVariantListNode>();
	
	
    
	/**
	 * The Craftstudio project containing Props
	 */
	public static ICSProject csproject;
	
	/**
	 * Configuration
	 */
	private static Configuration config = null;
	
	/**
	 * Defaults only, replaced from the config file in preInit.
	 */
	public static boolean clayDrops = false;
	public static boolean allowPropRecycling = true;
	
	/**
	 * Built once in loadComplete, after all items are registered and the ore dictionary is filled.
	 */
	public final static HashSet<ItemStack> allowableResourceItems = new HashSet<ItemStack>();
	
	@Mod.EventHandler
	public void loadComplete(FMLLoadCompleteEvent event) {
	  // Short.MAX_VALUE is Forge's wildcard damage, so any clay or prop metadata matches.
	  allowableResourceItems.add(new ItemStack(itemClay, 1, Short.MAX_VALUE));
	  if (allowPropRecycling) {
      allowableResourceItems.add(new ItemStack(itemProps, 1, Short.MAX_VALUE));
	  }
	  allowableResourceItems.add(new ItemStack(Items.field_151119_aD));
	  allowableResourceItems.add(new ItemStack(Blocks.field_150435_aG));
    // Every stack registered in the ore dictionary under the name of each DyeResourceMap constant
    // is allowed.
    for (TileDecobench.DyeResourceMap dyeMap: TileDecobench.DyeResourceMap.values()) {
      List<ItemStack> dyesFound = OreDictionary.getOres(dyeMap.name());
      for (ItemStack dye: dyesFound) {
        allowableResourceItems.add(dye);
      }
    }
    	  
	}
	
	@Mod.EventHandler
	public void init(FMLInitializationEvent event) {
	  proxy.init();
	}
	
	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent ev) {
		File oldConfigFile = ev.getSuggestedConfigurationFile();
		File configFile = new File(ev.getModConfigurationDirectory(), "decocraft.cfg");
		// An existing config file at Forge's suggested path is moved to decocraft.cfg before
		// loading, so earlier settings carry over.
		if (oldConfigFile.exists() && !oldConfigFile.isDirectory()) {
			oldConfigFile.renameTo(configFile);
		}
		config = new Configuration(configFile);

		try {
			config.load();
			clayDrops = config.getBoolean("clayDrops", Configuration.CATEGORY_GENERAL, false, "");
			allowPropRecycling = config.getBoolean("allowPropRecycling", Configuration.CATEGORY_GENERAL, true, "Allow old props to be turned back in to resources at the decobench?");	
		} catch (Exception e) {
			FMLLog.severe("Decocraft has a problem loading it's configuration");
			FMLLog.severe(e.getMessage());
			// A config that can't be read stops loading; the finally block still saves any values
			// that were added.
			throw new RuntimeException(e);
		} finally {
			if (config.hasChanged()) {
				config.save();
			}
		}

		// Initialize events and handlers
		NetworkRegistry.INSTANCE.registerGuiHandler(this, new GuiHandler());
		
		// Blocks
		ForgeRegistries.BLOCKS.register(blockProps = (new BlockProps()).setRegistryName("blockProps"));
    // Items and blocks must exist before loadModels runs, since the wand item gets its model
    // metadata there.
    ForgeRegistries.BLOCKS.register(blockFake = (new BlockFake()).setRegistryName("blockFake"));
		
		ForgeRegistries.ITEMS.register(itemProps = (new ItemProps()).setRegistryName("props")); 
		ForgeRegistries.ITEMS.register(itemClay = (new ItemCratingClay()).setRegistryName("clay"));
		ForgeRegistries.ITEMS.register(itemTool = (ItemDecowand)(new ItemDecowand()).setRegistryName("tool"));
						
		// Uses entity id 0, a tracking range of 80, updates every 3 ticks, and sends velocity
		// updates.
		EntityRegistry.registerModEntity(new ResourceLocation(Props.modid, "chair"), EntityChairMount.class, "FakeChairEntity", 0, instance, 80, 3, true);
		
		// register tile types
		TileTypeMap.register();
		// Tiles saved under old ids are read as the classes those ids name now.
		FMLCommonHandler.instance().getDataFixer().init(modid, dataVersion).registerFix(FixTypes.BLOCK_ENTITY, new IFixableData() {
			public int func_188216_a() {
				return dataVersion;
			}

			public NBTTagCompound func_188217_a(NBTTagCompound compound) {
				// The stored id is lowercased before the lookup; ids absent from the table are
				// left unchanged.
				String id = TileTypeMap.lookupTable.get(compound.func_74779_i("id").toLowerCase());
				if (id != null) {
					compound.func_74778_a("id", id);
				}
				return compound;
			}
		});
		
		File modelListOverride = new File(ev.getModConfigurationDirectory(), "decocraftModelList.json"); 
		InputStream overrideStream;
		try {
		  // When the override file is absent, null is passed. If opening the file fails, the
		  // pack's own list is loaded as if it were absent.
		  overrideStream = modelListOverride.exists() ? new FileInputStream(modelListOverride) : null;
		  loadModels(overrideStream);
		} catch (FileNotFoundException e) {
		  e.printStackTrace();
		  loadModels(null);
		}
    proxy.preInit();
	}
	
	@Mod.EventHandler
	public void postInit(FMLPostInitializationEvent ev) {
    proxy.postInit();	  
	}
	
	/**
	 * Each model and its variants are added depth first, with IDs appended to variantsList in
	 * visiting order. A variant's JSON may set its own variants field through the copy
	 * constructor, and then those are visited too.
	 */
	private void validateModelMetadata(DecoModelMetadata metaData, CSModel model, ArrayList<Integer> variantsList) {
    // Reusing an ID is allowed only for the same asset; the newer metadata then replaces the old
    // one, and the old recipe key is freed from recipes.
    if (modelData.containsKey(metaData.decocraftModelID)) {
      DecoModelMetadata existingMeta = modelData.get(metaData.decocraftModelID);
      if (!existingMeta.craftstudioAssetName.equals(metaData.craftstudioAssetName)) {
        throw new RuntimeException("You gave a new model the same DecoID as an existing model! Existing:[" + existingMeta.craftstudioAssetName + "], New:["+metaData.craftstudioAssetName+"]");
      }
      Props.recipes.remove(existingMeta.recipe);
    }		    
    variantsList.add(metaData.decocraftModelID);
    metaData.csmodel = model;
    // validate needs csmodel set first, since it reads the model's root node.
    metaData.validate();
    modelData.put(metaData.decocraftModelID, metaData);

    if (metaData.variants != null) {
      for (Map.Entry<Integer, JsonObject> variantData: metaData.variants.entrySet()) {
        DecoModelMetadata variantMeta = new DecoModelMetadata(metaData, variantData.getKey(), variantData.getValue());
        validateModelMetadata(variantMeta, model, variantsList);
      }  
    }    
  }

	public void loadModels(InputStream modelListOverride) {
    csproject = CSLibMod.getCSProjectAndLoad("Decopack", modelListOverride, new IPackReaderCallback() {      
      private ProgressManager.ProgressBar progressBar = null;
            
      // Assumes setCount already ran, since progressBar starts null; the bar is popped once its
      // step count reaches its total.
      @Override
      public void modelLoaded(CSModel model, JsonElement descriptor) {
        if (descriptor != null) {          
          progressBar.step(descriptor.getAsJsonObject().get("name").getAsString());
        }        
        if (progressBar.getStep() == progressBar.getSteps())
          ProgressManager.pop(progressBar);
      }
      @Override
      public void setCount(int count) {
        progressBar = ProgressManager.push("Loading models", count);
      }
    });

    
    Gson gson = new GsonBuilder().create();
    
    for (Map.Entry<Integer, CSModel> models : csproject.getModels().entrySet()) {
      JsonElement modelDescriptor = csproject.getDescriptor(models.getKey());
      if (modelDescriptor != null) {
        // The wand descriptor, matched case-insensitively, gets plain ModelMetadata on the tool
        // item and is kept out of modelData.
        if ("item_decowand".equals(modelDescriptor.getAsJsonObject().get("craftstudioAssetName").getAsString().toLowerCase())) {
          itemTool.modelMeta = gson.fromJson(modelDescriptor, ModelMetadata.class);
          itemTool.modelMeta.csmodel = models.getValue();
        } else {
          ArrayList<Integer> variantsList = new ArrayList<Integer>();
          DecoModelMetadata metaData = gson.fromJson(modelDescriptor, DecoModelMetadata.class);
          validateModelMetadata(metaData, models.getValue(), variantsList);
          // Example for IDs [10, 11, 12]: 10 links prev 12 and next 11, 12 links prev 11 and next
          // 10, and the loop gives 11 prev 10 and next 12; all have head 10. With two IDs the loop
          // does nothing and each links to the other both ways.
          if (variantsList.size() > 1) {
            // link the variants into a circular list
            modelDataVariantsList.put(variantsList.get(0), new MetaVariantListNode(variantsList.get(variantsList.size() - 1), variantsList.get(1), variantsList.get(0)));
            modelDataVariantsList.put(variantsList.get(variantsList.size() - 1), new MetaVariantListNode(variantsList.get(variantsList.size() - 2), variantsList.get(0), variantsList.get(0)));            
            int end = variantsList.size() - 1;
            for (int i = 1; i < end; ++i) {
              modelDataVariantsList.put(variantsList.get(i), new MetaVariantListNode(variantsList.get(i - 1), variantsList.get(i + 1), variantsList.get(0)));
            }
          }
        }
      
      }
    }   
    // Without a wand descriptor, the model is looked up by name, a negative ID counts as not
    // found, and a default scale of 2.5 is used.
    if (itemTool.modelMeta == null) {
      Integer toolID = csproject.findFirstIDfromName("Item_DecoWand");
      if (toolID >= 0) {
        itemTool.modelMeta = new ModelMetadata();
        itemTool.modelMeta.craftstudioAssetID = toolID;
        itemTool.modelMeta.craftstudioAssetName = "Item_DecoWand";
        itemTool.modelMeta.csmodel = csproject.getModel(toolID);
        itemTool.modelMeta.scale = 2.5f;
      }
    }
    // Runs only after all metadata and the wand model are set, so wrappers are built for the final
    // data.
    proxy.setupModelWrappers();
	}
	
  /**
   * For a World, or a ChunkCache through its world field, the tile entity is read from the chunk's
   * map; other block accesses are asked through their own lookup method.
   */
  public static TileEntity getTileEntityPreferNotCreating(IBlockAccess blockAccess, BlockPos pos) {
    if (blockAccess instanceof World) {
      return getTileEntityWithoutCreating((World)blockAccess, pos);
    } else if (blockAccess instanceof ChunkCache) {
      return getTileEntityWithoutCreating(((ChunkCache)blockAccess).field_72815_e, pos);
    } else {
      return blockAccess.func_175625_s(pos);
    }
  }
  
  public static TileEntity getTileEntityWithoutCreating(World world, BlockPos pos) {
    // If the world's check on the position fails, null is returned and no chunk is touched.
    if (world.func_175668_a(pos, false)) {
      return getTileEntityUnsafe(pos, world.func_175726_f(pos).func_177434_r());
    } else {
      return null;
    }
  }
    
  private static TileEntity getTileEntityUnsafe(BlockPos pos, Map<BlockPos, TileEntity> tileEntities) {
    TileEntity tileentity = tileEntities.get(pos);
    // An entry that fails the tile entity's own check is dropped from the chunk's map, and null is
    // returned in its place.
    if (tileentity != null && tileentity.func_145837_r()) {
      tileEntities.remove(pos);
      tileentity = null;
    }
    return tileentity;    
  }
}
