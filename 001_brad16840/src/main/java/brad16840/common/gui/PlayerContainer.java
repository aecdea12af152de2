/*
 * Shows the player's own 36 inventory slots as one panel of a stacked container GUI: 27 main slots
 * in three rows, then a nine-slot hotbar. initContainer registers the slots. transferStackInSlot
 * moves a slot's stack through the parent container's merge. customRightClick opens a panel for
 * the clicked item into the same container stack, using this panel's stack index or the next one
 * when shift is held. keyPressed sends server requests to open the player panel or the
 * load-backpack editor.
 */
package brad16840.common.gui;

import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;
import brad16840.common.permissions.PacketHandler;

import java.util.ArrayList;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/**
 * Used to display the player's inventory.
 */
public class PlayerContainer extends StackableContainer
{
	/**
	 * Backing inventory for every slot; it also supplies the panel title and the stacks that
	 * onClosed refreshes.
	 */
	public InventoryPlayer inventory;

	public static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/gui/player.png");

	public PlayerContainer(InventoryPlayer inventory)
	{
		super(176, 100);
		this.inventory = inventory;
	}

	public boolean initContainer(EntityPlayer player)
	{
		// Grid
		for (int y = 0; y < 3; y++)
			for (int x = 0; x < 9; x++)
				addSlotToContainer(ContainerStack.ContainerSection.INVENTORY_NOT_HOTBAR, new ContainerSlot(player, inventory, x + y*9 + 9, 8 + x*18, 18 + y*18));
		
		// Hotbar
		for (int x = 0; x < 9; x++)
			addSlotToContainer(ContainerStack.ContainerSection.INVENTORY_HOTBAR, new ContainerSlot(player, inventory, x, 8 + x*18, 76));

		return true;
	}

