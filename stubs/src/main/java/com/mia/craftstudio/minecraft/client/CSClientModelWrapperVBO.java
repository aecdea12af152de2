// Stand-in for the model library's client model wrapper: node renderers and the model's GL texture.
package com.mia.craftstudio.minecraft.client;

import com.mia.craftstudio.minecraft.CSModelWrapper;
import com.mia.craftstudio.minecraft.CraftStudioRendererVBO;
import com.mia.craftstudio.minecraft.ModelMetadata;

import java.util.LinkedHashSet;
import java.util.Set;

import org.lwjgl.opengl.GL11;

public class CSClientModelWrapperVBO extends CSModelWrapper {
	protected final Set<CraftStudioRendererVBO> renderers = new LinkedHashSet<CraftStudioRendererVBO>();
	private int glTexture = -1;

	public CSClientModelWrapperVBO(ModelMetadata metadata) {
		super(metadata);
	}

	public void addRenderer(CraftStudioRendererVBO renderer) {
		renderers.add(renderer);
	}

	public void deleteGlTexture() {
		if (glTexture != -1)
			GL11.glDeleteTextures(glTexture);
		glTexture = -1;
	}

	/** Makes the texture name when there is none, and binds it to GL_TEXTURE_2D. */
	public void bindGlTexture() {
		if (glTexture == -1)
			glTexture = GL11.glGenTextures();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, glTexture);
	}

	public void render() {
		bindGlTexture();
		for (CraftStudioRendererVBO renderer : renderers)
			renderer.render();
	}
}
