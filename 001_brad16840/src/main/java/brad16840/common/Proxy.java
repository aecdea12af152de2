/*
 * Serves as the server-side GUI handler. getServerGuiElement maps a GUI id and block coordinates
 * to a ContainerStack of panels, usually a content panel plus the player's inventory panel. It
 * returns null when the GUI cannot open, and then no window opens. Ids 0, 1, 2 and 4 through 7 are
 * fixed screens; every other id falls through to the quantum chest backpack, with the dimension
 * encoded in the id. guiItem is state kept between calls and read by gui 4.
 */
package brad16840.common;

import brad16840.backpacks.blocks.QuantumChest;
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

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;

/**
 * The server proxy. getServerGuiElement builds, for every GUI id, the same panels in the same
 * order as ClientProxy.getClientGuiElement, so the slots of both sides line up.
 */
public class Proxy implements IGuiHandler {

	/**
	 * A backpack opened without being held (by command or from the inventory); gui 4 shows it
	 * instead of the main hand. The client receives it through SetGuiItem.
	 */
	public ItemStack guiItem = ItemStack.field_190927_a;

	public void preInit() {
	}

	public void init(Common c) {
	}

	@Override
	public Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
		// The server has no screens to build, so the client half is always null here.
		return null;
	}

	/**
	 * A ContainerStack that closed itself while opening (a panel refused the player) is not handed
	 * back, so no dead window stays open on the server.
	 */
	@Override
	public Object getServerGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
		Object element = createServerGuiElement(id, player, world, x, y, z);
		return element instanceof ContainerStack && ((ContainerStack) element).hasClosed ? null : element;
	}

	private Object createServerGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
		if (id == 0) {
			// When the block at x, y, z is the one compared here, the crafting panel is shown.
			// Otherwise the block must have an inventory that ChestContainer.getInventory finds,
			// or no GUI opens.
			if (world.func_180495_p(new net.minecraft.util.math.BlockPos(x, y, z)).func_177230_c() == Blocks.field_150462_ai) {
				return new ContainerStack(player, new StackableContainer[] { new CraftingContainer(player), new PlayerContainer(player.field_71071_by) });
			}
			IInventory inventory = ChestContainer.getInventory(player, world, x, y, z);
			if (inventory != null) {
				return new ContainerStack(player, new StackableContainer[] { new ChestContainer(inventory, x, y, z), new PlayerContainer(player.field_71071_by) });
			}
			return null;
		} else if (id == 1) {
			return new ContainerStack(player, new StackableContainer[] { new ArmorContainer(player.field_71071_by), new PlayerContainer(player.field_71071_by) });
		} else if (id == 2) {
			return new ContainerStack(player, new StackableContainer[] { new CraftingContainer(player), new PlayerContainer(player.field_71071_by) });
		} else if (id == 4) {
			// fromChest follows guiItem: it chooses which stack is examined and is passed on to
			// both BackpackContainer.openContainer and ContainerStack.
			boolean fromChest = !guiItem.func_190926_b();
			ItemStack stack = fromChest ? guiItem : player.func_184614_ca();
			// When the first candidate is not a Backpack, the stack from player.func_184592_cb()
			// is tried; only if that also fails does the player get the not-found message.
			if (stack.func_190926_b() || !(stack.func_77973_b() instanceof Backpack)) {
				stack = player.func_184592_cb();
			}
			if (stack.func_190926_b() || !(stack.func_77973_b() instanceof Backpack)) {
				new Translatable("problem.openbackpack404").log(player);
				return null;
			}
			// A null result from openContainer yields no GUI rather than an empty window.
			BackpackContainer c = BackpackContainer.openContainer(player, UniqueItem.getIdentifier(stack), fromChest);
			return c == null ? null : new ContainerStack(player, new StackableContainer[] { c, new PlayerContainer(player.field_71071_by) }, fromChest);
		} else if (id == 5) {
			TileEntity tileEntity = world.func_175625_s(new net.minecraft.util.math.BlockPos(x, y, z));
			if (tileEntity instanceof QuantumChestTileEntity) {
				// The chest id is derived from both the position and this dimension.
				int dimension = world.field_73011_w.getDimension();
				return new ContainerStack(player, new StackableContainer[] {
						new QuantumChestContainer((QuantumChestTileEntity) tileEntity, new BlockPos(x, y, z), dimension,
								QuantumChestTileEntity.getChestId(new BlockPos(x, y, z), dimension)),
						new PlayerContainer(player.field_71071_by) });
			}
			return null;
		} else if (id == 6) {
			// Only x is used, handed to both viewItem and RestorerContainer; y and z are ignored.
			StackableContainer c = Common.backpack.viewItem(player, null, x);
			return c == null ? null : new ContainerStack(player, new StackableContainer[] { c, new RestorerContainer("backpack", x) });
		} else if (id == 7) {
			// The permissions view needs no inventory, so an EmptyContainer fills the second
			// column.
			return new ContainerStack(player, new StackableContainer[] {
					new PlayerView(brad16840.common.permissions.PacketHandler.SetPermissionPlayerData.getData(player)), new EmptyContainer() });
		}
		// 10067 + dimension: the backpack inside the quantum chest at x, y, z.
		String chestId = QuantumChestTileEntity.getChestId(new BlockPos(x, y, z), id - 10067);
		// Example: id 10068 gives dimension 1, so the chest for x, y, z in dimension 1 is looked
		// up in this world.
		QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(world, chestId);
		// Checks run in order: missing chest, player not allowed, then no backpack or a deleted
		// permission for it; each one logs its message to the player and ends with null.
		if (chest == null) {
			QuantumBackpack.error_chestNotFound.log(player);
		} else if (!chest.canPlayerUse(player)) {
			UniqueItemData.permissionError("use", QuantumChest.name).log(player);
		} else if (chest.backpackId == null || UniqueItemData.get(world).isPermissionDeleted(player, chest.backpackId)) {
			QuantumBackpack.error_chestEmpty.log(player);
		} else {
			// openPreparedContainer may return null, which falls through to the final null.
			QuantumContainer c = chest.openPreparedContainer(player, null);
			if (c != null) {
				return new ContainerStack(player, new StackableContainer[] { c, new PlayerContainer(player.field_71071_by) });
			}
		}
		return null;
	}
}
