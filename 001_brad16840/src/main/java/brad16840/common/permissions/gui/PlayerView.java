/*
 * Shows one player's permission data, held as a compound tag, as a client panel: the player's
 * name, an optional moderation switch, a text field with an add button, and one button per group.
 * initContainer sets the height from the group count so the rows that initButtons lays out 14
 * pixels apart from y 36 fit inside the panel. Every button only sends a packet to the server and
 * changes nothing locally.
 */
package brad16840.common.permissions.gui;

import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.gui.ContainerTextField;
import brad16840.common.permissions.PacketHandler;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * The panel of GUI 7 over a player's permission data (SetPermissionPlayerData.getData): the named
 * groups the player may view, each opening its editor, a field and button to create a group, and
 * for a server op the switch of their moderation.
 */
public class PlayerView extends StackableContainer {
	public NBTTagCompound data;
	public ContainerTextField field;

	public PlayerView(NBTTagCompound data) {
		super(176, 44);
		this.data = data;
	}

	/**
	 * Looked up in data on every call, so initContainer and initButtons each see the list that
	 * data holds when they run.
	 */
	public NBTTagList groups() {
		return data.func_150295_c("groups", 10);
	}

	@Override
	public boolean initContainer(EntityPlayer player) {
		// One row per group below the head rows; a new height lays the panels out again.
		int height = 44 + groups().func_74745_c() * 14;
		// With three groups the height is 44 + 3 * 14 = 86. The relayout flag is set only when
		// that differs from the current height, so an unchanged count triggers no relayout.
		if (height != guiHeight) {
			guiHeight = height;
			container.reupdateContainers = true;
		}
		return true;
	}

	@Override
	public boolean keyPressed(char c, int keyCode) {
		// Keys reach the field only after initButtons has created it. Before that, or when the
		// field does not take the key, false is returned.
		return field != null && field.keyPressed(c, keyCode);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void initButtons() {
		// Copied into a final local so the group callbacks below send the stack id as it was when
		// the buttons were made.
		final int cachedStackId = stackId;
		// The switch exists only when the data carries a moderator entry. Its label shows the
		// stored value, and a click sends the negation of that value without changing data here.
		if (data.func_74764_b("moderator")) {
			gui.addButton(new ContainerButton(0, 118, 4, 50, 12, new Translatable(data.func_74767_n("moderator") ? "button.on" : "button.off").translate(), new ContainerStack.Callback() {
				public void call() {
					Common.channel.sendToServer(new PacketHandler.SetModerationStatus(!data.func_74767_n("moderator")));
				}
			}));
		}
		field = gui.addTextField(1, this, 8, 20, 120, 12);
		field.setMaxStringLength(32);
		gui.addButton(new ContainerButton(2, 130, 20, 38, 12, new Translatable("button.add").translate(), new ContainerStack.Callback() {
			public void call() {
				// Names that are empty or only whitespace are not sent; any other name is sent as
				// typed, untrimmed.
				if (!field.getText().trim().isEmpty()) Common.channel.sendToServer(new PacketHandler.CreateGroup(field.getText()));
			}
		}));
		NBTTagList groups = groups();
		for (int i = 0; i < groups.func_74745_c(); i++) {
			final NBTTagCompound group = groups.func_150305_b(i);
			// Button ids start at 3, after the switch, the field and the add button. Row i sits at
			// y 36 + 14 * i, so the third group (i = 2) is at y 64.
			gui.addButton(new ContainerButton(3 + i, 8, 36 + i * 14, 160, 12, group.func_74779_i("name"), new ContainerStack.Callback() {
				public void call() {
					// The group is identified by its id, not its name. An access value of 3 or
					// more sets the state's last flag.
					ClientState.PermissionGroupState state = new ClientState.PermissionGroupState("", group.func_74779_i("id"), 0, group.func_74762_e("access") >= 3);
					Common.channel.sendToServer(new PacketHandler.OpenGroup(cachedStackId, state, false));
				}
			}));
		}
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY) {
		// The name is truncated to 108 before drawing, which keeps it, drawn from x 8, short of
		// the switch at x 118.
		gui.text(this, data.func_74779_i("name")).truncateString(108).drawString(8, 6, 0xFF404040);
	}
}
