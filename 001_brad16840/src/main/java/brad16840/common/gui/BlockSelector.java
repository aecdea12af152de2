/*
 * Client-side picker panel that lets a player choose item or block ids and metadata values from
 * the item registry, grouped into creative tabs, custom tabs supplied by listeners, and a tab of
 * hand-added ids. filter() rebuilds the filteredBlocks list from the active tab and the search
 * text. The 8x4 block grid and the 7-cell metadata strip are views over that list and over
 * selectedMetadata, offset by scrollPos and metaScrollPos. Mouse and key handlers edit the
 * selectedItems map (id to a set of metadata, where the OreDictionary wildcard stands for every
 * subtype), and broadcastChange() then pushes the result to every BlockSelectionListener in the
 * surrounding container stack. initContainer must run before the input and draw methods because it
 * creates the slots and the selection map, and initButtons creates the widgets that enableButtons
 * and setAddingItem touch.
 */
package brad16840.common.gui;

import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.MessageChannel;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.UnknownItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.ModContainer;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.oredict.OreDictionary;

import org.lwjgl.input.Keyboard;

/**
 * Extends StackableContainer but holds no real slots: getSlotCount and getRowSize return 0,
 * transferStackInSlot hands back the empty stack, and the refresh and save hooks only return, so
 * every item slot here is a display-only view.
 */
public class BlockSelector extends StackableContainer
{
	/**
	 * A tab contributed by a listener through addCustomTabs. Custom tabs take negative activeTab
	 * values: tab -1 is customTabs.get(0), -2 is customTabs.get(1), and so on. hasItem decides
	 * membership per id and metadata, and filterItem passes the wildcard when it asks about a
	 * whole id rather than one subtype.
	 */
	public static interface CustomTab
	{
		public String getName();
		public ItemStack getIcon();
		public boolean hasItem(String id, int metadata);
	}

	/**
	 * Implemented by a sibling container in the same stack to receive selections. initContainer
	 * asks each one for custom tabs and reads allowMultipleSelections. broadcastChange then calls
	 * selectionChanged with the focused id and metadata (or null and -1), and calls
	 * selectionsChanged with the whole map only when multiple selections are on. The map it passes
	 * is the live selectedItems object, which later clicks keep mutating.
	 */
	public static interface BlockSelectionListener
	{
		@SideOnly(Side.CLIENT)
		public void selectionChanged(String id, int metadata);
		public boolean allowMultipleSelections();
		public void addCustomTabs(ArrayList<CustomTab> tabs);
		public void selectionsChanged(HashMap<String, HashSet<Integer>> blocks);
	}

	private static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/gui/selector.png");

	/**
	 * Selected ids mapped to their selected metadata values. A set holding the wildcard means
	 * every subtype of that id. The click handlers replace a full set of listed subtypes with the
	 * lone wildcard, and they expand the wildcard back into explicit values when one subtype is
	 * deselected. Ids whose set becomes empty are removed in most paths. The map is created in
	 * initContainer, so it is null before that.
	 */
	private HashMap<String, HashSet<Integer>> selectedItems;
	/**
	 * Anchor for shift-click range selection, held as an index into filteredBlocks rather than a
	 * grid slot. filter() resets it to -1 and then finds the anchor again by lastClickedItemId and
	 * lastClickedMeta, because the list order changes with each filter.
	 */
	private int lastClickedItemPos;
	private String lastClickedItemId;
	private int lastClickedMeta;
	/**
	 * Index in filteredBlocks of the focused entry, or -1 when none; filter() relocates it each
	 * time the list is rebuilt.
	 */
	private int selectedItemPos = -1;
	/**
	 * selectedId is the id whose subtypes fill the metadata strip. cachedId keeps that id across
	 * filter(), which starts by restoring selectedId from cachedId and clears selectedId again if
	 * the id is absent from the new list, so going back to a tab that shows the id brings the
	 * selection back.
	 */
	private String selectedId = null;
	private String cachedId = null;
	/**
	 * scrollPos counts grid rows of eight and metaScrollPos counts strip cells. selectedMeta
	 * indexes the strip: 0 is the wildcard cell, k is selectedMetadata.get(k-1), and -1 means
	 * nothing is focused.
	 */
	private int scrollPos = 0;
	private int metaScrollPos = 0;
	private int selectedMeta = -1;
	/**
	 * When true, each id shows as one grid cell with metadata 0 and a click selects the whole id
	 * as the wildcard. The small icon at the top right of the grid toggles it.
	 */
	private boolean groupById = false;

	/**
	 * Tab grid page, with 15 cells per page. activeTab indexes CreativeTabs.field_78032_a when
	 * non-negative, a custom tab when negative, and the add-item tab when it equals that array's
	 * length.
	 */
	private int tabPage = 0;
	private int activeTab;

	/**
	 * Number of grid rows in filteredBlocks, rounded up; filter() sets it, so 33 entries give
	 * (33+7)/8 = 5.
	 */
	private int blockLines = 0;
	/**
	 * The text of the three fields is kept in plain strings as well, so that initButtons can seed
	 * new fields with it. broadcastChange writes idText and metaText, and filter() copies
	 * filterText out of the filter field.
	 */
	private String filterText = "";
	private String idText = "";
	private String metaText = "0";

	/**
	 * True while the right half shows the add-item form in place of the tab grid.
	 */
	private boolean addingItem = false;

	/**
	 * Subtype stacks of selectedId as filled by updateMetadata. The strip shows them after its
	 * leading wildcard cell.
	 */
	private NonNullList<ItemStack> selectedMetadata = NonNullList.<ItemStack>func_191196_a();
	/**
	 * Ordered result of filter(). The block grid shows eight entries per row, starting at row
	 * scrollPos.
	 */
	private ArrayList<ItemStack> filteredBlocks = new ArrayList<ItemStack>();
	private ContainerSlot[] blockSlot;

	@SideOnly(Side.CLIENT)
	private ImageButton scrollUpButton;
	@SideOnly(Side.CLIENT)
	private ImageButton scrollDownButton;
	@SideOnly(Side.CLIENT)
	private ImageButton scrollLeftButton;
	@SideOnly(Side.CLIENT)
	private ImageButton scrollRightButton;
	@SideOnly(Side.CLIENT)
	private ImageButton nextTabPageButton;
	@SideOnly(Side.CLIENT)
	private ImageButton prevTabPageButton;
	@SideOnly(Side.CLIENT)
	private ContainerButton backToFilterButton;
	@SideOnly(Side.CLIENT)
	private ContainerButton createBlockButton;
	/**
	 * Single-slot inventory reused for every tab cell: renderFilter changes its tab field before
	 * drawing each cell, so one slot draws every tab icon.
	 */
	private TabIconInventory tabIconInventory;

	@SideOnly(Side.CLIENT)
	private ContainerTextField textField;
	@SideOnly(Side.CLIENT)
	private ContainerTextField idField;
	@SideOnly(Side.CLIENT)
	private ContainerTextField metaField;

	/**
	 * Makes drawBackground call container.updateContainers once, on the first frame only.
	 */
	private boolean firstDraw = true;
	/**
	 * Copied from the listeners' allowMultipleSelections. When false, every click replaces the
	 * selection and ctrl and shift are ignored.
	 */
	private boolean multipleSelections = false;
	/**
	 * dragScrolling is set while the thumb is held, and scrollOffset is the point within the thumb
	 * where it was grabbed. thumbSize and thumbPos are in panel pixels, and thumbPos already
	 * includes the track top of 32.
	 */
	private boolean dragScrolling = false;
	private int scrollOffset = 0;
	private int thumbSize;
	private int thumbPos;

	/**
	 * Ids and metadata added by providers, by the add-item form and by setSelectedItem. filter()
	 * lists these even when the registry lacks the id or its subtype listing lacks the metadata.
	 * The add-item tab shows only the ids for which the registry lookup returns null.
	 */
	private HashMap<String, HashSet<Integer>> additionalItems = new HashMap<String, HashSet<Integer>>();

	private class TabIconInventory extends ContainerStack.InvalidInventory
	{
		public int tab = 0;

		@Override
		public ItemStack func_70301_a(int slot)
		{
			if (tab < 0)
				return customTabs.get(-(tab+1)).getIcon();
			if (tab == CreativeTabs.field_78032_a.length)
				return new ItemStack(Common.unknownItem);
			if (tab < CreativeTabs.field_78032_a.length && CreativeTabs.field_78032_a[tab] != null)
				return CreativeTabs.field_78032_a[tab].func_151244_d();
			return ItemStack.field_190927_a;
		}

		@Override
		public int func_70302_i_() { return 1; }
	}

	/**
	 * Filled from the listeners in initContainer. Its order fixes which negative tab index each
	 * entry gets, and renderFilter places these tabs before the creative tabs, starting on the
	 * first page.
	 */
	public ArrayList<CustomTab> customTabs = new ArrayList<CustomTab>();
	/**
	 * Cleared by drawForeground only while it draws one cell, so that a wildcard-metadata entry is
	 * drawn as the plain item; the wildcard marker is then painted over it.
	 */
	private boolean blockInventoryWildcard = true;

