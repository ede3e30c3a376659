// Stand-in for Minecraft's MinecraftServer (integrated, one world folder), written for this project's host (not Mojang's code).
package net.minecraft.server;

import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.bossevents.CustomBossEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.scores.ScoreboardSaveData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.slf4j.Logger;

public class MinecraftServer {
    public static final Logger LOGGER = LogUtils.getLogger();
    private static final int AUTOSAVE_INTERVAL = 6000;

    private final Path worldDir;
    private final RegistryAccess registryAccess;
    private final PrimaryLevelData levelData = new PrimaryLevelData();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final CustomBossEvents customBossEvents = new CustomBossEvents();
    private final DimensionDataStorage dataStorage;
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int tickCount;
    private boolean stopped;

    public MinecraftServer(Path worldDir, RegistryAccess registryAccess) {
        this.worldDir = worldDir.toAbsolutePath().normalize();
        this.registryAccess = registryAccess;
        this.dataStorage = new DimensionDataStorage(this.worldDir.resolve("data"), registryAccess);
    }

    /** Loads level.dat, creates the three levels with their saved entities, registers commands, posts ServerStartedEvent. */
    public void start() {
        Path levelDat = getWorldPath(LevelResource.LEVEL_DATA_FILE);
        if (Files.exists(levelDat)) {
            try {
                CompoundTag root = NbtIo.readCompressed(levelDat, NbtAccounter.unlimitedHeap());
                levelData.load(root.getCompound("Data"));
                new ScoreboardSaveData(scoreboard).load(root.getCompound("Scoreboard"), registryAccess);
                customBossEvents.load(root.getCompound("CustomBossEvents"), registryAccess);
            } catch (IOException e) {
                throw new IllegalStateException("Could not read level.dat", e);
            }
        } else {
            levelData.setDayTime(1000);
            try {
                Files.createDirectories(worldDir);
            } catch (IOException e) {
                throw new IllegalStateException("Could not create the world folder", e);
            }
        }
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, DimensionType.OVERWORLD, levelData, worldDir));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, DimensionType.NETHER, levelData, worldDir.resolve("DIM-1")));
        levels.put(Level.END, new ServerLevel(this, Level.END, DimensionType.END, levelData, worldDir.resolve("DIM1")));
        levels.values().forEach(ServerLevel::loadEntities);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        runAllTasks();
        if (tickCount % AUTOSAVE_INTERVAL == 0) saveEverything();
    }

    private void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** Queued to run after this tick. */
    public void tell(TickTask task) { tasks.add(task); }

    /** On the server thread (always, here) the task runs at once, as the game does. */
    public void execute(Runnable task) { task.run(); }

    public void saveEverything() {
        playerList.saveAll();
        for (ServerLevel level : levels.values()) level.save();
        dataStorage.save();
        CompoundTag root = new CompoundTag();
        root.put("Data", levelData.save());
        root.put("Scoreboard", new ScoreboardSaveData(scoreboard).save(new CompoundTag(), registryAccess));
        root.put("CustomBossEvents", customBossEvents.save(registryAccess));
        try {
            Files.createDirectories(worldDir);
            NbtIo.writeCompressed(root, getWorldPath(LevelResource.LEVEL_DATA_FILE));
        } catch (IOException e) {
            throw new IllegalStateException("Could not write level.dat", e);
        }
    }

    /** ServerStoppingEvent, every player logged out, everything saved. */
    public void stopServer() {
        if (stopped) return;
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        playerList.removeAll();
        saveEverything();
        stopped = true;
    }

    public boolean isStopped() { return stopped; }
    public int getTickCount() { return tickCount; }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public Collection<ServerLevel> levels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public ServerScoreboard getScoreboard() { return scoreboard; }
    public CustomBossEvents getCustomBossEvents() { return customBossEvents; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public GameRules getGameRules() { return levelData.getGameRules(); }
    public DimensionDataStorage dataStorage() { return dataStorage; }
    public Commands getCommands() { return commands; }
    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.id()).normalize(); }

    /** Op level: 4 for the local player Dev, 0 for everyone else. */
    public int getProfilePermissions(com.mojang.authlib.GameProfile profile) {
        return "Dev".equals(profile.getName()) ? 4 : 0;
    }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, overworld(), 4); }
}
