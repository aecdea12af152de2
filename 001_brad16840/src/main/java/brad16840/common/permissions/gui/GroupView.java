/*
 * Shows one group's tag and turns each button press into an EditGroup request that carries only
 * the changed key, without changing data locally. The server answers by reopening the group with
 * replace, so the new tag arrives as a fresh view. initButtons reads privilege once to decide
 * which controls exist: owner buttons only at 0, remove and move buttons only from the privileged
 * rule on, and no input at all below zero. The rule page lives in state.page and never reaches the
 * server on its own.
 */
package brad16840.common.permissions.gui;

import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.gui.ContainerTextField;
import brad16840.common.permissions.PacketHandler;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagInt;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * The editor of one permission group (the panel OpenGroup opens): owner, parent, visibility and
 * the rules in order, six to a page. data is the group's tag with the viewer's "access" and
 * "privilege" (see PermissionGroup.getEditPrivilege; -1 read only). Owner, parent and the rules
 * take the group typed in the field: an id ("G_friends", "S_ALL") or a player's name.
 */
public class GroupView extends StackableContainer {
	public static final int rulesPerPage = 6;

	public ClientState.PermissionGroupState state;
	public NBTTagCompound data;
	public ContainerTextField field;

	public GroupView(ClientState.PermissionGroupState state, NBTTagCompound data) {
		super(176, 196);
		this.state = state;
		this.data = data;
	}

	@Override
	public boolean initContainer(EntityPlayer player) {
		return true;
	}

	public NBTTagList rules() {
		return data.func_150295_c("rules", 10);
	}

	public int privilege() {
		return data.func_74762_e("privilege");
	}

	/**
	 * The group typed in the field, as an id; null when nothing is typed.
	 */
	public String entered() {
		// A null field means the buttons were never built, which reads as nothing typed.
		String text = field == null ? "" : field.getText().trim();
		if (text.isEmpty()) {
			return null;
		}
		// Text that already has a G_, I_, P_ or S_ prefix is kept, and anything else is taken as a
		// player name. For example, "builder" becomes "P_builder".
		return text.matches("[GIPS]_.+") ? text : "P_" + text;
	}

	public void send(String key, NBTBase value) {
		NBTTagCompound changes = new NBTTagCompound();
		changes.func_74782_a(key, value);
		Common.channel.sendToServer(new PacketHandler.EditGroup(stackId, state, changes));
	}

	/**
	 * Sends the rules with one added at the end (group null: a separator), removed (-1) or moved
	 * up one place.
	 */
	public void editRules(String group, boolean allow, int remove, int up) {
		NBTTagList rules = (NBTTagList) rules().func_74737_b();
		if (remove >= 0) {
			rules.func_74744_a(remove);
		} else if (up > 0) {
			// Swaps rule up with the one before it; for example, up = 3 exchanges rules 2 and 3.
			// up is never 0 here, because 0 with remove -1 means add.
			NBTBase moved = rules.func_150305_b(up);
			rules.func_150304_a(up, rules.func_150305_b(up - 1));
			rules.func_150304_a(up - 1, moved);
		} else {
			// A rule without a "group" key is a separator, which apply on the server turns into a
			// null rule.
			NBTTagCompound rule = new NBTTagCompound();
			if (group != null) {
				rule.func_74778_a("group", group);
				rule.func_74757_a("allow", allow);
			}
			rules.func_74742_a(rule);
		}
		send("rules", rules);
	}