	private ContainerStack.InvalidInventory blockInventory = new ContainerStack.InvalidInventory()
	{
		// Maps a grid slot to filteredBlocks index slot + scrollPos*8, so slot 10 with scrollPos 3
		// reads entry 34. Slots past the end give the empty stack. With blockInventoryWildcard
		// off, a wildcard-metadata entry is replaced by a new stack built from only its item.
		public ItemStack func_70301_a(int slot)
		{
			if (slot + scrollPos*8 >= filteredBlocks.size())
				return ItemStack.field_190927_a;
			else if (!blockInventoryWildcard && !filteredBlocks.get(slot + scrollPos*8).func_190926_b() && filteredBlocks.get(slot + scrollPos*8).func_77960_j() == OreDictionary.WILDCARD_VALUE)
				return new ItemStack(filteredBlocks.get(slot + scrollPos*8).func_77973_b());
			else
				return filteredBlocks.get(slot + scrollPos*8);
		}

		@Override
		public int func_70302_i_() { return 32; }
	};

	private ContainerSlot[] metaSlot;

	/**
	 * Seven-cell view over the metadata strip at absolute position slot + metaScrollPos. Position
	 * 0 is a wrapped stack of selectedId with the wildcard metadata, and position p is
	 * selectedMetadata.get(p-1); with metaScrollPos 2, slot 0 shows selectedMetadata.get(1).
	 * Positions past the size give the empty stack, and so does every slot while selectedId is
	 * null.
	 */
	private class MetaInventory extends ContainerStack.InvalidInventory
	{
		private boolean wildcard = true;

		public ItemStack func_70301_a(int slot)
		{
			if (selectedId == null || slot + metaScrollPos > selectedMetadata.size())
				return ItemStack.field_190927_a;
			else if (slot + metaScrollPos == 0)
				return UnknownItem.wrap(selectedId, wildcard ? OreDictionary.WILDCARD_VALUE : 0, null);
			else
				return selectedMetadata.get(slot + metaScrollPos - 1);
		}

		/**
		 * Lets drawForeground draw the leading cell with metadata 0 instead of the wildcard and
		 * then restore it, so the normal item icon appears under the wildcard marker.
		 */
		public void setWildcard(boolean on)
		{
			wildcard = on;
		}

		@Override
		public int func_70302_i_() { return 7; }
	};

	private MetaInventory metaInventory = new MetaInventory();

	private ContainerSlot tabIcon;

	/**
	 * On the server, only the base panel size is set and the constructor returns. On the client,
	 * the active tab starts at the catch-all tab CreativeTabs.field_78027_g, and additionalItems
	 * is rebuilt from every registered provider. Providers must therefore be in the static
	 * additionalItemProviders list before a selector is built.
	 */
	public BlockSelector()
	{
		super(307, 127);
		if(MessageChannel.getEffectiveSide() == Side.SERVER)
			return;

		activeTab = CreativeTabs.field_78027_g.func_78021_a();
		tabIconInventory = new TabIconInventory();
		additionalItems.clear();
		for (AdditionalItemProvider p : additionalItemProviders)
			p.addItems(additionalItems);
	}

	@Override
	public boolean initContainer(EntityPlayer player)
	{
		if(!isClient())
			return true;

		customTabs.clear();
		for (int i=0; i<container.stacks.length; i++)
		{
			if (container.getContainer(i) instanceof BlockSelectionListener)
			{
				((BlockSelectionListener)container.getContainer(i)).addCustomTabs(customTabs);
				multipleSelections = ((BlockSelectionListener)container.getContainer(i)).allowMultipleSelections();
			}
		}

		selectedItems = new HashMap<String, HashSet<Integer>>();
		Keyboard.enableRepeatEvents(true);

		// Slot index y*8+x runs row by row, which matches the filteredBlocks offset blockInventory
		// uses. The grid starts at (8,16) and the strip at (26,101), both with an 18-pixel pitch.
		blockSlot = new ContainerSlot[32];
		for (int x=0; x<8; x++)
			for (int y=0; y<4; y++)
				blockSlot[y*8+x] = new ContainerSlot(player, blockInventory, y*8+x, 8 + x*18, 16 + y*18);

		metaSlot = new ContainerSlot[32];
		for (int x=0; x<7; x++)
			metaSlot[x] = new ContainerSlot(player, metaInventory, x, 26 + x*18, 101);

		tabIcon = new ContainerSlot(player, tabIconInventory, 0, 0, 0);

		filter();
		return true;
	}

	@SideOnly(Side.CLIENT)
	private void enableButtons()
	{
		if (scrollUpButton == null)
			return;
		scrollUpButton.field_146124_l = scrollPos > 0;
		scrollDownButton.field_146124_l = scrollPos + 4 < blockLines;
		scrollLeftButton.field_146124_l = metaScrollPos > 0;
		scrollRightButton.field_146124_l = metaScrollPos + 6 < selectedMetadata.size();
	}

	@SideOnly(Side.CLIENT)
	public void scroll(boolean scrollDown, boolean scrollPage)
	{
		if (scrollDown)
			scrollPos -= scrollPage ? 4 : 1;
		else
			scrollPos += scrollPage ? 4 : 1;
		updateScrollPos(false);
		enableButtons();
	}

	@SideOnly(Side.CLIENT)
	private void updateScrollPos(boolean updateThumbSize)
	{
		if (scrollPos + 4 > blockLines)
			scrollPos = blockLines-4;
		if (scrollPos < 0)
			scrollPos = 0;

		int scrollbarSize = 38;
		float percent = 0f;
		if (updateThumbSize)
		{
			if (blockLines == 0)
				thumbSize = scrollbarSize;
			else
				thumbSize = 4*scrollbarSize / blockLines;
			if (thumbSize < 7)
				thumbSize = 7;
			if(thumbSize > scrollbarSize)
				thumbSize = scrollbarSize;
		}
		// Exactly four rows would divide by zero, so the percent stays 0. With fewer rows
		// scrollPos is already 0, so the negative divisor still yields 0.
		if (blockLines != 4)
			percent = ((float)scrollPos) / (blockLines-4);

		thumbPos = (int)((scrollbarSize-thumbSize) * percent);
		if (thumbPos+thumbSize > scrollbarSize)
			thumbPos = scrollbarSize-thumbSize;
		if (thumbPos < 0)
			thumbPos = 0;

		thumbPos += 32;
	}

	@SideOnly(Side.CLIENT)
	public void setScrollPercent(float percent)
	{
		scrollPos = (int)((blockLines-4) * percent);
		updateScrollPos(false);
		enableButtons();
	}

