package brad16840.backpacks.gui;

import brad16840.common.StackableContainer;
import brad16840.common.gui.BlockSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

/**
 * The panel beside a BlockSelector that edits a backpack's "collect" and "replenish" lists. It has
 * no slots; its buttons, and sending the choices (SetLoaderItem, InvertLoaderList), are not
 * written yet.
 */
public class LoaderEditor extends StackableContainer implements BlockSelector.BlockSelectionListener
{
	private String uuid;
	private NBTTagCompound data;
	private String backpackName;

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

	@Override
	public void selectionChanged(String id, int metadata)
	{
	}

	@Override
	public boolean allowMultipleSelections()
	{
		return true;
	}

	@Override
	public void addCustomTabs(ArrayList<BlockSelector.CustomTab> tabs)
	{
	}

	@Override
	public void selectionsChanged(HashMap<String, HashSet<Integer>> blocks)
	{
	}
}
