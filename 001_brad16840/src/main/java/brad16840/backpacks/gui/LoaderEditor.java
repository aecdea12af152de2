/*
 * Client panel that edits a backpack's item lists, with the chosen items supplied through
 * BlockSelector callbacks. selectionsChanged stores the chosen items. change applies them to the
 * local list and sends the whole list to the server. Each toggle flips a flag locally, then sends
 * InvertLoaderList with a mode number and calls gui.updateContainers. All reads go through tag(),
 * so once the stored data is replaced the panel sees the new compound, and it falls back to the
 * data passed in when nothing is stored.
 */
package brad16840.backpacks.gui;

import brad16840.backpacks.PacketHandler;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.UniqueItemData;
import brad16840.common.gui.BlockSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.oredict.OreDictionary;

/**
 * The panel beside a BlockSelector that edits a backpack's "collect" and "replenish" lists: the
 * items chosen in the selector are added to or removed from the list being edited (SetLoaderItem),
 * and the toggles set include/exclude, fill-existing, lock and collect-all (InvertLoaderList).
 * Each list also shows as a tab of the selector. List keys are the item's registry name with '+'
 * for ':', followed by "@meta" unless every metadata is meant.
 */
public class LoaderEditor extends StackableContainer implements BlockSelector.BlockSelectionListener
{
	private String uuid;
	private NBTTagCompound data;
	private String backpackName;
	/**
	 * Chooses which list the add, remove and include/exclude buttons act on; starts on the collect
	 * list.
	 */
	private boolean editingCollect = true;
	/**
	 * Maps a registry id to the chosen metadata values, as last reported by the selector; replaced
	 * wholesale, never merged.
	 */
	private HashMap<String, HashSet<Integer>> selection = new HashMap<String, HashSet<Integer>>();

	public LoaderEditor(String uuid, NBTTagCompound data, String backpackName)
	{
		super(176, 100);
		this.uuid = uuid;
		this.data = data;
		this.backpackName = backpackName;
	}

	@Override
	public boolean initContainer(EntityPlayer player)
	{
		return true;
	}

	@Override
	public String getId()
	{
		return uuid;
	}

	/**
	 * The backpack's data as this side has it now (a data update replaces the tag).
	 */
	private NBTTagCompound tag()
	{
		// Reads the client's world, so this only works on the client.
		NBTTagCompound tag = UniqueItemData.get(Minecraft.func_71410_x().field_71441_e).getItemData(uuid, false);
		return tag == null ? data : tag;
	}

	private NBTTagCompound list(boolean collect)
	{
		// func_74775_l returns a new unattached compound when the key is absent, so callers always
		// get a compound but must store it back to keep changes.
		return tag().func_74775_l(collect ? "collect" : "replenish");
	}

