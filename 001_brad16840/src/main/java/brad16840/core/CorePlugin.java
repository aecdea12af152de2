/*
 * Names ClassTransformer as the single class transformer to load. It supplies no mod container,
 * setup class or access transformer, and ignores the data it is handed.
 */
package brad16840.core;

import java.util.Map;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

/**
 * The coremod named by the jar's FMLCorePlugin manifest entry: it registers ClassTransformer,
 * which lets backpacks open from vanilla container screens and draws them on players' backs.
 */
public class CorePlugin implements IFMLLoadingPlugin
{
	@Override
	public String[] getASMTransformerClass()
	{
		return new String[] { "brad16840.core.ClassTransformer" };
	}

	@Override
	public String getModContainerClass()
	{
		// Null means the plugin brings no mod container of its own.
		return null;
	}

	@Override
	public String getSetupClass()
	{
		return null;
	}

	@Override
	public void injectData(Map<String, Object> data)
	{
	}

	@Override
	public String getAccessTransformerClass()
	{
		return null;
	}
}
