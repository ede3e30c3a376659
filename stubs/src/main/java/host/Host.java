// The stand-in host: does FML's part of loading the mod and runs an integrated server and client (written for this project).
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.rezero.authcore.CoreConfig;
import com.rezero.authcore.ReAuthCore;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.item.Items;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * One game: the mod found on the classpath (the entry holding META-INF/neoforge.mods.toml) and loaded the way FML
 * loads it, a server over {@code <gameDir>/world}, the local player Dev and the client. {@link #tick()} runs one
 * server tick and one client tick; {@link #input(String)} takes one console line.
 */
public final class Host {
    public final Path gameDir;
    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final ModContainer container;
    public final MinecraftServer server;
    private boolean stopped;

    private Host(Path gameDir) throws Exception {
        this.gameDir = gameDir;
        Bootstrap.run();
        Path root = modRoot();
        String modId = modId(root);
        List<Class<?>> classes = scanClasses(root);
        container = new ModContainer(modId, modBus, gameDir.resolve("config"));
        CoreConfig.SPEC.load(gameDir.resolve("config").resolve("reauthcore-common.toml"));
        ReAuthCore.init(modBus);
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) construct(c);
        }
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(Dist.CLIENT)) registerSubscriber(c);
        }
        for (var r : BuiltInRegistries.all()) modBus.post(new RegisterEvent(r.key(), (MappedRegistry<?>) r));
        modBus.post(new RegisterPayloadHandlersEvent());
        CreativeModeTabs.TABS.forEach((key, tab) -> modBus.post(new BuildCreativeModeTabContentsEvent(key, tab)));
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterShadersEvent());
        modBus.post(new RegisterParticleProvidersEvent());

        server = new MinecraftServer(gameDir.resolve("world"), registries(root, modId));
        server.start();
        LocalPlayer dev = new LocalPlayer(server, server.overworld(), profile("Dev"));
        server.getPlayerList().placeNewPlayer(dev);
        Minecraft.start(dev);
    }

    /** Starts the game over a game folder (config/ and world/ inside it). */
    public static Host start(Path gameDir) throws Exception { return new Host(gameDir); }

    public static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    // ---- loading the mod the way FML does ----

    private static Path modRoot() throws Exception {
        URL url = Thread.currentThread().getContextClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (url == null) throw new IllegalStateException("No mod on the classpath (META-INF/neoforge.mods.toml)");
        if (url.getProtocol().equals("jar")) {
            String jar = url.getPath().substring("file:".length(), url.getPath().indexOf('!'));
            FileSystem fs = FileSystems.newFileSystem(Path.of(jar), (ClassLoader) null);
            return fs.getPath("/");
        }
        return Path.of(url.toURI()).getParent().getParent();
    }

    private static String modId(Path root) throws IOException {
        Config toml = new TomlParser().parse(Files.readString(root.resolve("META-INF/neoforge.mods.toml")));
        List<Config> mods = toml.get("mods");
        return mods.get(0).get("modId");
    }

    private static List<Class<?>> scanClasses(Path root) throws Exception {
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String rel = root.relativize(p).toString().replace('\\', '/');
                if (!rel.endsWith(".class") || rel.contains("$") || rel.startsWith("META-INF")) continue;
                String name = rel.substring(0, rel.length() - 6).replace('/', '.');
                out.add(Class.forName(name, false, Thread.currentThread().getContextClassLoader()));
            }
        }
        return out;
    }

    private void construct(Class<?> c) throws Exception {
        Constructor<?> ctor = c.getDeclaredConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        Class<?>[] types = ctor.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            if (types[i] == IEventBus.class) args[i] = modBus;
            else if (types[i] == ModContainer.class) args[i] = container;
            else if (types[i] == Dist.class) args[i] = Dist.CLIENT;
            else throw new IllegalStateException("Cannot construct " + c + ": unknown parameter " + types[i]);
        }
        ctor.setAccessible(true);
        ctor.newInstance(args);
    }

    /** Each static @SubscribeEvent method lands on the bus its event belongs to. */
    @SuppressWarnings("unchecked")
    private void registerSubscriber(Class<?> c) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
            Class<? extends Event> type = (Class<? extends Event>) m.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            m.setAccessible(true);
            bus.addListener(sub.priority(), sub.receiveCanceled(), (Class<Event>) type, e -> {
                try {
                    m.invoke(null, e);
                } catch (java.lang.reflect.InvocationTargetException ex) {
                    if (ex.getCause() instanceof RuntimeException re) throw re;
                    if (ex.getCause() instanceof Error err) throw err;
                    throw new IllegalStateException(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            });
        }
    }

    /** Built-in registries, the biomes, and the damage types: vanilla's plus each data/<modid>/damage_type/*.json. */
    private static RegistryAccess registries(Path root, String modId) throws IOException {
        RegistryAccess access = new RegistryAccess();
        MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
        for (String b : List.of("forest", "nether_wastes", "the_end")) biomes.register(ResourceLocation.withDefaultNamespace(b), new Biome());
        biomes.tag(ResourceLocation.withDefaultNamespace("forest"), BiomeTags.IS_FOREST);
        access.add(biomes);
        MappedRegistry<DamageType> damage = new MappedRegistry<>(Registries.DAMAGE_TYPE);
        for (String[] v : DamageTypes.VANILLA) damage.register(ResourceLocation.withDefaultNamespace(v[0]), new DamageType(v[1], 0.1F));
        Path dir = root.resolve("data").resolve(modId).resolve("damage_type");
        if (Files.isDirectory(dir)) {
            try (Stream<Path> files = Files.list(dir)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    String name = f.getFileName().toString();
                    if (!name.endsWith(".json")) continue;
                    try (InputStreamReader r = new InputStreamReader(Files.newInputStream(f), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                        damage.register(ResourceLocation.fromNamespaceAndPath(modId, name.substring(0, name.length() - 5)),
                                new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
                    }
                }
            }
        }
        access.add(damage);
        return access;
    }

    // ---- running ----

    public void tick() {
        server.tickServer();
        Minecraft.getInstance().tick();
    }

    public void tick(int n) { for (int i = 0; i < n; i++) tick(); }

    /** The local player (a new object after each respawn). */
    public LocalPlayer dev() { return Minecraft.getInstance().player; }

    public ServerPlayer player(String name) { return server.getPlayerList().getPlayerByName(name); }

    public ServerPlayer join(String name) {
        ServerPlayer p = new ServerPlayer(server, server.overworld(), profile(name));
        server.getPlayerList().placeNewPlayer(p);
        return p;
    }

    public void leave(String name) {
        ServerPlayer p = player(name);
        if (p != null) server.getPlayerList().remove(p);
    }

    /** Runs a command as the player, as typed in chat. */
    public int command(ServerPlayer p, String line) {
        return server.getCommands().performPrefixedCommand(CommandSourceStack.of(p), line);
    }

    /** A chat line from the player: ServerChatEvent, then the (possibly changed) message to everyone. */
    public void chat(ServerPlayer p, String text) {
        ServerChatEvent e = NeoForge.EVENT_BUS.post(new ServerChatEvent(p, text, Component.literal(text)));
        if (!e.isCanceled()) {
            server.getPlayerList().broadcastSystemMessage(Component.literal("<" + p.getGameProfile().getName() + "> "
                    + e.getMessage().getString()), false);
        }
    }

    /** The player breaks a block: BreakEvent first, then the block is gone unless cancelled. */
    public boolean breakBlock(ServerPlayer p, BlockPos pos) {
        ServerLevel level = p.serverLevel();
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.getBlockState(pos), p)).isCanceled()) return false;
        return level.removeBlock(pos, false);
    }

    /** The player right-clicks the block below and places one: RightClickBlock, the placement, then EntityPlaceEvent. */
    public boolean placeBlock(ServerPlayer p, BlockPos pos, Block block) {
        ServerLevel level = p.serverLevel();
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, pos.below())).isCanceled()) return false;
        BlockSnapshot snapshot = BlockSnapshot.create(level, pos);
        BlockState against = level.getBlockState(pos.below());
        level.setBlock(pos, block.defaultBlockState(), 3);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(snapshot, against, p)).isCanceled()) {
            level.setBlock(pos, snapshot.getState(), 3);
            return false;
        }
        return true;
    }

    /** The player uses the held item. */
    public void use(ServerPlayer p) {
        ItemStack held = p.getItemInHand(InteractionHand.MAIN_HAND);
        InteractionResultHolder<ItemStack> r = held.getItem().use(p.level(), p, InteractionHand.MAIN_HAND);
        if (r.getObject() != held) p.setItemInHand(InteractionHand.MAIN_HAND, r.getObject());
        if (p.getItemInHand(InteractionHand.MAIN_HAND).isEmpty()) p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    /** The player lands after a fall of the given height. */
    public void fall(ServerPlayer p, float blocks) {
        p.fallDistance = blocks;
        p.causeFallDamage(blocks, 1.0F, p.damageSources().fall());
    }

    /** Presses Respawn on the death screen. */
    public ServerPlayer respawn(ServerPlayer p) {
        if (!p.isDeadOrDying()) return p;
        return server.getPlayerList().respawn(p, false, Entity.RemovalReason.KILLED);
    }

    /** One console line (see the README); returns the number of ticks it asks to wait. */
    public int input(String line) {
        line = line.strip();
        if (line.isEmpty()) return 0;
        String[] w = line.split("\\s+");
        try {
            switch (w[0]) {
                case "as" -> {
                    ServerPlayer p = player(w[1]);
                    if (p == null) System.out.println("No player " + w[1]);
                    else asPlayer(p, line.substring(line.indexOf(w[1]) + w[1].length()).strip());
                }
                case "join" -> join(w[1]);
                case "leave" -> leave(w[1]);
                case "respawn" -> respawn(dev());
                case "fall" -> fall(dev(), Float.parseFloat(w[1]));
                case "break" -> breakBlock(dev(), pos(w, 1));
                case "place" -> {
                    Block b = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(w[4]));
                    if (b == null) System.out.println("Unknown block " + w[4]);
                    else placeBlock(dev(), pos(w, 1), b);
                }
                case "use" -> use(dev());
                case "toss" -> dev().drop(true);
                case "click" -> Minecraft.getInstance().click(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
                case "wait" -> { return Integer.parseInt(w[1]); }
                case "screenshot" -> Minecraft.getInstance().saveScreenshot(Path.of(w[1]));
                case "stop" -> stop();
                default -> asPlayer(dev(), line);
            }
        } catch (RuntimeException e) {
            System.out.println("Could not run '" + line + "': " + e);
        }
        return 0;
    }

    private void asPlayer(ServerPlayer p, String line) {
        if (line.startsWith("/")) command(p, line);
        else chat(p, line);
    }

    private static BlockPos pos(String[] w, int i) {
        return new BlockPos(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
    }

    public boolean isStopped() { return stopped; }

    public void stop() {
        if (stopped) return;
        stopped = true;
        server.stopServer();
        Minecraft.getInstance().stop();
    }

    /** Vanilla content registered before any mod, as the game's bootstrap does. */
    private static final class Bootstrap {
        private static boolean done;

        static void run() {
            if (done) return;
            done = true;
            Items.AIR.getDefaultMaxStackSize();
            SoundEvents.WARDEN_HEARTBEAT.getLocation();
            BlockEntityType.CHEST.id();
            net.minecraft.world.entity.EntityType.ZOMBIE.getCategory();
        }
    }
}
