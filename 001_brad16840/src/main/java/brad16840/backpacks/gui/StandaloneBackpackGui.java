/*
 * A client-side screen that shows a backpack's slot grid above the player's inventory and moves
 * items without a server container. open resolves the backpack identifier, checks permission,
 * picks a title and builds the screen. The constructor lays out both panels and displays itself,
 * keeping the previous screen as parentScreen, so nested backpack screens form a chain that the
 * back button and close key walk down. A mouse press records the slot under the cursor, and the
 * release acts only on that slot: it opens a nested backpack, sends an upgrade or dye packet, or
 * calls simulateClick, which sends the click to the server and applies the same move locally.
 * Drawing paints the frame, items, titles, held stack and tooltip, then retries any pending nested
 * reopen.
 */
package brad16840.backpacks.gui;

import brad16840.backpacks.InventoryScanner;
import brad16840.backpacks.PacketHandler;
import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.BackpackPouchUpgrade;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.Common;
import brad16840.common.ContainerStackGui;
import brad16840.common.Translatable;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;
import brad16840.common.gui.PlayerContainer;

import java.io.IOException;
import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemDye;
import net.minecraft.item.ItemSign;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

@SideOnly(Side.CLIENT)
public class StandaloneBackpackGui extends GuiScreen {

	/**
	 * Each failed check (no chest or no right to use it, null identifier, permission below level
	 * 1, no inventory, no data tag) returns without building a screen. The new object is not kept
	 * here because its constructor displays it.
	 */
	public static void open(EntityPlayer player, ItemStack stack) {
		String uuid;
		if (stack.func_77973_b() instanceof QuantumBackpack){
			QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(player.field_70170_p, QuantumBackpack.getInfo(stack));
			if (chest == null || !chest.canPlayerUse(player)) return;
			uuid = chest.getBackpackId(player);
		} else {
			uuid = UniqueItem.getIdentifier(stack);
		}
		if (uuid==null) return;
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		if (!data.hasRequiredPermission(player, uuid, 1)) {
			UniqueItemData.permissionError("use", Backpack.name).log(player);
			return;
		}
		
		UniqueItemInventory inventory = UniqueItemInventory.getInventory(player, uuid);
		if (inventory==null) return;
		NBTTagCompound tag = data.getItemData(player, uuid);
		if (tag==null) return;
		String name;
		// A stored custom name wins. Otherwise the title comes from a backpack stack whose damage
		// is the stored color. The presence check makes an absent color fall back to 3 rather than
		// to whatever the read returned.
		if (tag.func_74764_b("custom-name")) {
			name = tag.func_74779_i("custom-name");
		} else {
			int color = tag.func_74762_e("color");
			if (!tag.func_74764_b("color")) { color = 3; }
			name = new ItemStack(Common.backpack, 1, color).func_82833_r();
		}
		new StandaloneBackpackGui(player, name, inventory);
	}
	
	/**
	 * Static, so the 200 ms guard in the key handler is shared by every screen in a stacked chain,
	 * and one press cannot step back through several levels.
	 */
	public static long lastCloseTime = 0L;

	/**
	 * Backpack slots come first, then the 27 main player slots, then the 9 hotbar slots. Positions
	 * are relative to guiLeft and guiTop.
	 */
	public ArrayList<StandaloneBackpackGui.StandaloneSlot> slots;
	
	public int backpackY = 2;
	public int inventoryY = 1;
	
	/**
	 * When the panels differ in width, one of these holds half the difference, so the narrower
	 * panel is centred under or over the wider one.
	 */
	public int backpackShift;
	public int inventoryShift;
	
	public int guiLeft, guiTop;
	public int xSize, ySize;
	
	public String name = "???";
	
	public UniqueItemInventory inventory;

	/**
	 * Set on mouse press and compared on release, so dragging from one slot to another does
	 * nothing.
	 */
	private StandaloneSlot slotClicked = null;
	
