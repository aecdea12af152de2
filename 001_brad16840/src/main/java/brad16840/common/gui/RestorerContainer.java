/*
 * Lists the player's stored container items of one type as read-only display stacks, keeping only
 * those that pass hasRequiredPermission at level 4. A six-slot strip scrolls over the list.
 * Clicking a slot previews that item through createView; accepting writes a rebuilt stack into the
 * player inventory slot that held the restorer. The class is both the panel and its own inventory:
 * func_70301_a maps a slot index plus scrollPos into the list, and the inventory write methods do
 * nothing. Button callbacks run specialButton locally and send the same id and stackId to the
 * server, so both sides take the same steps.
 */
package brad16840.common.gui;

import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.PacketHandler;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

/**
 * An IInventory representation of all of a container type's restorable items, as well as
 * a bunch of GUI elements to navigate the list, select a single item, and create a view
 * to display that item.
 */
public class RestorerContainer extends StackableContainer implements IInventory
{
	/**
	 * Container-type filter; when null, initContainer keeps entries of every type.
	 */
	private String typeId;
	
	/**
	 * Absolute index into stacks, not a slot index; -1 means nothing is selected.
	 */
	public int selectedStack = -1;
	/**
	 * List index shown in slot 0; 0 until a scroll button changes it.
	 */
	private int scrollPos = 0;
	/**
	 * True while the last chainOrder entry is non-null. It switches the accept button to "back"
	 * and changes the highlight colour.
	 */
	private boolean navigating;

	/**
	 * Display stacks rebuilt by initContainer; each carries its stored entry's id under the
	 * "stackId" tag.
	 */
	private ArrayList<ItemStack> stacks;

	private ContainerButton acceptButton;
	private ContainerButton cancelButton;
	private ScrollButton leftButton;
	private ScrollButton rightButton;
	
	private static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/gui/restorer.png");
	
	private ContainerSlot[] slots;
	
	/**
	 * Player inventory index holding the restorer item; the accepted stack is written back into
	 * it.
	 */
	private int playerInventorySlot;

	public RestorerContainer(String type, int playerInventorySlot)
	{
		super(176, 54);
		typeId = type;
		stacks = new ArrayList<ItemStack>();
		slots = new ContainerSlot[6];
		navigating = false;
		this.playerInventorySlot = playerInventorySlot;
	}
	
	/**
	 * Both overrides return false for every stack and player, so the listed copies stay fixed in
	 * the strip.
	 */
	private class RestoreSlot extends ContainerSlot
	{
		public RestoreSlot(EntityPlayer player, IInventory inv, int index, int x, int y)
		{
			super(player, inv, index, x, y);
		}
		
		public boolean func_75214_a(ItemStack stack)
		{
			return false;
		}
		
		public boolean func_82869_a(EntityPlayer player)
		{
			return false;
		}
	}

	public boolean initContainer(EntityPlayer player)
	{
		// Cleared first so a repeated init doesn't duplicate entries.
		stacks.clear();
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		try
		{
			// If the stored item map changes during this loop, the exception ends init with false,
			// and no slots are registered.
			for (String stackId : data.items.keySet())
			{
				if (data.hasRequiredPermission(player, stackId, 4))
				{
					NBTTagCompound tag = data.getItemData(player, stackId);
					// Only entries whose "inventory" compound names a "container-type" are listed.
					if (tag != null && tag.func_74764_b("inventory") && tag.func_74775_l("inventory").func_74764_b("container-type"))
					{
						String type = tag.func_74775_l("inventory").func_74779_i("container-type");
						if (typeId != null && !type.equals(typeId))
							continue;
						UniqueItem.ContainerItem itemType = UniqueItem.getContainerType(type);
						// Builds a single display item of the stored type and copies over the
						// stored custom name and colour when present.
						ItemStack stack = new ItemStack((Item)itemType, 1);
						if (tag.func_74764_b("custom-name"))
							stack.func_151001_c(tag.func_74779_i("custom-name"));
						if (tag.func_74764_b("color"))
							stack.func_77964_b(tag.func_74762_e("color"));
						
						// Makes sure the stack has a tag before writing the id, since a new stack
						// may have none.
						tag = stack.func_77978_p();
						if (tag == null)
						{
							tag = new NBTTagCompound();
							stack.func_77982_d(tag);
						}
						tag.func_74778_a("stackId", stackId);
						stacks.add(stack);
					}
				}
			}
		}
		catch (ConcurrentModificationException ex)
		{
			return false;
		}
		
		// Six slots at x = 35 + i*18, y 8, each backed by this inventory at index i. The list
		// offset is applied later in func_70301_a.
		for (int i = 0; i < 6; i++)
			this.container.addSlotToContainer(this, ContainerStack.ContainerSection.ENCHANTMENT, this.slots[i] = new RestoreSlot(player, this, i, 35 + i*18, 8));
		
		return true;
	}

