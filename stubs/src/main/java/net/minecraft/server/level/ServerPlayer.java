// Stand-in for Minecraft's ServerPlayer, written for this project's host (not Mojang's code).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private GameType gameMode = GameType.SURVIVAL;
    private final ServerStatsCounter stats;
    private boolean disconnected;
    /** Plain text of every chat and system message sent to this player (the stand-in's chat window). */
    public final List<String> chatLog = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this);
        this.stats = server.getPlayerList().getStatsFor(profile);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public ServerStatsCounter getStats() { return stats; }
    public GameType gameMode() { return gameMode; }
    @Override public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
    public boolean hasDisconnected() { return disconnected; }
    public void disconnect() { disconnected = true; }
    public void resetSentInfo() {}

    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        getAbilities().mayfly = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        getAbilities().instabuild = mode == GameType.CREATIVE;
        getAbilities().invulnerable = getAbilities().mayfly;
        if (!getAbilities().mayfly) getAbilities().flying = false;
        return true;
    }

    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    public void sendSystemMessage(Component message, boolean overlay) {
        String text = message.getString().replaceAll("§.", "");
        chatLog.add(text);
        System.out.println("[chat to " + getGameProfile().getName() + "] " + text);
    }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        connection.send(new net.minecraft.network.protocol.game.ClientboundSoundPacket(
                net.minecraft.core.Holder.direct(sound), source, getX(), getY(), getZ(), volume, pitch, random.nextLong()));
    }

    /** Moves the player, across dimensions when the level differs. */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != level()) {
            remove(RemovalReason.CHANGED_DIMENSION);
            revive();
            setLevel(level);
            moveTo(x, y, z, yRot, xRot);
            level.addFreshEntity(this);
        } else {
            moveTo(x, y, z, yRot, xRot);
        }
    }

    /** Drops the selected stack (or one of it) through ItemTossEvent. */
    public boolean drop(boolean fullStack) {
        ItemStack selected = getInventory().getSelected();
        if (selected.isEmpty()) return false;
        ItemStack thrown = getInventory().removeItem(getInventory().selected, fullStack ? selected.getCount() : 1);
        ItemEntity entity = drop(thrown, false, true);
        if (NeoForge.EVENT_BUS.post(new ItemTossEvent(entity, this)).isCanceled()) return false;
        level().addFreshEntity(entity);
        return true;
    }

    @Override
    public void die(DamageSource source) {
        boolean wasDead = isDeadOrDying() && deathTime > 0;
        super.die(source);
        if (dead && !wasDead) {
            stats.increment(this, Stats.DEATHS, 1);
            server.getPlayerList().broadcastSystemMessage(Component.translatable(
                    "death.attack." + source.getMsgId(), getGameProfile().getName()), false);
        }
    }

    /** Copies what survives a respawn (the clone) from the old player entity. */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        if (keepEverything || level().getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_KEEPINVENTORY)) {
            for (int i = 0; i < old.getInventory().getContainerSize(); i++) getInventory().setItem(i, old.getInventory().getItem(i));
        }
        if (keepEverything) setHealth(old.getHealth());
        setGameMode(old.gameMode);
        chatLog.addAll(old.chatLog);
        // As NeoForge does, only the PlayerPersisted part of the persistent data survives by itself.
        if (old.getPersistentData().contains("PlayerPersisted", 10)) {
            getPersistentData().put("PlayerPersisted", old.getPersistentData().getCompound("PlayerPersisted").copy());
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("playerGameType", gameMode.getId());
        tag.putString("Dimension", level().dimension().location().toString());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("playerGameType")) setGameMode(GameType.byId(tag.getInt("playerGameType")));
    }

    /** The dimension named in a saved player tag, or the overworld. */
    public static ResourceKey<Level> savedDimension(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("Dimension"));
        return id == null ? Level.OVERWORLD : ResourceKey.create(Registries.DIMENSION, id);
    }
}
