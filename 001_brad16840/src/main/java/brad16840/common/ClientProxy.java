/*
 * Client-side proxy that wires up the backpack mod's input, rendering and screens. `init` creates
 * and registers the mod's key bindings and handlers, which send packets through `Common.channel`
 * so that actions run on the server. It then binds the tile entity renderers and maps item
 * metadata values to inventory models. `preInit` declares the extra backpack model variants that
 * those mappings use. `getClientGuiElement` turns a GUI id and coordinates into a
 * `ContainerStackGui`, built from stacked containers that usually sit above the player's own
 * inventory.
 */
package brad16840.common;

import brad16840.backpacks.blocks.BackpackBlockRenderer;
import brad16840.backpacks.blocks.BackpackBlockTileEntity;
import brad16840.backpacks.blocks.QuantumChest;
import brad16840.backpacks.blocks.QuantumChestRenderer;
import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.gui.BackpackContainer;
import brad16840.backpacks.gui.QuantumChestContainer;
import brad16840.backpacks.gui.QuantumContainer;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.gui.ArmorContainer;
import brad16840.common.gui.ChestContainer;
import brad16840.common.gui.CraftingContainer;
import brad16840.common.gui.EmptyContainer;
import brad16840.common.gui.PlayerContainer;
import brad16840.common.gui.RestorerContainer;
import brad16840.common.permissions.gui.PlayerView;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.ContainerChest;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import net.minecraftforge.fml.client.registry.ClientRegistry;

import org.lwjgl.input.Keyboard;

/**
 * Overrides the `Proxy` hooks with client behaviour, and keeps the one piece of client state that
 * GUI creation reads.
 */
public class ClientProxy extends Proxy {

	/**
	 * When this is non-empty, `getClientGuiElement` uses it in place of the main-hand stack. Its
	 * non-emptiness is also passed on as a flag when a backpack or quantum container screen is
	 * opened.
	 */
	public ItemStack guiItemClient = ItemStack.field_190927_a;