	public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> containers)
	{
		return true;
	}

	public void static_saveInventories(EntityPlayer player, ArrayList<StackableContainer> containers)
	{
	}

	public ItemStack transferStackInSlot(EntityPlayer player, ContainerSlot slot)
	{
		return ItemStack.field_190927_a;
	}
	
	public void specialButton(EntityPlayer player, int id, String stackId)
	{
		// Id 0 is accept or back, id 1 is cancel; "none" is the placeholder id for cancel.
		if (id == 0 && !stackId.equals("none"))
		{
			// Restoring only happens when no chained panel is open. When one is open, the single
			// closeContainer below steps back one level instead.
			if (container.chainOrder.size() == 0 || container.chainOrder.get(container.chainOrder.size()-1) == null)
			{
				while (container.chainOrder.size() > 0 && container.chainOrder.get(container.chainOrder.size()-1) != null)
					container.closeContainer(player);
				// Re-reads the recorded slot so the restore only proceeds if a restorer item is
				// still there; otherwise a "restorer404" problem is logged.
				ItemStack restorerStack = player.field_71071_by.func_70301_a(playerInventorySlot);
				if (restorerStack != null && restorerStack.func_77973_b() instanceof UniqueItem.ItemRestorer)
				{
					UniqueItemData data = UniqueItemData.get(player.field_70170_p);
					NBTTagCompound tag = data.getItemData(player, stackId);
					if (tag != null && tag.func_74764_b("inventory") && tag.func_74775_l("inventory").func_74764_b("container-type"))
					{
						String type = tag.func_74775_l("inventory").func_74779_i("container-type");
						UniqueItem.ContainerItem itemType = UniqueItem.getContainerType(type);
						
						ItemStack stack = new ItemStack((Item)itemType, 1);
						if (tag.func_74764_b("custom-name"))
							stack.func_151001_c(tag.func_74779_i("custom-name"));
						if (tag.func_74764_b("color"))
							stack.func_77964_b(tag.func_74762_e("color"));
						
						tag = stack.func_77978_p();
						if (tag == null)
						{
							tag = new NBTTagCompound();
							stack.func_77982_d(tag);
						}
						// Replaces the restorer with the rebuilt stack, links it to the stored
						// entry, then marks the inventory changed.
						player.field_71071_by.func_70299_a(this.playerInventorySlot, stack);
						UniqueItem.setIdentifier(player, stack, stackId);
						player.field_71071_by.func_70296_d();
					}
				}
				else
					new Translatable("problem.restorer404").log(player);
			}
			container.closeContainer(player);
		}
		else if (id == 1)
		{
			// Cancel closes every chained panel, then closes one more.
			while (container.chainOrder.size() > 0 && container.chainOrder.get(container.chainOrder.size()-1) != null)
				container.closeContainer(player);
			container.closeContainer(player);
		}
		// Returns early where no buttons exist, for example on the server, since acceptButton
		// stays null there.
		updateButtons();
	}

	@SideOnly(Side.CLIENT)
	public void initButtons()
	{
		// Scroll buttons use ids 1 and 2, which actionPerformed checks. Their texture regions sit
		// right of the panel area at x = guiWidth, with y 0 for left and 18 for right.
		this.gui.addButton(this.leftButton = new ScrollButton(1, 14, 7, 18, 18, guiWidth, 0));
		this.gui.addButton(this.rightButton = new ScrollButton(2, 144, 7, 18, 18, guiWidth, 18));
		
		this.gui.addButton(this.acceptButton = new ContainerButton(0, 14, 27, 73, 20, new Translatable("button.accept").translate(), new ContainerStack.Callback()
		{
			public void call()
			{
				// Sends the selected entry's id to the server and applies the same action at once
				// on the client.
				String stackId = UniqueItem.getIdentifier(stacks.get(selectedStack));
				Common.channel.sendToServer(new PacketHandler.RestorerButtonClicked(0, stackId));
				specialButton(Minecraft.func_71410_x().field_71439_g, 0, stackId);
			}
		}));
		this.gui.addButton(this.cancelButton = new ContainerButton(0, 90, 27, 73, 20, new Translatable("button.cancel").translate(), new ContainerStack.Callback()
		{
			public void call()
			{
				Common.channel.sendToServer(new PacketHandler.RestorerButtonClicked(1, "none"));
				specialButton(Minecraft.func_71410_x().field_71439_g, 1, "none");
			}
		}));
		
		this.updateButtons();
	}

	@SideOnly(Side.CLIENT)
	public void actionPerformed(ContainerButton button)
	{
		// Disabled buttons are ignored. Each scroll moves one entry; with 10 entries, right stays
		// enabled until scrollPos is 4, which shows entries 4 to 9.
		if (button.field_146124_l)
		{
			if (button.field_146127_k == 1)
			{
				this.scrollPos--;
				this.updateButtons();
			}
			else if (button.field_146127_k == 2)
			{
				this.scrollPos++;
				this.updateButtons();
			}
		}
	}

	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY)
	{
		
	}

	@SideOnly(Side.CLIENT)
	public void drawBackground(int mouseX, int mouseY)
	{
		GL11.glColor4f(1f, 1f, 1f, 1f);
		gui.bindTexture(texture);
		gui.drawTexture(this, 0, 0, this.guiWidth, this.guiHeight, 0, 0);
		
		for (int i = 0; i < this.func_70302_i_(); i++)
		{
			// Slot i shows list entry i + scrollPos, so the highlight appears only while the
			// selection is scrolled into view.
			if (i + scrollPos == selectedStack)
				gui.drawRectangle(this, 35 + 18*i, 8, 35 + 18*i + 16, 24, navigating ? 0xFF78F472 : 0xFF1EE81E);
		}
	}

	@SideOnly(Side.CLIENT)
	public boolean mouseDown(int mouseX, int mouseY, int mouseButton)
	{
		boolean clicked = mouseButton == 0 || mouseButton == 1 || mouseButton == (100 + Minecraft.func_71410_x().field_71474_y.field_74322_I.func_151463_i());
		// The strip spans x 34 to 141 and y 8 to 25, in 18-pixel cells. For example, mouseX 70
		// gives (70-34)/18 = 2, so with scrollPos 3 entry 5 is selected.
		if (mouseY >= 8 && mouseY < 26 && mouseX >= 34 && mouseX < 142)
		{
			int sel = (mouseX - 34)/18 + this.scrollPos;
			if (sel < this.stacks.size())
			{
				this.selectedStack = sel;
				// The previous preview is replaced, and the server is told which item is now
				// shown.
				createView(Minecraft.func_71410_x().field_71439_g, this.typeId, UniqueItem.getIdentifier(this.stacks.get(this.selectedStack)), false, true, true, playerInventorySlot);
			}
			// Any click inside the strip is consumed, even on an empty cell.
			return true;
		}
		return false;
	}

	@SideOnly(Side.CLIENT)
	public boolean mouseUp(int mouseX, int mouseY, int mouseButton)
	{
		return false;
	}

	public String getId()
	{
		return "none";
	}

	public boolean customRightClick(EntityPlayer player, int slot, boolean holdingShift)
	{
		return false;
	}

	public int getSlotCount()
	{
		return 0;
	}

	public int getRowSize()
	{
		return 0;
	}

	public int func_174887_a_(int id)
	{
		return 0;
	}

	public void func_174885_b(int id, int value)
	{
	}

	public int func_174890_g()
	{
		return 0;
	}

	public void func_174888_l()
	{
	}

	public int func_70302_i_()
	{
		return 6;
	}

	public boolean func_191420_l()
	{
		// The panel counts as empty when none of the six visible slots shows a stack.
		for (int i = 0; i < this.func_70302_i_(); i++)
			if (!this.func_70301_a(i).func_190926_b() && !this.func_70301_a(i).func_190926_b())
				return false;
		return true;
	}

	public ItemStack func_70301_a(int index)
	{
		// For example, scrollPos 4 and index 2 read stacks[6]; past the end of the list the empty
		// stack is returned.
		if (scrollPos + index >= this.stacks.size())
			return ItemStack.field_190927_a;
		return this.stacks.get(scrollPos + index);
	}

	/**
	 * Removal and writes do nothing, so the list can't be changed through this inventory.
	 */
	public ItemStack func_70298_a(int index, int count)
	{
		return ItemStack.field_190927_a;
	}

	public ItemStack func_70304_b(int index)
	{
		return ItemStack.field_190927_a;
	}

	public void func_70299_a(int index, ItemStack stack)
	{
	}
	
	public String func_70005_c_()
	{
		return "restorer";
	}
	
	public boolean func_145818_k_()
	{
		return false;
	}

	public int func_70297_j_()
	{
		// Stack limit of one, matching the single-item display stacks.
		return 1;
	}

	public void func_70296_d()
	{
	}

	public boolean func_70300_a(EntityPlayer player)
	{
		return true;
	}

	public void func_174889_b(EntityPlayer player)
	{
	}

	public void func_174886_c(EntityPlayer player)
	{
	}

	public boolean func_94041_b(int index, ItemStack stack)
	{
		return false;
	}

	public ITextComponent func_145748_c_()
	{
		return this.func_145818_k_() ? new TextComponentTranslation(func_70005_c_(), new Object[0]) : new TextComponentTranslation(func_70005_c_(), new Object[0]);
	}

	public void onClosed(EntityPlayer player) {
	}
	
	/**
	 * Builds a preview panel for one stored item and places it in the player's open container
	 * stack. openRestorer adds the preview together with a new restorer list. replaceContainers
	 * closes chained panels and swaps the panel at index 0. Otherwise the preview is added at
	 * index 0.
	 */
	public static void createView(EntityPlayer player, String type, String selectedStack, boolean openRestorer, boolean replaceContainers, boolean playerRequestedViewDirectly, int playerInventorySlot)
	{
		UniqueItem.ContainerItem itemType = UniqueItem.getContainerType(type);
		// Types that can't be viewed log a problem; on the server the screen is closed as well.
		if (!(itemType instanceof UniqueItem.ViewableItem))
		{
			if (!player.field_70170_p.field_72995_K)
				ContainerStack.closeScreen(player);
			new Translatable("problem.viewitemunviewable").log(player);
			return;
		}
		// Without an open ContainerStack there is nowhere to put the view, so the server closes
		// the screen.
		if (!(player.field_71070_bA instanceof ContainerStack))
		{
			if (!player.field_70170_p.field_72995_K)
				ContainerStack.closeScreen(player);
			return;
		}
		StackableContainer view = ((UniqueItem.ViewableItem)itemType).viewItem(player, selectedStack, playerInventorySlot);
		if (view != null)
		{
			ContainerStack container = (ContainerStack)player.field_71070_bA;
			if (openRestorer)
				container.addContainers(player, new StackableContainer[] { view, new RestorerContainer(type, playerInventorySlot) });
			else if (replaceContainers)
			{
				while (container.chainOrder.size() > 0 && container.chainOrder.get(container.chainOrder.size()-1) != null)
					container.closeContainer(player);
				container.replaceContainer(player, 0, view);
				// A restorer list at index 1 refreshes its buttons, since the chain state it reads
				// has changed.
				if (container.stacks.length > 1 && container.getContainer(1) instanceof RestorerContainer)
					((RestorerContainer)container.getContainer(1)).updateButtons();
			}
			else
			{
				container.addContainer(player, 0, view);
				if (container.stacks.length > 1 && container.getContainer(1) instanceof RestorerContainer)
					((RestorerContainer)container.getContainer(1)).updateButtons();
			}
			if (playerRequestedViewDirectly && player.field_70170_p.field_72995_K)
				// Player clicked to view a particular item in the restorer view; tell the server which item is now being viewed.
				Common.channel.sendToServer(new PacketHandler.CreateRestorerView(type, selectedStack, playerInventorySlot, openRestorer, replaceContainers, true));
		}
		else if (!player.field_70170_p.field_72995_K)
			ContainerStack.closeScreen(player);
	}

	private void updateButtons()
	{
		// Buttons only exist once the client GUI has been set up
		if (acceptButton == null)
			return;
		// Back mode holds while the last chain entry is non-null; accept then stays enabled as
		// "back".
		navigating = container.chainOrder.size() > 0 && container.chainOrder.get(container.chainOrder.size()-1) != null;
		if (!navigating)
		{
			// Outside back mode, accept is enabled only for a selection inside the list.
			acceptButton.field_146124_l = selectedStack >= 0 && selectedStack < stacks.size();
			acceptButton.field_146126_j = new Translatable("button.accept").translate();
		}
		else
		{
			acceptButton.field_146124_l = true;
			acceptButton.field_146126_j = new Translatable("button.back").translate();
		}
		leftButton.field_146124_l = scrollPos > 0;
		// Right stays enabled while entries lie beyond the six visible slots.
		rightButton.field_146124_l = scrollPos + 6 < stacks.size();
	}

	@SideOnly(Side.CLIENT)
	private class ScrollButton extends ContainerButton
	{
		private final int offsetX;
		private final int offsetY;
		
		public ScrollButton(int id, int xPosition, int yPosition, int width, int height, int offsetX, int offsetY)
		{
			super(id, xPosition, yPosition, width, height, "");
			this.offsetX = offsetX;
			this.offsetY = offsetY;
		}

		@SuppressWarnings("static-access")
		public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partialTicks)
		{
			if (this.field_146125_m)
			{
				GL11.glColor4f(1f, 1f, 1f, 1f);
				mc.field_71446_o.func_110577_a(RestorerContainer.texture);
				this.func_73729_b(this.field_146128_h, this.field_146129_i, this.offsetX + this.func_146114_a(this.func_146116_c(mc, mouseX, mouseY))*this.field_146120_f, this.offsetY, this.field_146120_f, this.field_146121_g);
			}
		}
	}
	
}