	public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> stackableContainers)
	{
		return true;
	}

	public void static_saveInventories(EntityPlayer player, ArrayList<StackableContainer> stackableContainers)
	{
	}

	public void onClosed(EntityPlayer player)
	{
		// Each non-empty stack whose item is updatable gets a chance to rewrite itself when the
		// panel closes; a null first argument is passed.
		for (int i = 0; i < inventory.func_70302_i_(); i++)
		{
			ItemStack stack = inventory.func_70301_a(i);
			if (!stack.func_190926_b() && stack.func_77973_b() instanceof UniqueItem.UpdatableItem)
				((UniqueItem.UpdatableItem)stack.func_77973_b()).updateItemStack(null, stack);
		}
	}

	public ItemStack transferStackInSlot(EntityPlayer player, ContainerSlot slot)
	{
		ItemStack copy = ItemStack.field_190927_a;

		if (slot != null && slot.func_75216_d())
		{
			ItemStack slotStack = slot.func_75211_c();
			copy = slotStack.func_77946_l();
			
			// Merges into the parent container's slots from 0 up to the bound 36. When the merge
			// fails, the empty stack is returned so the caller sees that nothing moved.
			if (!this.container.mergeItemStack(this, slotStack, 0, 36, false))
				return ItemStack.field_190927_a;

			slot.func_75220_a(slotStack, copy);

			// A fully moved stack leaves the slot emptied; a partial move keeps the remainder and
			// notifies the slot of the change.
			if (slotStack.func_190916_E() == 0)
				slot.func_75215_d(ItemStack.field_190927_a);
			else
				slot.func_75218_e();

			// An unchanged count means no items moved, so the empty stack is returned.
			if (slotStack.func_190916_E() == copy.func_190916_E())
				return ItemStack.field_190927_a;
			
			slot.func_190901_a(player, copy);
		}

		return copy;
	}

	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY)
	{
		// A custom inventory name is shown as is; otherwise the name is treated as a translation
		// key. The text is cut to the panel width minus 16 (8 px margin each side) and drawn dark
		// grey at (8, 6).
		gui.text(this, this.inventory.func_145818_k_() ? this.inventory.func_70005_c_() : I18n.func_135052_a(this.inventory.func_70005_c_(), new Object[0]))
			.truncateString(this.guiWidth - 16).drawString(8, 6, 0xFF404040);
	}

	@SideOnly(Side.CLIENT)
	public void drawBackground(int mouseX, int mouseY)
	{
		// Resets the colour tint so an earlier draw call can't tint the background texture.
		GL11.glColor4f(1f, 1f, 1f, 1f);
		
		gui.bindTexture(texture);
		gui.drawTexture(this, 0, 0, this.guiWidth, this.guiHeight, 0, 0);
	}

	public String getId()
	{
		return "none";
	}

	@SideOnly(Side.CLIENT)
	public boolean keyPressed(char keyChar, int key)
	{
		if (key == Common.permissionKey.func_151463_i())
		{
			// The permission key opens the player panel unless shift is held while this panel is
			// at stack 0. In that case false is returned so the key is not consumed.
			if ((!Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) && !Keyboard.isKeyDown(Keyboard.KEY_RSHIFT)) || stackId != 0)
				Common.channel.sendToServer(new PacketHandler.OpenPlayer());
			else
				return false;
			return true;
		}
		else if (Common.loadKeyBinding != null &&
				key == Common.loadKeyBinding.keyBinding.func_151463_i())
		{
			// Second argument is 0 without shift and 1 with either shift key down.
			Common.channel.sendToServer(new brad16840.common.PacketHandler.OpenEditorWindow("loadbackpack", (!Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) && !Keyboard.isKeyDown(Keyboard.KEY_RSHIFT)) ? 0 : 1, false));
			return true;
		}
		return false;
	}

	public boolean customRightClick(EntityPlayer player, int slot, boolean holdingShift)
	{
		ItemStack stack = this.container.func_75139_a(slot).func_75211_c();
		int openStackId = this.stackId;
		// Shift targets the next stack index and wraps to 0. For example, stackId 1 with two
		// stacks becomes 2, then wraps to 0.
		if (holdingShift)
		{
			openStackId++;
			if (openStackId >= this.container.stacks.length)
				openStackId = 0;
		}
		if (!stack.func_190926_b())
		{
			// Inventories are saved before any new panel opens, so the opened panel starts from
			// current contents.
			container.saveInventories(player);
			if (stack.func_77973_b() instanceof UniqueItem.OpenableItem)
			{
				UniqueItem.OpenableItem item = (UniqueItem.OpenableItem)stack.func_77973_b();
				StackableContainer opened = item.openContainer(player, player.field_71071_by, this.container.func_75139_a(slot).getSlotIndex(), stack, openStackId);
				// On a null result nothing is added, and on the client the GUI is flagged; the
				// click still counts as handled.
				if (opened != null)
					this.container.addContainer(player, item.getPreferredStack(container, openStackId), opened);
				else if (this.isClient())
					this.gui.overrideFailed = true;
				return true;
			}
			else if (stack.func_77973_b() == Item.func_150898_a(Blocks.field_150462_ai) && !Common.disableCraftingGui)
			{
				this.container.addContainer(player, openStackId, new CraftingContainer(player));
				return true;
			}
			else if (stack.func_77973_b() instanceof UniqueItem.ItemRestorer)
			{
				if (Common.disableItemRestorers)
					return false;
				if (!player.field_70170_p.field_72995_K)
					brad16840.common.PacketHandler.CreateRestorerView.subscribePlayerForRestore(player);
				// The server subscribes the player for restore updates first. The view then opens
				// with the restorer list added, from the restorer's own inventory slot.
				RestorerContainer.createView(player, ((UniqueItem.ItemRestorer)stack.func_77973_b()).getType(), null, true, false, false, container.func_75139_a(slot).getSlotIndex());
				return true;
			}
		}
		return false;
	}

	public int getSlotCount()
	{
		// 27 main slots plus 9 hotbar slots, matching initContainer.
		return 36;
	}

	public int getRowSize()
	{
		return 9;
	}

}
