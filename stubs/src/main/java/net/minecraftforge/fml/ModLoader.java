// Stand-in for Forge's net.minecraftforge.fml.ModLoader so the mod runs here; not the real class.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads the mods named by META-INF/mods.toml on the classpath, once per JVM, the way Forge does:
 * construct the @Mod class on a fresh mod bus, register its @Mod.EventBusSubscriber classes, fire the
 * registries, load its configs, then post attribute creation, common setup and renderer registration.
 */
public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);
    /** Classes of the stand-in itself, which share the output directory with the mod but are not the mod. */
    private static final List<String> STAND_IN = List.of("net/minecraft/", "net/minecraftforge/", "com/mojang/", "software/bernie/");
    private static final Map<String, List<String>> RECORDS = new LinkedHashMap<>();
    private static boolean started;
    private static RuntimeException failure;

    private ModLoader() {}

    public static synchronized void load() {
        if (failure != null) throw new IllegalStateException("Mod loading failed earlier", failure);
        if (started) return;
        started = true;
        try {
            ForgeRegistries.ITEMS.getRegistryName(); // the vanilla registries exist (and fire) before any the mod adds
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl == null) cl = ModLoader.class.getClassLoader();
            Enumeration<URL> tomls = cl.getResources("META-INF/mods.toml");
            boolean any = false;
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                List<String> modIds = readModIds(url);
                List<Class<?>> classes = scanClasses(url, cl);
                // Each mod goes through every phase, from its constructor to renderer
                // registration, before the next mod starts. Forge moves all mods through each
                // phase together, so here one mod's setup can run before a later mod is even
                // constructed.
                for (String modId : modIds) loadMod(modId, modIds.get(0), classes);
                any = true;
            }
            if (!any) throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        } catch (IOException e) {
            failure = new UncheckedIOException(e);
            throw failure;
        } catch (RuntimeException e) {
            failure = e;
            throw e;
        }
    }

    /** On server start: the mod registers its commands on the server's dispatcher. */
    public static void startServer(MinecraftServer server) {
        load();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands()));
    }

    /** What was registered: per registry its names in order, attributes, configs, renderers, and per channel its messages. */
    public static synchronized Map<String, List<String>> registered() {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (ForgeRegistry<?> r : ForgeRegistry.all()) {
            List<String> names = new ArrayList<>();
            for (ResourceLocation key : r.getKeys()) names.add(key.toString());
            if (!names.isEmpty()) out.put(r.getRegistryName().toString(), names);
        }
        RECORDS.forEach((k, v) -> out.put(k, List.copyOf(v)));
        for (SimpleChannel c : NetworkRegistry.getChannels()) {
            List<String> types = new ArrayList<>();
            for (Class<?> t : c.getMessageTypes()) types.add(t.getSimpleName());
            out.put("channel " + c.getName(), types);
        }
        return Collections.unmodifiableMap(out);
    }

    /** Adds a line to registered() under kind (used by the loading events). */
    public static synchronized void record(String kind, String entry) {
        RECORDS.computeIfAbsent(kind, k -> new ArrayList<>()).add(entry);
    }

    /** An entity type's registry name, or its own name when it is not registered. */
    public static String nameOf(EntityType<?> type) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return key != null ? key.toString() : type.toShortString();
    }

    /** config/ under the working directory, or the directory given by -Dascendants.configDir. */
    public static Path configDir() {
        return Paths.get(System.getProperty("ascendants.configDir", "config"));
    }

    private static void loadMod(String modId, String firstModOfFile, List<Class<?>> classes) {
        LOGGER.info("Loading mod {}", modId);
        Class<?> modClass = null;
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) modClass = c;
        }
        if (modClass == null) throw new IllegalStateException("No class annotated @Mod(\"" + modId + "\") found for mod " + modId);

        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.setModEventBus(modBus);
        ModLoadingContext context = ModLoadingContext.get();
        context.activeModId = modId;
        int firstConfig = context.configs.size();
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Constructing mod " + modId + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod class " + modClass.getName() + " needs a public no-argument constructor", e);
        }

        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null) continue;
            String target = sub.modid().isEmpty() ? firstModOfFile : sub.modid();
            // single player: the physical client, so client-only subscribers register too
            if (!target.equals(modId) || !Arrays.asList(sub.value()).contains(Dist.CLIENT)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            record("subscribers", c.getName() + " -> " + sub.bus());
        }

        for (ForgeRegistry<?> registry : ForgeRegistry.all()) modBus.post(new RegisterEvent(registry));

        List<ModConfig> configs = new ArrayList<>(context.configs.subList(firstConfig, context.configs.size()));
        // Every config is loaded here from configDir(), the SERVER type included. Forge loads
        // SERVER configs only when a world's server starts, from that world's serverconfig folder.
        for (ModConfig config : configs) {
            Path file = configDir().resolve(config.getFileName());
            config.getSpec().load(file);
            record("configs", config.getType() + " " + file);
        }

        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        context.activeModId = null;
    }

    private static List<String> readModIds(URL url) throws IOException {
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            Config toml = new TomlParser().parse(r);
            List<UnmodifiableConfig> mods = toml.get("mods");
            if (mods == null || mods.isEmpty()) throw new IllegalStateException(url + " lists no [[mods]]");
            List<String> ids = new ArrayList<>();
            for (UnmodifiableConfig mod : mods) ids.add(mod.get("modId"));
            return ids;
        }
    }

    /** The classes beside the mods.toml (same directory root or jar), minus the stand-in's own packages; not initialised. */
    private static List<Class<?>> scanClasses(URL toml, ClassLoader cl) throws IOException {
        TreeSet<String> names = new TreeSet<>();
        if ("jar".equals(toml.getProtocol())) {
            JarURLConnection conn = (JarURLConnection) toml.openConnection();
            conn.setUseCaches(false);
            try (JarFile jar = conn.getJarFile()) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) addClassName(e.nextElement().getName(), names);
            }
        } else {
            Path root;
            try {
                root = Paths.get(toml.toURI()).getParent().getParent();
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(root)) {
                files.forEach(p -> addClassName(root.relativize(p).toString().replace('\\', '/'), names));
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                classes.add(Class.forName(name, false, cl));
            } catch (ClassNotFoundException | LinkageError e) {
                LOGGER.debug("Skipping class {}: {}", name, e.toString());
            }
        }
        return classes;
    }

    private static void addClassName(String path, TreeSet<String> names) {
        if (!path.endsWith(".class") || path.startsWith("META-INF/") || path.endsWith("module-info.class")) return;
        for (String prefix : STAND_IN) if (path.startsWith(prefix)) return;
        names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
    }
}