	private static String key(String id, int metadata)
	{
		// Example: "minecraft:stone" with metadata 1 gives "minecraft+stone@1", and with
		// OreDictionary.WILDCARD_VALUE gives "minecraft+stone".
		return id.replace(":", "+") + (metadata == OreDictionary.WILDCARD_VALUE ? "" : "@" + metadata);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void initButtons()
	{
		final NBTTagCompound tag = tag();
		// Labels and these flags are read once, and the callbacks below capture the captured
		// values.
		final boolean exclude = list(editingCollect).func_74767_n("exclude");
		final boolean collectAll = tag.func_74767_n("autoCollectAll");
		button(0, 8, 16, "button.loader." + (editingCollect ? "collect" : "replenish"), new ContainerStack.Callback()
		{
			@Override
			public void call()
			{
				// Only switches which list is shown; nothing is sent.
				editingCollect = !editingCollect;
				gui.updateContainers();
			}
		});
		button(1, 90, 16, "button.loader." + (exclude ? "exclude" : "include"), new ContainerStack.Callback()
		{
			@Override
			public void call()
			{
				// The local flag changes first, then mode 1 (collect) or 0 (replenish) tells the
				// server which list's exclude flag to set.
				list(editingCollect).func_74757_a("exclude", !exclude);
				invert(!exclude, editingCollect ? 1 : 0);
			}
		});
		button(2, 8, 36, "button.loader.add", new ContainerStack.Callback()
		{
			@Override
			public void call()
			{
				change(true);
			}
		});
		button(3, 90, 36, "button.loader.remove", new ContainerStack.Callback()
		{
			@Override
			public void call()
			{
				change(false);
			}
		});
		button(4, 8, 56, "button.loader.fillexisting." + (tag.func_74767_n("fillExisting") ? "on" : "off"), new ContainerStack.Callback()
		{
			@Override
			public void call()
			{
				tag.func_74757_a("fillExisting", !tag.func_74767_n("fillExisting"));
				// Modes 2, 3 and 4 stand for fill-existing, lock and collect-all in
				// InvertLoaderList.
				invert(tag.func_74767_n("fillExisting"), 2);
			}
		});
		button(5, 90, 56, "button.loader." + (tag.func_74767_n("filtered") ? "locked" : "unlocked"), new ContainerStack.Callback()
		{
			@Override
			public void call()
			{
				tag.func_74757_a("filtered", !tag.func_74767_n("filtered"));
				invert(tag.func_74767_n("filtered"), 3);
			}
		});
		button(6, 8, 76, "button.loader.collectall." + (collectAll ? "on" : "off"), new ContainerStack.Callback()
		{
			@Override
			public void call()
			{
				tag.func_74757_a("autoCollectAll", !collectAll);
				// Collect-all also sets fill-existing locally to the same value, but only mode 4
				// is sent.
				tag.func_74757_a("fillExisting", !collectAll);
				invert(!collectAll, 4);
			}
		});
	}

	@SideOnly(Side.CLIENT)
	private void button(int id, int x, int y, String key, ContainerStack.Callback callback)
	{
		// Every button is 78 by 18, laid out in two columns at x 8 and 90.
		gui.addButton(new ContainerButton(id, x, y, 78, 18, new Translatable(key).translate(), callback));
	}

	@SideOnly(Side.CLIENT)
	private void invert(boolean value, int mode)
	{
		Common.channel.sendToServer(new PacketHandler.InvertLoaderList(value, uuid, mode));
		gui.updateContainers();
	}

	/**
	 * Adds the selected items to the list being edited, or removes them, and sends the whole list.
	 */
	@SideOnly(Side.CLIENT)
	private void change(boolean add)
	{
		NBTTagCompound list = list(editingCollect);
		for (Map.Entry<String, HashSet<Integer>> entry : selection.entrySet())
		{
			for (int metadata : entry.getValue())
			{
				if (add)
				{
					// Adding stores a true flag under the key; hasItem checks only that the key is
					// present.
					list.func_74757_a(key(entry.getKey(), metadata), true);
				}
				else
				{
					list.func_82580_o(key(entry.getKey(), metadata));
				}
			}
		}
		// Stores the list back, which is needed when list() returned a fresh unattached compound.
		tag().func_74782_a(editingCollect ? "collect" : "replenish", list);
		// The whole compound is sent, not just the keys that changed.
		Common.channel.sendToServer(new PacketHandler.SetLoaderItem(add, uuid, editingCollect, list));
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void drawForeground(int mouseX, int mouseY)
	{
		// The name is cut to the panel width less 16 so it stays inside the margins.
		gui.text(this, backpackName).truncateString(guiWidth - 16).drawString(8, 5, 0xFF404040);
	}

	/**
	 * Single selections are ignored; only selectionsChanged updates the selection.
	 */
	@Override
	public void selectionChanged(String id, int metadata)
	{
	}

	@Override
	public boolean allowMultipleSelections()
	{
		return true;
	}

	/**
	 * A tab for each list, showing what it holds.
	 */
	@Override
	public void addCustomTabs(ArrayList<BlockSelector.CustomTab> tabs)
	{
		for (final boolean collect : new boolean[] { true, false })
		{
			tabs.add(new BlockSelector.CustomTab()
			{
				@Override
				public String getName()
				{
					return new Translatable("gui.loader." + (collect ? "collect" : "replenish") + "list").translate();
				}

				@Override
				public ItemStack getIcon()
				{
					return new ItemStack(Common.backpack, 1, collect ? 5 : 10);
				}

				@Override
				public boolean hasItem(String id, int metadata)
				{
					// An item shows as listed when either its wildcard key or its exact-metadata
					// key is present, so a list holding "minecraft+wool" marks every wool
					// metadata.
					return list(collect).func_74764_b(key(id, OreDictionary.WILDCARD_VALUE)) || list(collect).func_74764_b(key(id, metadata));
				}
			});
		}
	}

	@Override
	public void selectionsChanged(HashMap<String, HashSet<Integer>> blocks)
	{
		selection = blocks;
	}
}