	@SideOnly(Side.CLIENT)
	public void setAddingItem(boolean on)
	{
		addingItem = on;

		backToFilterButton.field_146125_m = on;
		createBlockButton.field_146125_m = on;
		textField.disabled = on;
		metaField.disabled = !on;
		idField.disabled = !on;
		nextTabPageButton.field_146125_m = !on;
		prevTabPageButton.field_146125_m = !on;
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void initButtons()
	{
		scrollUpButton = new ImageButton(this, 1, 152, 15, 17, 16, texture, 176, 0);
		scrollDownButton = new ImageButton(this, 2, 152, 71, 17, 16, texture, 176, 16);
		scrollLeftButton = new ImageButton(this, 3, 7, 100, 17, 18, texture, 176, 32);
		scrollRightButton = new ImageButton(this, 4, 152, 100, 17, 18, texture, 176, 50);
		nextTabPageButton = new ImageButton(this, 5, 285, 100, 17, 18, texture, 176, 50);
		prevTabPageButton = new ImageButton(this, 6, 186, 100, 17, 18, texture, 176, 32);
		backToFilterButton = new ContainerButton(7, 245, 98, 57, 20, new Translatable("button.back").translate());
		backToFilterButton.callback = new ContainerStack.Callback()
		{
			@Override
			public void call()
			{
				setAddingItem(false);
			}
		};
		createBlockButton = new ContainerButton(7, 186, 98, 57, 20, new Translatable("button.add").translate());
		createBlockButton.callback = new ContainerStack.Callback()
		{
			@Override
			public void call()
			{
				// Adds the typed id and metadata to additionalItems and selects the pair. If the
				// metadata does not parse as an int, a problem message is logged to the player and
				// nothing is added.
				String id = idField.getText();
				int metadata = 0;
				try
				{
					metadata = Integer.parseInt(metaField.getText());
				}
				catch (NumberFormatException e)
				{
					new Translatable("problem.invalidmeta").log(Minecraft.func_71410_x().field_71439_g);
					return;
				}

				if (!additionalItems.containsKey(id))
					additionalItems.put(id, new HashSet<Integer>());
				additionalItems.get(id).add(metadata);

				// filter() ends in broadcastChange, which rewrites both fields from whatever is
				// selected at that moment; the typed values are written back afterwards.
				filter();
				idField.setText(id);
				idField.resetScroll();
				metaField.setText(Integer.toString(metadata));
				setSelectedItem(id, metadata);
			}
		};

		scrollUpButton.callback = new ContainerStack.Callback()
		{
			public void call()
			{
				scroll(true, false);
			}
		};

		scrollDownButton.callback = new ContainerStack.Callback()
		{
			public void call()
			{
				scroll(false, false);
			}
		};

		scrollLeftButton.callback = new ContainerStack.Callback()
		{
			public void call()
			{
				// Steps the strip one cell toward the wildcard cell, never going below 0.
				metaScrollPos--;
				if (metaScrollPos < 0)
					metaScrollPos = 0;
				enableButtons();
			}
		};

		scrollRightButton.callback = new ContainerStack.Callback()
		{
			public void call()
			{
				// The strip has selectedMetadata.size()+1 entries and shows 7 of them, so the
				// furthest position is size-6. With 10 subtypes, metaScrollPos 4 shows entries
				// 4..10, and a step to 5 is undone.
				metaScrollPos++;
				if (metaScrollPos+6 > selectedMetadata.size())
					metaScrollPos--;
				enableButtons();
			}
		};

		prevTabPageButton.callback = new ContainerStack.Callback()
		{
			public void call()
			{
				tabPage--;
				if (tabPage < 0)
					tabPage = 0;
				prevTabPageButton.field_146124_l = tabPage > 0;
				// Next is enabled while a later page holds cells. The list has creative tabs plus
				// custom tabs plus the add-item cell, and tabPage*15 < length+custom-14 is the
				// same test as (tabPage+1)*15 < that total. With 12 creative tabs and no custom
				// tabs (13 cells) it is off on page 0; with 15 creative tabs (16 cells) it is on.
				nextTabPageButton.field_146124_l = tabPage*15 < CreativeTabs.field_78032_a.length + customTabs.size() - 14;
			}
		};

		nextTabPageButton.callback = new ContainerStack.Callback()
		{
			public void call()
			{
				// Steps back if the new page would start at or past the last cell; the total
				// number of cells is length + custom + 1.
				tabPage++;
				if (tabPage*15 >= CreativeTabs.field_78032_a.length + customTabs.size() + 1)
					tabPage--;
				prevTabPageButton.field_146124_l = tabPage > 0;
				nextTabPageButton.field_146124_l = tabPage*15 < CreativeTabs.field_78032_a.length + customTabs.size() - 14;
			}
		};

		gui.addButton(backToFilterButton);
		gui.addButton(createBlockButton);
		gui.addButton(scrollUpButton);
		gui.addButton(scrollDownButton);
		gui.addButton(scrollLeftButton);
		gui.addButton(scrollRightButton);
		gui.addButton(prevTabPageButton);
		gui.addButton(nextTabPageButton);

		enableButtons();
		prevTabPageButton.field_146124_l = tabPage > 0;
		nextTabPageButton.field_146124_l = tabPage*15 < CreativeTabs.field_78032_a.length + customTabs.size() - 14;

		// keyPressed only re-filters after a keystroke, so clearListener re-runs filter() when a
		// right click clears the filter field.
		textField = gui.addTextField(8, this, 223, 11, 76, 9);
		textField.borderX = textField.borderY = 3;
		textField.setMaxStringLength(60);
		textField.setText(filterText);
		textField.rightClickClear = true;
		textField.clearListener = new ContainerStack.Callback() {
			public void call() {
				filter();
			}
		};
		idField = gui.addTextField(9, this, 189, 44, 84, 9);
		idField.setMaxStringLength(512);
		idField.borderX = idField.borderY = 3;
		idField.setText(idText);
		metaField = gui.addTextField(10, this, 189, 80, 110, 9);
		metaField.borderX = metaField.borderY = 3;
		metaField.setMaxStringLength(60);
		metaField.setText(metaText);

		setAddingItem(addingItem);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public boolean keyPressed(char key, int keycode)
	{
		if (!textField.disabled)
		{
			if (textField.keyPressed(key, keycode))
			{
				filter();
				enableButtons();
				return true;
			}
		}
		if (!idField.disabled)
		{
			if (idField.keyPressed(key, keycode))
				return true;
		}
		if (!metaField.disabled)
		{
			if (metaField.keyPressed(key, keycode))
				return true;
		}

		if (keycode == Keyboard.KEY_UP && scrollUpButton.field_146124_l) // up
			scrollUpButton.callback.call();
		else if (keycode == Keyboard.KEY_DOWN && scrollDownButton.field_146124_l) // down
			scrollDownButton.callback.call();
		else if (keycode == Keyboard.KEY_LEFT && scrollLeftButton.field_146124_l) // left
			scrollLeftButton.callback.call();
		else if (keycode == Keyboard.KEY_RIGHT && scrollRightButton.field_146124_l) // right
			scrollRightButton.callback.call();
		else
			return false;
		return true;
	}

	@Override
	public int getSlotCount()
	{
		return 0;
	}

	@Override
	public void onClosed(EntityPlayer player)
	{
		if(isClient())
			Keyboard.enableRepeatEvents(false);
	}

	@Override
	public ItemStack transferStackInSlot(EntityPlayer player, ContainerSlot slot)
	{
		return ItemStack.field_190927_a;
	}

	@SideOnly(Side.CLIENT)
	public void setSelectedItem(String id, int metadata)
	{
		if(!multipleSelections || (!Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) && !Keyboard.isKeyDown(Keyboard.KEY_RCONTROL) &&
				!Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) && !Keyboard.isKeyDown(Keyboard.KEY_RSHIFT)))
			selectedItems.clear();

		if (id == null)
		{
			selectedItems.clear();
		}
		else if (selectedItems.containsKey(id))
		{
			HashSet<Integer> idSelection = selectedItems.get(id);
			if (idSelection.contains(metadata))
			{
				if (!multipleSelections || (!Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) && !Keyboard.isKeyDown(Keyboard.KEY_RSHIFT)))
					idSelection.remove(metadata);
				if (idSelection.isEmpty())
					selectedItems.remove(id);
			}
			else if (metadata == OreDictionary.WILDCARD_VALUE)
			{
				idSelection.clear();
				idSelection.add(metadata);
			}
			else if (idSelection.contains(OreDictionary.WILDCARD_VALUE))
			{
				idSelection.clear();
				try
				{
					NonNullList<ItemStack> items = NonNullList.<ItemStack>func_191196_a();
					ItemStack stack = UnknownItem.wrap(id, 0, null);
					stack.func_77973_b().func_150895_a(CreativeTabs.field_78027_g, items);
					for (ItemStack item : items)
					{
						idSelection.add(item.func_77960_j());
					}
					idSelection.remove(metadata);
				}
				catch (Throwable e) {}
			}
			else
			{
				idSelection.add(metadata);
			}
		}
		else
		{
			selectedItems.put(id, new HashSet<Integer>());
			selectedItems.get(id).add(metadata);
		}

		selectedMetadata.clear();
		metaScrollPos = 0;
		selectedId = id;
		cachedId = id;

		// HashMap accepts a null key, so a null id is stored here too; the leftover-id loop in
		// filter() skips it. Recording the pair keeps it listed by filter() even when the registry
		// does not list it.
		if(!additionalItems.containsKey(id))
			additionalItems.put(id, new HashSet<Integer>());

		additionalItems.get(id).add(metadata);
		if (id != null)
		{
			selectedMeta = 0;
			updateMetadata();
			// A wildcard metadata, or one already among the listed subtypes, is not appended; any
			// other value gets a strip cell of its own.
			boolean alreadyExists = (metadata == OreDictionary.WILDCARD_VALUE);
			for (ItemStack stack : selectedMetadata)
			{
				if (stack.func_77960_j() == metadata)
				{
					alreadyExists = true;
				}
			}
			if (!alreadyExists)
				selectedMetadata.add(UnknownItem.wrap(selectedId, metadata, null));

			for (int i=0; i<selectedMetadata.size(); i++)
				if (selectedMetadata.get(i).func_77960_j() == metadata)
					selectedMeta = i+1;


			// Centres the chosen cell in the seven-cell strip and clamps the position to
			// 0..size-6. With 10 subtypes and selectedMeta 9, the position 9-3 = 6 becomes 4, so
			// the cell sits sixth.
			metaScrollPos = selectedMeta - 3;
			if (metaScrollPos + 6 > selectedMetadata.size())
				metaScrollPos = selectedMetadata.size() - 6;
			if (metaScrollPos < 0)
				metaScrollPos = 0;
		}
		else
		{
			selectedId = null;
			cachedId = null;
			selectedMeta = -1;
		}

		broadcastChange();
		filter();
		// filter() restored selectedId from cachedId and cleared it again if the active tab hides
		// the id. In that case the catch-all tab is chosen and the grid is filtered again so the
		// new item shows.
		if (cachedId != null && !cachedId.equals(selectedId))
		{
			activeTab = CreativeTabs.field_78027_g.func_78021_a();
			filter();
		}
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void static_addItemStackTooltip(List list, ItemStack itemStack)
	{
		if (itemStack.func_190926_b())
			return;
		try
		{
			if (itemStack.func_77960_j() == OreDictionary.WILDCARD_VALUE)
			{
				if (itemStack.func_77973_b() instanceof UnknownItem)
					list.set(0, new Translatable("tooltip.blockselector.wildcarditem", itemStack.func_82833_r()).translate());
				else
					list.set(0, new Translatable("tooltip.blockselector.wildcarditem", new ItemStack(itemStack.func_77973_b(), 1, 0).func_82833_r()).translate());
			}
			new Translatable("tooltip.blockselector.modname", getModName(itemStack.func_77973_b())).addTo(list);
			new Translatable("tooltip.blockselector.idmeta", UnknownItem.getItemDescriptor(itemStack), itemStack.func_77960_j()).addTo(list);
		}
		catch (Throwable e) {}
	}

	@SideOnly(Side.CLIENT)
	public List getItemStackTooltip(EntityPlayer player, ItemStack stack)
	{
		try
		{
			List list = stack.func_82840_a(player, ITooltipFlag.TooltipFlags.ADVANCED);
			static_addItemStackTooltip(list, stack);
			return list;
		}
		catch (Throwable e) {}
		List list = new ArrayList();
		list.add("<Invalid Tooltip>");
		return list;
	}

