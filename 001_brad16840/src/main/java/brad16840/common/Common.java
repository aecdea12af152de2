/*
 * Serves as the Forge entry point of the Backpacks! mod. Lifecycle handlers load the config and
 * register items, blocks, tile entities, the GUI handler, network messages and auto-loader
 * editors. Event-bus handlers respond to key presses, player ticks, logins and world save or load.
 * Settings are public static fields: resetDefaults sets them to built-in values and LoadConfig
 * then overwrites them from the config file, moving old key names to new ones. preInit must run
 * first because it loads the config and puts this instance on the event bus that delivers the
 * other subscribed events. The static methods at the end check the unique items in an inventory
 * for identifiers and subscribed data, and send off requests for anything missing.
 */
package brad16840.common;

import brad16840.backpacks.BackpackChecker;
import brad16840.backpacks.InventoryScanner;
import brad16840.backpacks.blocks.BackpackBlock;
import brad16840.backpacks.blocks.BackpackBlockTileEntity;
import brad16840.backpacks.blocks.QuantumChest;
import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.gui.LoaderEditor;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.BackpackPouchUpgrade;
import brad16840.backpacks.items.BackpackRestorer;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.gui.BlockSelector;
import brad16840.common.gui.ChestContainer;
import brad16840.common.gui.PlayerContainer;
import brad16840.common.permissions.PermissionData;

import java.util.ArrayList;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ContainerChest;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.GameRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * The modid and version come from the constants below, so changing modId also changes the instance
 * lookup, the network channel name and the config-change filter in onConfigChanged.
 */
@Mod(name = "Backpacks!", version = Common.modVersion, modid = Common.modId, guiFactory = "brad16840.common.CommonGuiFactory", acceptedMinecraftVersions="[1.12.2]")
public class Common {
	/**
	 * Used as the mod id for the instance, the GUI handler registration and the channel, and
	 * compared against ConfigChangedEvent's mod id.
	 */
	public static final String modId = "backpacks16840";
	public static final String modVersion = "3.4.2";
	
	@Mod.Instance(modId)
	public static Common instance;

	/**
	 * Compared by ensureCompatibleWith; together with the two older strings accepted there, it
	 * sets which dependent-mod requests pass.
	 */
	public static final String versionId = "1.12 - 3.4";

	public static String fileVersion = "3.4";

	public static boolean shiftOpensInSameStack = false;
	/**
	 * Each underscore field and its plain partner are reset together by resetDefaults. LoadConfig
	 * passes the underscore value as the default, then writes the loaded result to both fields.
	 */
	public static boolean _disableItemRestorers = false;
	public static boolean disableItemRestorers;
	public static boolean _disableCraftingGui = false;
	public static boolean disableCraftingGui;
	public static boolean _disableChestOpening = false;
	public static boolean disableChestOpening;
	public static boolean _allEditorsRequireOpPermission = false;
	public static boolean allEditorsRequireOpPermission;

	public static ArrayList<String> drdFilenames = new ArrayList<String>();
	
	private static String configDirectory;
	
	/**
	 * Must be initialized in load before any of the three PacketHandler classes register their
	 * messages on it.
	 */
	public static final MessageChannel channel = new MessageChannel();
	
	@SideOnly(Side.CLIENT)
	public static KeyBinding loaderKeyBinding;
	@SideOnly(Side.CLIENT)
	public static KeyBinding pauseLoaderKeyBinding;
	@SideOnly(Side.CLIENT)
	public static KeyBindingRegistry.KeyHandler openFirstKeyBinding;

	/**
	 * These item and block instances stay null until the Forge registry events below create them;
	 * other code must not read them earlier.
	 */
	public static Backpack backpack;
	public static BackpackBlock backpackBlock;
	public static QuantumBackpack quantumBackpack;
	public static Backpack.BackpackResizer backpackResizer;
	public static BackpackRestorer backpackRestorer;
	public static BackpackPouchUpgrade backpackUpgrade;
	public static QuantumChest quantumChest;

	public static boolean _preventQuantumChestCreation = false;

	public static boolean preventQuantumChestCreation;
	public static boolean _disableBackpackBlocks = false;
	public static boolean disableBackpackBlocks;
	public static boolean _requirePermissionToDestroyQuantumChest = true;
	public static boolean requirePermissionToDestroyQuantumChest;
	public static boolean allowBackpackCommand = false;
	public static boolean disableAutoLoader = false;
	public static boolean animatedQuantumBackpacks = true;
	public static boolean displayPlacedBackpackNames = true;
	public static boolean _disableNesting = false;
	public static boolean disableNesting;
	public static boolean disableInventoryOpening = false;
	public static boolean reverseBackpackSearch = false;
	
	/**
	 * Forge injects the side-specific proxy here; registerItems and load also build one themselves
	 * if it is still null.
	 */
	@SidedProxy(clientSide="brad16840.common.ClientProxy", serverSide="brad16840.common.Proxy")
	public static Proxy proxy;

	@SideOnly(Side.CLIENT)
	public static KeyBinding permissionKey;
	@SideOnly(Side.CLIENT)
	public static KeyBindingRegistry.KeyHandler loadKeyBinding;
	
	public static UnknownItem unknownItem;
	
	public static boolean hideUniqueItemIds = true;
	public static boolean disableRecipeEditor = false;
	public static boolean allowOpFunctionsInSinglePlayer = true;

