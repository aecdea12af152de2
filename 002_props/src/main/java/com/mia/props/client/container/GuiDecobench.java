/*
 * Client screen over ContainerDecobench. It shows each store with its cap, places a break-down
 * button beside the input and a column of prop buttons to the right, and hands every press to the
 * bench together with the shift state.
 */
package com.mia.props.client.container;

import com.mia.props.DecoModelMetadata;
import com.mia.props.Props;
import com.mia.props.common.entities.TileDecobench;

import java.util.ArrayList;
import java.util.Collections;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.resources.I18n;
import net.minecraft.item.ItemStack;

/**
 * The decobench screen: its stores against their caps, a button that breaks down the input
 * (id 0) and one per prop the bench makes (id = model ID + 1). Shift makes as many as fit.
 */
public class GuiDecobench extends GuiContainer
{
	private static final String[] STORES = { "clay", "red", "green", "blue" };
	private final TileDecobench bench;

	public GuiDecobench(ContainerDecobench container)
	{
		super(container);
		this.bench = container.bench;
	}

	@Override
	public void func_73866_w_()
	{
		super.func_73866_w_();
		// Buttons are cleared first because init runs again whenever the screen is resized or
		// reopened.
		field_146292_n.clear();
		field_146292_n.add(new GuiButton(0, field_147003_i + 30, field_147009_r + 16, 20, 20, ">"));
		ArrayList<DecoModelMetadata> models = new ArrayList<DecoModelMetadata>(Props.modelData.values());
		// Sorting gives the prop buttons a stable order; hidden models take no row, so the rows
		// stay packed 20 pixels apart.
		Collections.sort(models);
		int i = 0;
		for (DecoModelMetadata model : models)
			if (!model.hideDecobench)
			{
				String name = I18n.func_135052_a(Props.itemProps.func_77667_c(new ItemStack(Props.itemProps, 1, model.decocraftModelID)) + ".name");
				field_146292_n.add(new GuiButton(model.decocraftModelID + 1, field_147003_i + 176, field_147009_r + 20 * i++, 120, 20, name));
			}
	}

	@Override
	protected void func_146284_a(GuiButton button)
	{
		// Subtracting one turns the break-down button into -1 and each prop button back into its
		// model ID.
		bench.onData(field_146297_k.field_71439_g, button.field_146127_k - 1, GuiScreen.func_146272_n());
	}

	@Override
	protected void func_146979_b(int mouseX, int mouseY)
	{
		for (int r = 0; r < 4; ++r)
			field_146289_q.func_78276_b(I18n.func_135052_a("decocraft.store." + STORES[r]) + ": " + bench.getResource(r) + "/" + bench.MAX_STORE[r], 60, 10 + 10 * r, 0x404040);
	}

	@Override
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY)
	{
	}
}
