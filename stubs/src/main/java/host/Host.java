// The stand-in host's game (this project's).
package host;

import static net.minecraft.world.InteractionHand.MAIN_HAND;

import com.electronwill.nightconfig.core.*;
import com.electronwill.nightconfig.toml.*;
import com.google.gson.*;
import com.mojang.authlib.*;
import com.rezero.authcore.*;
import com.rezero.authcore.cinema.*;
import com.rezero.authcore.voxel.common.*;
import java.lang.invoke.*;
import java.lang.reflect.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.client.*;
import net.minecraft.client.player.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.tags.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.neoforged.api.distmarker.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.*;
import net.neoforged.fml.event.lifecycle.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.common.util.*;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.event.level.*;
import net.neoforged.neoforge.event.tick.*;
import net.neoforged.neoforge.network.event.*;
import net.neoforged.neoforge.registries.*;

public class Host {
    // Vanilla content first, as the game's bootstrap does.
    static { List.of(Items.AIR, BlockEntityType.CHEST, EntityType.ZOMBIE); }
    public final Path gameDir;
    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final ModContainer container;
    public final MinecraftServer server;
    boolean stopped;

    Host(Path gameDir) throws Exception {
        this.gameDir = gameDir;
        var cl = Host.class.getClassLoader();
        var url = Objects.requireNonNull(cl.getResource("META-INF/neoforge.mods.toml"), "No mod on the classpath");
        var root = Path.of(url.toURI()).getParent().getParent();
        String modId = new TomlParser().parse(url).<List<Config>>get("mods").get(0).get("modId");
        var classes = new ArrayList<Class<?>>();
        for (var p : Files.walk(root).toList()) {
            var rel = root.relativize(p).toString().replace('\\', '/');
            if (rel.endsWith(".class") && !rel.contains("$") && !rel.startsWith("META-INF")) classes.add(Class.forName(rel.substring(0, rel.length() - 6).replace('/', '.'), false, cl));
        }
        container = new ModContainer(modId, modBus, gameDir.resolve("config"));
        // Re:AuthCore first.
        CoreConfig.SPEC.load(gameDir.resolve("config/reauthcore-common.toml"));
        var divine = DeferredRegister.createItems("reauthdivine");
        divine.register("dragon_sword_reid", () -> new Item(new Item.Properties().stacksTo(1)));
        divine.register(modBus);
        VoxelParticles.PARTICLES.register(modBus);
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, e -> Cinema.tick(e.getServer()));
        for (var c : classes) {
            var mod = c.getAnnotation(Mod.class);
            if (mod == null || !mod.value().equals(modId) || !Arrays.asList(mod.dist()).contains(Dist.CLIENT)) continue;
            var ctor = c.getDeclaredConstructors()[0];
            var args = Arrays.stream(ctor.getParameterTypes()).map(t -> t == IEventBus.class ? modBus : t == ModContainer.class ? container : Dist.CLIENT).toArray();
            ctor.setAccessible(true);
            ctor.newInstance(args);
        }
        for (var c : classes) {
            var sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(Dist.CLIENT)) for (var m : c.getDeclaredMethods()) subscribe(m);
        }
        for (var r : BuiltInRegistries.all()) modBus.post(new RegisterEvent(r.key(), r));
        modBus.post(new RegisterPayloadHandlersEvent());
        CreativeModeTabs.TABS.forEach((key, tab) -> modBus.post(new BuildCreativeModeTabContentsEvent(key, tab)));
        // Unlike FML loading, no FMLCommonSetupEvent or FMLLoadCompleteEvent is posted, so mod
        // listeners for those never run here.
        for (var e : List.of(new FMLClientSetupEvent(), new EntityRenderersEvent.RegisterLayerDefinitions(), new EntityRenderersEvent.RegisterRenderers(),
                new RegisterShadersEvent(), new RegisterParticleProvidersEvent())) modBus.post(e);
        server = new MinecraftServer(gameDir.resolve("world"), registries(root, modId));
        server.start();
        Minecraft.start((LocalPlayer) join(new LocalPlayer(server, server.overworld(), profile("Dev"))));
    }

    public static Host start(Path gameDir) throws Exception { return new Host(gameDir); }
    public static GameProfile profile(String name) { return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name); }

    // Each static @SubscribeEvent method goes to its event's bus.
    @SuppressWarnings("unchecked")
    void subscribe(Method m) throws IllegalAccessException {
        var sub = m.getAnnotation(SubscribeEvent.class);
        if (sub == null || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) return;
        var type = (Class<Event>) m.getParameterTypes()[0];
        m.setAccessible(true);
        (IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS).addListener(sub.priority(), sub.receiveCanceled(), type,
                MethodHandleProxies.asInterfaceInstance(Consumer.class, MethodHandles.lookup().unreflect(m)));
    }

    static RegistryAccess registries(Path root, String modId) throws Exception {
        var access = new RegistryAccess();
        var biomes = new MappedRegistry<Biome>(Registries.BIOME);
        for (var b : List.of("forest", "nether_wastes", "the_end")) biomes.register(ResourceLocation.withDefaultNamespace(b), new Biome());
        biomes.tag(ResourceLocation.withDefaultNamespace("forest"), BiomeTags.IS_FOREST);
        var damage = new MappedRegistry<DamageType>(Registries.DAMAGE_TYPE);
        for (String[] v : DamageTypes.VANILLA) damage.register(ResourceLocation.withDefaultNamespace(v[0]), new DamageType(v[1], 0.1F));
        var dir = root.resolve("data/" + modId + "/damage_type");
        if (Files.isDirectory(dir)) try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
            for (var f : files) {
                var j = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
                damage.register(ResourceLocation.fromNamespaceAndPath(modId, f.getFileName().toString().replace(".json", "")),
                        new DamageType(j.get("message_id").getAsString(), j.get("exhaustion").getAsFloat()));
            }
        }
        access.add(biomes);
        access.add(damage);
        return access;
    }

    public void tick() { server.tickServer(); Minecraft.getInstance().tick(); }
    public void tick(int n) { for (int i = 0; i < n; i++) tick(); }
    public LocalPlayer dev() { return Minecraft.getInstance().player; }
    public ServerPlayer player(String name) { return server.getPlayerList().getPlayerByName(name); }
    public ServerPlayer join(String name) { return join(new ServerPlayer(server, server.overworld(), profile(name))); }
    ServerPlayer join(ServerPlayer p) { server.getPlayerList().placeNewPlayer(p); return p; }
    public boolean isStopped() { return stopped; }
    public ServerPlayer respawn(ServerPlayer p) { return p.isDeadOrDying() ? server.getPlayerList().respawn(p, false, Entity.RemovalReason.KILLED) : p; }

    public void use(ServerPlayer p) {
        // Unlike vanilla's server-side item use, no cooldown or game mode check is made and
        // NeoForge's RightClickItem event is not posted; the item's use runs directly.
        ItemStack held = p.getItemInHand(MAIN_HAND), r = held.getItem().use(p.level(), p, MAIN_HAND).getObject();
        if (r != held || r.isEmpty()) p.setItemInHand(MAIN_HAND, r.isEmpty() ? ItemStack.EMPTY : r);
    }

    public void stop() { if (stopped) return; stopped = true; server.stopServer(); Minecraft.getInstance().stop(); }

    // One console line (see the README); returns the ticks to wait.
    public int input(String line) {
        var w = (line = line.strip()).split("\\s+");
        try {
            var dev = dev();
            switch (w[0]) {
                case "" -> {}
                case "as" -> asPlayer(Objects.requireNonNull(player(w[1]), "No player " + w[1]), line.substring(line.indexOf(w[1]) + w[1].length()).strip());
                case "join" -> join(w[1]);
                case "leave" -> server.getPlayerList().remove(Objects.requireNonNull(player(w[1]), "No player " + w[1]));
                case "respawn" -> respawn(dev);
                case "fall" -> dev.causeFallDamage(dev.fallDistance = Float.parseFloat(w[1]), 1.0F, dev.damageSources().fall());
                case "break" -> {
                    var pos = pos(w);
                    // An uncancelled BreakEvent just removes the block: unlike a player's break,
                    // nothing drops and no tool wear or experience follows.
                    if (!NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(dev.level(), pos, dev.level().getBlockState(pos), dev)).isCanceled()) dev.level().removeBlock(pos, false);
                }
                case "place" -> place(dev, pos(w), Objects.requireNonNull(BuiltInRegistries.BLOCK.get(ResourceLocation.parse(w[4])), "Unknown block " + w[4]));
                case "use" -> use(dev);
                case "toss" -> dev.drop(true);
                case "click" -> Minecraft.getInstance().click(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
                case "wait" -> { return Integer.parseInt(w[1]); }
                case "screenshot" -> Minecraft.getInstance().saveScreenshot(Path.of(w[1]));
                case "stop" -> stop();
                default -> asPlayer(dev, line);
            }
        } catch (RuntimeException e) {
            System.out.println("Could not run '" + line + "': " + e);
        }
        return 0;
    }

    static BlockPos pos(String[] w) { return new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])); }

    static void place(ServerPlayer p, BlockPos pos, Block block) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, MAIN_HAND, pos.below())).isCanceled()) return;
        var snapshot = BlockSnapshot.create(p.level(), pos);
        var against = p.level().getBlockState(pos.below());
        // No item is needed or used up and no placement rules are checked, unlike a real right
        // click with a block item; a cancelled EntityPlaceEvent puts back the state saved before.
        p.level().setBlock(pos, block.defaultBlockState(), 3);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(snapshot, against, p)).isCanceled()) p.level().setBlock(pos, snapshot.getState(), 3);
    }

    void asPlayer(ServerPlayer p, String line) {
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(CommandSourceStack.of(p), line);
            return;
        }
        var e = NeoForge.EVENT_BUS.post(new ServerChatEvent(p, line, Component.literal(line)));
        // The chat goes out as a system line built from the event's message, not as the player
        // chat message a real server broadcasts.
        if (!e.isCanceled()) server.getPlayerList().broadcastSystemMessage(Component.literal("<" + p.getGameProfile().getName() + "> " + e.getMessage().getString()), false);
    }
}