	/**
	 * Reset before a nested backpack is opened and read straight after. If it is true afterwards,
	 * the slot is saved in reopenSlot so drawing can retry the open later.
	 */
	public boolean triggerReopen = false;
	/**
	 * -1 means no reopen is pending. reopenInventory chooses whether reopenSlot indexes this
	 * backpack (true) or the player inventory (false).
	 */
	private int reopenSlot = -1;
	private boolean reopenInventory = true;
	
	public GuiScreen parentScreen;
	/**
	 * The held stack is swapped out only while the display switches and is then restored.
	 * Switching to a GuiContainer also sends a "close" packet with slot 0.
	 */
	public void changeGuiScreen(EntityPlayer player, GuiScreen newGui) {
		// The held stack is hidden while the screen changes so it isn't dropped
		ItemStack cursorStack = player.field_71071_by.func_70445_o();
		player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
		Minecraft.func_71410_x().func_147108_a(newGui);
		player.field_71071_by.func_70437_b(cursorStack);

		if (newGui instanceof GuiContainer) {
			Common.channel.sendToServer(new PacketHandler.DropItemInBackpack("close", false, 0, false));
		}
	}
	
	/**
	 * Sizing example: width 9 gives xSize 14+162=176 with no shift. Width 5 gives 104, so
	 * backpackShift=36 and xSize becomes 176. Width 12 gives 230, so inventoryShift=27. Height 3
	 * gives ySize 24+54+22+103=203.
	 */
	public StandaloneBackpackGui(EntityPlayer player, String name, UniqueItemInventory inventory) {
		
		this.inventory = inventory;
		this.name = name;
		
		Minecraft mc = Minecraft.func_71410_x();
		parentScreen = mc.field_71462_r;
		// Clears a pending reopen on a backpack screen underneath, so returning to it does not
		// open the nested backpack a second time.
		if (parentScreen instanceof StandaloneBackpackGui) {
			((StandaloneBackpackGui)parentScreen).reopenSlot = -1;
		}
		xSize = 14 + inventory.width * 18;
		ySize = 24 + inventory.height * 18 + 22 + 103;
		
		backpackShift = 0;
		inventoryShift = 0;
		if (xSize < 176) {
			backpackShift = (176 - xSize) / 2;
			xSize = 176;
		} else if (xSize > 176) {
			inventoryShift = (xSize - 176) / 2;
		}
		
		// xSize and ySize must be set before this call, because displaying the screen runs
		// func_73866_w_, which centres the window from them. That method does not read slots, so
		// slots can be built afterwards.
		this.changeGuiScreen(player, this);

		slots = new ArrayList<StandaloneBackpackGui.StandaloneSlot>();
		
		for (int x = 0; x < inventory.width; ++x) {
			for (int y = 0; y < inventory.height; ++y) {
				// Index is row-major (x + y*width) even though creation runs column by column.
				// Example, width 9: column 2, row 1 is index 11, at x=backpackShift+44 and
				// y=2+18+18=38.
				slots.add(new StandaloneSlot(inventory, x + y * inventory.width, backpackShift + 8 + x * 18, backpackY + 18 + y * 18));
			}
		}
		for (int y = 0; y < 3; ++y) {
			for (int x = 0; x < 9; ++x) {
				// Main player slots 9–35. ySize-100-inventoryY is the top of the 100-pixel player
				// panel, and rows start 18 pixels below it.
				slots.add(new StandaloneSlot(player.field_71071_by, x + y * 9 + 9, inventoryShift + 8 + x * 18, ySize - 100 - inventoryY + 18 + y * 18));
			}
		}
		for (int x = 0; x < 9; ++x) {
			// Hotbar slots 0–8, on one row 76 pixels below the player panel's top.
			slots.add(new StandaloneSlot(player.field_71071_by, x, inventoryShift + 8 + x * 18, ySize - 100 - inventoryY + 76));
		}
	}
	
