// Stand-in for Minecraft's LayerRenderer: something drawn over an entity; nothing is drawn.
package net.minecraft.client.renderer.entity.layers;

public interface LayerRenderer<E> {
	void func_177141_a(E entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale);

	boolean func_177142_b();
}
