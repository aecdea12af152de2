/*
 * Builds a two-slot screen for a quantum chest that is looked up by id. A backpack placed in the
 * upper slot lets the player take a quantum backpack from the lower slot, tied to the chest's
 * position and dimension. initContainer must run before anything else: it loads the chest, checks
 * use permission and creates both slots, the backpack slot before the quantum slot. The lower slot
 * reads from QuantumInventory, which rebuilds its item from the backpack slot on every read, so
 * the backpack slot pushes each change on to the quantum slot. Right-clicking the lower slot
 * toggles whether the generated item takes its color value from the backpack.
 */
package brad16840.backpacks.gui;

import brad16840.backpacks.blocks.QuantumChest;
import brad16840.backpacks.blocks.QuantumChestTileEntity.VirtualQuantumChest;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.BlockPos;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.permissions.PacketHandler;
import brad16840.common.permissions.gui.ClientState;

import java.util.ArrayList;
import java.util.HashSet;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public class QuantumChestContainer extends StackableContainer
{

	private static final ResourceLocation texture = new ResourceLocation("backpacks16840","textures/gui/quantum_chest.png");
	
	private BackpackSlot backpackSlot;
	private QuantumSlot quantumSlot;
	private BlockPos chestPos;
	private int chestDimension;
	private IInventory inventory;
	private VirtualQuantumChest chest;
	private String chestId;
	
	/**
	 * Only records where the chest is and its id; the slots and the chest reference stay null
	 * until initContainer runs.
	 */
	public QuantumChestContainer(IInventory inventory, BlockPos chestPos, int chestDimension, String chestId) 
	{
		super(68, 68);
		this.inventory = inventory;
		this.chestPos = chestPos;
		this.chestDimension = chestDimension;
		this.chestId = chestId;
	}
	
	@Override
	public boolean initContainer(EntityPlayer player) 
	{
		// Looks the chest up by id in the player's world; with no match the problem is logged and
		// the screen refuses to open.
		this.chest = VirtualQuantumChest.getChest(player.field_70170_p, chestId);
		if (this.chest == null)
		{
			new Translatable("problem.quantumchest404").log(player);
			return false;
		}
		if (!this.chest.canPlayerUse(player))
		{
			UniqueItemData.permissionError("use", QuantumChest.name).log(player);
			return false;
		}
		
		// The backpack slot wraps index 0 of the passed inventory, while the quantum slot wraps a
		// QuantumInventory owned by this container.
		this.backpackSlot = new BackpackSlot(player, inventory, 0, 26, 8);
		this.quantumSlot = new QuantumSlot(player, new QuantumInventory(), 0, 26, 44);

		// Added first so it becomes container slot 0, the only target of transferStackInSlot.
		this.addSlotToContainer(ContainerStack.ContainerSection.CHEST, this.backpackSlot);
		this.addSlotToContainer(ContainerStack.ContainerSection.CRAFTING_OUT, this.quantumSlot);
		
		return true;
	}

	@Override
	public boolean customRightClick(EntityPlayer player, int slot, boolean singleItem) 
	{
		// Returns true only for the quantum slot; clicks on any other slot are left to the caller.
		if (this.container.func_75139_a(slot) == this.quantumSlot)
		{
			// flip the switch
			((QuantumInventory)this.quantumSlot.field_75224_c).useTargetColor = !((QuantumInventory)this.quantumSlot.field_75224_c).useTargetColor;
			return true;
		}
		return false;
	}
	
	@Override
	public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> containers) 
	{
		// Every entry is cast, so the list must hold only QuantumChestContainers; the loop stops
		// at the first missing or unusable chest, so later entries are not re-fetched.
		for (StackableContainer container: containers)
		{
			QuantumChestContainer qc = (QuantumChestContainer)container;
			qc.chest = VirtualQuantumChest.getChest(player.field_70170_p, qc.chestId);
			if (qc.chest == null || !qc.chest.canPlayerUse(player))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClosed(EntityPlayer player) 
	{
	}

	@Override
	public ItemStack transferStackInSlot(EntityPlayer player, ContainerSlot slot)
	{
		// Moving items needs permission level 2 on this chest's id; otherwise nothing moves.
		if (!UniqueItemData.get(player.field_70170_p).hasRequiredPermission(player, chestId, 2))
		{
			return ItemStack.field_190927_a;
		}
		ItemStack original = ItemStack.field_190927_a;
		if (slot != null && slot.func_75216_d())
		{
			ItemStack stack = slot.func_75211_c();
			// The copy keeps the count from before the merge, for the comparison below and as the
			// return value.
			original = stack.func_77946_l();
			// only backpacks may be moved into the chest slot
			if (!(original.func_77973_b() instanceof Backpack))
			{
				return ItemStack.field_190927_a;
			}
			// The merge range 0 to 1 covers only the backpack slot, filled from the end of the
			// range.
			if (!this.container.mergeItemStack(this, stack, 0, 1, true))
			{
				return ItemStack.field_190927_a;
			}
			slot.func_75220_a(stack, original);
			if (stack.func_190916_E() == 0)
			{
				slot.func_75215_d(ItemStack.field_190927_a);
			}
			else
			{
				slot.func_75218_e();
			}
			// An unchanged count means nothing moved. Example: moving a single backpack leaves the
			// stack at 0 against the copy's 1, so the copy is returned.
			if (stack.func_190916_E() == original.func_190916_E())
			{
				return ItemStack.field_190927_a;
			}
			slot.func_190901_a(player, original);
		}
		return original;
	}
	
	@Override
	public int getSlotCount() 
	{
		return 2;
	}

	@Override
	public int getRowSize() 
	{
		return 1;
	}
	
	public class QuantumSlot extends ContainerSlot
	{

		public QuantumSlot(EntityPlayer player, IInventory inventoryIn, int index, int xPosition, int yPosition) 
		{
			super(player, inventoryIn, index, xPosition, yPosition);
		}
		
		@Override
		public boolean func_75214_a(ItemStack stack) 
		{
			// An offered quantum backpack has its count set to zero and is then accepted.
			if (!stack.func_190926_b() && (stack.func_77973_b() instanceof QuantumBackpack))
			{
				stack.func_190920_e(0);
				return true;
			}
			return false;
		}
		
		@Override
		public ItemStack func_75209_a(int amount) 
		{
			return super.func_75209_a(amount);
		}
		
		@Override
		public ItemStack func_190901_a(EntityPlayer player, ItemStack stack) 
		{
			// Taking a generated item fires Forge's player crafting event with that stack and the
			// generator inventory.
			FMLCommonHandler.instance().firePlayerCraftingEvent(player, stack, this.field_75224_c);
			return stack;
		}
	}
	public class BackpackSlot extends ContainerSlot
	{

		public BackpackSlot(EntityPlayer player, IInventory inventoryIn, int index, int xPosition, int yPosition) 
		{
			super(player, inventoryIn, index, xPosition, yPosition);
		}
		
		@Override
		public boolean canTakeStack(EntityPlayer playerIn, boolean clickInv) 
		{
			// Empty or unidentified stacks give "none" and can always be taken, as can any take
			// with clickInv set.
			String itemId = UniqueItem.getIdentifier(super.func_75211_c());
			if (!itemId.equals("none") && !clickInv)
			{
				VirtualQuantumChest vqc = VirtualQuantumChest.getChest(playerIn.field_70170_p, chestId);
				if (vqc != null && vqc.canPlayerEdit(playerIn))
				{
					// A linked backpack comes out only if the player may edit the chest, the chest
					// reports no users for that id, and the chain check fails. In every other case
					// the client is flagged as possibly out of sync and the take is denied.
					if (vqc.getUserCount(itemId, new HashSet<String>()) <= 0)
					{
						return !this.chainContains(itemId, true);
					}
				}
				QuantumChestContainer.this.container.theClientMayBeOutofSync = true;
				return false;
			}
			return true;
		}
		
		@Override
		public boolean func_75214_a(ItemStack stack) 
		{
			// When the chest is missing the edit check is skipped and only the item-type test
			// applies.
			VirtualQuantumChest vqc = VirtualQuantumChest.getChest(player.field_70170_p, chestId);
			if (vqc != null)
			{
				if (!vqc.canPlayerEdit(player))
				{
					return false;
				}
			}
			return stack.func_190926_b() || (stack.func_77973_b() instanceof Backpack) || (stack.func_77973_b() instanceof QuantumBackpack);
		}
		
		@Override
		public void func_75218_e() 
		{
			super.func_75218_e();
			// The null check covers changes made before initContainer assigns quantumSlot; the
			// refresh keeps the generated item in step with the backpack.
			if (quantumSlot != null) quantumSlot.func_75218_e();
		}
		
		@Override
		public void func_75220_a(ItemStack stack, ItemStack original) 
		{
			super.func_75220_a(stack, original);
			if (quantumSlot != null) quantumSlot.func_75218_e();
		}
		
	}
	
	public class QuantumInventory implements IInventory
	{

		/**
		 * Flipped by customRightClick and read on every slot read, so the next read shows the
		 * change.
		 */
		public boolean useTargetColor = false;
		
		@Override
		public int func_70302_i_() 
		{
			return 1;
		}

		@Override
		public boolean func_191420_l() 
		{
			return false;
		}

		@Override
		public ItemStack func_70301_a(int index) 
		{
			// A new item is built on every call and nothing is stored; the result is empty unless
			// the backpack slot holds a backpack or quantum backpack.
			if (backpackSlot.func_75216_d())
			{
				ItemStack stack = backpackSlot.func_75211_c();
				if (stack.func_77973_b() instanceof Backpack || stack.func_77973_b() instanceof QuantumBackpack)
				{
					ItemStack qbp = new ItemStack(Common.quantumBackpack);
					if (this.useTargetColor)
					{
						int color = stack.func_77960_j();
						if (stack.func_77973_b() instanceof Backpack)
						{
							// For a plain backpack, values above 15 drop by 16 and then one is
							// added: 20 becomes 5, 3 becomes 4. A quantum backpack's value is
							// copied unchanged.
							if (color > 15) color -= 16;
							qbp.func_77964_b(color + 1);
						}
						else
						{
							qbp.func_77964_b(color);
						}
					}
					// A custom name on the source backpack carries over to the generated item.
					if (stack.func_82837_s())
					{
						qbp.func_151001_c(stack.func_82833_r());
					}
					// Links the item to the chest's position and dimension, not to its id.
					QuantumBackpack.setChest(qbp, chestPos, chestDimension);
					return qbp;
				}
			}
			return ItemStack.field_190927_a;
		}

		@Override
		public ItemStack func_70298_a(int index, int count) 
		{
			// Removal returns a fresh generated item whatever count is asked for, and the source
			// backpack is left as it is.
			return this.func_70301_a(index);
		}

		@Override
		public ItemStack func_70304_b(int index) 
		{
			return ItemStack.field_190927_a;
		}

		/**
		 * Writes are ignored, because the content is always derived from the backpack slot.
		 */
		@Override
		public void func_70299_a(int index, ItemStack stack) 
		{
		}

		@Override
		public String func_70005_c_() 
		{
			return "quantumBackpackGenerator";
		}

		@Override
		public boolean func_145818_k_() 
		{
			return false;
		}

		@Override
		public int func_70297_j_() 
		{
			return 1;
		}

		@Override
		public void func_70296_d() 
		{
		}

		@Override
		public boolean func_70300_a(EntityPlayer player) 
		{
			return false;
		}

		@Override
		public void func_174889_b(EntityPlayer player) 
		{
		}

		@Override
		public void func_174886_c(EntityPlayer player) 
		{
		}

		@Override
		public boolean func_94041_b(int index, ItemStack stack) 
		{
			return false;
		}

		@Override
		public int func_174887_a_(int id) 
		{
			return 0;
		}

		@Override
		public void func_174885_b(int id, int value) 
		{
		}

		@Override
		public int func_174890_g() 
		{
			return 0;
		}

		@Override
		public void func_174888_l() 
		{
		}

			@Override
			public ITextComponent func_145748_c_() 
			{
				return this.func_145818_k_() ? new TextComponentTranslation(this.func_70005_c_(), new Object[0]) : new TextComponentTranslation(this.func_70005_c_(), new Object[0]);
			}
		
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void drawBackground(int mouseX, int mouseY) 
	{
		// Resets the draw color to opaque white so that no earlier tint affects the background
		// texture.
		GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gui.bindTexture(texture);
		gui.drawTexture(this, 0, 0, guiWidth, guiHeight, 0, 0);
	}

	@Override
	public void static_saveInventories(EntityPlayer player, ArrayList<StackableContainer> containers) {}

	@Override
	public String getId() 
	{
		return "none";
	}

	@SideOnly(Side.CLIENT)
	@Override
	public boolean keyPressed(char eventChar, int eventKey)
	{
		if (eventKey == Common.permissionKey.func_151463_i())
		{
			// The permission key opens the chest's permission group unless shift is held while
			// stackId is 0.
			if (!(Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT)) || stackId != 0)
			{
				// The packet names the chest id and the group "I_" followed by that id; returning
				// true consumes the key press.
				Common.channel.sendToServer(new PacketHandler.OpenGroup(0, new ClientState.PermissionGroupState(chestId, "I_" + chestId, 0, true), true));
				return true;
			}
		}
		return false;
	}
	
}