	/**
	 * Rebuilds the layout after the backpack may have changed size. If the inventory cannot be
	 * refreshed, it goes back to the parent screen instead. Buttons are cleared and init is run
	 * again so the back button follows the new size.
	 */
	public void updateBackpack() {
		Minecraft mc = Minecraft.func_71410_x();
		if (!inventory.refreshInventory()) {
			changeGuiScreen(mc.field_71439_g, parentScreen);
			return;
		}
		
		xSize = 14 + inventory.width * 18;
		ySize = 24 + inventory.height * 18 + 22 + 103;
		
		backpackShift = 0;
		inventoryShift = 0;
		if (xSize < 176) {
			backpackShift = (176 - xSize) / 2;
			xSize = 176;
		} else if (xSize > 176) {
			inventoryShift = (xSize - 176) / 2;
		}
		slots.clear();
		
		for (int x = 0; x < inventory.width; ++x) {
			for (int y = 0; y < inventory.height; ++y) {
				slots.add(new StandaloneSlot(inventory, x + y * inventory.width, backpackShift + 8 + x * 18, backpackY + 18 + y * 18));
			}
		}
		for (int y = 0; y < 3; ++y) {
			for (int x = 0; x < 9; ++x) {
				slots.add(new StandaloneSlot(mc.field_71439_g.field_71071_by, x + y * 9 + 9, inventoryShift + 8 + x * 18, ySize - 100 - inventoryY + 18 + y * 18));
			}
		}
		for (int x = 0; x < 9; ++x) {
			slots.add(new StandaloneSlot(mc.field_71439_g.field_71071_by, x, inventoryShift + 8 + x * 18, ySize - 100 - inventoryY + 76));
		}
		this.field_146292_n.clear();
		this.func_73866_w_();
	}

    @Override
    public void func_73876_c()
    {
    	super.func_73876_c();
    }
	
	@Override
	public void func_73866_w_() {

	    // n starts at 1 and gains one for each backpack screen reached by following parentScreen
	    // from the screen currently shown. The total is passed to the button label.
	    Keyboard.enableRepeatEvents(true);
		int n = 1;
		
		// Count how many backpack screens are stacked on top of each other
		GuiScreen g = this.field_146297_k.field_71462_r;
		while (g instanceof StandaloneBackpackGui) {
			++n;
			g = ((StandaloneBackpackGui)g).parentScreen;
		}
		
		this.guiLeft = (this.field_146294_l - this.xSize) / 2;
		this.guiTop = (this.field_146295_m - this.ySize) / 2;
		// The button spans the backpack panel less a 5-pixel margin on each side, 122 pixels above
		// the window's bottom edge, which puts it in the gap between the two panels.
		this.field_146292_n.add(new GuiButton(1, guiLeft + backpackShift + 5, guiTop + ySize - 122, xSize - backpackShift * 2 - 10, 20, new Translatable("button.backn", n).translate()) {
			// Releasing the button returns to the previous screen
			@Override
			public void func_146118_a(int mouseX, int mouseY){
				changeGuiScreen(StandaloneBackpackGui.this.field_146297_k.field_71439_g, StandaloneBackpackGui.this.parentScreen);
			}
		});

	}
	
	/**
	 * Called when the screen is unloaded. Used to disable keyboard repeat events
	 */
	@Override
	public void func_146281_b() {
	    // Dropping a pending reopen here means a screen that is left never opens a nested backpack
	    // later.
	    this.reopenSlot = -1;
	    Keyboard.enableRepeatEvents(false);
	}
	
	/**
	 * Fired when a key is typed. This is the equivalent of
	 * KeyListener.keyTyped(KeyEvent e).
	 */
	@Override
	protected void func_73869_a(char typedChar, int keyCode) {
	    // The bound key steps back one screen, but at most once per 200 ms across all instances.
	    // For example, a second press 150 ms after the first is ignored. Escape instead hands
	    // closing to the player object rather than stepping back one level.
	    if (keyCode == this.field_146297_k.field_71474_y.field_151445_Q.func_151463_i()){
	    	long time = Minecraft.func_71386_F();
	    	if (time - lastCloseTime < 200L) return;
	    	lastCloseTime = time;
	    	changeGuiScreen(field_146297_k.field_71439_g, parentScreen);
	    } else if (keyCode == Keyboard.KEY_ESCAPE) {
	    	this.field_146297_k.field_71439_g.func_71053_j();
	    }
	}

