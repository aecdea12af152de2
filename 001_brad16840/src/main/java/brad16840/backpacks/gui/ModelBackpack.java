package brad16840.backpacks.gui;

import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;

/**
 * The backpack drawn on players' backs, added to the player renderer by the class transformer.
 * Not written yet: no layer is given.
 */
public class ModelBackpack
{
	public static LayerRenderer getBackpackLayer(ModelPlayer model)
	{
		return null;
	}
}
