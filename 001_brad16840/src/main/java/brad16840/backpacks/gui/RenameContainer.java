/*
 * Shows a one-line name field and an OK button for the backpack with this id. On the first build
 * the field is filled from the item's stored "custom-name" in UniqueItemData; on later rebuilds
 * the text being typed is kept. Confirming, by button or Enter, sends the id, the typed text and
 * this panel's stackId to the server, then closes the same column locally, so both sides drop the
 * panel together.
 */
package brad16840.backpacks.gui;

import brad16840.backpacks.PacketHandler;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.UniqueItemData;
import brad16840.common.gui.ContainerTextField;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;

/**
 * The panel in which a new name for a backpack is typed; "OK" or Enter sends it as RenameItem,
 * the server then closes its panel and this side closes its own.
 */
public class RenameContainer extends StackableContainer
{
	/**
	 * The unique item identifier the name is sent for, also returned as this panel's id.
	 */
	private String id;
	@SideOnly(Side.CLIENT)
	private ContainerTextField nameField;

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

	@SideOnly(Side.CLIENT)
	@Override
	public void initButtons()
	{
		// initButtons runs again on every layout pass, so the text being typed is saved first;
		// only a null field, which means the first build, reads the stored name.
		String old = nameField == null ? null : nameField.getText();
		nameField = gui.addTextField(0, this, 11, 22, 104, 9);
		nameField.borderX = nameField.borderY = 3;
		nameField.setMaxStringLength(40);
		if (old == null)
		{
			NBTTagCompound tag = UniqueItemData.get(Minecraft.func_71410_x().field_71441_e).getItemData(id, false);
			// With no stored data for the id the field starts empty.
			old = tag != null ? tag.func_74779_i("custom-name") : "";
		}
		nameField.setText(old);
		gui.addButton(new ContainerButton(0, 124, 17, 44, 20, new Translatable("button.ok").translate(), new ContainerStack.Callback()
		{
			@Override
			public void call()
			{
				rename();
			}
		}));
	}

	@SideOnly(Side.CLIENT)
	private void rename()
	{
		Common.channel.sendToServer(new PacketHandler.RenameItem(id, nameField.getText(), stackId));
		// The local column closes at once, matching the close the server performs when it handles
		// RenameItem.
		container.closeContainer(Minecraft.func_71410_x().field_71439_g, stackId);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public boolean keyPressed(char c, int keyCode)
	{
		if (keyCode == Keyboard.KEY_RETURN)
		{
			rename();
			return true;
		}
		// Any other key goes to the text field, which reports whether it used it.
		return nameField.keyPressed(c, keyCode);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void drawForeground(int mouseX, int mouseY)
	{
		gui.text(this, new Translatable("gui.rename").translate()).truncateString(guiWidth - 16).drawString(8, 6, 0xFF404040);
	}
}