	/**
	 * Several `Common` key fields are assigned here, so code that reads them depends on this
	 * method having run. Three of the new bindings default to `KEY_L`.
	 */
	@Override
	public void init(Common c) {
        Common.permissionKey = new KeyBinding("key.backpacks.permission", Keyboard.KEY_P, "Backpacks!");
        ClientRegistry.registerKeyBinding(Common.permissionKey); 
        Common.loaderKeyBinding = new KeyBinding("key.backpackloader.edit", Keyboard.KEY_L, "Backpacks!");
        Common.pauseLoaderKeyBinding = new KeyBinding("key.backpackloader.pause", Keyboard.KEY_PAUSE, "Backpacks!");
		Common.openFirstKeyBinding = new KeyBindingRegistry.KeyHandler(new KeyBinding("key.backpacks.openfirst", Keyboard.KEY_L, "Backpacks!")) {
			@Override
			public void keyPressed() {
				// Stops when `alreadyTriggered` is set on the handler, so the request is not sent
				// again.
				if(alreadyTriggered)
					return;
				
				Minecraft mc = Minecraft.func_71410_x();

				if(mc == null || mc.field_71439_g == null)
					return;

				if(mc.field_71462_r == null) {
					// Asks the server to open a backpack automatically. The payload is
					// "auto_backward" when `Common.reverseBackpackSearch` is true and
					// "auto_forward" otherwise.
					Common.channel.sendToServer(new PacketHandler.OpenItemOnServer("auto_"+(Common.reverseBackpackSearch ? "backward" : "forward")));
				}
			}
		};
		// Wraps an existing game key setting. When it is pressed, it works out the stack for
		// whatever block or entity is under the cursor and asks the server to resupply it.
		KeyBindingRegistry.registerKeyHandler(new KeyBindingRegistry.KeyHandler(Minecraft.func_71410_x().field_71474_y.field_74322_I) {
			@Override
			public void keyPressed() {
				try {
					Minecraft mc = Minecraft.func_71410_x();
					RayTraceResult target = mc.field_71476_x;
					ItemStack result = ItemStack.field_190927_a;
					EntityPlayer player = mc.field_71439_g;
					World world = mc.field_71441_e;
					
					// Does nothing without a ray-trace target, or when the player check
					// `func_184812_l_` returns true.
					if(target == null || player.func_184812_l_())
						return;

					// For a block target, air blocks are ignored; otherwise the block's own
					// `getPickBlock` supplies the stack. For an entity target, the entity's
					// `getPickedResult` supplies it. Any other hit type ends the handler.
					if (target.field_72313_a == RayTraceResult.Type.BLOCK) {
						IBlockState state = world.func_180495_p(target.func_178782_a());
						if(state.func_177230_c().isAir(state, world, target.func_178782_a()))
							return;
						result = state.func_177230_c().getPickBlock(state, target, world, target.func_178782_a(), player);
					} else if(target.field_72313_a == RayTraceResult.Type.ENTITY) {
						if(target.field_72308_g == null)
							return;
						result = target.field_72308_g.getPickedResult(target);
					} else
						return;
					if(result.func_190926_b())
						return;
					// Sent only when an actual, non-empty stack was found.
					Common.channel.sendToServer(new PacketHandler.ForceResupplyBlock(result));
				} catch(Exception e) {}
			}
		});
		KeyBindingRegistry.registerKeyHandler(Common.openFirstKeyBinding);
        ClientRegistry.registerKeyBinding(Common.loaderKeyBinding); 
        ClientRegistry.registerKeyBinding(Common.pauseLoaderKeyBinding); 
        
        // The handler is stored in `Common.loadKeyBinding` and registered in the same statement.
        KeyBindingRegistry.registerKeyHandler(Common.loadKeyBinding = new KeyBindingRegistry.KeyHandler(new KeyBinding("key.backpackloader.load", Keyboard.KEY_L, "Backpacks!")) {
			@Override
			public void keyPressed() {
				if(alreadyTriggered)
					return;
				
				Minecraft mc = Minecraft.func_71410_x();

				if(mc == null || mc.field_71439_g == null)
					return;

				EntityPlayer player = mc.field_71439_g;
				// Ignored while a `ContainerStack` is already open, so the editor is not requested
				// from one of the mod's own stacked screens.
				if(player.field_71070_bA instanceof ContainerStack)
					return;
				if(mc.field_71462_r == null)
					return;

				// The loader editor is requested only over a chest container or the player
				// inventory container.
				if(player.field_71070_bA instanceof ContainerChest || player.field_71070_bA instanceof ContainerPlayer) {
					Common.channel.sendToServer(new PacketHandler.OpenEditorWindow("loadbackpack", 0, false));
				}
			}
		});

		// Binds the special renderers for the two tile entity types.
		ClientRegistry.bindTileEntitySpecialRenderer(QuantumChestTileEntity.class, new QuantumChestRenderer());
		ClientRegistry.bindTileEntitySpecialRenderer(BackpackBlockTileEntity.class, new BackpackBlockRenderer());

		// Gives the item forms of both blocks a single inventory model at metadata 0, named after
		// each block's `field_149770_b`.
		Minecraft.func_71410_x().func_175599_af().func_175037_a()
				.func_178086_a(Item.func_150898_a(Common.quantumChest), 0,
						new ModelResourceLocation(
								"backpacks16840:" + Common.quantumChest.field_149770_b, "inventory"));
		Minecraft.func_71410_x().func_175599_af().func_175037_a()
				.func_178086_a(Item.func_150898_a(Common.backpackBlock), 0,
						new ModelResourceLocation(
								"backpacks16840:" + Common.backpackBlock.field_149770_b, "inventory"));

		// Each of the 16 colors gets three mappings. For example, with i = 3 the closed backpack
		// uses meta 3, the open one uses meta 19, and the quantum backpack uses meta 4, all named
		// from `Backpack.colors[3]`.
		for (int i = 0; i < 16; i++) {
			Minecraft.func_71410_x().func_175599_af().func_175037_a()
					.func_178086_a(Common.backpack, i,
							new ModelResourceLocation("backpacks16840:"
									+ Common.backpack.field_77774_bZ + "." + Backpack.colors[i],
									"inventory"));

			Minecraft.func_71410_x().func_175599_af().func_175037_a()
					.func_178086_a(Common.backpack, i + 16,
							new ModelResourceLocation("backpacks16840:"
									+ Common.backpack.field_77774_bZ + "." + Backpack.colors[i]
									+ ".open", "inventory"));

			// Quantum backpack metas 1 to 16 reuse the plain backpack's colored model names. Meta
			// 0 gets its own model below.
			Minecraft.func_71410_x().func_175599_af().func_175037_a()
					.func_178086_a(Common.quantumBackpack, 1 + i,
							new ModelResourceLocation("backpacks16840:"
									+ Common.backpack.field_77774_bZ + "." + Backpack.colors[i],
									"inventory"));
		}
		// The single-model items each map meta 0 to a model named after their own
		// `field_77774_bZ`.
		Minecraft.func_71410_x().func_175599_af().func_175037_a()
				.func_178086_a(Common.quantumBackpack, 0,
						new ModelResourceLocation(
								"backpacks16840:"
										+ Common.quantumBackpack.field_77774_bZ, "inventory"));
		Minecraft.func_71410_x().func_175599_af().func_175037_a()
				.func_178086_a(Common.backpackUpgrade, 0,
						new ModelResourceLocation(
								"backpacks16840:"
										+ Common.backpackUpgrade.field_77774_bZ, "inventory"));
		Minecraft.func_71410_x().func_175599_af().func_175037_a()
				.func_178086_a(Common.backpackResizer, 0,
						new ModelResourceLocation(
								"backpacks16840:"
										+ Common.backpackResizer.field_77774_bZ, "inventory"));
		Minecraft.func_71410_x().func_175599_af().func_175037_a()
				.func_178086_a(Common.backpackRestorer, 0,
						new ModelResourceLocation(
								"backpacks16840:"
										+ Common.backpackRestorer.field_77774_bZ, "inventory"));
		Minecraft.func_71410_x().func_175599_af().func_175037_a()
		.func_178086_a(Common.unknownItem, 0,
				new ModelResourceLocation(
						"backpacks16840:"
								+ Common.unknownItem.field_77774_bZ, "inventory"));
	}

