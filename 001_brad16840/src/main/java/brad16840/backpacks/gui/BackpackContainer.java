/*
 * Builds and runs the inventory screen for a backpack whose contents live in UniqueItemData under
 * a string identifier. openContainer reuses a still-reachable container for that identifier from
 * one of two weakly held maps, chosen by the player's world flag. Otherwise it checks the item and
 * stored tag and builds a new container sized from that tag. initContainer rechecks permission,
 * the ID chain and the item, then reloads the inventory. It either adds a grid of slots or flags
 * the stack for a rebuild when the size changed. Slots, shift-click transfer and right-click
 * actions share permission and nesting rules, and each action saves all inventories before
 * resizing, recoloring, renaming or opening another container.
 */
package brad16840.backpacks.gui;

import brad16840.backpacks.InventoryScanner;
import brad16840.backpacks.PacketHandler;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.BackpackPouchUpgrade;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;
import brad16840.common.gui.CraftingContainer;
import brad16840.common.gui.ImageButton;
import brad16840.common.permissions.gui.ClientState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemDye;
import net.minecraft.item.ItemSign;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public class BackpackContainer extends StackableContainer implements ContainerStack.LoadableContainer
{
	/**
	 * Keyed by backpack identifier. Weak references let a closed container be collected, and
	 * openContainer then drops the dead entry.
	 */
	private static HashMap<String,WeakReference<BackpackContainer>> openContainersServer = new HashMap<String,WeakReference<BackpackContainer>>();
	/**
	 * Used when the player's world has field_72995_K set, so containers under that flag never mix
	 * with those in the other map.
	 */
	private static HashMap<String,WeakReference<BackpackContainer>> openContainersClient = new HashMap<String,WeakReference<BackpackContainer>>();
	
	/**
	 * Returns the container already mapped to guid, or else a new one. Returns null when the item
	 * is missing or not a Backpack (checked only when fromChest is false), when the tag is missing
	 * (a permission error is logged), or when no inventory can be made. Repeat calls with the same
	 * guid return the same object while it is still reachable.
	 */
	public static BackpackContainer openContainer( EntityPlayer player, String guid, boolean fromChest )
	{
		HashMap<String,WeakReference<BackpackContainer>> openContainers = player.field_70170_p.field_72995_K?openContainersClient:openContainersServer;
		if ( openContainers.containsKey( guid ) )
		{
			// A cleared reference means the earlier container was collected, so its key is removed
			// and a fresh one is built and stored below.
			if ( openContainers.get( guid ).get() != null )
				return openContainers.get( guid ).get();
			else
				openContainers.remove( guid );
		}
		
		// Opening from a chest skips the check that the player's inventory holds a Backpack with
		// this guid.
		if ( !fromChest )
		{
			IInventory parentInventory = UniqueItem.getInventoryContaining( player, guid, null );
			ItemStack stack = UniqueItem.getItem( parentInventory, guid );
			if ( stack.func_190926_b() || !( stack.func_77973_b() instanceof Backpack ) )
				return null;
		}
		
		UniqueItemData data = UniqueItemData.get( player.field_70170_p );
		NBTTagCompound tag = data.getItemData( player, guid );
		if ( tag == null )
		{
			UniqueItemData.permissionError("open", Backpack.name ).log( player );
			return null;
		}
		
		UniqueItemInventory inventory = UniqueItemInventory.createInventory( Common.backpack, player, guid );
		if ( inventory == null )
			return null;
		
		// Width comes from getBackpackSize with true and height with false; initContainer
		// recomputes the same pair.
		BackpackContainer container = new BackpackContainer( player, 
				Backpack.getBackpackSize( player.field_70170_p, tag, guid, true ), 
				Backpack.getBackpackSize( player.field_70170_p, tag, guid, false ), 
				inventory );
		// Registered only after every check has passed, so a failed open leaves no entry.
		openContainers.put( guid, new WeakReference<BackpackContainer>( container ) );
		return container;
	}

	public static final ResourceLocation texture = new ResourceLocation( "backpacks16840", "textures/gui/backpack.png" );

	private String id;
	private UniqueItemInventory inventory;
	private String name = "???";
	private int width, height;
	
	/**
	 * Moves slot rows, the title and the background down 22 pixels when the layout puts this
	 * container on top, leaving room for the back button drawn at y 0 there.
	 */
	public int getOffset()
	{
		if ( container.layout.isTop( stackId ) )
			return 22;
		else
			return 0;
	}
	
	public BackpackContainer( EntityPlayer player, int width, int height, UniqueItemInventory inventory )
	{
		// Panel size is 7 pixels of border on each side plus 18 per column, and 24 plus 18 per row
		// plus 22 for the button bar; a 9 by 3 backpack gives 176 by 100.
		super( 14 + ( width * 18 ), 24 + ( height * 18 ) + 22 );
		this.inventory = inventory;
		this.id = inventory.getIdentifier();
		// The chain is filled here so slot checks have data before initContainer refreshes it.
		this.idChain = new ArrayList<>();
		UniqueItem.refreshIdChain( player, this.id, null, this.idChain );
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean initContainer( EntityPlayer player )
	{
		// Saved and restored before slots are added, so the slots belong to the stack this
		// container was in, whatever the calls in between do to stackId.
		int cachedStackId = stackId;
		
		UniqueItemData data = UniqueItemData.get( player.field_70170_p );
		NBTTagCompound tag = data.getItemData( player, id );
		if ( tag == null )
		{
			UniqueItemData.permissionError("use", Backpack.name ).log( player );
			return false;
		}
		
		// A backpack opened from a chest skips the ID chain check
		if ( !container.fromChest && !UniqueItem.refreshIdChain( player, this.id, null, idChain ) )
		{
			new Translatable("problem.backpack404").log( player );
			return false;
		}
		
		// Recreated if null; a second null result fails the open with the not-found message.
		if ( inventory == null )
			inventory = UniqueItemInventory.createInventory( Common.backpack, player, id );
		if ( inventory == null )
		{
			new Translatable("problem.backpack404").log( player );
			return false;
		}
		// Reloads the contents from stored data so the slots added below see the current items.
		inventory.refreshInventory();
		
		// A backpack opened from a chest takes its name from the stored data instead of the item
		if ( !container.fromChest )
		{
			// findItem looks up the item with this identifier from the player; a missing or
			// non-Backpack result aborts with the not-found message.
			ItemStack backpack = UniqueItem.findItem( player, getId() );
			if ( backpack.func_190926_b() || !( backpack.func_77973_b() instanceof Backpack ) )
			{
				new Translatable("problem.backpack404").log( player );
				return false;
			}
			// The open look, which PlayerContainer.onClosed takes off again
			if ( backpack.func_77960_j() < 16 && UniqueItem.getItem( player.field_71071_by, id ) == backpack )
				backpack.func_77964_b( backpack.func_77960_j() + 16 );
			this.name = backpack.func_82833_r();
		}
		else
		{
			if ( tag.func_74764_b( "custom-name" ) )
				this.name = tag.func_74779_i( "custom-name" );
			else
			{
				// The key's presence is tested separately, and without it 3 is used. The title
				// then comes from a fresh backpack stack built with that value.
				int color = tag.func_74762_e( "color" );
				if ( !tag.func_74764_b( "color" ) )
					color = 3;
				this.name = new ItemStack( Common.backpack, 1, color ).func_82833_r();
			}
		}
		this.width = Backpack.getBackpackSize( player.field_70170_p, tag, id, true );
		this.height = Backpack.getBackpackSize( player.field_70170_p, tag, id, false );
		// When the stored size differs from the panel size, the new panel size is recorded and
		// reupdateContainers is set instead of adding slots, so slots are built only once the
		// panel matches. A 9 by 3 panel (176 by 100) upgraded to 9 by 4 becomes 176 by 118.
		if ( guiWidth != 14 + ( width * 18 ) || guiHeight != 24 + ( height * 18 ) + 22 )
		{
			guiWidth = 14 + ( width * 18 );
			guiHeight = 24 + ( height * 18 ) + 22;
			container.reupdateContainers = true;
		}
		else
		{
			stackId = cachedStackId;
			for ( int y = 0; y < height; ++y )
			{
				for ( int x = 0; x < width; ++x )
					addSlotToContainer( ContainerStack.ContainerSection.CHEST, new BackpackContainerSlot( player, inventory, x + y * width, 8 + x * 18, 18 + y * 18 + getOffset() ) );
			}
		}
		
		return true;
	}
	
	@Override
	public int getRowSize()
	{
		return width;
	}
	
	/**
	 * Slot that refuses items by the same three rules transferStackInSlot applies, and only then
	 * defers to the base slot check.
	 */
	public class BackpackContainerSlot extends ContainerSlot
	{
		public BackpackContainerSlot( EntityPlayer player, IInventory inv, int slot, int x, int y )
		{
			super( player, inv, slot, x, y );
		}
		
		@Override
		public boolean func_75214_a( ItemStack stack ) 
		{ 
			// These checks also run in transferStackInSlot, so shift-clicks follow the same rules
			// as direct placement.
			if ( Common.disableNesting && ( stack.func_77973_b()  instanceof Backpack || stack.func_77973_b()  instanceof QuantumBackpack ) )
				return false;
			// The accept rules come from this backpack's stored data, found through the world of
			// the slot's inventory.
			if ( !InventoryScanner.backpackCanAccept( UniqueItemData.get( ((UniqueItemInventory)field_75224_c).world ).getItemData( BackpackContainer.this.getId(), false ), stack ) )
				return false;
			// A backpack open in the screen goes neither into itself nor into one opened from it.
			if ( UniqueItem.hasIdentifier( stack ) && chainContains( UniqueItem.getIdentifier( stack ), true ) )
				return false;
			return super.func_75214_a( stack );
		}
	}
	
	/**
	 * Rechecks every container of this kind in the stack after inventories may have changed. Any
	 * failed chain refresh, missing inventory or missing item returns false at once, leaving later
	 * containers unrefreshed. The fromChest flag is read from the shared stack, so it applies to
	 * all of them.
	 */
	@Override
	public boolean static_refreshInventories( EntityPlayer player, ArrayList<StackableContainer> containers )
	{
		for ( StackableContainer otherContainer : containers )
		{
			BackpackContainer that = ( BackpackContainer ) otherContainer;

			int cachedStackId = that.stackId;
			
			if ( !container.fromChest )
			{
				if ( !UniqueItem.refreshIdChain( player, that.id, null, that.idChain ) )
					return false;
			}
			
			if ( that.inventory == null )
				return false;
			that.inventory.refreshInventory();
			
			if ( !container.fromChest )
			{
				ItemStack backpack = UniqueItem.findItem( player, that.getId() );
				if ( backpack.func_190926_b() || !( backpack.func_77973_b() instanceof Backpack ) )
					return false;
			}
			
			that.stackId = cachedStackId;
		}
		return true;
	}
	
	@Override
	@SideOnly( Side.CLIENT )
    public void initButtons()
	{
		// Captured for the back button callback, so the button closes the stack this container was
		// in when the buttons were made.
		int cachedStackId = stackId;
		
		// Full-width back button 20 pixels high, at the top when the layout puts this container on
		// top and otherwise at the bottom edge.
		gui.addButton( new ContainerButton( 0, 0, 
				container.layout.isTop( stackId ) ? 0 : guiHeight - 20, 
				guiWidth, 20, 
				gui.getBackButtonText( this ),
				new ContainerStack.Callback()
					{
						@Override
						public void call()
						{
							BackpackContainer.this.gui.closeContainer( cachedStackId );
						}
					}, 68 ) );
		
		// The sort button appears only on backpacks wider than 5 columns, and only when the client
		// player holds permission level 2 here. The sorting is done on receipt of SortBackpack.
		if ( width > 5 )
		{
			if ( UniqueItemData.get( Minecraft.func_71410_x().field_71439_g.field_70170_p ).hasRequiredPermission( Minecraft.func_71410_x().field_71439_g, id, 2 ) )
			{
				gui.addButton( new ImageButton( this, 1, guiWidth - 24, container.layout.isTop( stackId ) ? 7 : guiHeight - 20, 
								23, 13, texture, 0, 78 ).setCallback( new ContainerStack.Callback()
									{
										@Override
										public void call()
										{
											Common.channel.sendToServer( new PacketHandler.SortBackpack( BackpackContainer.this.getId() ) );
										}
									} ) );
			}
		}
	}
	
	@Override
    public void onClosed( EntityPlayer player )
    { }
	
	/**
	 * Moves the clicked slot's stack into this backpack's slots, indexes 0 up to func_70302_i_.
	 * Permission level 2 is required. Returns field_190927_a when a rule refuses or nothing moved,
	 * else a copy of the stack as it was before the move.
	 */
	@Override
	public ItemStack transferStackInSlot( EntityPlayer player, ContainerSlot slot )
	{
		UniqueItemData data = UniqueItemData.get( player.field_70170_p );
		if ( !data.hasRequiredPermission( player, id, 2 ) )
			return ItemStack.field_190927_a;
		
        ItemStack original = ItemStack.field_190927_a;
        if ( slot != null && slot.func_75216_d() )
        {
            ItemStack slotStack = slot.func_75211_c();
            
    		if ( Common.disableNesting && ( slotStack.func_77973_b()  instanceof Backpack || slotStack.func_77973_b()  instanceof QuantumBackpack ) )
    			return ItemStack.field_190927_a;
    		if ( !InventoryScanner.backpackCanAccept( data.getItemData( getId(), false ), slotStack ) )
    			return ItemStack.field_190927_a;
    		if ( UniqueItem.hasIdentifier( slotStack ) && slot.chainContains( UniqueItem.getIdentifier( slotStack ), true ) )
    			return ItemStack.field_190927_a;
    		
            // Copied before the merge, because the merge changes slotStack's count, which is
            // tested afterwards. The copy is returned and passed to func_75220_a and
            // func_190901_a.
            original = slotStack.func_77946_l();

            // The slot is emptied first so the merge cannot refill this same slot; on failure the
            // untouched stack is put back.
            slot.func_75215_d( ItemStack.field_190927_a );
            
            if ( !container.mergeItemStack( this, slotStack, 0, inventory.func_70302_i_(), false ) )
            {
            	slot.func_75215_d( slotStack );
                return ItemStack.field_190927_a;
            }
            else
            {
                slot.func_75220_a(slotStack, original);
            }

            // A nonzero remainder is put back in the slot; at zero the slot stays emptied and
            // func_75218_e is called.
            if (slotStack.func_190916_E() != 0)
                slot.func_75215_d(slotStack);
            else
                slot.func_75218_e();

            // Counts as no transfer if the count is unchanged, or if the full count landed back in
            // a slot of this same container.
            if (slotStack.func_190916_E() == original.func_190916_E() || ( !slot.func_75211_c().func_190926_b() && slot.func_75211_c().func_190916_E() == original.func_190916_E() && container.getContainer( slot.stackId ) == this ) )
            	return ItemStack.field_190927_a;

            slot.func_190901_a(player, original);
        }
        return original;
	}

	@Override
	@SideOnly( Side.CLIENT )
	public void drawForeground( int mouseX, int mouseY )
	{
		// Title truncated to fit between 8-pixel margins, drawn 6 pixels from the top plus the
		// offset.
		gui.text( this, name ).truncateString(guiWidth - 16 ).drawString( 8, 6 + getOffset(), 0xFF404040 );
	}

	@Override
	@SideOnly( Side.CLIENT )
	public void drawBackground( int mouseX, int mouseY )
	{
        // The background is stitched from texture pieces: the first and last column or row use
        // edge regions, and middle ones repeat an 18-pixel cell.
        GL11.glColor4f( 1.0F, 1.0F, 1.0F, 1.0F );
        gui.bindTexture( texture );
        int xCovered = 0;
    	for ( int x = 0; x < width; ++x )
    	{
    		// The first column takes 25 pixels from u 0, the last takes 25 from u 43, and the
    		// others take 18 from u 25. For width 9 this covers 25 + 7*18 + 25 = 176, the panel
    		// width.
    		int offsetX = x == 0 ? 0 : x == width - 1 ? 43 : 25;
    		int w = ( x == 0 || x == width - 1 ) ? 25 : 18;
    		int yCovered = 0;
        	for ( int y = 0; y < height; ++y )
        	{
        		// The first row takes 35 pixels from v 0, the last takes 25 from v 53, and middle
        		// rows take 18 from v 35. Height 3 gives 35 + 18 + 25 = 78, the panel height less
        		// the 22-pixel bar.
        		int offsetY = y == 0 ? 0 : y == height - 1 ? 53 : 35;
        		int h = y == 0 ? 35 : y == height - 1 ? 25 : 18;
        		gui.drawTexture( this, xCovered, yCovered + getOffset(), w, h, offsetX, offsetY );
        		yCovered += h;
        	}
    		xCovered += w;
    	}
	}
	
	@Override
	public String getId()
	{
		return id;
	}
	
	@Override
	@SideOnly( Side.CLIENT )
	public boolean keyPressed( char c, int keyCode )
	{
		// With shift held in stack 0 the key is left unhandled. Otherwise the server is asked to
		// open this backpack's permission group, named with an I_ prefix.
		if ( keyCode == Common.permissionKey.func_151463_i() )
		{
			if ( ( Keyboard.isKeyDown( Keyboard.KEY_LSHIFT ) || Keyboard.isKeyDown( Keyboard.KEY_RSHIFT ) ) && stackId == 0 )
				return false;
			String id = getId();
			Common.channel.sendToServer( new brad16840.common.permissions.PacketHandler.OpenGroup( 0, new ClientState.PermissionGroupState( id, "I_" + id, 0, true ), true ) );
			return true;
		}
		if ( Common.loaderKeyBinding != null && keyCode == Common.loaderKeyBinding.func_151463_i() )
		{
			// Passes 1 to the loader editor when shift is held and 0 otherwise.
			Common.channel.sendToServer( new brad16840.common.PacketHandler.OpenEditorWindow( "loader", ( Keyboard.isKeyDown( Keyboard.KEY_LSHIFT ) || Keyboard.isKeyDown( Keyboard.KEY_RSHIFT ) ) ? 1 : 0, false ) );
			return true;
		}
		// Flips collect-paused in the collect compound (NBT type 10), both locally and through a
		// packet to the server. Without a collect compound, or without permission, the key is
		// still consumed.
		if ( Common.pauseLoaderKeyBinding != null && keyCode == Common.pauseLoaderKeyBinding.func_151463_i() )
		{
			EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
			UniqueItemData data = UniqueItemData.get( player.field_70170_p );
			if ( !data.hasRequiredPermission( player, id, 2 ) )
				UniqueItemData.permissionError("modify", name ).log( player );
			else
			{
				NBTTagCompound tag = data.getItemData( player, id );
				if ( tag != null && tag.func_150297_b( "collect", 10 ) )
				{
					tag = tag.func_74775_l( "collect" );
					boolean wasPaused = tag.func_74767_n( "collect-paused" );
					tag.func_74757_a( "collect-paused", !wasPaused );
					data.markItemDirty( id );
					// The message key ends in unpaused or paused depending on the state before the
					// flip.
					new Translatable( "message.backpackcollection" + ( wasPaused ? "un" : "" ) + "paused" ).log( player );
					Common.channel.sendToServer( new PacketHandler.PauseBackpackAutoCollect( id, !wasPaused ) );
				}
			}
			return true;
		}
		return false;
    }

	/**
	 * Returns true when the clicked item triggered an action here, even one that only logged a
	 * problem, and false to fall back to normal handling. Shift targets the next stack, wrapping
	 * from the last one to 0.
	 */
	@Override
	public boolean customRightClick( EntityPlayer player, int slot, boolean holdingShift )
	{
		ItemStack stack = container.func_75139_a( slot ).func_75211_c();
		int openStackId = stackId;
		if ( holdingShift )
		{
			++openStackId;
			if ( openStackId >= container.stacks.length )
				openStackId = 0;
		}
		if ( !stack.func_190926_b() )
		{
			if ( stack.func_77973_b() instanceof Backpack )
			{
				// Inventories are saved before each action so the opened or changed backpack reads
				// current contents.
				container.saveInventories( player );
				StackableContainer c = ((Backpack)stack.func_77973_b() ).openContainer( player, inventory, container.func_75139_a( slot ).getSlotIndex(), stack, openStackId );
				if ( c != null )
					container.addContainer( player, ((Backpack)stack.func_77973_b() ).getPreferredStack( container, openStackId ), c );
				else if ( isClient() )
					gui.overrideFailed = true;
				return true;
			}
			else if ( stack.func_77973_b() == Item.func_150898_a( Blocks.field_150462_ai ) && !Common.disableCraftingGui )
			{
				container.saveInventories( player );
				container.addContainer( player, openStackId, new CraftingContainer( player ) );
				return true;
			}
			else if ( stack.func_77973_b() instanceof BackpackPouchUpgrade )
			{
				// Finds the current size in the tables, searching from the largest entry, then
				// steps to the next entry. The last entry means fully upgraded, and a size found
				// in no entry logs an irregular-size problem.
				for ( int i = Backpack.widths.length - 1; i >= 0; --i )
				{
					if ( Backpack.widths[ i ] == width && Backpack.heights[ i ] == height )
					{
						++i;
						if ( i >= Backpack.widths.length )
						{
							new Translatable("problem.backpackfullyupgraded").log( player );
							return true;
						}
						UniqueItemData data = UniqueItemData.get( player.field_70170_p );
						if ( !data.hasRequiredPermission( player, id, 2 ) )
						{
							UniqueItemData.permissionError("resize", Backpack.name ).log( player );
							return true;
						}
						// One pouch is used up; an emptied stack clears the slot, otherwise
						// func_75218_e is called.
						stack.func_190917_f(-1);
						if ( stack.func_190916_E() == 0 )
							container.func_75139_a( slot ).func_75215_d( ItemStack.field_190927_a );
						else
							container.func_75139_a( slot ).func_75218_e();
						container.saveInventories( player );
						// A failed resize still reloads and updates, so the screen shows whatever
						// is stored.
						if (  !Backpack.setBackpackSize( player, id, Backpack.widths[ i ], Backpack.heights[ i ] ) )
							UniqueItemData.permissionError("modify", Backpack.name ).log( player );
						inventory.refreshInventory();
						container.updateContainers( player );
						return true;
					}
				}
				new Translatable("problem.irregularbackpacksize").log( player );
				return true;
			}
			else if ( stack.func_77973_b() instanceof Backpack.BackpackResizer )
			{
				UniqueItemData data = UniqueItemData.get( player.field_70170_p );
				if ( !data.hasRequiredPermission( player, id, 2 ) )
				{
					UniqueItemData.permissionError("resize", Backpack.name ).log( player );
					return true;
				}
				// The resizer's slot position sets the new size to column+2 by row+2. In a 9-wide
				// backpack, index 12 is row 1, column 3, giving 5 by 3.
				int slotIndex = container.func_75139_a( slot ).getSlotIndex();
				int y = slotIndex / width;
				int x = slotIndex - y * width;
				container.saveInventories( player );
				if (  !Backpack.setBackpackSize( player, id, x + 2, y + 2 ) )
					UniqueItemData.permissionError("modify", Backpack.name ).log( player );
				inventory.refreshInventory();
				container.updateContainers( player );
				return true;
			}
			else if ( stack.func_77973_b() instanceof ItemDye )
			{
				UniqueItemData data = UniqueItemData.get( player.field_70170_p );
				if ( !data.hasRequiredPermission( player, id, 2 ) )
				{
					UniqueItemData.permissionError("dye", Backpack.name ).log( player );
					return true;
				}
				stack.func_190917_f(-1);
				if ( stack.func_190916_E() == 0 )
					container.func_75139_a( slot ).func_75215_d( ItemStack.field_190927_a );
				else
					container.func_75139_a( slot ).func_75218_e();
				container.saveInventories( player );
				
				// The dye's func_77960_j value becomes the color, applied to each stack
				// modifyItems passes back and then to the stored data.
				final int c = stack.func_77960_j();
				
				UniqueItem.modifyItems( player, getId(), null, new UniqueItem.ItemStackCallback() {
					@Override
					public void callback( ItemStack stack )
					{
						if ( stack != null )
						{
							// Items with damage 16 and above keep the +16 variant with the new color.
							if ( stack.func_77960_j() >= 16 )
								stack.func_77964_b( c + 16 );
							else
								stack.func_77964_b( c );
						}
					}});
				Backpack.setBackpackColor( player, getId(), c );
				
				container.updateContainers( player );
				return true;
			}else if( stack.func_77973_b() instanceof ItemSign ) {
				if ( !UniqueItemData.get( player.field_70170_p ).hasRequiredPermission( player, id, 2 ) )
				{
					UniqueItemData.permissionError("rename", Backpack.name ).log( player );
					return true;
				}
				stack.func_190917_f(-1);
				if ( stack.func_190916_E() == 0 )
					container.func_75139_a( slot ).func_75215_d( ItemStack.field_190927_a );
				else
					container.func_75139_a( slot ).func_75218_e();
				container.saveInventories( player );
				// The sign is used up before the rename screen opens, and null is passed as the
				// stack position.
				container.addContainer( player, null, new RenameContainer( getId() ) );
				return true;
			}
			else if ( stack.func_77973_b() instanceof UniqueItem.OpenableItem )
			{
				container.saveInventories( player );
				UniqueItem.OpenableItem item = (UniqueItem.OpenableItem) stack.func_77973_b();
				StackableContainer c = item.openContainer( player, inventory, container.func_75139_a( slot ).getSlotIndex(), stack, openStackId );
				if ( c != null )
					container.addContainer( player, item.getPreferredStack( container, openStackId), c );
				else if ( isClient() )
					gui.overrideFailed = true;
				return true;
			}
		}
		return false;
    }

	/**
	 * Writes each backpack container's inventory back to stored data.
	 */
	@Override
	public void static_saveInventories( EntityPlayer player, ArrayList<StackableContainer> containers )
	{
		for ( StackableContainer otherContainer : containers )
		{
			BackpackContainer that = ( BackpackContainer ) otherContainer;
			that.inventory.saveInventory();
		}
	}
	
	@Override
	public int getSlotCount()
	{
		// Equal to the grid size, for example 27 for 9 by 3.
		return width * height;
	}

	@Override
	public String getName()
	{
		return name;
	}
}