	@Override
	protected void func_73864_a(int x, int y, int button) throws IOException {

		// Remembers the slot under the press. The release only acts on that same slot, not on a slot
		// of the other inventory with the same index.
		reopenSlot = -1;
		// Coordinates are made window-relative to match slot positions, then restored for the
		// superclass call.
		x -= guiLeft;
		y -= guiTop;
		slotClicked = null;
		for (StandaloneSlot slot : slots) {
			if (slot.isMouseOver(x, y)) {
				slotClicked = slot;
			}
		}
	    super.func_73864_a(x + guiLeft, y + guiTop, button);
	}

	@Override
	protected void func_146286_b(int x, int y, int button) {
		// Right-click cases are tried in order: a backpack item opens (unidentified plain
		// backpacks only log a message), then pouch upgrades and dyes inside this backpack go to
		// the server as prefixed packets, then signs log a hint. Any other click goes to
		// simulateClick, with "inv_" marking player-inventory slots.
		x -= guiLeft;
		y -= guiTop;
		boolean shiftDown = Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);
		
		for (StandaloneSlot slot : slots) {
			if (slot.isMouseOver(x, y) && slot == slotClicked) {
				ItemStack stack = slot.inventory.func_70301_a(slot.slot);
				if (button == 1
					&& !stack.func_190926_b()
					&& (stack.func_77973_b() instanceof Backpack
						|| stack.func_77973_b() instanceof QuantumBackpack)) {
					if (stack.func_77973_b() instanceof Backpack && !UniqueItem.hasIdentifier(stack)) {
						new Translatable("message.unidentified")
							.log(this.field_146297_k.field_71439_g);
						return;
					}
					triggerReopen = false;
					Backpack.openingStandalone = true;
					((UniqueItem.OpenableItem)stack.func_77973_b()).open(this.field_146297_k.field_71439_g, stack, this.field_146297_k.field_71439_g.field_70170_p);

					// The slot is remembered only when the open asked for a retry, so drawing can
					// reopen the same stack once its data arrives.
					if (triggerReopen) {
						reopenSlot = slot.slot;
						reopenInventory = this.inventory == slot.inventory;
					}
				} else if (slot.inventory == this.inventory
					&& button == 1
					&& stack != null
					&& stack.func_77973_b() instanceof BackpackPouchUpgrade) {
					Common.channel.sendToServer(new PacketHandler.DropItemInBackpack(
						"upgrade_" + this.inventory.getIdentifier(),
						shiftDown,
						slot.slot,
						true
					));
					// Returning here skips the superclass release handling as well as the
					// outside-window check.
					return;
				} else if (slot.inventory == this.inventory
							&& button == 1
							&& stack != null
							&& stack.func_77973_b() instanceof ItemDye) {

					Common.channel.sendToServer(new PacketHandler.DropItemInBackpack(
								"dye_" + this.inventory.getIdentifier(),
								shiftDown,
								slot.slot,
								true
					));
					return;
				} else if (slot.inventory == this.inventory
							&& button == 1
							&& stack != null
							&& stack.func_77973_b() instanceof ItemSign) {
					new Translatable("message.renamefromhotbar").log(null);
					return;
				} else if (slot.inventory != this.inventory) {
					this.simulateClick(
							"inv_" + this.inventory.getIdentifier(),
							shiftDown,
							slot.slot,
							button == 1
					);
				} else {
					this.simulateClick(
							this.inventory.getIdentifier(),
							shiftDown,
							slot.slot,
							button == 1
					);
				}
			}
		}

		// A release outside the window bounds sends slot 999, which simulateClick treats as
		// dropping the held stack.
		if (x < 0 || y < 0 | x > xSize | y > ySize) {
			this.simulateClick(
					this.inventory.getIdentifier(),
					shiftDown,
					999,
					button == 1
			);
		}
		
