// Stand-in for Minecraft's RenderPlayer: the player renderer and its layers; nothing is drawn. Its members carry a development workspace's names, which coremods look for.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.player.EntityPlayer;

public class RenderPlayer {
	public final List<LayerRenderer<EntityPlayer>> layerRenderers = new ArrayList<LayerRenderer<EntityPlayer>>();
	private final ModelPlayer mainModel;
	private final boolean smallArms;

	public RenderPlayer(RenderManager renderManager, boolean useSmallArms) {
		this.mainModel = new ModelPlayer();
		this.smallArms = useSmallArms;
	}

	public ModelPlayer getMainModel() {
		return mainModel;
	}

	@SuppressWarnings("unchecked")
	public boolean addLayer(@SuppressWarnings("rawtypes") LayerRenderer layer) {
		return layerRenderers.add(layer);
	}

	/** Draws the player: each layer is asked to draw over it. */
	public void func_76986_a(EntityPlayer player, double x, double y, double z, float yaw, float partialTicks) {
		float age = player.field_70170_p.func_72820_D() + partialTicks;
		// Passes zero limb swing, swing amount and head yaw, and takes the world's time as the
		// age. Minecraft computes these from the player.
		for (LayerRenderer<EntityPlayer> layer : layerRenderers) layer.func_177141_a(player, 0F, 0F, partialTicks, age, 0F, player.field_70125_A, 0.0625F);
	}
}