	/**
	 * Must list every backpack model name that `init` maps, so the closed and open names are built
	 * here in the same way.
	 */
	@Override
	public void preInit() {
		ResourceLocation[] variants = new ResourceLocation[Backpack.colors.length * 2];
		for (int i = 0; i < Backpack.colors.length; i++) {
			variants[i] = new ResourceLocation("backpacks16840:"
					+ Common.backpack.field_77774_bZ + '.' + Backpack.colors[i]);
			// Open variants start at index 16, which matches the i + 16 metadata used in `init`.
			// This layout requires `colors` to hold 16 entries.
			variants[i + 16] = new ResourceLocation("backpacks16840:"
					+ Common.backpack.field_77774_bZ + '.' + Backpack.colors[i] + ".open");
		}
		ModelBakery.registerItemVariants(Common.backpack, variants);
	}

	/**
	 * The id picks the screen type. Ids 0 to 2 build vanilla-style screens, 4 to 7 build mod
	 * screens, and any other id is treated as a virtual quantum chest. Returns null when nothing
	 * can be opened.
	 */
	@Override
	public Object getClientGuiElement(int id, EntityPlayer player, World world, int x,
			int y, int z) {
		if(id == 0) {
			Block block = world.func_180495_p(new net.minecraft.util.math.BlockPos(x, y, z)).func_177230_c();
			// When the block at the position is `Blocks.field_150462_ai`, a crafting screen is
			// opened. Any other block gets a chest screen, but only if
			// `ChestContainer.getInventory` finds an inventory there.
			if(block == Blocks.field_150462_ai) {
				return ContainerStackGui.create(
						player,
						new StackableContainer[] {
								new CraftingContainer(player),  new PlayerContainer(player.field_71071_by)
						});
			} else {
				IInventory inventory = ChestContainer.getInventory(player, world, x, y, z);
				if(inventory != null) {
					return ContainerStackGui.create(
							player,
							new StackableContainer[] {new ChestContainer(inventory, x, y, z), new PlayerContainer(player.field_71071_by) });
				}
			}
		} else if(id == 1) {
			return ContainerStackGui.create(
					player,
					new StackableContainer[] {new ArmorContainer(player.field_71071_by), new PlayerContainer(player.field_71071_by) });
		} else if(id == 2) {
			return ContainerStackGui.create(
					player,
					new StackableContainer[] {new CraftingContainer(player), new PlayerContainer(player.field_71071_by) });
		}
		// The hand stacks are only needed by the backpack id below. The main hand is checked
		// first, then the off hand, and failing both a "problem.openbackpack404" message is
		// logged.
		ItemStack mainHandStack = player.func_184614_ca();
		ItemStack offHandStack = player.func_184592_cb();
		if(!guiItemClient.func_190926_b()) {
			mainHandStack = guiItemClient;
		}

		if(id == 4) {// Backpack
			if(!mainHandStack.func_190926_b() && mainHandStack.func_77973_b() instanceof Backpack) {
				BackpackContainer c = BackpackContainer.openContainer(player,
						UniqueItem.getIdentifier(mainHandStack), !guiItemClient.func_190926_b());
				if(c != null) {
					return ContainerStackGui.create(player, new StackableContainer[] {c, new PlayerContainer(player.field_71071_by)}, !guiItemClient.func_190926_b());
				}
			} else if(!offHandStack.func_190926_b() && offHandStack.func_77973_b() instanceof Backpack) {
				BackpackContainer c = BackpackContainer.openContainer(player,
						UniqueItem.getIdentifier(offHandStack), !guiItemClient.func_190926_b());
				if(c != null) {
					return ContainerStackGui.create(player, new StackableContainer[] {c, new PlayerContainer(player.field_71071_by)}, !guiItemClient.func_190926_b());
				}
			} else
				new Translatable("problem.openbackpack404").log(player);					
		} else if(id == 5) {	// Quantum Chest
			// Builds the chest id string in the same format as the virtual chest branch. For
			// example, x=10, y=64, z=-5 in dimension 0 gives "@Pos: 10, 64, -5; Dim: 0".
			TileEntity tileEntity = world.func_175625_s(new net.minecraft.util.math.BlockPos(x, y, z));
			if(tileEntity != null && tileEntity instanceof QuantumChestTileEntity) {
				return ContainerStackGui.create(player, new StackableContainer[] {
					new QuantumChestContainer((QuantumChestTileEntity)tileEntity, 
						new BlockPos(x,y,z), world.field_73011_w.getDimension(),
						"@Pos: " + x + ", " + y + ", " + z + "; Dim: " + world.field_73011_w.getDimension()), 
							new PlayerContainer(player.field_71071_by)});
			}
			// Reached only when no quantum chest tile entity is at the position, so the screen is
			// closed instead of left open.
			ContainerStack.closeScreen(player);
		}  else if(id == 6) {
			// Views backpack number x, paired with a restorer container rather than the player
			// inventory.
			StackableContainer c = Common.backpack.viewItem(player, null, x);
			if(c != null)
				return ContainerStackGui.create(player, new StackableContainer[] {c, new RestorerContainer("backpack", x)});
		} else if(id == 7) {
			// The permission view consumes data left in a static field by the packet handler. The
			// field is cleared after use, so a second open with id 7 returns null until new data
			// arrives.
			if(brad16840.common.permissions.PacketHandler.SetPermissionPlayerData.currentData == null)
				return null;
			StackableContainer c = new PlayerView(brad16840.common.permissions.PacketHandler.SetPermissionPlayerData.currentData);
			brad16840.common.permissions.PacketHandler.SetPermissionPlayerData.currentData = null;
			return ContainerStackGui.create(player, new StackableContainer[] {c, new EmptyContainer()});
		} else {
			// The dimension is encoded in the id with an offset of 10067. For example, id 10067
			// gives dimension 0 and id 10066 gives dimension -1.
			int dimension = id - 10067;
			String chestId = "@Pos: " + x + ", " + y + ", " + z + "; Dim: " + dimension;
			QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(player.field_70170_p, chestId);
			// Checks run in order: the chest must exist, the player must be allowed to use it, and
			// it must have a linked backpack whose permission has not been deleted. Each failure
			// logs its own message.
			if(chest == null) {
				QuantumBackpack.error_chestNotFound.log(player);
			}
			else if(!chest.canPlayerUse(player)) {
				UniqueItemData.permissionError("use", QuantumChest.name).log(player);
			} else if(chest.backpackId == null || UniqueItemData.get(player.field_70170_p).isPermissionDeleted(player, chest.backpackId)) {
				QuantumBackpack.error_chestEmpty.log(player);
			} else {
				QuantumContainer c = chest.openPreparedContainer(player, null);
				if(c != null) {
					return ContainerStackGui.create(player, new StackableContainer[] {c, new PlayerContainer(player.field_71071_by)}, !guiItemClient.func_190926_b());
				}
			}
			// Closes the screen whenever no virtual chest container was returned, including each
			// of the error cases above.
			ContainerStack.closeScreen(player);
		}
		
		return null;
	}
}
