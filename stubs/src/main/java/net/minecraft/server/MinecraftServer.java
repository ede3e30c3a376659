// Stand-in for Minecraft's MinecraftServer (this project's host).
package net.minecraft.server;

import com.mojang.authlib.*;
import com.mojang.logging.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.server.bossevents.*;
import net.minecraft.server.level.*;
import net.minecraft.server.players.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.dimension.*;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.scores.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.event.server.*;
import net.neoforged.neoforge.event.tick.*;
import org.slf4j.*;

public class MinecraftServer {
    public static final Logger LOGGER = LogUtils.getLogger();
    Path worldDir;
    RegistryAccess registryAccess;
    PrimaryLevelData levelData = new PrimaryLevelData();
    Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    PlayerList playerList = new PlayerList(this);
    ServerScoreboard scoreboard = new ServerScoreboard();
    CustomBossEvents customBossEvents = new CustomBossEvents();
    DimensionDataStorage dataStorage;
    Commands commands = new Commands();
    Queue<Runnable> tasks = new ArrayDeque<>();
    int tickCount;
    boolean stopped;

    public MinecraftServer(Path worldDir, RegistryAccess registryAccess) {
        this.worldDir = worldDir.toAbsolutePath().normalize();
        this.registryAccess = registryAccess;
        dataStorage = new DimensionDataStorage(this.worldDir.resolve("data"), registryAccess);
    }

    public static CompoundTag readNbt(Path file) {
        try { return Files.exists(file) ? NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()) : null; } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public static void writeNbt(Path file, CompoundTag tag) {
        try { Files.createDirectories(file.getParent()); NbtIo.writeCompressed(tag, file); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public void start() {
        worldDir.toFile().mkdirs();
        var root = readNbt(getWorldPath(LevelResource.LEVEL_DATA_FILE));
        if (root == null) levelData.setDayTime(1000);
        else {
            levelData.load(root.getCompound("Data"));
            new ScoreboardSaveData(scoreboard).load(root.getCompound("Scoreboard"), registryAccess);
            customBossEvents.load(root.getCompound("CustomBossEvents"), registryAccess);
        }
        for (var k : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) levels.put(k, new ServerLevel(this, k, k == Level.NETHER ? DimensionType.NETHER
                : k == Level.END ? DimensionType.END : DimensionType.OVERWORLD, levelData, worldDir.resolve(k == Level.NETHER ? "DIM-1" : k == Level.END ? "DIM1" : "")));
        levels.values().forEach(ServerLevel::loadEntities);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        // Only ServerStartedEvent is posted among the start-up events here; NeoForge also posts
        // ServerAboutToStartEvent and ServerStartingEvent earlier.
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public void tickServer() {
        tickCount++;
        levels.values().forEach(ServerLevel::tick);
        // Only the Post tick event is posted here; NeoForge also posts ServerTickEvent.Pre before
        // the levels tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (tickCount % 6000 == 0) saveEverything();
    }

    public void tell(TickTask task) { tasks.add(task); }
    // Always on the server thread here: runs at once.
    public void execute(Runnable task) { task.run(); }

    public void saveEverything() {
        playerList.saveAll();
        levels.values().forEach(ServerLevel::save);
        dataStorage.save();
        var root = new CompoundTag();
        root.put("Data", levelData.save());
        root.put("Scoreboard", new ScoreboardSaveData(scoreboard).save(new CompoundTag(), registryAccess));
        root.put("CustomBossEvents", customBossEvents.save(registryAccess));
        writeNbt(getWorldPath(LevelResource.LEVEL_DATA_FILE), root);
    }

    public void stopServer() {
        if (stopped) return;
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        playerList.removeAll();
        saveEverything();
        // No ServerStoppedEvent follows here, unlike NeoForge.
        stopped = true;
    }

    public int getTickCount() { return tickCount; }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public ServerScoreboard getScoreboard() { return scoreboard; }
    public CustomBossEvents getCustomBossEvents() { return customBossEvents; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public GameRules getGameRules() { return levelData.getGameRules(); }
    public DimensionDataStorage dataStorage() { return dataStorage; }
    public Commands getCommands() { return commands; }
    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.id()).normalize(); }
    // Op level 4 for the local player Dev only.
    public int getProfilePermissions(GameProfile profile) { return "Dev".equals(profile.getName()) ? 4 : 0; }
}
