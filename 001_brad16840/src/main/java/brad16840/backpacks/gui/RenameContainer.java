package brad16840.backpacks.gui;

import brad16840.common.StackableContainer;

import net.minecraft.entity.player.EntityPlayer;

/**
 * The panel in which a new name for a backpack is typed; the client sends it as RenameItem. It
 * has no slots; its text field is not written yet.
 */
public class RenameContainer extends StackableContainer
{
	private String id;

	public RenameContainer(String id)
	{
		super(176, 44);
		this.id = id;
	}

	@Override
	public boolean initContainer(EntityPlayer player)
	{
		return true;
	}

	@Override
	public String getId()
	{
		return id;
	}
}
