// Stand-in for Minecraft's client (the Minecraft singleton): its world, player, controller, open screen, settings, resources and item models.
package net.minecraft.client;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
	private static Minecraft instance;

	public WorldClient field_71441_e;
	public EntityPlayerSP field_71439_g;
	public PlayerControllerMP field_71442_b;
	public GuiScreen field_71462_r;
	public FontRenderer field_71466_p = new FontRenderer();
	public GameSettings field_71474_y = new GameSettings();
	public net.minecraft.client.renderer.texture.TextureManager field_71446_o = new net.minecraft.client.renderer.texture.TextureManager();
	/** What the player looks at; null when nothing. */
	public net.minecraft.util.math.RayTraceResult field_71476_x;
	/** The effect renderer: the client's particles. */
	public net.minecraft.client.particle.ParticleManager field_71452_i = new net.minecraft.client.particle.ParticleManager();
	private final net.minecraft.client.renderer.RenderItem renderItem = new net.minecraft.client.renderer.RenderItem();
	private final net.minecraft.client.renderer.entity.RenderManager renderManager = new net.minecraft.client.renderer.entity.RenderManager();
	public int field_71443_c = 854;
	public int field_71440_d = 480;
	private final MinecraftServer integratedServer;

	public Minecraft(MinecraftServer integratedServer) {
		this.integratedServer = integratedServer;
		instance = this;
	}

	public static Minecraft func_71410_x() {
		return instance;
	}

	/** Closes the open screen and opens the given one (null: none), laid out at GUI scale 2. */
	public void func_147108_a(GuiScreen screen) {
		// With a null screen Minecraft opens the main menu when there is no world, or the
		// game-over screen for a dead player, and fires Forge's GuiOpenEvent; here null just
		// closes and no event fires.
		if (field_71462_r != null) field_71462_r.func_146281_b();
		field_71462_r = screen;
		if (screen != null) screen.func_146280_a(this, field_71443_c / 2, field_71440_d / 2);
	}

	private final net.minecraft.client.resources.SimpleReloadableResourceManager resourceManager = new net.minecraft.client.resources.SimpleReloadableResourceManager();

	public net.minecraft.client.resources.IResourceManager func_110442_L() {
		return resourceManager;
	}

	/** Reloads the resources: every reload listener is told again. */
	public void func_110436_a() {
		resourceManager.reload();
	}

	public net.minecraft.client.renderer.RenderItem func_175599_af() {
		return renderItem;
	}

	public net.minecraft.client.renderer.entity.RenderManager func_175598_ae() {
		return renderManager;
	}

	/** The time in milliseconds. */
	public static long func_71386_F() {
		return System.currentTimeMillis();
	}

	public MinecraftServer func_71401_C() {
		return integratedServer;
	}

	public boolean func_71387_A() {
		return integratedServer != null;
	}
}