	static String describe(NBTTagCompound rule) {
		// Shows "+ " or "- " before the group id, or a dashed line for a separator.
		return rule.func_74764_b("group") ? (rule.func_74767_n("allow") ? "+ " : "- ") + rule.func_74779_i("group") : "--------";
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void initButtons() {
		// privilege and stackId are copied into finals so the callbacks keep the values from when
		// the buttons were built.
		final int privilege = privilege();
		final int cachedStackId = stackId;
		boolean owner = privilege == 0;
		if (owner) {
			gui.addButton(new ContainerButton(0, 136, 18, 32, 12, new Translatable("button.set").translate(), new ContainerStack.Callback() {
				public void call() {
					if (entered() != null) send("owner", new NBTTagString(entered()));
				}
			}));
			gui.addButton(new ContainerButton(1, 136, 32, 32, 12, new Translatable("button.set").translate(), new ContainerStack.Callback() {
				public void call() {
					if (entered() != null) send("parent", new NBTTagString(entered()));
				}
			}));
			gui.addButton(new ContainerButton(2, 136, 46, 32, 12, new Translatable("button.change").translate(), new ContainerStack.Callback() {
				public void call() {
					// Visibility cycles 0, 1, 2, 3 and then back to 0, so from 3 it sends 0.
					send("visibility", new NBTTagInt((data.func_74762_e("visibility") + 1) % 4));
				}
			}));
		}
		int count = rules().func_74745_c();
		// With privilege below zero no rule buttons are made. Page 1 covers rules 6 to 11.
		for (int i = state.page * rulesPerPage; privilege >= 0 && i < count && i < (state.page + 1) * rulesPerPage; i++) {
			final int rule = i;
			int y = 62 + (i % rulesPerPage) * 14;
			// Rules before the privilege index are locked. For example, with privilege 2, rules 0
			// and 1 get no buttons, and rule 2 can be removed but not moved up, because moving it
			// would swap it with locked rule 1 and apply would refuse that.
			if (i >= privilege) {
				// Ids 3 + 2i and 4 + 2i give each rule its own pair, clear of owner buttons 0 to
				// 2.
				gui.addButton(new ContainerButton(3 + i * 2, 154, y, 14, 12, "x", new ContainerStack.Callback() {
					public void call() {
						editRules(null, false, rule, 0);
					}
				}));
			}
			if (i > privilege) {
				gui.addButton(new ContainerButton(4 + i * 2, 138, y, 14, 12, "^", new ContainerStack.Callback() {
					public void call() {
						editRules(null, false, -1, rule);
					}
				}));
			}
		}
		// Page buttons appear only when the rules fill more than one page, and turnPage clamps at
		// both ends.
		if (count > rulesPerPage) {
			gui.addButton(new ContainerButton(-2, 8, 146, 20, 12, "<", new ContainerStack.Callback() {
				public void call() {
					turnPage(-1);
				}
			}));
			gui.addButton(new ContainerButton(-3, 148, 146, 20, 12, ">", new ContainerStack.Callback() {
				public void call() {
					turnPage(1);
				}
			}));
		}
		if (privilege >= 0) {
			field = gui.addTextField(-4, this, 8, 162, 160, 12);
			field.setMaxStringLength(40);
			String[] labels = { "button.allow", "button.deny", "button.separator" };
			for (int i = 0; i < 3; i++) {
				final int kind = i;
				gui.addButton(new ContainerButton(-5 - i, 8 + i * 54, 176, 52, 12, new Translatable(labels[i]).translate(), new ContainerStack.Callback() {
					public void call() {
						// A separator needs no typed group, but allow and deny send nothing while
						// the field is empty.
						if (kind == 2 || entered() != null) editRules(kind == 2 ? null : entered(), kind == 0, -1, 0);
					}
				}));
			}
		}
		// Only named groups get a delete button, and the panel closes without waiting for the
		// server's answer.
		if (owner && state.groupId.startsWith("G_")) {
			gui.addButton(new ContainerButton(-8, 118, 4, 50, 12, new Translatable("button.delete").translate(), new ContainerStack.Callback() {
				public void call() {
					Common.channel.sendToServer(new PacketHandler.DeleteGroup(state.groupId));
					gui.closeContainer(cachedStackId);
				}
			}));
		}
		gui.addButton(new ContainerButton(-9, 0, guiHeight - 8, guiWidth, 8, gui.getBackButtonText(this), new ContainerStack.Callback() {
			public void call() {
				gui.closeContainer(cachedStackId);
			}
		}));
	}

	@Override
	public boolean keyPressed(char c, int keyCode) {
		// Keys reach the field only after initButtons has created it; before that the panel
		// declines them.
		return field != null && field.keyPressed(c, keyCode);
	}

	/**
	 * Turns the rule page on this side only.
	 */
	public void turnPage(int by) {
		// Pages round up, so 13 rules give 3 pages. With no rules, pages is 0 and min gives -1,
		// which max raises back to 0.
		int pages = (rules().func_74745_c() + rulesPerPage - 1) / rulesPerPage;
		state.page = Math.max(0, Math.min(pages - 1, state.page + by));
		// Nothing is sent to the server; only the client player is passed here.
		container.updateContainers(gui.field_146297_k.field_71439_g);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY) {
		String[] visibility = { "permission.visibility.all", "permission.visibility.allowed", "permission.visibility.owner", "permission.visibility.none" };
		gui.text(this, data.func_74779_i("id")).truncateString(108).drawString(8, 6, 0xFF404040);
		gui.text(this, new Translatable("permission.owner", data.func_74779_i("owner")).translate()).truncateString(126).drawString(8, 20, 0xFF404040);
		gui.text(this, new Translatable("permission.parent", data.func_74779_i("parent")).translate()).truncateString(126).drawString(8, 34, 0xFF404040);
		// & 3 keeps any stored value inside the four labels; for example, 5 shows label 1.
		gui.text(this, new Translatable(visibility[data.func_74762_e("visibility") & 3]).translate()).truncateString(126).drawString(8, 48, 0xFF404040);
		NBTTagList rules = rules();
		for (int i = state.page * rulesPerPage; i < rules.func_74745_c() && i < (state.page + 1) * rulesPerPage; i++) {
			// Locked rules, the ones before privilege, are drawn grey. With privilege -1, none are
			// grey.
			gui.text(this, describe(rules.func_150305_b(i))).truncateString(126).drawString(8, 64 + (i % rulesPerPage) * 14, i < privilege() ? 0xFF808080 : 0xFF404040);
		}
	}
}
