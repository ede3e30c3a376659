// Stand-in for Minecraft's ServerPlayer (this project's host).
package net.minecraft.server.level;

import com.mojang.authlib.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.*;
import net.minecraft.server.network.*;
import net.minecraft.sounds.*;
import net.minecraft.stats.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.item.*;

/**
 * Handles game mode, chat, sounds, dimension moves, item drops, death and respawn copying without
 * network traffic; chat goes to chatLog and standard output rather than packets as in Minecraft.
 */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    GameType gameMode = GameType.SURVIVAL;
    ServerStatsCounter stats;
    boolean disconnected;
    // The stand-in's chat window: every message to this player.
    public final List<String> chatLog = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) { super(level, profile); this.server = server; stats = server.getPlayerList().getStatsFor(profile); }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public ServerStatsCounter getStats() { return stats; }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
    public boolean hasDisconnected() { return disconnected; }
    public void disconnect() { disconnected = true; }
    /**
     * Does nothing here; in Minecraft it makes the next tick resend health, food and experience.
     */
    public void resetSentInfo() {}
    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        var a = getAbilities();
        a.invulnerable = a.mayfly = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        a.instabuild = mode == GameType.CREATIVE;
        if (!a.mayfly) a.flying = false;
        return true;
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        var text = message.getString().replaceAll("§.", "");
        chatLog.add(text);
        System.out.println("[chat to " + getGameProfile().getName() + "] " + text);
    }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        connection.send(new ClientboundSoundPacket(Holder.direct(sound), source, getX(), getY(), getZ(), volume, pitch, random.nextLong()));
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        boolean across = level != level();
        if (across) {
            remove(RemovalReason.CHANGED_DIMENSION);
            revive();
            setLevel(level);
        }
        moveTo(x, y, z, yRot, xRot);
        if (across) level.addFreshEntity(this);
    }

    public boolean drop(boolean fullStack) {
        var selected = getInventory().getSelected();
        if (selected.isEmpty()) return false;
        var entity = drop(getInventory().removeItem(getInventory().selected, fullStack ? selected.getCount() : 1), false, true);
        if (NeoForge.EVENT_BUS.post(new ItemTossEvent(entity, this)).isCanceled()) return false;
        level().addFreshEntity(entity);
        return true;
    }

    public void die(DamageSource source) {
        boolean wasDead = isDeadOrDying() && deathTime > 0;
        super.die(source);
        if (dead && !wasDead) {
            stats.increment(this, Stats.DEATHS, 1);
            // Always broadcasts a bare death.attack key with the player's name, unlike Minecraft,
            // which builds the message from the combat tracker and honours showDeathMessages.
            server.getPlayerList().broadcastSystemMessage(Component.translatable("death.attack." + source.getMsgId(), getGameProfile().getName()), false);
        }
    }

    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        if (keepEverything || level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY))
            for (int i = 0; i < old.getInventory().getContainerSize(); i++) getInventory().setItem(i, old.getInventory().getItem(i));
        if (keepEverything) setHealth(old.getHealth());
        setGameMode(old.gameMode);
        chatLog.addAll(old.chatLog);
        // As in NeoForge, only PlayerPersisted survives by itself.
        if (old.getPersistentData().contains("PlayerPersisted", 10))
            getPersistentData().put("PlayerPersisted", old.getPersistentData().getCompound("PlayerPersisted").copy());
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("playerGameType", gameMode.getId());
        tag.putString("Dimension", level().dimension().location().toString());
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("playerGameType")) setGameMode(GameType.byId(tag.getInt("playerGameType")));
    }
}