	    super.func_146286_b(x + this.guiLeft, y + this.guiTop, button);
	}

	
	@SideOnly(Side.CLIENT)
	public void simulateClick(String identifier, boolean shiftDown, int slot, boolean rightClick) {
		Common.channel.sendToServer(new PacketHandler.DropItemInBackpack(identifier, shiftDown, slot, rightClick));
	    EntityPlayer player = Minecraft.func_71410_x().field_71439_g;

		boolean playerInventory = identifier.startsWith("inv_");
		if (playerInventory) {
			identifier = identifier.substring(4);
		}

		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		if (!data.hasRequiredPermission(player, identifier, 2)) return;
		
	    UniqueItemInventory inv = inventory;
		if (inv == null) return;

	    // Slot 999 is a click outside the window, which drops the held stack
	    if (slot == 999)
	    {
	        if (player.field_71071_by.func_70445_o().func_190926_b())
	        {
	            return;
	        }

	        if (!rightClick)
	        {
	            player.func_71019_a(player.field_71071_by.func_70445_o(), true);
				player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
	        }
	        else
	        {
	            // Right-click drops one item from the held stack. If that leaves zero, the held
	            // stack is cleared.
	            player.func_71019_a(player.field_71071_by.func_70445_o().func_77979_a(1), true);

	            if (player.field_71071_by.func_70445_o().func_190916_E() == 0)
	            {
					player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
	            }
	        }
	    }
	    else
	    {
	        IInventory inventory = playerInventory?player.field_71071_by:inv;
	        
	        // A slot index past the target inventory's size does nothing locally.
	        if (inventory.func_70302_i_() <= slot) return;
	        
	        ItemStack place = player.field_71071_by.func_70445_o();
	        ItemStack take = inventory.func_70301_a(slot);
	        
	        // Refuses any move in which either stack is this backpack itself, so a backpack cannot
	        // be stored inside itself.
	        if (inv.getIdentifier().equals(PacketHandler.getBackpackId(player, place))
	        		|| inv.getIdentifier().equals(PacketHandler.getBackpackId(player, take))) return; // No return-ception!
	        
	        // The backpack's acceptance rule is checked only when the click lands in the backpack.
	        // Moves into the player inventory skip it.
	        if (!playerInventory) {
				NBTTagCompound tag = data.getItemData(player, identifier);
	            if (!InventoryScanner.backpackCanAccept(tag, place)) {
					return;
				}
	        }

	        // Stacking needs both stacks non-empty and of the same item, the slot stack stackable
	        // and below both its own maximum and the inventory limit, the same damage when the
	        // item has subtypes, and equal tags.
	        boolean canStack = !place.func_190926_b()
	        		&& !take.func_190926_b()
	        		&& take.func_77973_b() == place.func_77973_b()
	        		&& take.func_77985_e()
	        		&& take.func_190916_E() < take.func_77976_d()
					&& take.func_190916_E() < inventory.func_70297_j_()
	                && (!take.func_77981_g() || take.func_77960_j() == place.func_77960_j())
	                && ItemStack.func_77970_a(take, place);
	        
	        
	        // Shift-click moves the slot's stack and leaves the held stack alone. From the player
	        // inventory it stores into the backpack repeatedly until the stack is empty or a pass
	        // stores nothing. From the backpack it adds the stack to the player inventory. The
	        // swap below then writes the remainder back to the slot.
	        if (shiftDown && !take.func_190926_b()) {
	        	ItemStack t = place;
	        	
	            if (playerInventory) {
					NBTTagCompound tag = data.getItemData(player, identifier);
					if (!InventoryScanner.backpackCanAccept(tag, take)) {
						return;
					}

	        		int countBefore;
	        		do {
	        			countBefore = take.func_190916_E();
						take.func_190920_e(InventoryScanner.storePartialItemStack(
								inv, take, true, true));
	        		} while(take.func_190916_E() > 0 && take.func_190916_E() < countBefore);
	        		if (take.func_190916_E() <= 0) {
	        			take = ItemStack.field_190927_a;
	        		}
					// The backpack changed through storePartialItemStack, not through the slot
					// write below, so it is saved here; the later save only covers writes to the
					// backpack.
					inv.saveInventory();
	        	} else {
	        		player.field_71071_by.func_70441_a(take);
	        	}
	            place = take;
	            take = t;
	        }
	        else {
	        	
	        	// At the end the slot receives place and the hand receives take. With an empty
	        	// hand, half is split off into the slot: 7 leaves 3 in the slot and 4 in the hand.
	        	// Holding items over an empty slot places one: 5 held leaves 1 in the slot and 4
	        	// in the hand.
	        	if (rightClick) {
	        		if (place.func_190926_b()) {
	        			if (!take.func_190926_b()) {
	        				place = take.func_77979_a(take.func_190916_E() / 2);
	        			}
	        		} else if (take.func_190926_b()) {
	        			take = place.func_77979_a(place.func_190916_E() - 1);
	        		} else if (!canStack) {
	        			return;
	        		} else {
	        			{
	        				int change = 1;
	        				// Moves one item at most, and none when the slot is already at the
	        				// smaller of the inventory limit and the stack maximum. Example: slot
	        				// 10, held 5 gives slot 11, hand 4.
	        				change = Math.min(change, Math.min(inventory.func_70297_j_(), take.func_77976_d()) - take.func_190916_E());
	        				if (change < 0) change = 0;
	        				int t = place.func_190916_E();
	        				place.func_190920_e(take.func_190916_E() + change);
	        				take.func_190920_e(t - change);
	        			}
		        	}
	        		
	        	} else {
		            // Left-click fills the slot as far as the limits allow. Example: slot 60, held
		            // 10, limit 64 gives change 4, so slot 64 and hand 6. When the stacks cannot
		            // stack, nothing changes here and the final writes swap the held and slot
		            // stacks.
		            if (canStack) {
	        			{
	        				int change = place.func_190916_E();
	        				change = Math.min(change, Math.min(inventory.func_70297_j_(), take.func_77976_d()) - take.func_190916_E());
	        				if (change < 0) change = 0;
	        				int t = place.func_190916_E();
	        				place.func_190920_e(take.func_190916_E() + change);
	        				take.func_190920_e(t - change);
	        			}
		        	}
	        	}
	        }
	        
	        // Stacks left at zero count are replaced by the empty stack before being written.
	        if (!place.func_190926_b() && place.func_190916_E() == 0) place = ItemStack.field_190927_a;
	        if (!take.func_190926_b() && take.func_190916_E() == 0) take = ItemStack.field_190927_a;
		    inventory.func_70299_a(slot, place);
			player.field_71071_by.func_70437_b(take);
			// Only writes into the backpack are saved here. Changes to the player inventory are
			// not saved in this method.
			if (inventory == inv)
		    {
				inv.saveInventory();
		    }
	    }
	    
	}
	
	/**
	 * A clickable 18×18 area at a window-relative position, tied to one slot index of one
	 * inventory.
	 */
	public class StandaloneSlot {

		public int slot;
		public int x;
		public int y;
		public IInventory inventory;

		public StandaloneSlot(IInventory inventory, int slot, int x, int y) {
			this.inventory = inventory;
			this.slot = slot;
			this.x = x;
			this.y = y;
		}

		public boolean isMouseOver(int mx, int my) {
			return mx >= x && mx < x + 18 && my >= y && my < y + 18;
		}
	}
	
	
    /**
     * Passes width and height last, matching the order of the inherited draw call.
     */
    public void drawTexture(int x, int y, int w, int h, int offsetX, int offsetY)
    {
    	this.func_73729_b(x, y, offsetX, offsetY, w, h);
    }
    
	/**
	 * Raises the z level of both the screen and the item renderer so the stack draws above slots.
	 * Any error while rendering is swallowed, and the matrix is always popped. The screen's level
	 * is restored, but the renderer's is reset to 0.
	 */
	public void drawItemStack(ItemStack stack, int x, int y,float zLevel, String overrideCount) {
        float oldLevel = this.field_73735_i;
        this.field_73735_i = zLevel;
        this.field_146296_j.field_77023_b = zLevel;

        FontRenderer font = null;
        GL11.glPushMatrix();
        try
        {
        	if (!stack.func_190926_b())
	            {
	            	if (stack.func_77973_b() == null) {
	            		stack = new ItemStack(Common.unknownItem);
	            	}
	            	font = stack.func_77973_b().getFontRenderer(stack);
	            }
	            if (font == null)
	            {
	                font = this.field_146289_q;
	            }
	            GL11.glEnable(GL11.GL_DEPTH_TEST);
	            this.field_146296_j.func_180450_b(stack, x, y);
	            this.field_146296_j.func_180453_a(font, stack, x, y, overrideCount);
        }
        catch (Throwable t)
        {
        }
        finally
        {
        	GL11.glPopMatrix();
        }
        this.field_73735_i = oldLevel;
        this.field_146296_j.field_77023_b = 0.0F;
	}
	
    @Override
	public void func_73863_a(int mx, int my, float partialTicks) {
        this.func_146276_q_();
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		this.field_146297_k.field_71446_o.func_110577_a(BackpackContainer.texture);
		// The backpack frame is tiled from fixed texture regions. Edge columns are 25 pixels wide
		// (from x 0 or 43) and inner columns 18 (from x 25). The first row is 35 high (from y 0),
		// the last 25 (from y 53) and inner rows 18 (from y 35). Example, 3×3: 25+18+25=68=14+3·18
		// wide and 35+18+25=78=24+3·18 high.
		int xCovered = backpackShift + guiLeft;
		for (int x = 0; x < inventory.width; ++x) {
			int offsetX = x==0?0:x==inventory.width-1?43:25;
			int w = x==0||x==inventory.width-1?25:18;

			int yCovered = guiTop + backpackY;
			for (int y = 0; y < inventory.height; ++y) {
				int offsetY = y==0?0:y==inventory.height-1?53:35;
				int h = y==0?35:y==inventory.height-1?25:18;
				
				this.drawTexture(xCovered, yCovered, w, h, offsetX, offsetY);

				yCovered += h;
			}
			xCovered += w;
		}

		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		this.field_146297_k.field_71446_o.func_110577_a(PlayerContainer.texture);
		// The player panel is one 176×100 region placed at the same top as the player slots.
		this.drawTexture(guiLeft + inventoryShift, guiTop + ySize - 100 - inventoryY, 176, 100, 0, 0);
        GL11.glDisable(GL12.GL_RESCALE_NORMAL);
        RenderHelper.func_74518_a();
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        
        // The superclass draw paints the back button.
        super.func_73863_a(mx, my, partialTicks);
		RenderHelper.func_74520_c();
		
		GL11.glPushMatrix();
        // After this translation, slot coordinates can be used directly as drawing positions.
        GL11.glTranslatef(this.guiLeft, this.guiTop, 0.0F);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glEnable(GL12.GL_RESCALE_NORMAL);
        StandaloneSlot slotHovered = null;
        short short1 = 240;
        short short2 = 240;
        // Sets the lightmap to 240 on both axes so items draw at full brightness.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, short1 / 1.0F, short2 / 1.0F);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

        for (int i = 0; i < this.slots.size(); ++i)
        {
            StandaloneSlot slot = slots.get(i);
            ItemStack stack = slot.inventory.func_70301_a(slot.slot);
            boolean highlighted = false;
            this.field_146297_k.field_71439_g.field_71071_by.func_70445_o();

            this.field_73735_i = 100.0F;
            this.field_146296_j.field_77023_b = 100.0F;

	        if (highlighted) {
	        	func_73734_a(slot.x, slot.y, slot.x + 16, slot.y + 16, -2130706433);
	        }

            GL11.glEnable(GL11.GL_DEPTH_TEST);
            this.field_146296_j.func_180450_b(stack, slot.x, slot.y);
            this.field_146296_j.func_180453_a(this.field_146289_q, stack, slot.x, slot.y, null);
            
            this.field_146296_j.field_77023_b = 0.0F;
            this.field_73735_i = 0.0F;

            // The hover overlay is drawn with alpha writes off, so it tints the slot without
            // changing the framebuffer's alpha.
            if (slot.isMouseOver(mx - guiLeft, my - guiTop))
            {
                slotHovered = slot;
                GL11.glDisable(GL11.GL_LIGHTING);
                GL11.glDisable(GL11.GL_DEPTH_TEST);

                GL11.glColorMask(true, true, true, false);
                this.func_73733_a(slot.x, slot.y, slot.x + 16, slot.y + 16, -2130706433, -2130706433);
                GL11.glColorMask(true, true, true, true);
                GL11.glEnable(GL11.GL_LIGHTING);
                GL11.glEnable(GL11.GL_DEPTH_TEST);
            }
        }

        GL11.glDisable(GL11.GL_LIGHTING);
        
        String text = name;
        int length = this.field_146289_q.func_78256_a(text);
        
        // The title is trimmed to fit the backpack panel less 16 pixels, leaving room for the
        // ellipsis.
        if (length > xSize-backpackShift*2-16) {
        	text = this.field_146289_q.func_78269_a(text, xSize-backpackShift*2-16 - this.field_146289_q.func_78256_a(ContainerStackGui.ellipsis))+ContainerStackGui.ellipsis;
        }
        this.field_146289_q.func_78276_b(text, backpackShift + 8, backpackY + 6, -12566464);
        
        EntityPlayer player = this.field_146297_k.field_71439_g;
        // A custom inventory name is shown as is; otherwise the name is looked up as a translation
        // key.
        text = player.field_71071_by.func_145818_k_() ? player.field_71071_by.func_70005_c_() : I18n.func_135052_a(player.field_71071_by.func_70005_c_(), new Object[0]);
        length = this.field_146289_q.func_78256_a(text);
        
        if (length > xSize-inventoryShift*2-16) {
        	text = this.field_146289_q.func_78269_a(text, xSize-inventoryShift*2-16 - this.field_146289_q.func_78256_a(ContainerStackGui.ellipsis))+ContainerStackGui.ellipsis;
        }
        
        this.field_146289_q.func_78276_b(text, inventoryShift + 8, ySize - 100 - inventoryY + 6, -12566464);

        GL11.glEnable(GL11.GL_LIGHTING);
        
        InventoryPlayer inventoryplayer = player.field_71071_by;
        ItemStack itemstack = inventoryplayer.func_70445_o();

        if (!itemstack.func_190926_b())
        {
        	// The held stack is centred on the cursor at z 200, so it draws over the slot items at
        	// z 100.
        	this.drawItemStack(itemstack, mx - guiLeft - 8, my - guiTop - 8, 200, null);
        }

        GL11.glPopMatrix();
        GL11.glDisable(GL11.GL_LIGHTING);

        // The tooltip shows only when nothing is held and the hovered slot is not empty.
        if (inventoryplayer.func_70445_o().func_190926_b() && slotHovered != null && !slotHovered.inventory.func_70301_a(slotHovered.slot).func_190926_b())
        {
            this.func_146285_a(slotHovered.inventory.func_70301_a(slotHovered.slot), mx, my);
        }

        GL11.glEnable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        RenderHelper.func_74519_b();
        
        // Reopen a nested backpack once its contents have arrived from the server
        if (reopenSlot >= 0) {
        	// Checked every frame until the server subscription for the stored stack appears.
        	// reopenSlot is cleared before opening so the open happens once.
        	ItemStack stack = (reopenInventory?inventory:player.field_71071_by).func_70301_a(reopenSlot);
        	if (UniqueItemData.get(this.field_146297_k.field_71441_e).isSubscribed(UniqueItem.getIdentifier(stack))) {
        		reopenSlot = -1;
        		Backpack.openingStandalone = true;
        		((UniqueItem.OpenableItem)stack.func_77973_b()).open(this.field_146297_k.field_71439_g, stack, this.field_146297_k.field_71439_g.field_70170_p);
        	}
        }
	}
    
    /**
     * Returns true if this GUI should pause the game when it is displayed in single-player
     */
    @Override
	public boolean func_73868_f()
    {
        // Pausing follows the screen below. If that call throws, the game is not paused.
        try {
	    	return this.parentScreen.func_73868_f();
        } catch (Exception e) {
        	return false;
        }
    }
	
}