	@SideOnly(Side.CLIENT)
	protected void renderFilter(int mouseX, int mouseY)
	{
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		GlStateManager.func_179091_B();
		GlStateManager.func_179147_l();
		GlStateManager.func_179120_a(770, 771, 1, 0);

		RenderHelper.func_74520_c();

		// Integer division truncates toward zero, so positions just left of or above the grid
		// would map to cell 0; the next check rules them out.
		int hoverX = (mouseX - 186) / 23;
		int hoverY = (mouseY - 27) / 23;

		if (mouseX < 186 || mouseY < 27)
			hoverX = hoverY = -1;

		for (int x=0; x<5; x++) for (int y=0; y<3; y++)
		{
			int xPos = 187+x*23 - gui.getOffsetX(this) - gui.getScrollX();
			int yPos = 28 + y*23 - gui.getOffsetY(this) - gui.getScrollY();

			tabIcon.field_75223_e = 190 + x*23;
			tabIcon.field_75221_f = 31 + y*23;
			tabIconInventory.tab = x + y*5 + tabPage*15 - customTabs.size();
			gui.drawSlotInventory(this, tabIcon);

			if (tabIconInventory.tab >= CreativeTabs.field_78032_a.length + 1)
			{
				GlStateManager.func_179140_f();
				gui.drawRectangle(this,
						xPos-((x == 0)?1:0),   yPos,
						xPos+23, yPos+23, 0xFFC6C6C6);
				GlStateManager.func_179145_e();
			}
			else
			{
				if (tabIconInventory.tab == activeTab)
				{
					GlStateManager.func_179140_f();
					gui.drawRectangle(this,
							xPos,   yPos,
							xPos+22, yPos+22, 0xFF1EE81E);
					GlStateManager.func_179145_e();
				}

				if (x == hoverX && y == hoverY)
				{
					if (tabIconInventory.tab != activeTab)
					{
						GlStateManager.func_179140_f();
						gui.drawRectangle(this,
								xPos,   yPos,
								xPos+22, yPos+22, 0xFF78F472);
						GlStateManager.func_179145_e();
					}
					if (tabIconInventory.tab < 0)
					{
						gui.tooltips.add(customTabs.get(-(tabIconInventory.tab+1)).getName());
					}
					else if (tabIconInventory.tab == CreativeTabs.field_78032_a.length)
					{
						gui.tooltips.add(new Translatable("gui.blockselector.additem.title").translate());
					}
					else
					{
						gui.tooltips.add(I18n.func_135052_a(CreativeTabs.field_78032_a[tabIconInventory.tab].func_78024_c()));
					}
				}
			}
		}

		RenderHelper.func_74518_a();
		GlStateManager.func_179101_C();
		GlStateManager.func_179084_k();
		GlStateManager.func_179140_f();

		// The page count is (creative + custom)/15 + 1. For example, 14 tabs show one page, while
		// 15 tabs show two because the add-item cell spills onto page two.
		gui.text(this, "" + (tabPage+1) + " / " + ((CreativeTabs.field_78032_a.length + customTabs.size())/15+1)).truncateString(80).drawCenteredString(244, 106, 0xFF404040);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public boolean mouseWheel(int x, int y, int wheel)
	  {
		int oldScrollPos = scrollPos;
	    if (wheel < 0)
	      scroll(false, false);
	    else if (wheel > 0)
	      scroll(true, false);

	    return oldScrollPos != scrollPos;
	  }

	@SideOnly(Side.CLIENT)
	@Override
	public void drawForeground(int mouseX, int mouseY)
	{
		gui.text(this, new Translatable("gui.blockselector.itemblock").translate()).truncateString(160).drawCenteredString(88, 6, 0xFF404040);
		gui.text(this, new Translatable("gui.blockselector.type").translate()).truncateString(160).drawCenteredString(88, 91, 0xFF404040);

		if (!addingItem)
		{
			renderFilter(mouseX, mouseY);

			gui.text(this, new Translatable("gui.blockselector.filter").translate()).truncateString(32).drawString(187, 12, 0xFF404040);
		}
		else
		{
			gui.text(this, new Translatable("gui.blockselector.additem.title").translate()).drawString(188, 8, 0xFF404040);
			gui.text(this, new Translatable("gui.blockselector.additem.id").translate()).drawString(188, 30, 0xFF404040);
			gui.text(this, new Translatable("gui.blockselector.additem.meta").translate()).drawString(188, 66, 0xFF404040);
		}

		GlStateManager.func_179140_f();
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		GlStateManager.func_179147_l();
		GlStateManager.func_179112_b(770, 771);
		gui.bindTexture(texture);

		if (mouseX > 153 && mouseX < 167 && mouseY > 4 && mouseY < 16)
		{
			if (groupById)
			{
				GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 0.7F);
				new Translatable("gui.groupbyid.tooltip.on").addTo(gui.tooltips);
			}
			else
			{
				GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 0.9F);
				new Translatable("gui.groupbyid.tooltip.off").addTo(gui.tooltips);
			}
		}
		else if (!groupById)
		{
			GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 0.5F);
		}
		gui.drawTexture(this, 153 - gui.getOffsetX(this) - gui.getScrollX(), 1 - gui.getOffsetY(this) - gui.getScrollY(), 14, 14, 227, 0, 200);
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

		GlStateManager.func_179091_B();
		GlStateManager.func_179147_l();
		GlStateManager.func_179120_a(770, 771, 1, 0);

		RenderHelper.func_74520_c();

		int hoverX = (mouseX - 7) / 18;
		int hoverY = (mouseY - 15) / 18;

		if (mouseX < 7 || mouseY < 15)
			hoverX = hoverY = -1;

		for (int x=0; x<8; x++) for (int y=0; y<4; y++)
		{
			// Wildcard-metadata entries are drawn with blockInventoryWildcard off so the slot
			// shows the plain item, and the marker from the selector texture is then drawn on top.
			// The flag is restored right away because mouseDown and drawBackground read the same
			// inventory.
			if (!groupById && blockSlot[y*8+x].func_75216_d() && blockSlot[y*8+x].func_75211_c().func_77960_j() == OreDictionary.WILDCARD_VALUE)
			{
				blockInventoryWildcard = false;
				gui.drawSlotInventory(this, blockSlot[y*8+x]);
				blockInventoryWildcard = true;

				GlStateManager.func_179140_f();
				GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
				gui.bindTexture(texture);
				gui.drawTexture(this,
						blockSlot[y*8+x].field_75223_e + 3 - gui.getOffsetX(this) - gui.getScrollX(), blockSlot[y*8+x].field_75221_f + 3 - gui.getOffsetY(this) - gui.getScrollY(), 14, 14,
						227, 0, 600);
				GlStateManager.func_179145_e();
			}
			else
				gui.drawSlotInventory(this, blockSlot[y*8+x]);

			if (x == hoverX && y == hoverY)
				gui.customTooltipItem = blockSlot[y*8+x].func_75211_c();
		}

		hoverX = (mouseX - 25) / 18;
		hoverY = (mouseY - 100) / 18;

		if (mouseX < 25 || mouseY < 100)
			hoverX = hoverY = -1;

		for (int x=0; x<7; x++)
		{
			// Strip position 0 is the id's wildcard entry. It is drawn the same way, through
			// metaInventory.setWildcard, with the marker over the first cell.
			if (x+metaScrollPos == 0 && selectedId != null)
			{
				metaInventory.setWildcard(false);
				gui.drawSlotInventory(this, metaSlot[x]);
				metaInventory.setWildcard(true);

				GlStateManager.func_179140_f();
				GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
				gui.bindTexture(texture);
				gui.drawTexture(this,
						29 - gui.getOffsetX(this) - gui.getScrollX(), 104 - gui.getOffsetY(this) - gui.getScrollY(), 14, 14,
						227, 0, 600);
				GlStateManager.func_179145_e();
			}
			else
				gui.drawSlotInventory(this, metaSlot[x]);

			// The strip is a single row, so only hoverY 0 counts.
			if (x == hoverX && 0 == hoverY)
				gui.customTooltipItem = metaSlot[x].func_75211_c();
		}
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void drawBackground(int mouseX, int mouseY)
	{
		if(firstDraw)
		{
			firstDraw = false;
			container.updateContainers(Minecraft.func_71410_x().field_71439_g);
		}

		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		gui.bindTexture(texture);

		// Main texture
		gui.drawTexture(this, 0, 0, 176, 125, 0, 0);
		gui.drawTexture(this, 180, 0, 128, 125, 0, 125);

		int hoverX = (mouseX - 7) / 18;
		int hoverY = (mouseY - 15) / 18;

		if (mouseX < 7 || mouseY < 15)
			hoverX = hoverY = -1;

		for (int x=0; x<8; x++) for (int y=0; y<4; y++)
		{
			ItemStack stack = blockSlot[y*8+x].func_75211_c();
			if (!stack.func_190926_b())
			{
				String id = UnknownItem.getItemDescriptor(stack);
				if (selectedItems.containsKey(id) && (groupById || selectedItems.get(id).contains(OreDictionary.WILDCARD_VALUE) || selectedItems.get(id).contains(stack.func_77960_j())))
					gui.drawRectangle(this, 8+x*18, 16 + y*18, 8+x*18+16, 16 + y*18+16, 0xFF1EE81E);
				else if (x == hoverX && y == hoverY)
					gui.drawRectangle(this, 8+x*18, 16 + y*18, 8+x*18+16, 16 + y*18+16, 0xFF78F472);
			}
		}

		hoverX = (mouseX - 25) / 18;
		hoverY = (mouseY - 100) / 18;

		if (mouseX < 25 || mouseY < 100)
			hoverX = hoverY = -1;

		for (int x=0; x<7; x++)
		{
			ItemStack stack = metaSlot[x].func_75211_c();
			if (!stack.func_190926_b())
			{
				String id = UnknownItem.getItemDescriptor(stack);
				if (selectedItems.containsKey(id) && (selectedItems.get(id).contains(OreDictionary.WILDCARD_VALUE) || selectedItems.get(id).contains(stack.func_77960_j())))
					gui.drawRectangle(this, 26+x*18, 101, 26+x*18+16, 101+16, 0xFF1EE81E);
				else if (x == hoverX && 0 == hoverY)
					gui.drawRectangle(this, 26+x*18, 101, 26+x*18+16, 101+16, 0xFF78F472);
			}
		}

		// Scroll bar
		GlStateManager.func_179140_f();

		// Thumb texture column: 0 when neither scroll arrow is enabled, 2 while dragged or
		// hovered, 1 otherwise; columns are 17 pixels wide starting at u 176. The thumb is drawn
		// as a body of thumbSize-3 pixels plus a 3-pixel end cap from a separate texture row, so
		// any height from 7 to 38 can be drawn.
		int state = 1;

		if (dragScrolling || mouseX > 151 && mouseX < 169 &&
				mouseY >= thumbPos && mouseY < thumbPos + thumbSize)
			state = 2;

		if( !(scrollDownButton.field_146124_l || scrollUpButton.field_146124_l) )
			state = 0;

	    GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		gui.drawTexture(this, 152, thumbPos, 17, thumbSize-3, 176+state*17, 68);
		gui.drawTexture(this, 152, thumbPos+thumbSize-3, 17, 3, 176+state*17, 103);

		if(!addingItem)
			textField.drawBackground();
		else
		{
			// In add-item mode, the form texture from the second column is drawn over the tab grid
			// half before the fields.
			gui.drawTexture(this, 180, 0, 128, 125, 128, 125);
			idField.drawBackground();
			metaField.drawBackground();
		}
	}

	@SideOnly(Side.CLIENT)
	private void broadcastChange()
	{
		ItemStack stack = metaInventory.func_70301_a(selectedMeta - metaScrollPos);
		if (stack.func_190926_b())
		{
			idText = "";
			metaText = "0";
		}
		else
		{
			idText = selectedId;
			metaText = Integer.toString(stack.func_77960_j());
		}
		if (idField != null)
			idField.setText(idText);
		if (metaField != null)
			metaField.setText(metaText);

		for (int i=0; i<container.stacks.length; i++)
		{
			if(container.getContainer(i) instanceof BlockSelectionListener)
			{
				if(stack.func_190926_b())
					((BlockSelectionListener)container.getContainer(i)).selectionChanged(null, -1);
				else
					((BlockSelectionListener)container.getContainer(i)).selectionChanged(selectedId, stack.func_77960_j());
				if(multipleSelections)
					((BlockSelectionListener)container.getContainer(i)).selectionsChanged(selectedItems);
			}
		}
	}

	@SideOnly(Side.CLIENT)
	@Override
	public boolean mouseDown(int x, int y, int button)
	{
		if(x > 153 && x < 167 && y > 4 && y < 16)
		{
			groupById = !groupById;
			filter();
			enableButtons();
			return true;
		}
		if (x >= blockSlot[0].field_75223_e - 1 && y >= blockSlot[0].field_75221_f - 1 && x < blockSlot[31].field_75223_e + 17 && y < blockSlot[31].field_75221_f + 17)
		{
			// Finds the cell from panel coordinates. The grid starts at (8,16) with an 18-pixel
			// pitch, so a click at (45,40) gives row 24/18 = 1 and column 37/18 = 2, which is slot
			// 10. The bounds allow one pixel to the left and above, and truncation still maps
			// those to row or column 0.
			int slot = ((y - blockSlot[0].field_75221_f) / 18) * 8 + (x - blockSlot[0].field_75223_e) / 18;
			ItemStack stack = blockInventory.func_70301_a(slot);
			String id = null;
			// The id is taken as a whole (the wildcard) in group-by-id mode or when func_77981_g
			// is false for the stack; otherwise it is taken at its own metadata. An empty cell
			// leaves id null, which clears the selection below.
			Integer metadata = OreDictionary.WILDCARD_VALUE;
			if (!stack.func_190926_b())
			{
				id = UnknownItem.getItemDescriptor(stack);
				try
				{
					if (!groupById)
						metadata = stack.func_77960_j();

					if (!stack.func_77981_g())
						metadata = OreDictionary.WILDCARD_VALUE;
				}
				catch(Throwable e) {}
			}
			// With multiple selections, ctrl keeps the existing selection; anything else starts
			// fresh. Shift alone does not keep it, so a plain shift-click replaces the selection
			// with the range.
			if(!multipleSelections || (!Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) && !Keyboard.isKeyDown(Keyboard.KEY_RCONTROL)))
					selectedItems.clear();
			// Shift-click selects a range from the anchor lastClickedItemPos to this cell, as
			// filteredBlocks indexes clipped to the end of the list. The first pass picks the
			// mode: if every entry in the range except the anchor is already selected, the range
			// is deselected; otherwise all of it is selected. The anchor itself does not move.
			if(multipleSelections && lastClickedItemPos >= 0 && (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT)))
			{
				String lastID = null;
				boolean removingSelection = true;
				for (int i = Math.min(lastClickedItemPos, slot + scrollPos * 8); i <= Math.min(Math.max(lastClickedItemPos, slot + scrollPos * 8), filteredBlocks.size() - 1); i++)
				{
					if(i == lastClickedItemPos)
						continue;
					ItemStack s = filteredBlocks.get(i);
					if(s.func_190926_b())
						continue;
					String sId = UnknownItem.getItemDescriptor(s);
					if(!selectedItems.containsKey(sId))
					{
						removingSelection = false;
						break;
					}
					Integer sMetadata = OreDictionary.WILDCARD_VALUE;
					try {
					if (!groupById)
						sMetadata = s.func_77960_j();

					if (!s.func_77981_g())
						sMetadata = OreDictionary.WILDCARD_VALUE;

					} catch(Throwable e) {}
					if(!(selectedItems.get(sId).contains(OreDictionary.WILDCARD_VALUE) || selectedItems.get(sId).contains(sMetadata)))
					{
						removingSelection = false;
						break;
					}
				}
				if(removingSelection)
				{
					for (int i = Math.min(lastClickedItemPos, slot + scrollPos * 8); i <= Math.min(Math.max(lastClickedItemPos, slot + scrollPos * 8), filteredBlocks.size() - 1); i++)
					{
						ItemStack s = filteredBlocks.get(i);
						if(s.func_190926_b())
							continue;
						String sId = UnknownItem.getItemDescriptor(s);
						if(selectedItems.containsKey(sId))
						{
							Integer sMetadata = OreDictionary.WILDCARD_VALUE;
							try {
								if (!groupById)
									sMetadata = s.func_77960_j();

								if (!s.func_77981_g())
									sMetadata = OreDictionary.WILDCARD_VALUE;

							} catch(Throwable e) {}
							// Removing one entry: a wildcard entry drops the whole id, and a
							// single value is removed. A wildcard set is first expanded to the
							// item's listed subtypes so that the one value can be taken out.
							if(sMetadata == OreDictionary.WILDCARD_VALUE)
								selectedItems.get(sId).clear();
							else if(selectedItems.get(sId).contains(OreDictionary.WILDCARD_VALUE))
							{
								selectedItems.get(sId).clear();
								try
								{
									NonNullList<ItemStack> items = NonNullList.<ItemStack>func_191196_a();
									s.func_77973_b().func_150895_a(CreativeTabs.field_78027_g, items);
									for (ItemStack item : items)
									{
										selectedItems.get(sId).add(item.func_77960_j());
									}
									selectedItems.get(sId).remove(sMetadata);
								}
								catch (Throwable e) {}
							}
							else
								selectedItems.get(sId).remove(sMetadata);
							if(selectedItems.get(sId).isEmpty())
								selectedItems.remove(sId);
						}
					}
				}
				else
				{
					// Adding: each entry's value joins its id's set, a wildcard entry replacing
					// the set and a single value replacing a stored wildcard. filter() lists all
					// entries of one id next to each other, so when the id changes, the previous
					// id is collapsed to the wildcard if every listed subtype is now selected. The
					// check after the loop does the same for the last id.
					for (int i = Math.min(lastClickedItemPos, slot + scrollPos * 8); i <= Math.min(Math.max(lastClickedItemPos, slot + scrollPos * 8), filteredBlocks.size() - 1); i++)
					{
						ItemStack s = filteredBlocks.get(i);
						if(s.func_190926_b())
							continue;
						String sId = UnknownItem.getItemDescriptor(s);
						if(!selectedItems.containsKey(sId))
							selectedItems.put(sId, new HashSet<Integer>());
						if(lastID != null && !lastID.equals(sId) && !groupById)
						{
							try
							{
								boolean allSelected = true;
								NonNullList<ItemStack> items = NonNullList.<ItemStack>func_191196_a();
								ItemStack test = UnknownItem.wrap(lastID, 0, null);
								if (!test.func_190926_b())
								{
									try
									{
										test.func_77973_b().func_150895_a(CreativeTabs.field_78027_g, items);
									}
									catch (Throwable e)
									{
										// A listing that throws falls back to the metadata 0 stack
										// alone, so a selected 0 then counts as all subtypes.
										items.add(test);
									}
								}
								for (ItemStack item : items)
								{
									if(!selectedItems.get(lastID).contains(item.func_77960_j()))
									{
										allSelected = false;
										break;
									}
								}
								if(allSelected)
								{
									selectedItems.get(lastID).clear();
									selectedItems.get(lastID).add(OreDictionary.WILDCARD_VALUE);
								}
							} catch(Throwable e) {}
						}
						HashSet<Integer> idSelection = selectedItems.get(sId);
						Integer sMetadata = OreDictionary.WILDCARD_VALUE;
						try{
							if (!groupById)
								sMetadata = s.func_77960_j();
	
							if (!s.func_77981_g())
								sMetadata = OreDictionary.WILDCARD_VALUE;
						}catch(Throwable e) { }
						if (sMetadata == OreDictionary.WILDCARD_VALUE)
							idSelection.clear();
						else if (idSelection.contains(OreDictionary.WILDCARD_VALUE))
						{
							idSelection.clear();
						}
						idSelection.add(sMetadata);
						lastID = sId;
					}
					if (lastID != null && !groupById)
					{
						try
						{
							boolean allSelected = true;
							NonNullList<ItemStack> items = NonNullList.<ItemStack>func_191196_a();
							ItemStack test = UnknownItem.wrap(lastID, 0, null);
							if (!test.func_190926_b())
							{
								try
								{
									test.func_77973_b().func_150895_a(CreativeTabs.field_78027_g, items);
								}
								catch (Throwable e)
								{
									items.add(test);
								}
							}
							for (ItemStack item : items)
							{
								if(!selectedItems.get(lastID).contains(item.func_77960_j()))
								{
									allSelected = false;
									break;
								}
							}
							
							if(allSelected)
							{
								selectedItems.get(lastID).clear();
								selectedItems.get(lastID).add(OreDictionary.WILDCARD_VALUE);
							}
						} catch(Throwable e) {}
					}
				}
			}
			else
			{
				// A plain or ctrl click makes this cell the new shift anchor. The anchor is stored
				// as a list index plus id and metadata, so filter() can find it again.
				lastClickedItemPos = slot + scrollPos * 8;
				lastClickedItemId = id;
				lastClickedMeta = metadata;
				if(id == null)
				{
					selectedItems.clear();
				}
				else if (selectedItems.containsKey(id))
				{
					HashSet<Integer> idSelection = selectedItems.get(id);
					// Toggle rules: a selected value is deselected, and a wildcard click replaces
					// the set. A single value clicked on a wildcard set expands the set to every
					// listed subtype minus this one. Any other value is added.
					if (idSelection.contains(metadata))
					{
						idSelection.remove(metadata);
						if (idSelection.isEmpty())
							selectedItems.remove(id);
					}
					else if (metadata == OreDictionary.WILDCARD_VALUE)
					{
						idSelection.clear();
						idSelection.add(metadata);
					}
					else if (idSelection.contains(OreDictionary.WILDCARD_VALUE))
					{
						idSelection.clear();
						try
						{
							NonNullList<ItemStack> items = NonNullList.<ItemStack>func_191196_a();
							stack.func_77973_b().func_150895_a(CreativeTabs.field_78027_g, items);
							for (ItemStack item : items)
							{
								idSelection.add(item.func_77960_j());
							}
							idSelection.remove(metadata);
						}
						catch (Throwable e) {}
					}
					else
					{
						idSelection.add(metadata);
					}
				}
				else
				{
					selectedItems.put(id, new HashSet<Integer>());
					selectedItems.get(id).add(metadata);
				}
				// After a per-metadata click, a set that now holds every listed subtype collapses
				// to the lone wildcard. For example, selecting 2 when 0, 1 and 3 of four subtypes
				// are already selected leaves just the wildcard.
				if(!groupById)
				{
					try
					{
						boolean allSelected = true;
						NonNullList<ItemStack> items = NonNullList.<ItemStack>func_191196_a();
						if (!stack.func_190926_b())
						{
							try
							{
								stack.func_77973_b().func_150895_a(CreativeTabs.field_78027_g, items);
							}
							catch (Throwable e)
							{
								items.add(stack);
							}
						}
						for (ItemStack item : items)
						{
							if(!selectedItems.get(id).contains(item.func_77960_j()))
							{
								allSelected = false;
								break;
							}
						}
						
						if(allSelected)
						{
							selectedItems.get(id).clear();
							selectedItems.get(id).add(OreDictionary.WILDCARD_VALUE);
						}
					} catch(Throwable e) {}
				}
			}
			if(gui != null)
				gui.func_73876_c();
			// Refills the strip for the clicked id. For items with subtypes, outside group-by-id
			// mode, it focuses and centres the clicked metadata; otherwise selectedMeta stays 0,
			// the wildcard cell. An empty cell clears the focus.
			selectedMetadata.clear();
			metaScrollPos = 0;
			if (!stack.func_190926_b())
			{
				selectedItemPos = slot+scrollPos*8;
				selectedId = id;
				cachedId = id;
				selectedMeta = 0;
				updateMetadata();
				if (!groupById && stack.func_77973_b().func_77614_k())
				{
					for (int i=0; i<selectedMetadata.size(); i++)
						if (selectedMetadata.get(i).func_77960_j() == stack.func_77960_j())
							selectedMeta = i+1;

					metaScrollPos = selectedMeta - 3;
					if (metaScrollPos + 6 > selectedMetadata.size())
						metaScrollPos = selectedMetadata.size() - 6;
					if (metaScrollPos < 0)
						metaScrollPos = 0;
				}
			}
			else
			{
				selectedItemPos = -1;
				selectedId = null;
				cachedId = null;
				selectedMeta = -1;
			}

			broadcastChange();
			enableButtons();
			return true;
		}
		else if (x > 151 && x < 169 && y > 31 && y < 70)
		{
			// Pressing on the thumb starts a drag and keeps the grab offset so the thumb does not
			// jump. With four rows or fewer nothing can scroll, so the press is not handled.
			// Clicks above or below the thumb page by four rows.
			if (y > thumbPos && y < thumbPos + thumbSize)
			{
				if(blockLines <= 4)
					return false;
				dragScrolling = true;
				scrollOffset = y-thumbPos;
				if(gui != null)
					gui.func_73876_c();
				return true;
			}
			else if (y < thumbPos)
			{
				scroll(true, true);
			}
			else
			{
				scroll(false, true);
			}
		}
		// Strip click: selectedMeta becomes the absolute strip position. For example, x=70 with
		// metaScrollPos 2 gives 2 + (70-26)/18 = 4, which is selectedMetadata.get(3). Position 0
		// means the wildcard, and so does any click when func_77981_g is false for the id's
		// metadata 0 stack.
		if (x > metaSlot[0].field_75223_e && y > metaSlot[0].field_75221_f && x < metaSlot[6].field_75223_e + 17 && y < metaSlot[6].field_75221_f + 17)
		{
			int lastMetaPos = selectedMeta;
			selectedMeta = metaScrollPos + (x - metaSlot[0].field_75223_e) / 18;
			if(selectedId != null)
			{
				if(!multipleSelections || (!Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) && !Keyboard.isKeyDown(Keyboard.KEY_RCONTROL)))
					selectedItems.clear();
				ItemStack test = UnknownItem.wrap(selectedId, 0, null);
				Integer metadata = OreDictionary.WILDCARD_VALUE;
				try {
					if(selectedMeta > 0)
						metadata = selectedMetadata.get(selectedMeta-1).func_77960_j();
					if (!test.func_77981_g())
						metadata = OreDictionary.WILDCARD_VALUE;
				} catch(Throwable e) {}
				// Shift-click selects the metadata range between the anchor and this cell. The
				// anchor is the stored one when it belongs to this id, and otherwise the previous
				// strip focus. If either end is the wildcard cell, the whole id becomes the
				// wildcard. The anchor metadata is turned back into a position in the freshly
				// listed subtypes, matching how the range loop reads items.get(i-1). A range that
				// completes the set collapses to the wildcard.
				if(multipleSelections && (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT)))
				{
					if(lastClickedItemId == null || !lastClickedItemId.equals(selectedId))
					{
						lastClickedItemId = selectedId;
						lastClickedItemPos = selectedItemPos;
						lastClickedMeta = OreDictionary.WILDCARD_VALUE;
						try {
							if(lastMetaPos > 0)
								lastClickedMeta = selectedMetadata.get(lastMetaPos-1).func_77960_j();
							if (!test.func_77981_g())
								lastClickedMeta = OreDictionary.WILDCARD_VALUE;
						} catch(Throwable e) {}
					}
					NonNullList<ItemStack> items = NonNullList.<ItemStack>func_191196_a();
					if (!test.func_190926_b())
					{
						try
						{
							test.func_77973_b().func_150895_a(CreativeTabs.field_78027_g, items);
						}
						catch (Throwable e)
						{
							items.add(test);
						}
					}
					lastMetaPos = 0;
					if(lastClickedMeta != OreDictionary.WILDCARD_VALUE)
					{
						for(int i = 0; i < items.size(); i++)
						{
							if(items.get(i).func_77960_j() == lastClickedMeta)
							{
								lastMetaPos = i + 1;
								break;
							}
						}
					}
					if (!selectedItems.containsKey(lastClickedItemId))
						selectedItems.put(lastClickedItemId, new HashSet<Integer>());
					HashSet<Integer> idSelection = selectedItems.get(lastClickedItemId);
					if(lastMetaPos < 1 || selectedMeta < 1)
					{
						lastMetaPos = selectedMeta = 0;
						idSelection.clear();
						idSelection.add(OreDictionary.WILDCARD_VALUE);
					}
					// Only the anchor end is clamped to the listed subtypes. An index past the
					// list inside the loop ends the loop through the catch, and the values added
					// so far are kept.
					if(lastMetaPos > items.size())
						lastMetaPos = items.size();
					if(!idSelection.contains(OreDictionary.WILDCARD_VALUE))
					{
						try
						{
							for(int i = Math.min(lastMetaPos, selectedMeta); i <= Math.max(lastMetaPos, selectedMeta); i++)
								idSelection.add(items.get(i-1).func_77960_j());
							boolean allSelected = true;
							for (ItemStack item : items)
							{
								if (!idSelection.contains(item.func_77960_j()))
								{
									allSelected = false;
									break;
								}
							}
							if (allSelected)
							{
								idSelection.clear();
								idSelection.add(OreDictionary.WILDCARD_VALUE);
							}
						}
						catch (Throwable e) {}
					}
				}
				else
				{
					// Plain or ctrl click in the strip: the anchor moves to this id only when the
					// id changes, while lastClickedMeta always follows the click. The same toggle
					// and collapse rules as the grid apply, using the listed subtypes of
					// selectedId.
					if(lastClickedItemId == null || !lastClickedItemId.equals(selectedId))
					{
						lastClickedItemId = selectedId;
						lastClickedItemPos = selectedItemPos;
					}
					lastClickedMeta = metadata;
					if (selectedItems.containsKey(selectedId))
					{
						HashSet<Integer> idSelection = selectedItems.get(selectedId);
						if (idSelection.contains(metadata))
						{
							idSelection.remove(metadata);
							if (idSelection.isEmpty())
								selectedItems.remove(selectedId);
						}
						else
						{
							NonNullList<ItemStack> items = NonNullList.<ItemStack>func_191196_a();
							if (!test.func_190926_b())
							{
								try
								{
									test.func_77973_b().func_150895_a(CreativeTabs.field_78027_g, items);
								}
								catch (Throwable e)
								{
									items.add(test);
								}
							}
							if (metadata == OreDictionary.WILDCARD_VALUE)
							{
								idSelection.clear();
								idSelection.add(metadata);
							}
							else if (idSelection.contains(OreDictionary.WILDCARD_VALUE))
							{
								idSelection.clear();
								try
								{
									for (ItemStack item : items)
									{
										idSelection.add(item.func_77960_j());
									}
									idSelection.remove(metadata);
								}
								catch (Throwable e) {}
							}
							else
							{
								idSelection.add(metadata);
							}
							try
							{
								boolean allSelected = true;
								for (ItemStack item : items)
								{
									if (!idSelection.contains(item.func_77960_j()))
									{
										allSelected = false;
										break;
									}
								}
								if (allSelected)
								{
									idSelection.clear();
									idSelection.add(OreDictionary.WILDCARD_VALUE);
								}
							}
							catch (Throwable e) {}
						}
					}
					else
					{
						selectedItems.put(selectedId, new HashSet<Integer>());
						selectedItems.get(selectedId).add(metadata);
					}
				}
			}
			broadcastChange();
			return true;
		}
		else
		{
			// Finds the tab cell from 23-pixel cells starting at (186,27). In add-item mode both
			// coordinates are forced to 10, so no cell matches. A click on a blank cell past the
			// last tab is still reported as handled.
			int hoverX = (x - 186) / 23;
			int hoverY = (y - 27) / 23;

			if(addingItem)
				hoverX = hoverY = 10;

			if (x >= 186 && y >= 27 && hoverX < 5 && hoverY < 3)
			{
				// The cell's list position tabPage*15 + hoverY*5 + hoverX must be below the
				// creative + custom + 1 cells, and subtracting customTabs.size() turns it into a
				// tab index. A left click on the add-item cell opens the form. A right click
				// (button 1) on that cell, or any click on another tab, makes the tab active and
				// re-filters.
				if(tabPage*15 + hoverY*5+hoverX < CreativeTabs.field_78032_a.length + customTabs.size() + 1)
				{
					if (button != 1 && tabPage*15+hoverY*5+hoverX - customTabs.size() == CreativeTabs.field_78032_a.length)
						setAddingItem(true);
					else
					{
						activeTab = tabPage*15+hoverY*5+hoverX - customTabs.size();
						filter();
						enableButtons();
					}
				}
				return true;
			}
		}
		return false;
	}

	@SideOnly(Side.CLIENT)
	@Override
	public boolean mouseDragged(int x, int y, int button)
	{
		if(dragScrolling)
		{
			int scrollbarSize = 38;

			if (thumbSize != scrollbarSize)
				setScrollPercent(((float)(y-scrollOffset-32)) / (scrollbarSize-thumbSize));
			else
				setScrollPercent(0f);
			return true;
		}
		return false;
	}

	public String getModName(Item item)
	{
		try
		{
			ResourceLocation identifier = item.getRegistryName();
			if (identifier == null && item instanceof ItemBlock)
				identifier = ((ItemBlock)item).func_179223_d().getRegistryName();
			if (identifier == null)
				return "Minecraft";

			ModContainer container = Loader.instance().getIndexedModList().get(identifier.func_110624_b());

			if (container == null)
				return "Minecraft";

			return container.getName();
		}
		catch (Throwable t)
		{
			return "Minecraft";
		}
	}

	@SideOnly(Side.CLIENT)
	@Override
	public boolean mouseUp(int x, int y, int button)
	{
		if(dragScrolling)
		{
			dragScrolling = false;
			if(gui != null)
				gui.func_73876_c();
			return true;
		}
		return false;
	}

	public boolean filterItem(EntityPlayer player, String id, ItemStack test, Object tab)
	{
		boolean matches = false;
		if(id == null)
			id = "null";
		Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));

		// If its a regular item filter it like normal
		if(item != null)
		{
			if (tab instanceof CustomTab)
			{
				matches = ((CustomTab)tab).hasItem(id, (test.func_190926_b() ? OreDictionary.WILDCARD_VALUE : test.func_77960_j()));
			}
			else if (tab != null)
			{
				if (tab == CreativeTabs.field_78036_m)
				{
					for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++)
					{
						if (!player.field_71071_by.func_70301_a(i).func_190926_b() && UnknownItem.getItemDescriptor(player.field_71071_by.func_70301_a(i)).equals(id) && (test.func_190926_b() || test.func_77960_j() == player.field_71071_by.func_70301_a(i).func_77960_j()))
						{
							matches = true;
							break;
						}
					}
				}
				else if (tab != CreativeTabs.field_78027_g)
				{
					for (CreativeTabs t : item.getCreativeTabs())
					{
						if (t == tab)
						{
							matches = true;
							break;
						}
					}
				}
				else
				{
					matches = true;
				}
			}
			// Text filter, case-insensitive after trimming: an entry passes if the mod name or any
			// tooltip line contains the text. For a whole-id query every listed subtype is tried,
			// so the id matches when any subtype does.
			if (matches && textField != null && textField.getText().length() > 0)
			{
				matches = false;
				String filter = textField.getText().trim().toLowerCase();

				NonNullList<ItemStack> items = NonNullList.<ItemStack>func_191196_a();
				if (test.func_190926_b())
				{
					try
					{
						item.func_150895_a(CreativeTabs.field_78027_g, items);
					}
					catch (Throwable e) {}
				}
				else
					items.add(test);

				if(items.size() > 0 && items.get(0).func_77973_b() != null)
				{
					String modName = getModName(items.get(0).func_77973_b());
					if(modName != null && modName.toLowerCase().contains(filter))
						matches = true;
				}

				for (ItemStack stack : items)
				{
					if(matches)
						break;
					for (Object s : getItemStackTooltip(player, stack))
						if (s instanceof String && ((String)s).toLowerCase().contains(filter))
						{
							matches = true;
							break;
						}
				}
			}
		}
		else if(additionalItems.containsKey(id))
		{
			// Items missing from the registry that were added by hand or by a provider
			if(tab == null || tab == CreativeTabs.field_78027_g)
				matches = true;
			else if(tab == CreativeTabs.field_78036_m)
				for(int i = 0; i < player.field_71071_by.func_70302_i_(); i++)
					if(UnknownItem.getItemDescriptor(player.field_71071_by.func_70301_a(i)).equals(id) && (test.func_190926_b() || test.func_77960_j() == player.field_71071_by.func_70301_a(i).func_77960_j()))
					{
						matches = true;
						break;
					}
			if(matches && textField != null && textField.getText().length() > 0)
			{
				matches = false;
				String filter = textField.getText().trim().toLowerCase();

				// For unregistered ids, the tooltips of the added metadata values are searched
				// instead, limited to test's metadata when test is given.
				for (Integer m : additionalItems.get(id))
				{
					if(!test.func_190926_b() && m != test.func_77960_j())
						continue;
					for (Object s : getItemStackTooltip(player, UnknownItem.wrap(id, m, null)))
						if (s instanceof String && ((String)s).toLowerCase().contains(filter))
						{
							matches = true;
							break;
						}
					if(matches)
						break;
				}
			}
		}
		return matches;
	}

	@SideOnly(Side.CLIENT)
	public void filter()
	{
		filteredBlocks.clear();

		// An activeTab outside -customTabs.size()..length, for example after the custom tab list
		// shrinks, falls back to the catch-all tab.
		if (activeTab < -customTabs.size() || activeTab >= CreativeTabs.field_78032_a.length+1)
		{
			activeTab = CreativeTabs.field_78027_g.func_78021_a();
		}

		lastClickedItemPos = -1;
		selectedId = cachedId;
		EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
		ItemStack stillExists = ItemStack.field_190927_a;

		// The tab object passed to filterItem: a custom tab for negative indexes, null for the
		// add-item index, and a creative tab otherwise.
		Object tab = activeTab < 0 ? customTabs.get(-(activeTab+1)) : (activeTab == CreativeTabs.field_78032_a.length ? null : CreativeTabs.field_78032_a[activeTab]);

		if (textField != null && textField.getText() != null)
			filterText = textField.getText();
		// Additional IDs that are not in the registry remain in this set
		Set<String> others = new HashSet<String>(additionalItems.keySet());
		// Each registry id seen here is removed from others, which leaves for the second loop only
		// the additional ids that the registry does not yield.
		for(Iterator iterator = ForgeRegistries.ITEMS.iterator(); iterator.hasNext();) {
			String id = "null";
			try{ id = ForgeRegistries.ITEMS.getKey((Item) iterator.next()).toString(); } catch(NullPointerException e) { }
			others.remove(id);
			Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
			if (groupById || !item.func_77614_k())
				// Items without subtypes get a single entry
			{
				if (filterItem(player, id, ItemStack.field_190927_a, tab))
				{
					ItemStack stack = UnknownItem.wrap(id, 0, null);
					if (id.equals(selectedId))
					{
						selectedItemPos = filteredBlocks.size();
						stillExists = stack;
						scrollPos = (filteredBlocks.size()-1)/8 - 2;
					}
					if (id.equals(lastClickedItemId))
					{
						lastClickedItemPos = filteredBlocks.size();
						lastClickedMeta = OreDictionary.WILDCARD_VALUE;
					}
					filteredBlocks.add(stack);
				}
			}
			else
			{
				Set<Integer> otherMetadata = new HashSet<Integer>();
				if(item != null)
				{
					NonNullList<ItemStack> items = NonNullList.<ItemStack>func_191196_a();
					try
					{
						item.func_150895_a(CreativeTabs.field_78027_g, items);
					}
					catch (Throwable e) {}
					for (ItemStack s : items)
					{
						if (filterItem(player, id, s, tab))
						{
							s = s.func_77946_l();
							otherMetadata.add(s.func_77960_j());
							// A subtype entry counts as the selection if it matches the focused
							// strip metadata, or if the wildcard cell (selectedMeta 0) is focused;
							// the last match wins. The scrollPos set here is replaced after the
							// loop.
							if (id.equals(selectedId) && (selectedMeta == 0 || s.func_77960_j() == selectedMetadata.get(selectedMeta - 1).func_77960_j()))
							{
								selectedItemPos = filteredBlocks.size();
								stillExists = s;
								scrollPos = (filteredBlocks.size()-1)/8 - 2;
							}
							if (id.equals(lastClickedItemId) && (lastClickedMeta == OreDictionary.WILDCARD_VALUE || s.func_77960_j() == lastClickedMeta))
							{
								lastClickedItemPos = filteredBlocks.size();
							}
							filteredBlocks.add(s);
						}
					}
				}
				// Add missing itemstacks with metadata
				if (additionalItems.containsKey(id))
				{
					for (Integer m : additionalItems.get(id))
					{
						// Hand-added metadata that is already listed, and the wildcard itself, are
						// skipped so no entry appears twice.
						if (!otherMetadata.contains(m) && m != OreDictionary.WILDCARD_VALUE)
						{
							ItemStack stack = UnknownItem.wrap(id, m, null);
							if(filterItem(player, id, stack, tab))
							{
								if (id.equals(selectedId) && (selectedMeta == 0 || stack.func_77960_j() == selectedMetadata.get(selectedMeta - 1).func_77960_j()))
								{
									selectedItemPos = filteredBlocks.size();
									stillExists = stack;
									scrollPos = (filteredBlocks.size()-1)/8 - 2;
								}
								if (id.equals(lastClickedItemId) && (lastClickedMeta == OreDictionary.WILDCARD_VALUE || stack.func_77960_j() == lastClickedMeta))
								{
									lastClickedItemPos = filteredBlocks.size();
								}
								filteredBlocks.add(stack);
							}
						}
					}
				}
			}
		}
		// Add the leftover IDs which were not accessed during the above call
		for (String id : others)
		{
			if (id == null)
				continue;
			// In group-by-id mode each leftover id gets one entry. Otherwise the registry is asked
			// again and, as in the first loop, the listed subtypes plus the hand-added metadata
			// are added.
			if (groupById)
			{
				if (filterItem(player, id, ItemStack.field_190927_a, tab))
				{
					ItemStack stack = UnknownItem.wrap(id, 0, null);
					if (id.equals(selectedId))
					{
						selectedItemPos = filteredBlocks.size();
						stillExists = stack;
						scrollPos = (filteredBlocks.size()-1)/8 - 2;
					}
					if (id.equals(lastClickedItemId))
					{
						lastClickedItemPos = filteredBlocks.size();
					}
					filteredBlocks.add(stack);
				}
			}
			else
			{
				Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
				Set<Integer> otherMetadata = new HashSet<Integer>();
				if(item != null)
				{
					NonNullList<ItemStack> items = NonNullList.<ItemStack>func_191196_a();
					try
					{
						item.func_150895_a(CreativeTabs.field_78027_g, items);
					}
					catch (Throwable e) {}
					for (ItemStack s : items)
					{
						if (filterItem(player, id, s, tab))
						{
							s = s.func_77946_l();
							otherMetadata.add(s.func_77960_j());
							if (id.equals(selectedId) && (selectedMeta == 0 || s.func_77960_j() == selectedMetadata.get(selectedMeta - 1).func_77960_j()))
							{
								selectedItemPos = filteredBlocks.size();
								stillExists = s;
								scrollPos = (filteredBlocks.size()-1)/8 - 2;
							}
							if (id.equals(lastClickedItemId) && (lastClickedMeta == OreDictionary.WILDCARD_VALUE || s.func_77960_j() == lastClickedMeta))
							{
								lastClickedItemPos = filteredBlocks.size();
							}
							filteredBlocks.add(s);
						}
					}
				}
				// Add missing itemstacks with metadata
				if (additionalItems.containsKey(id))
				{
					for (Integer m : additionalItems.get(id))
					{
						if (!otherMetadata.contains(m) && m != OreDictionary.WILDCARD_VALUE)
						{
							ItemStack stack = UnknownItem.wrap(id, m, null);
							if(filterItem(player, id, stack, tab))
							{
								if (id.equals(selectedId) && (selectedMeta == 0 || stack.func_77960_j() == selectedMetadata.get(selectedMeta - 1).func_77960_j()))
								{
									selectedItemPos = filteredBlocks.size();
									stillExists = stack;
									scrollPos = (filteredBlocks.size()-1)/8 - 2;
								}
								if (id.equals(lastClickedItemId) && (lastClickedMeta == OreDictionary.WILDCARD_VALUE || stack.func_77960_j() == lastClickedMeta))
								{
									lastClickedItemPos = filteredBlocks.size();
								}
								filteredBlocks.add(stack);
							}
						}
					}
				}
			}
		}
		// The selected item is not in the new list, so the focus is cleared (selectedMeta 0, empty
		// strip) and the listeners are told. cachedId still holds the id, so a later filter() can
		// bring it back.
		if (stillExists.func_190926_b())
		{
			selectedItemPos = -1;
			selectedId = null;
			selectedMeta = 0;
			selectedMetadata.clear();
			metaScrollPos = 0;
			broadcastChange();
		}
		else
		{
			// Scrolls so the selected entry sits near the bottom of the view. Index 40 gives 39/8
			// - 2 = 2, which shows rows 2..5 with the entry (row 5) last. Index 0 gives -1/8 - 2 =
			// -2, and updateScrollPos clamps that to 0.
			scrollPos = (filteredBlocks.indexOf(stillExists) - 1)/8 - 2;
			updateMetadata();
			broadcastChange();
		}
		// blockLines must be set before updateScrollPos(true), since both the clamp and the thumb
		// size read it; enableButtons then reflects the new range.
		blockLines = (filteredBlocks.size() + 7) / 8;
		updateScrollPos(true);
		enableButtons();
	}

	@SideOnly(Side.CLIENT)
	public void updateMetadata()
	{
		selectedMetadata.clear();
		if (selectedId == null)
			return;
		Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(selectedId));
		if (item != null)
		{
			try
			{
				item.func_150895_a(CreativeTabs.field_78027_g, selectedMetadata);
			}
			catch (Throwable e) {}
		}
		if (additionalItems.containsKey(selectedId))
		{
			for (Integer metadata : additionalItems.get(selectedId))
			{
				boolean alreadyExists = (metadata == OreDictionary.WILDCARD_VALUE);
				for (ItemStack stack : selectedMetadata)
				{
					if (stack.func_77960_j() == metadata)
					{
						alreadyExists = true;
					}
				}
				if (!alreadyExists)
					selectedMetadata.add(UnknownItem.wrap(selectedId, metadata, null));
			}
		}
	}

	@Override
	public String getId()
	{
		return "none";
	}

	@Override
	public int getRowSize()
	{
		return 0;
	}

	/**
	 * Providers are kept in the static additionalItemProviders list. Each one writes
	 * id-to-metadata entries into the map when a selector is constructed on the client, so ids
	 * missing from the registry can still be listed and picked.
	 */
	public static interface AdditionalItemProvider
	{
		public void addItems(HashMap<String, HashSet<Integer>> additionalItems);
	}

	public static ArrayList<AdditionalItemProvider> additionalItemProviders = new ArrayList<AdditionalItemProvider>();

	@Override
	public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> containers)
	{
		return true;
	}

	@Override
	public void static_saveInventories(EntityPlayer player, ArrayList<StackableContainer> containers) {}
}