    /**
     * Time of the last open triggered by handleKeypress, compared against the 500-unit debounce
     * window.
     */
    private long lastOpenTime = 0;
    
    /**
     * Holds per-player tick counters for onTick. Because it is a WeakHashMap, a player object's
     * entry can go once that object is no longer strongly referenced.
     */
    private WeakHashMap<EntityPlayer, Integer> tickNumbers = new WeakHashMap<EntityPlayer, Integer>();
	
	public static boolean backpackRendererEnabled = true;
	/**
	 * How many player ticks pass between BackpackChecker updates; 0 switches the updates off in
	 * onTick.
	 */
	public static int backpackRendererTickCount = 7;

	public static Configuration config;

	/*
	 * throws a RuntimeException if the installed version of Backpacks!
	 * is inadequate for the mod requesting this check.
	 */
	public static void ensureCompatibleWith(String modName, String versionId) {
		// Accepts exactly the current versionId and two older ones; every other string, including
		// one with different spacing, ends in the RuntimeException.
		if (versionId.equals("1.12 - 3.2") ||
			versionId.equals("1.12 - 3.3") ||
			versionId.equals(Common.versionId)) {
			return;
		}
		throw new RuntimeException(modName + " requires version \"" + versionId + "\" of Backpacks!, but that is incompatible with the installed version (" + Common.versionId + ")");
	}

	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent event) {
		// The config is loaded before the logger is set and before LoadConfig runs. LoadConfig may
		// log a warning through Logger.logger, so the logger must be assigned before it.
		configDirectory = event.getModConfigurationDirectory().getAbsolutePath();
		config = new Configuration(event.getSuggestedConfigurationFile());
		
		config.load();
		
		Logger.logger = event.getModLog();
		
		// resetDefaults runs first because LoadConfig uses the current field values as the
		// defaults for keys that are missing from the file.
		resetDefaults();
		LoadConfig();
		
		// Saving writes back any keys LoadConfig added or moved from old names.
		config.save();

		// Without this registration none of the @SubscribeEvent methods in this class, including
		// the registry handlers, would receive events.
		MinecraftForge.EVENT_BUS.register(this);
	}
	
	@SubscribeEvent
	public void registerItems(RegistryEvent.Register<Item> event) {
		// Each item's registry name comes from its field_77774_bZ, which the constructor is given
		// as the string passed to it.
		IForgeRegistry<Item> registry = event.getRegistry();
		
		unknownItem = new UnknownItem("unknown_item");
		registry.register(unknownItem.setRegistryName(unknownItem.field_77774_bZ));
		
        backpack = new Backpack("backpack");
        registry.register(backpack.setRegistryName(backpack.field_77774_bZ));
        
        quantumBackpack = new QuantumBackpack("quantum_backpack");
        registry.register(quantumBackpack.setRegistryName(quantumBackpack.field_77774_bZ));
        
        backpackResizer = new Backpack.BackpackResizer("backpack_resizer");
        registry.register(backpackResizer.setRegistryName(backpackResizer.field_77774_bZ));
        
        backpackRestorer = new BackpackRestorer("backpack_restorer");
        registry.register(backpackRestorer.setRegistryName(backpackRestorer.field_77774_bZ));
        
        backpackUpgrade = new BackpackPouchUpgrade("backpack_pouch");
        registry.register(backpackUpgrade.setRegistryName(backpackUpgrade.field_77774_bZ));
        
        
        // Wraps backpackBlock and quantumChest, which registerBlocks sets. Forge fires the Block
        // registry event before the Item one, so both are non-null by this point.
        registry.register(new ItemBlock(backpackBlock).setRegistryName(backpackBlock.getRegistryName()));
        registry.register(new ItemBlock(quantumChest).setRegistryName(quantumChest.getRegistryName()));
        
        UniqueItem.registerContainerItem(backpack);

		// Same fallback as in load: if no proxy was injected, one is chosen by
		// MessageChannel.getEffectiveSide before proxy.preInit is called.
		if (proxy == null) {
			if (MessageChannel.getEffectiveSide() == Side.CLIENT) {
				proxy = new ClientProxy();
			}
			else {
				proxy = new Proxy();
			}
		}
		
		proxy.preInit();
	}
	
	@SubscribeEvent
	public void registerBlocks(RegistryEvent.Register<Block> event) {
		IForgeRegistry<Block> registry = event.getRegistry();
		
        backpackBlock = new BackpackBlock("backpack_block");
        registry.register(backpackBlock.setRegistryName(backpackBlock.field_149770_b));
        
        quantumChest = new QuantumChest("quantum_chest");
        registry.register(quantumChest.setRegistryName(quantumChest.field_149770_b));
        

		// The backpack tile entity is keyed by the block's field_149770_b, while the quantum chest
		// uses a fixed name; renaming either changes the key used for saved tile entities.
		GameRegistry.registerTileEntity(BackpackBlockTileEntity.class, backpackBlock.field_149770_b);
		GameRegistry.registerTileEntity(QuantumChestTileEntity.class, "quantumChest");
        
        // Marks quantum chest blocks as protected through UniqueItem, tying block breaking to the
        // permission checks configured below.
        UniqueItem.registerProtectedBlockType(quantumChest);
	}

	@Mod.EventHandler
	public void load(FMLInitializationEvent event) {
		if (proxy == null) {
			if (MessageChannel.getEffectiveSide() == Side.CLIENT) {
				proxy = new ClientProxy();
			}
			else {
				proxy = new Proxy();
			}
		}
		
		// proxy.init gets this instance, and the same proxy is then registered as the GUI handler
		// for modId.
		proxy.init(this);

		NetworkRegistry.INSTANCE.registerGuiHandler(Common.modId, proxy);
		// The channel is initialized before the three message registrations, which all add to it.
		channel.initialize(Common.modId);

		PacketHandler.registerMessages(channel);
		brad16840.common.permissions.PacketHandler.registerMessages(channel);
		brad16840.backpacks.PacketHandler.registerMessages(channel);
	}

	/**
	 * Puts every setting, both underscore and plain copies, back to its built-in value, including
	 * the 9-wide backpack grids with 3 to 8 rows. Both onConfigChanged and preInit call it before
	 * LoadConfig so missing keys fall back to these values and not to earlier ones.
	 */
	private void resetDefaults() {
		Common.shiftOpensInSameStack = false;
		Common._disableItemRestorers = false;
		Common.disableItemRestorers = false;
		Common.hideUniqueItemIds = true;
		Common.disableRecipeEditor = false;
		Common.allowOpFunctionsInSinglePlayer = true;
		Common._disableChestOpening = false;
		Common.disableChestOpening = false;
		Common._disableCraftingGui = false;
		Common.disableCraftingGui = false;
		Common._allEditorsRequireOpPermission = false;
		Common.allEditorsRequireOpPermission = false;
		Backpack._widths = new int[] { 9, 9, 9, 9, 9, 9 };
		Backpack._heights = new int[] { 3, 4, 5, 6, 7, 8 };
		Backpack.widths = Backpack._widths;
		Backpack.heights = Backpack._heights;
		Backpack._forceDefaults = false;
		Backpack.forceDefaults = false;
		BackpackBlock._canDuplicate = true;
		BackpackBlock.canDuplicate = true;
		Common._preventQuantumChestCreation = false;
		Common.preventQuantumChestCreation = false;
		Common.animatedQuantumBackpacks = true;
		Common.displayPlacedBackpackNames = true;
		Common._disableNesting = false;
		Common.disableNesting = false;
		Common._requirePermissionToDestroyQuantumChest = true;
		Common.requirePermissionToDestroyQuantumChest = true;
		Common._disableBackpackBlocks = false;
		Common.disableBackpackBlocks = false;
		Common.disableAutoLoader = false;
		Common.backpackRendererTickCount = 7;
		Common.backpackRendererEnabled = true;
		Common.disableInventoryOpening = false;
		Common.reverseBackpackSearch = false;
	}
	
	/**
	 * Boolean overload with no value flipping; it delegates with inverse set to false.
	 */
	private boolean LoadProperty(String oldName, String newName, boolean value, String comment) {
		return LoadProperty(oldName, newName, value, false, comment);
	}
	
	/**
	 * Moves an entry stored under oldName to newName, then reads newName. If inverse is set, the
	 * moved value is negated, so old "disable_backpack_nesting"=true becomes "Allow backpack
	 * nesting"=false, and LoadConfig's leading ! turns that back into disableNesting=true.
	 * config.get uses its default only when newName is absent, so an existing newName entry wins
	 * over the old value.
	 */
	private boolean LoadProperty(String oldName, String newName, boolean value, boolean inverse, String comment) {
		if (config.hasCategory(Configuration.CATEGORY_GENERAL)) {
			// Skipped when oldName is null or equals newName ignoring case, so a key is never
			// moved onto itself and then removed.
			if (oldName != null && config.getCategory(Configuration.CATEGORY_GENERAL).containsKey(oldName) && !oldName.equalsIgnoreCase(newName)) {
				if (inverse) {
					config.get(Configuration.CATEGORY_GENERAL, newName, !config.getCategory(Configuration.CATEGORY_GENERAL).get(oldName).getBoolean(), comment);
				}
				else {
					config.get(Configuration.CATEGORY_GENERAL, newName, config.getCategory(Configuration.CATEGORY_GENERAL).get(oldName).getBoolean(), comment);
				}
				config.getCategory(Configuration.CATEGORY_GENERAL).remove(oldName);
			}
		}
		// The value argument is the fallback both for creating a missing key and for getBoolean
		// when the stored text is not a boolean.
		return config.get(Configuration.CATEGORY_GENERAL, newName, value, comment).getBoolean(value);
	}
	
	/**
	 * Int-list version of the same move-then-read steps, with no inverse option; the old entry's
	 * list is copied unchanged.
	 */
	private int[] LoadProperty(String oldName, String newName, int[] value, String comment) {
		if (config.hasCategory(Configuration.CATEGORY_GENERAL)) {
			if (oldName != null && config.getCategory(Configuration.CATEGORY_GENERAL).containsKey(oldName) && !oldName.equalsIgnoreCase(newName)) {
				config.get(Configuration.CATEGORY_GENERAL, newName, config.getCategory(Configuration.CATEGORY_GENERAL).get(oldName).getIntList(), comment);
				config.getCategory(Configuration.CATEGORY_GENERAL).remove(oldName);
			}
		}
		return config.get(Configuration.CATEGORY_GENERAL, newName, value, comment).getIntList();
	}
	
	/**
	 * Single-int version of the same move-then-read steps.
	 */
	private int LoadProperty(String oldName, String newName, int value, String comment) {
		if (config.hasCategory(Configuration.CATEGORY_GENERAL)) {
			if (oldName != null && config.getCategory(Configuration.CATEGORY_GENERAL).containsKey(oldName) && !oldName.equalsIgnoreCase(newName)) {
				config.get(Configuration.CATEGORY_GENERAL, newName, config.getCategory(Configuration.CATEGORY_GENERAL).get(oldName).getInt(), comment);
				config.getCategory(Configuration.CATEGORY_GENERAL).remove(oldName);
			}
		}
		return config.get(Configuration.CATEGORY_GENERAL, newName, value, comment).getInt();
	}

	/**
	 * Reads every setting in a fixed order. The default passed for each key is the field's current
	 * value, which is why callers run resetDefaults first. Many keys are phrased as "allow" or
	 * "disable" opposite to their field, so the field gets the negation of what LoadProperty
	 * returns.
	 */
	private void LoadConfig() {
		Common.disableNesting = Common._disableNesting = !LoadProperty("disable_backpack_nesting", "Allow backpack nesting", !Common._disableNesting, true, "Allow backpacks to be placed inside of other backpacks for maximal space efficiency and item organization.");
		Common.disableBackpackBlocks = Common._disableBackpackBlocks = !LoadProperty("disable_backpack_blocks", "Allow backpacks to be placed on blocks", !Common._disableBackpackBlocks, true, "Holding down the sneak key allows backpacks to be placed on the sides blocks. Set this to false to disable this feature.");
		Common.disableAutoLoader = !LoadProperty("disable_backpack_auto_loader", "Allow auto-collect & auto-resupply", !Common.disableAutoLoader, true, "Allow backpacks to automatically collect items as you pick them up or to replace items as they break.");
		Common.allowBackpackCommand = LoadProperty(null, "Allow backpack command", Common.allowBackpackCommand, "Allow personal backpacks to be created and opened with the chat command /backpack.");
		Common.displayPlacedBackpackNames = !LoadProperty("show_names_of_placed_backpacks", "Disable name tags for placed backpacks", !Common.displayPlacedBackpackNames, true, "Placed backpacks show their name tags when you look at them. Set this to true to disable this feature.");
		Common.disableCraftingGui = Common._disableCraftingGui = !LoadProperty("disable_inventory_crafting_interface", "Allow portable crafting interface", !Common._disableCraftingGui, true, "Allow the portable crafting interface to be opened by right-clicking on any crafting table within your inventory.");
		BackpackBlock.canDuplicate = BackpackBlock._canDuplicate = LoadProperty("ender_eyes_can_duplicate_backpacks", "Ender eyes can duplicate backpacks", BackpackBlock._canDuplicate, "When you use an ender eye on a placed backpack you will get a quantum copy of that backpack. Set this to false to disable this feature.");
		Common.shiftOpensInSameStack = !LoadProperty("items_open_in_same_section", "Open backpacks in same section", !Common.shiftOpensInSameStack, "When you open a backpack with right-click it will open in the same inventory section unless you're holding down shift. Set this to false to reverse this behaviour.");
		Common.disableItemRestorers = Common._disableItemRestorers = !LoadProperty("disable_item_restorers", "Allow backpack restorers", !Common._disableItemRestorers, true, "Allow backpack restorers to be used to restore lost backpacks or to create extra copies to share with friends.");
		Common.hideUniqueItemIds = !LoadProperty("hide_unique_item_ids", "Show backpack uuids", !Common.hideUniqueItemIds, true, "Each backpack is assigned a unique identifier when it is first opened. Set this to true if you'd like to see these uuids in a backpack's tooltip.");
		Common.disableRecipeEditor = LoadProperty("disable_recipe_editor", "Disable recipe editor", Common.disableRecipeEditor, "Backpacks contains an in-game recipe editor available to opped players by pressing CTRL+R from the backpack UI. Set this to true to disable the recipe editor.");
		Common.allowOpFunctionsInSinglePlayer = LoadProperty("allow_op_functions_in_single_player", "Treat single player as being opped", Common.allowOpFunctionsInSinglePlayer, "Several features in Backpacks! are exclusive to opped players. When this is true these features will also be allowed in single player.");
		Common.disableChestOpening = Common._disableChestOpening = LoadProperty("disable_custom_block_interfaces", "Disable backpack-friendly vanilla UIs", Common._disableChestOpening, "When you open a vanilla chest or crafting table with a backpack in your hand it will open a backpack-friendly version of the vanilla UI. Set this to true to disable this feature.");
		Common.allEditorsRequireOpPermission = Common._allEditorsRequireOpPermission = LoadProperty("need_op_permission_to_use_any_editor", "Limit collect/resupply to opped players", Common._allEditorsRequireOpPermission, "Set this to true if you want to prevent non-opped players from being able to configure what items their backpacks should collect and resupply.");
		Backpack._widths = LoadProperty("backpack_widths", "Backpack widths", Backpack._widths, "Defines how many columns of storage a backpack with X pouches will have.");
		Backpack._heights = LoadProperty("backpack_heights", "Backpack heights", Backpack._heights, "Defines how many rows of storage a backpack with X pouches will have.");
		
		// if you're silly and make the lists empty, we'll have to treat that special
		if (Backpack._widths.length < 1) Backpack._widths = new int[] { 3 };
		// A list made empty in the config becomes a single 3 so that both arrays keep at least one
		// entry.
		if (Backpack._heights.length < 1) Backpack._heights = new int[] { 3 };

		// Pairs are trimmed to the shorter list: with 6 widths and 4 heights, min is 4, and both
		// arrays keep their first 4 values.
		if (Backpack._widths.length != Backpack._heights.length){
			int[] w = Backpack._widths;
			int[] h = Backpack._heights;
			int min = w.length < h.length ? w.length : h.length;

			Backpack._widths = new int[min];
			Backpack._heights = new int[min];

			for (int i = 0; i < min; i++) {
				Backpack._widths[i] = w[i];
				Backpack._heights[i] = h[i];
			}
			
			Logger.logger.warn("The list of backpack widths was a different size to the list of backpack heights, so unpaired values are being ignored");
		}

		// The plain arrays are assigned only after the empty and length fixes, so they always have
		// matching, non-zero lengths.
		Backpack.widths = Backpack._widths;
		Backpack.heights = Backpack._heights;

		Backpack.forceDefaults = Backpack._forceDefaults = LoadProperty("restrict_backpack_size_to_presets", "Enforce backpack sizes", Backpack._forceDefaults, "Set this to true if you want to force the size of existing backpacks to match a size defined by Backpack widths & Backpack heights.");
		Common.preventQuantumChestCreation = Common._preventQuantumChestCreation = LoadProperty("prevent_quantum_chest_placement", "Disable creation of quantum chests", Common._preventQuantumChestCreation, "Set this to true to prevent new quantum chests being placed in the world (existing chests won't be affected).");
		Common.animatedQuantumBackpacks = !LoadProperty("animate_quantum_backpacks", "Disable quantum backpack texture animation", !Common.animatedQuantumBackpacks, true, "Set this to true to disable the animated texture used by the 3D quantum backpack model.");
		Common.requirePermissionToDestroyQuantumChest = Common._requirePermissionToDestroyQuantumChest = !LoadProperty("require_permission_to_destroy_quantum_chests", "Disable quantum chest permission lock", !Common._requirePermissionToDestroyQuantumChest, true, "Quantum chests can only be destroyed by players with permission to do so. Set this to true to allow all players to destroy quantum chests.");
		// Read as an int with no range check; onTick treats 0 as off.
		Common.backpackRendererTickCount = LoadProperty("backpack_renderer_refresh_frequency", "Update frequency for backpack renderer", Common.backpackRendererTickCount, "Defines how often (in ticks) the backpack renderer should update. Setting this to 0 will turn off backpack renderer updates.");
		Common.backpackRendererEnabled = !LoadProperty("backpack_renderer_enabled", "Disable backpack renderer", !Common.backpackRendererEnabled, true, "When a player has a backpack on their hotbar it will be rendered on their back. Set this to true to disable this feature.");
		Common.disableInventoryOpening = !LoadProperty("disable_open_backpack_with_inventory_key", "Open backpack with inventory key", !Common.disableInventoryOpening, true, "When this is true pressing the inventory key while you have a backpack in your hand will open the backpack.");
		Common.reverseBackpackSearch = LoadProperty("reverse_open_first_backpack_search_order", "Reverse search for first backpack", Common.reverseBackpackSearch, "When this is true the 'open first backpack in inventory' key will open the last backpack in your inventory.");
	}

	@SubscribeEvent
	public void onConfigChanged(ConfigChangedEvent.OnConfigChangedEvent eventArgs) {
		// Reacts only to this mod's id and only when the Configuration object reports changes; the
		// reload then repeats preInit's reset, load and save steps.
		if (eventArgs.getModID().equals(modId) && config.hasChanged()) {
			resetDefaults();
			LoadConfig();
			config.save();
		}
	}

	@Mod.EventHandler
	public void postInit(FMLPostInitializationEvent event) {
		// Client-only key bindings and the GUI click handler are added only when getEffectiveSide
		// is CLIENT. InventoryScanner and the editors are registered on both sides.
		Logger.register();

		if (MessageChannel.getEffectiveSide() == Side.CLIENT) {
			MinecraftForge.EVENT_BUS.register(new KeyBindingRegistry());

			ContainerStackGui.customMouseClickHandlers.add(new ContainerStackGui.CustomMouseClickHandler() {
				@Override 
				public boolean handle(EntityPlayer player, ItemStack stack, boolean holdingShift) {
					// A non-shift click on a Backpack or QuantumBackpack opens it through the
					// OpenableItem cast and sets Backpack.openingStandalone first. Returning true
					// tells ContainerStackGui the click was handled; any other stack returns
					// false.
					if ((stack.func_77973_b() instanceof Backpack || stack.func_77973_b() instanceof QuantumBackpack) && !holdingShift) {
						Backpack.openingStandalone = true;
						((UniqueItem.OpenableItem) stack.func_77973_b()).open(player, stack, player.field_70170_p);
						return true;
					}
					return false;
				}
			});
		}
		
		MinecraftForge.EVENT_BUS.register(new InventoryScanner());
		
		// editors that non-opped players are also allowed to open
		PacketHandler.OpenEditorWindow.nonOpEditors.add("loader");
		PacketHandler.OpenEditorWindow.nonOpEditors.add("loadbackpack");
		
		// handles opening the auto-loader editors
		PacketHandler.OpenEditorWindow.editors.add(new PacketHandler.OpenEditorWindow.CustomEditor() {
			// Only an index below stacks.length whose container is a LoadableContainer with stored
			// item data gets the block selector and loader editor appended. A null tag from
			// getItemData yields false, so the caller can try another index.
			public boolean load(final ContainerStack container, int stackId, EntityPlayer player) {
				if (container.stacks.length > stackId) {
					StackableContainer stack = container.getContainer(stackId);
					if (stack instanceof ContainerStack.LoadableContainer) {
						String uuid = stack.getId();
						NBTTagCompound tag = UniqueItemData.get(player.field_70170_p).getItemData(uuid, false);
						if (tag == null) {
							return false;
						}
						container.addContainers(player, new StackableContainer[] {
								new BlockSelector(),
								new LoaderEditor(uuid, tag, ((ContainerStack.LoadableContainer) stack).getName())
						});
						return true;
					}
				}
				return false;
			}
			
			@Override
			public boolean loadEditor(String type, int stackId, ContainerStack container, EntityPlayer player) {
				// Returns true on every path for this type, including when auto-loading is
				// disabled, where it only sends the translated problem message.
				if (type.equals("loadbackpack")) {
					if (Common.disableAutoLoader) {
						new Translatable("problem.autoloaddisabled").send(player);
						return true;
					}
					
					if (container != null) {
						// Scans the open stack in order and acts on the first usable container. A
						// ChestContainer counts only when stackId is 0, while a PlayerContainer
						// counts at any index; if neither is found nothing is loaded and true is
						// still returned.
						for (int i = 0; i < container.stacks.length; i++) {
							StackableContainer c = container.getContainer(i);
							if (c instanceof ChestContainer && stackId == 0) {
								InventoryScanner.loadFromInventory(player, ((ChestContainer) c).inventory);
								container.func_75142_b();
								return true;
							} else if (c instanceof PlayerContainer) {
								InventoryScanner.loadFromInventory(player, ((PlayerContainer) c).inventory);
								container.func_75142_b();
								return true;
							}
						}
						return true;
					}
					else {
						// Without a container stack, the player's field_71070_bA decides the
						// source: the chest's inventory from func_85151_d, or field_71071_by for a
						// ContainerPlayer.
						if (player.field_71070_bA instanceof ContainerChest) {
							InventoryScanner.loadFromInventory(player, ((ContainerChest) player.field_71070_bA).func_85151_d());
							player.field_71070_bA.func_75142_b();
						}
						else if (player.field_71070_bA instanceof ContainerPlayer) {
							InventoryScanner.loadFromInventory(player, player.field_71071_by);
							player.field_71070_bA.func_75142_b();
						}
						return true;
					}
				}
				// Search order for 4 stacks with stackId 2 is 2, then 2 and 3, then 0 and 1; the
				// requested index is tried twice, and false comes back when none loads.
				if (type.equals("loader")) {
					if (container.stacks.length > stackId) {
						// we try to open the requested stack first.
						if (load(container, stackId, player)) {
							return true;
						}
						// then we try the rest of the stack
						for (int i = stackId; i < container.stacks.length; i++) {
							if (load(container, i, player)) {
								return true;
							}
						}
						// if we can't use something further along the stack, we use the start
						for (int i = 0; i < stackId; i++) {
							if (load(container, i, player)) {
								return true;
							}
						}
					}
				}
				return false;
			}
		});
	}

	@SubscribeEvent
	public void onKeypress(InputEvent.KeyInputEvent event) {
		// handleKeypress is @SideOnly(CLIENT), so it is only called after this side check.
		if (MessageChannel.getEffectiveSide() == Side.CLIENT) {
			this.handleKeypress(event);
		}
	}

	@SubscribeEvent
	public void onTick(TickEvent.PlayerTickEvent event) {
		// Runs only off the client side, once per tick (the event fires at its start and end).
		if (MessageChannel.getEffectiveSide() != Side.CLIENT && event.phase == TickEvent.Phase.END) {
			// Example with a count of 7: the first tick finds no entry, starts at 7, updates at
			// once and stores 0. It then counts 1 to 6, and the seventh following tick reaches 7
			// and updates again. A negative count makes the >= test always pass, so the update
			// runs every tick.
			if (Common.backpackRendererTickCount != 0) {
				Integer count = this.tickNumbers.get(event.player);
				if (count == null) {
					count = Common.backpackRendererTickCount;
				} else {
					count++;
				}
				if (count >= Common.backpackRendererTickCount) {
					count = 0;
					BackpackChecker.update(event.player);
				}
				this.tickNumbers.put(event.player, count);
			}
		}
	}

	/**
	 * Turns a press of the binding at field_151445_Q into an open request for a held OpenableItem.
	 * Presses that come within 500 of the last open (by func_71386_F) are swallowed.
	 */
	@SideOnly(Side.CLIENT)
	public void handleKeypress(InputEvent.KeyInputEvent event) {
		Minecraft mc = Minecraft.func_71410_x();
		if (Common.disableInventoryOpening) return;
		if (mc == null || mc.field_71439_g == null) return;

		if (mc.field_71474_y.field_151445_Q.func_151470_d()) {
			long time = Minecraft.func_71386_F();
			// Inside the window, func_74510_a is given false and func_151468_f is polled until it
			// returns false, then the method returns. This consumes the press without opening
			// anything.
			if (time - this.lastOpenTime < 500) {
				KeyBinding.func_74510_a(mc.field_71474_y.field_151445_Q.func_151463_i(), false);
				while (mc.field_71474_y.field_151445_Q.func_151468_f()) {
				}
				return;
			} else {
				// Both stacks (func_184614_ca, then func_184592_cb) go through the same checks, so
				// one press can send two OpenItemOnServer requests. A failed
				// ensureInventoryIdentifiers on the first stack returns before the second is
				// tried.
				ItemStack stack = mc.field_71439_g.func_184614_ca();
				if (mc.field_71462_r == null && !stack.func_190926_b() && stack.func_77973_b() instanceof UniqueItem.OpenableItem && !mc.field_71439_g.func_70093_af()) {
					this.lastOpenTime = time;
					
					KeyBinding.func_74510_a(mc.field_71474_y.field_151445_Q.func_151463_i(), false);
					while (mc.field_71474_y.field_151445_Q.func_151468_f()) {
					}
					// When the item still needs identifiers or data, no open request is sent; that
					// call has already sent its own request.
					if (!((UniqueItem.OpenableItem) stack.func_77973_b()).ensureInventoryIdentifiers(mc.field_71439_g, stack)) {
						return;
					}
					channel.sendToServer(new PacketHandler.OpenItemOnServer(UniqueItem.getIdentifier(stack)));
				}
				stack = mc.field_71439_g.func_184592_cb();
				if (mc.field_71462_r == null && !stack.func_190926_b() && stack.func_77973_b() instanceof UniqueItem.OpenableItem && !mc.field_71439_g.func_70093_af()) {
					this.lastOpenTime = time;
					
					KeyBinding.func_74510_a(mc.field_71474_y.field_151445_Q.func_151463_i(), false);
					while (mc.field_71474_y.field_151445_Q.func_151468_f()) {
					}
					if (!((UniqueItem.OpenableItem) stack.func_77973_b()).ensureInventoryIdentifiers(mc.field_71439_g, stack)) {
						return;
					}
					channel.sendToServer(new PacketHandler.OpenItemOnServer(UniqueItem.getIdentifier(stack)));
				}
			}
		}
	}

	@Mod.EventHandler
	public void onServerLoad(FMLServerStartingEvent event) {
        event.registerServerCommand(new BackpackCommand());
    }

	@SubscribeEvent
	public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		// Sends this package's InitializePlayer and then the backpacks package's one to each
		// player who logs in.
		channel.sendToPlayer(event.player, new PacketHandler.InitializePlayer());
		channel.sendToPlayer(event.player, new brad16840.backpacks.PacketHandler.InitializePlayer());
	}

	@SubscribeEvent
	public void saveEvent(WorldEvent.Save event) {
		// Only the server side writes UniqueItemData and PermissionData.
		if (MessageChannel.getEffectiveSide() != Side.SERVER) {
			return;
		}
		
        UniqueItemData.saveData();
        PermissionData.saveData();
	}

	@SubscribeEvent
	public void loadEvent(WorldEvent.Load event)
	{
		// The client-side caches are cleared on every world load, before the side and dimension
		// checks that follow.
		UniqueItemData.uniqueItemDataClient = null;
		PermissionData.permissionDataClient = null;
		if (MessageChannel.getEffectiveSide() != Side.SERVER) {
			return;
		}

		// Of the load events for different dimensions, only the one whose getDimension() is 0
		// reads the saved data.
		if (event.getWorld().field_73011_w.getDimension() != 0) {
			return;
		}

        UniqueItemData.loadData();
        PermissionData.loadData();
	}
	
	// the functions below are meant to be used by players to ensure their clients are up to date on things they should be able to do
	
	/**
	* Goes through the items in an inventory and checks that they all have identifiers and that the data
	* of items with unique data is subscribed for. Anything missing is requested from the server.
	* @param player
	* @param inventory
	* @param stackToOpen
	* @param stackToOpenIn
	* @param dataNeeded
	* @return true if nothing had to be requested
	*/
	public static boolean ensureInventoryIdentifiers(EntityPlayer player, IInventory inventory, ItemStack stackToOpen, int stackToOpenIn, ArrayList<String> dataNeeded) {
		// A null inventory returns false, the same as "something was requested", although nothing
		// is sent.
		if (inventory == null) {
			return false;
		}
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		// Requests from an inventory that is not a UniqueItemInventory use "none" as the parent
		// identifier.
		String parentGuid = (inventory instanceof UniqueItemInventory ? ((UniqueItemInventory) inventory).getIdentifier() : "none");
        
        ArrayList<Integer> slotsNeeded = new ArrayList<Integer>();
        int slotToOpen = -1;
        // stackToOpen must be non-null because methods are called on it. Its identifier is read
        // before the emptiness check, so getIdentifier is also given empty stacks.
        String idToOpen = UniqueItem.getIdentifier(stackToOpen);
        if (!stackToOpen.func_190926_b() &&
        	stackToOpen.func_77973_b() instanceof UniqueItem &&
        	!idToOpen.equals("none") &&
        	((UniqueItem) stackToOpen.func_77973_b()).hasUniqueData() &&
        	!data.isSubscribed(idToOpen)) {
        	
            // This id may be added again in the loop if the same unsubscribed item is found in the
            // inventory, so dataNeeded can hold duplicates.
            dataNeeded.add(idToOpen);
        }
        
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
			ItemStack stack = inventory.func_70301_a(i);
			if (!stack.func_190926_b() && stack.func_77973_b() instanceof UniqueItem) {
				// Stacks with no identifier, or whose identifier isPermissionDeleted for this
				// player, are listed by slot so new identifiers can be requested. The first of
				// these that equals stackToOpen becomes slotToOpen.
				if (!UniqueItem.hasIdentifier(stack) || data.isPermissionDeleted(player, UniqueItem.getIdentifier(stack))) {
					slotsNeeded.add(i);
					if (!stackToOpen.func_190926_b() && stackToOpen.equals(stack) && slotToOpen < 0) {
						slotToOpen = i;
					}
					continue;
				}
				String uuid = UniqueItem.getIdentifier(stack);
				// A matching identifier always overwrites slotToOpen, so the last slot with
				// idToOpen wins over any earlier equals-based match.
				if (uuid.equals(idToOpen)) {
					slotToOpen = i;
				}
				if (((UniqueItem) stack.func_77973_b()).hasUniqueData()) {
					if (!data.isSubscribed(uuid)) {
						dataNeeded.add(uuid);
					}
					// When field_72995_K is false and the id has no entry in data.items, the
					// identifier is set again through setIdentifier.
					if (!player.field_70170_p.field_72995_K && !data.items.containsKey(uuid)) {
						UniqueItem.setIdentifier(player, stack, uuid);
					}
				}
			} else if (!stack.func_190926_b() && !stackToOpen.func_190926_b() && stackToOpen.equals(stack) && slotToOpen < 0) {
				slotToOpen = i;
			}
		}
        
		// dataNeeded belongs to the caller and may arrive non-empty, in which case this returns
		// false even if this call added nothing.
		if (slotsNeeded.size() < 1 && dataNeeded.size() < 1) {
			return true;
		} else {
			if (stackToOpen.func_190926_b()) slotToOpen = -1;
			// The request is sent only when field_72995_K is true; on the other side the method
			// just returns false.
			if (player.field_70170_p.field_72995_K) Common.channel.sendToServer(new PacketHandler.InventoryIdRequest(parentGuid, slotsNeeded, dataNeeded, slotToOpen, stackToOpenIn));
			return false;
		}
	}
	
	/**
	 * Collects the identifiers of the inventory's unique items and subscribes the player to each
	 * one. It then sends the collected tags in a single DataUpdate; this is skipped when
	 * field_72995_K is true.
	 */
	public static void ensureInventorySubscribed(EntityPlayer player, IInventory inventory) {
		if (inventory == null || player.field_70170_p.field_72995_K) return;
		
		ArrayList<String> dataNeeded = new ArrayList<String>();

		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
        
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
			ItemStack stack = inventory.func_70301_a(i);
			if (!stack.func_190926_b() && stack.func_77973_b() instanceof UniqueItem && UniqueItem.hasIdentifier(stack)) {
				if (((UniqueItem) stack.func_77973_b()).hasUniqueData()) {
					String uuid = UniqueItem.getIdentifier(stack);
					dataNeeded.add(uuid);
					if (!data.items.containsKey(uuid)) {
						UniqueItem.setIdentifier(player, stack, uuid);
					}
				}
				else if (stack.func_77973_b() instanceof QuantumBackpack) {
					dataNeeded.add(QuantumBackpack.getInfo(stack));
				}
			}
		}

		ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
		
		for (String s : dataNeeded) {
			data.subscribePlayer(player, s, tags, false);
		}
		
		// Nothing is sent when subscribePlayer added no tags, for example when every subscription
		// was already in place.
		if (tags.size() < 1) return;
		channel.sendToPlayer(player, new PacketHandler.DataUpdate(tags));
	}
	
	/**
	 * Returns the slot's identifier after making sure it exists, or null when the slot is empty or
	 * not a UniqueItem. Unlike the methods above it has no side check.
	 */
	public static String requestInventoryIdentifier(EntityPlayer player, IInventory inventory, int index) {
		ItemStack stack = inventory.func_70301_a(index);
		if (!stack.func_190926_b() && stack.func_77973_b() instanceof UniqueItem) {
			if (!UniqueItem.hasIdentifier(stack) || UniqueItemData.get(player.field_70170_p).isPermissionDeleted(player, UniqueItem.getIdentifier(stack))) {
				// A missing identifier, or one deleted by permission for this player, is replaced
				// with a new random UUID string.
				UniqueItem.setIdentifier(player, stack, UUID.randomUUID().toString());
			}
			else {
				String uuid = UniqueItem.getIdentifier(stack);
				if (((UniqueItem) stack.func_77973_b()).hasUniqueData()) {
					if (!UniqueItemData.get(player.field_70170_p).items.containsKey(uuid)) {
						UniqueItem.setIdentifier(player, stack, uuid);
					}
				}
			}
			return UniqueItem.getIdentifier(stack);
		}
		return null;
	}
	
	/**
	 * Writes the given id only onto a non-empty UniqueItem stack; any other slot is left as it is.
	 */
	public static void setInventoryIdentifier(EntityPlayer player, IInventory inventory, int index, String id) {
		ItemStack stack = inventory.func_70301_a(index);
		if (!stack.func_190926_b() && stack.func_77973_b() instanceof UniqueItem) {
			UniqueItem.setIdentifier(player, stack, id);
		}
	}
}
