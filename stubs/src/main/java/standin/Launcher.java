// The stand-in game's launcher: finds the mods, loads them in the game's order, starts the server (and in single player the client), reads commands from standard input, and gives tests a small API to act as the player.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import com.mojang.authlib.GameProfile;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.command.CommandGive;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.translation.LanguageMap;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ModContainer;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLEvent;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLLoadCompleteEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.oredict.OreDictionary;

public class Launcher {
	private static final Deque<Runnable> toClient = new ArrayDeque<Runnable>();
	private static final Deque<Runnable> toServer = new ArrayDeque<Runnable>();
	private static final List<String> printed = new ArrayList<String>();

	public final boolean dedicated;
	public final File gameDir;
	public final MinecraftServer server;
	/** The client in single player; null on a dedicated server. */
	public final Minecraft client;
	private final List<ModContainer> mods = new ArrayList<ModContainer>();

	/** Arguments: --server for a dedicated server, --dir <folder> for the game folder (./run), and optionally the @Mod classes to load. */
	public static void main(String[] args) throws Exception {
		Launcher game = start(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			if (!line.trim().isEmpty()) game.input(line.trim());
		}
		game.stop();
	}

	public static Launcher start(String... args) throws Exception {
		boolean dedicated = false;
		File dir = new File("run");
		List<String> modClasses = new ArrayList<String>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--server")) dedicated = true;
			else if (args[i].equals("--dir")) dir = new File(args[++i]);
			else modClasses.add(args[i]);
		}
		return new Launcher(dedicated, dir, modClasses.isEmpty() ? findMods() : modClasses);
	}

	private Launcher(boolean dedicated, File gameDir, List<String> modClasses) throws Exception {
		this.dedicated = dedicated;
		this.gameDir = gameDir;
		toClient.clear();
		toServer.clear();
		printed.clear();
		this.server = new MinecraftServer(dedicated, new File(gameDir, "saves/world"));
		Side side = dedicated ? Side.SERVER : Side.CLIENT;
		FMLCommonHandler.instance().setup(side, server);
		FMLCommonHandler.instance().setEffectiveSide(side);
		bootstrap();
		loadCoreMods();
		this.client = dedicated ? null : new Minecraft(server);
		loadMods(modClasses, side);
		startServer();
	}

	/** Coremods (a class path entry's manifest naming an FMLCorePlugin) are loaded by standin.LaunchClassLoader before the game's classes; without it they are not run. */
	private static void loadCoreMods() throws Exception {
		if (LaunchClassLoader.active()) return;
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			String plugin = LaunchClassLoader.coreModOf(new File(entry));
			if (plugin != null) System.err.println("Coremod " + plugin + " needs -Djava.system.class.loader=" + LaunchClassLoader.class.getName() + "; its transformers are not run");
		}
	}

	/** The game's own blocks, items and translations, in fresh registries. */
	private static void bootstrap() {
		ForgeRegistries.BLOCKS.clear();
		ForgeRegistries.ITEMS.clear();
		MinecraftForge.EVENT_BUS.clear();
		NetworkRegistry.INSTANCE.clear();
		OreDictionary.clear();
		Loader.instance().getModList().clear();
		for (Field f : Blocks.class.getFields()) {
			try {
				if (f.getType() == Block.class) ForgeRegistries.BLOCKS.register((Block) f.get(null));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		for (Item item : Items.ALL) ForgeRegistries.ITEMS.register(item);
		OreDictionary.initVanillaEntries();
		LanguageMap.load("minecraft");
	}

	private void loadMods(List<String> modClasses, Side side) throws Exception {
		File configDir = new File(gameDir, "config");
		configDir.mkdirs();
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (String name : modClasses) classes.add(Class.forName(name));
		for (Class<?> type : orderByDependencies(classes)) {
			Mod annotation = type.getAnnotation(Mod.class);
			ModContainer mod = new ModContainer(annotation, null);
			Loader.instance().setActiveModContainer(mod);
			mod = new ModContainer(annotation, type.newInstance());
			Loader.instance().getModList().add(mod);
			mods.add(mod);
			injectFields(mod, side);
			LanguageMap.load(annotation.modid());
		}
		Loader.instance().setActiveModContainer(null);
		// No FMLConstructionEvent reaches the mods, unlike FML, which fires it before
		// pre-initialisation.
		for (ModContainer mod : mods) fire(mod, new FMLPreInitializationEvent(configDir, mod.getModId()));
		// Only the block and item registry events are posted; FML also fires them for sounds,
		// entities, recipes and its other registries.
		MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<Block>(ForgeRegistries.BLOCKS));
		MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<Item>(ForgeRegistries.ITEMS));
		for (ModContainer mod : mods) fire(mod, new FMLInitializationEvent());
		for (ModContainer mod : mods) fire(mod, new FMLPostInitializationEvent());
		for (ModContainer mod : mods) fire(mod, new FMLLoadCompleteEvent());
	}

	/** A mod whose dependencies say "after:<id>" loads after that mod. */
	private static List<Class<?>> orderByDependencies(List<Class<?>> classes) {
		List<Class<?>> ordered = new ArrayList<Class<?>>(classes);
		Collections.sort(ordered, (a, b) -> a.getAnnotation(Mod.class).modid().compareTo(b.getAnnotation(Mod.class).modid()));
		for (int pass = 0; pass < ordered.size(); pass++) {
			for (int i = 0; i < ordered.size(); i++) {
				// Only after: is read; FML also orders by before:, required-after: and
				// required-before:, and stops on a missing required mod.
				for (String dep : ordered.get(i).getAnnotation(Mod.class).dependencies().split(";")) {
					String id = dep.trim().startsWith("after:") ? dep.trim().substring(6).split("@")[0] : null;
					for (int j = i + 1; id != null && j < ordered.size(); j++) {
						if (ordered.get(j).getAnnotation(Mod.class).modid().equals(id)) ordered.add(i, ordered.remove(j));
					}
				}
			}
		}
		return ordered;
	}

	private static void injectFields(ModContainer mod, Side side) throws Exception {
		for (Field f : mod.getMod().getClass().getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers())) continue;
			f.setAccessible(true);
			Mod.Instance instance = f.getAnnotation(Mod.Instance.class);
			// An @Mod.Instance naming another mod's id is left unset here; FML fills it with that
			// mod's instance.
			if (instance != null && (instance.value().isEmpty() || instance.value().equals(mod.getModId()))) f.set(null, mod.getMod());
			SidedProxy proxy = f.getAnnotation(SidedProxy.class);
			if (proxy != null) f.set(null, Class.forName(side == Side.CLIENT ? proxy.clientSide() : proxy.serverSide()).newInstance());
		}
	}

	/** Calls the mod's @Mod.EventHandler methods that take this event, with the mod active. */
	private static void fire(ModContainer mod, FMLEvent event) throws Exception {
		ModContainer old = Loader.instance().setActiveModContainer(mod);
		try {
			for (Method m : mod.getMod().getClass().getMethods()) {
				// A handler taking a supertype of the event also runs here; FML looks handlers up
				// by the event's exact class.
				if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes().length == 1 && m.getParameterTypes()[0].isInstance(event)) {
					try {
						m.invoke(mod.getMod(), event);
					} catch (java.lang.reflect.InvocationTargetException e) {
						throw e.getCause() instanceof Exception ? (Exception) e.getCause() : new RuntimeException(e.getCause());
					}
				}
			}
		} finally {
			Loader.instance().setActiveModContainer(old);
		}
	}

	private void startServer() throws Exception {
		Side old = FMLCommonHandler.instance().setEffectiveSide(Side.SERVER);
		try {
			// Only /give is registered of the game's commands; the game registers many more.
			server.func_71187_D().func_71560_a(new CommandGive());
			// Only FMLServerStartingEvent is fired; FML also fires FMLServerAboutToStartEvent
			// before it and FMLServerStartedEvent after.
			for (ModContainer mod : mods) fire(mod, new FMLServerStartingEvent(server));
			MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(server.func_71218_a(0)));
		} finally {
			FMLCommonHandler.instance().setEffectiveSide(old);
		}
		if (client != null) {
			join("Player");
			server.func_184103_al().func_152605_a(serverPlayer().func_146103_bH());
		}
	}

	/** A player joins the server; in single player the client's player is made and joins with it. */
	public EntityPlayerMP join(String name) {
		GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
		WorldServer world = server.func_71218_a(0);
		EntityPlayerMP player = new EntityPlayerMP(server, world, profile);
		NetHandlerPlayClient connection = null;
		if (client != null && client.field_71439_g == null) {
			connection = new NetHandlerPlayClient(client);
			client.field_71441_e = new WorldClient(0);
			client.field_71442_b = new PlayerControllerMP(connection);
			client.field_71439_g = new EntityPlayerSP(client, client.field_71441_e, connection, profile);
			server.func_71224_l(name);
			client.field_71441_e.func_72838_d(client.field_71439_g);
		}
		player.field_71135_a = new NetHandlerPlayServer(player, connection);
		if (connection != null) connection.server = player.field_71135_a;
		Side old = FMLCommonHandler.instance().setEffectiveSide(Side.SERVER);
		try {
			world.func_72838_d(player);
			server.func_184103_al().func_181057_v().add(player);
			player.field_71069_bz.func_75132_a(player);
			MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		} finally {
			FMLCommonHandler.instance().setEffectiveSide(old);
		}
		pump();
		return player;
	}

	public WorldServer serverWorld() {
		return server.func_71218_a(0);
	}

	public EntityPlayerMP serverPlayer() {
		return server.func_184103_al().func_181057_v().get(0);
	}

	public WorldClient clientWorld() {
		return client.field_71441_e;
	}

	public EntityPlayerSP clientPlayer() {
		return client.field_71439_g;
	}

	/** What the game printed: chat on the client, or what was said to the console. */
	public List<String> printed() {
		return printed;
	}

	public static void print(String line) {
		printed.add(line);
		System.out.println(line);
	}

	/** Queues work for the other side; it runs when the queues are pumped. */
	public static void toClient(Runnable task) {
		toClient.add(task);
	}

	public static void toServer(Runnable task) {
		toServer.add(task);
	}

	/** Runs the queued work of each side until both are empty, with that side effective; the server first sends what changed. */
	public void pump() {
		while (true) {
			onServer(() -> {
				for (EntityPlayerMP player : server.func_184103_al().func_181057_v()) player.field_71070_bA.func_75142_b();
				for (WorldServer world : server.worlds()) world.sendChanges();
			});
			if (!toServer.isEmpty()) onServer(toServer.poll());
			else if (!toClient.isEmpty()) onClient(toClient.poll());
			else return;
		}
	}

	public void onServer(Runnable task) {
		Side old = FMLCommonHandler.instance().setEffectiveSide(Side.SERVER);
		try {
			task.run();
		} finally {
			FMLCommonHandler.instance().setEffectiveSide(old);
		}
	}

	public void onClient(Runnable task) {
		Side old = FMLCommonHandler.instance().setEffectiveSide(Side.CLIENT);
		try {
			task.run();
		} finally {
			FMLCommonHandler.instance().setEffectiveSide(old);
		}
	}

	/** One game tick of the server's worlds and, in single player, of the client's world and screen. */
	public void tick() {
		onServer(() -> {
			for (WorldServer world : server.worlds()) world.tick();
		});
		if (client != null) {
			onClient(() -> {
				client.field_71441_e.tick();
				client.field_71452_i.func_78868_a();
				// Only the END phase is posted; the game also posts START before its tick.
				MinecraftForge.EVENT_BUS.post(new net.minecraftforge.fml.common.gameevent.TickEvent.ClientTickEvent(net.minecraftforge.fml.common.gameevent.TickEvent.Phase.END));
				if (client.field_71462_r != null) client.field_71462_r.func_73876_c();
			});
		}
		pump();
	}

	/** A typed line: "/..." is a command (the player's in single player, the console's on a server), anything else is chat. */
	public void input(final String line) {
		if (line.startsWith("/")) {
			// Forge's client command handler is not tried first, as the game's chat screen does.
			if (client != null) toServer(() -> server.func_71187_D().func_71556_a(serverPlayer(), line));
			else onServer(() -> server.func_71187_D().func_71556_a(server, line));
		} else {
			final String name = client != null ? clientPlayer().func_70005_c_() : server.func_70005_c_();
			// Chat goes straight to the player list, so no ServerChatEvent is posted, as Forge
			// would for a player's chat.
			onServer(() -> server.func_184103_al().func_148539_a(new TextComponentTranslation("chat.type.text", name, line)));
		}
		pump();
	}

	/** The player right-clicks the face of a block (at its centre) with what the hand holds. */
	public void useItemOn(final BlockPos pos, final EnumFacing face, final EnumHand hand) {
		if (client != null) {
			final Vec3d hit = new Vec3d(pos.func_177958_n() + 0.5D + face.func_82601_c() * 0.5D, pos.func_177956_o() + 0.5D + face.func_96559_d() * 0.5D, pos.func_177952_p() + 0.5D + face.func_82599_e() * 0.5D);
			onClient(() -> client.field_71442_b.func_187099_a(clientPlayer(), clientWorld(), pos, face, hit, hand));
		} else {
			final float hx = 0.5F + face.func_82601_c() * 0.5F, hy = 0.5F + face.func_96559_d() * 0.5F, hz = 0.5F + face.func_82599_e() * 0.5F;
			onServer(() -> serverPlayer().field_71134_c.func_187251_a(serverPlayer(), serverWorld(), serverPlayer().func_184586_b(hand), hand, pos, face, hx, hy, hz));
		}
		pump();
	}

	/** The player right-clicks the air with what the hand holds. */
	public void useItem(final EnumHand hand) {
		if (client != null) onClient(() -> client.field_71442_b.func_187101_a(clientPlayer(), clientWorld(), hand));
		else onServer(() -> serverPlayer().field_71134_c.func_187250_a(serverPlayer(), serverWorld(), serverPlayer().func_184586_b(hand), hand));
		pump();
	}

	/** The player breaks the block. */
	public void breakBlock(final BlockPos pos) {
		if (client != null) onClient(() -> client.field_71442_b.func_187103_a(pos));
		else onServer(() -> serverPlayer().field_71134_c.func_180237_b(pos));
		pump();
	}

	/** The player attacks the entity (found by its id on the server). */
	public void attack(final net.minecraft.entity.Entity target) {
		if (client != null) onClient(() -> client.field_71442_b.func_78764_a(clientPlayer(), target));
		else onServer(() -> serverPlayer().func_71059_n(target));
		pump();
	}

	/** One frame of the client: the tile entities and players of its world go through their renderers, as seen from its player, then the open screen draws itself (nothing is drawn). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void render() {
		onClient(() -> {
			client.field_71466_p.drawn.clear();
			net.minecraft.entity.Entity eye = clientPlayer();
			for (net.minecraft.tileentity.TileEntity te : new ArrayList<net.minecraft.tileentity.TileEntity>(clientWorld().field_147482_g)) {
				net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer renderer = net.minecraftforge.fml.client.registry.ClientRegistry.renderers.get(te.getClass());
				BlockPos pos = te.func_174877_v();
				if (renderer != null) renderer.func_192841_a(te, pos.func_177958_n() - eye.field_70165_t, pos.func_177956_o() - eye.field_70163_u, pos.func_177952_p() - eye.field_70161_v, 0F, -1, 1F);
			}
			for (net.minecraft.entity.Entity e : new ArrayList<net.minecraft.entity.Entity>(clientWorld().field_72996_f)) {
				client.func_175598_ae().func_188391_a(e, e.field_70165_t - eye.field_70165_t, e.field_70163_u - eye.field_70163_u, e.field_70161_v - eye.field_70161_v, e.field_70177_z, 0F, false);
			}
			if (client.field_71462_r != null) client.field_71462_r.func_73863_a(0, 0, 0F);
		});
		pump();
	}

	/** The client's mouse clicks at a point of the open screen. */
	public void click(final int x, final int y, final int button) {
		onClient(() -> client.field_71462_r.mouseClick(x, y, button));
		pump();
	}

	/** The client turns the mouse wheel at a point of the open screen. */
	public void wheel(final int x, final int y, final int dWheel) {
		onClient(() -> client.field_71462_r.mouseWheel(x, y, dWheel));
		pump();
	}

	/** The client types a key on the open screen. */
	public void typeKey(final char c, final int key) {
		onClient(() -> client.field_71462_r.typeKey(c, key));
		pump();
	}

	/** The client presses and releases a key: the open screen takes it, then the key bindings see it go down and up (a KeyInputEvent each). */
	public void pressKey(final char c, final int key) {
		onClient(() -> {
			org.lwjgl.input.Keyboard.setKeyDown(key, true);
			net.minecraft.client.settings.KeyBinding.func_74510_a(key, true);
			if (client.field_71462_r != null) client.field_71462_r.typeKey(c, key);
			MinecraftForge.EVENT_BUS.post(new net.minecraftforge.fml.common.gameevent.InputEvent.KeyInputEvent());
			org.lwjgl.input.Keyboard.setKeyDown(key, false);
			net.minecraft.client.settings.KeyBinding.func_74510_a(key, false);
			MinecraftForge.EVENT_BUS.post(new net.minecraftforge.fml.common.gameevent.InputEvent.KeyInputEvent());
		});
		pump();
	}

	/** Saves the worlds (WorldEvent.Save) and stops. */
	public void stop() {
		// No FMLServerStoppingEvent or FMLServerStoppedEvent is fired to the mods, unlike FML.
		onServer(() -> {
			for (WorldServer world : server.worlds()) MinecraftForge.EVENT_BUS.post(new WorldEvent.Save(world));
			for (WorldServer world : server.worlds()) world.save();
			for (WorldServer world : server.worlds()) MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(world));
		});
	}

	/** The class path's classes that carry @Mod. */
	private static List<String> findMods() throws IOException {
		List<String> found = new ArrayList<String>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			File file = new File(entry);
			if (file.isDirectory()) {
				try (Stream<Path> paths = Files.walk(file.toPath())) {
					for (Path p : (Iterable<Path>) paths::iterator) {
						if (p.toString().endsWith(".class") && isMod(Files.readAllBytes(p))) found.add(className(file.toPath().relativize(p).toString()));
					}
				}
			} else if (file.getName().endsWith(".jar") && file.isFile()) {
				try (JarFile jar = new JarFile(file)) {
					for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
						JarEntry je = e.nextElement();
						if (!je.getName().endsWith(".class")) continue;
						try (InputStream in = jar.getInputStream(je)) {
							if (isMod(readAll(in))) found.add(className(je.getName()));
						}
					}
				}
			}
		}
		return found;
	}

	private static final byte[] MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);

	private static boolean isMod(byte[] bytes) {
		if (indexOf(bytes, MOD_DESC) < 0) return false;
		final boolean[] mod = {false};
		new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
			@Override
			public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
				if (desc.equals("Lnet/minecraftforge/fml/common/Mod;")) mod[0] = true;
				return null;
			}
		}, ClassReader.SKIP_CODE);
		return mod[0];
	}

	private static int indexOf(byte[] data, byte[] pattern) {
		outer:
		for (int i = 0; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static String className(String path) {
		return path.substring(0, path.length() - 6).replace(File.separatorChar, '.').replace('/', '.');
	}
}
