/*
 * Maps a backpack type number to a texture and binds it, shared by the player back layer and the
 * placed-backpack renderer. getTexture holds the mapping, render binds the result and reports
 * whether anything was chosen, and getBackpackLayer wraps render in a layer that reads each
 * player's state from BackpackChecker.
 */
package brad16840.backpacks.gui;

import brad16840.backpacks.BackpackChecker;
import brad16840.backpacks.items.Backpack;
import brad16840.common.Common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;

/**
 * The backpack model, drawn on players' backs (a layer the class transformer adds to the player
 * renderer) and as a placed backpack. Its look is chosen by backpack type: -1 none, 0-15 a
 * backpack colour, 16 the quantum look, whose texture is animated unless the config says not to.
 */
public class ModelBackpack
{
	/**
	 * Number of quantum animation textures, suffixed 0 to 3.
	 */
	public static final int QUANTUM_FRAMES = 4;

	/**
	 * The texture for a backpack type at a time in ticks; null when there is nothing to draw.
	 */
	public static ResourceLocation getTexture(int backpackType, float ticks)
	{
		if (backpackType < 0 || backpackType > 16)
		{
			return null;
		}
		if (backpackType < 16)
		{
			return new ResourceLocation(Common.modId, "textures/models/backpack_" + Backpack.colors[backpackType] + ".png");
		}
		if (Common.animatedQuantumBackpacks)
		{
			// Each frame lasts two ticks: at 5 ticks, (int)(5/2) is 2 and 2%4 is 2, so frame 2 is
			// shown; the cycle repeats every 8 ticks.
			return new ResourceLocation(Common.modId, "textures/models/quantum_backpack_" + (int)(ticks / 2) % QUANTUM_FRAMES + ".png");
		}
		return new ResourceLocation(Common.modId, "textures/models/quantum_backpack.png");
	}

	/**
	 * Draws the backpack of the given type; returns false when there is none.
	 */
	public static boolean render(int backpackType, float ticks)
	{
		ResourceLocation texture = getTexture(backpackType, ticks);
		if (texture == null)
		{
			return false;
		}
		Minecraft.func_71410_x().field_71446_o.func_110577_a(texture);
		return true;
	}

	public static LayerRenderer getBackpackLayer(ModelPlayer model)
	{
		return new LayerRenderer<EntityPlayer>()
		{
			@Override
			public void func_177141_a(EntityPlayer player, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale)
			{
				if (Common.backpackRendererEnabled)
				{
					// getState may send a request to the server the first time a player is drawn;
					// the model passed to getBackpackLayer is not used.
					render(BackpackChecker.getState(player.func_70005_c_()), ageInTicks);
				}
			}

			@Override
			public boolean func_177142_b()
			{
				return false;
			}
		};
	}
}
