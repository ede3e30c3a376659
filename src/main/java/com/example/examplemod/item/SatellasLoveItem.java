/*
 * Handles right-clicking the love item on the server. It refuses when the satellasLove config is
 * off or when the stack is bound to another player's UUID. Otherwise it hands the decision to
 * DeathHandler.tryAcceptBox and answers each result with a message; on a grant it also consumes
 * the item and seeds a checkpoint. The tooltip shows the bound owner's name, when there is one,
 * above two fixed lines.
 */
package com.example.examplemod.item;

import com.example.examplemod.DeathHandler;
import com.example.examplemod.ModConfig;
import com.example.examplemod.ReturnByDeath;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * The love of Satella. Only works while {@code satellasLove} is on; using it grants
 * Return by Death to its owner (or to anyone, if it has no owner) and saves a checkpoint.
 */
public class SatellasLoveItem extends Item {

    public SatellasLoveItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // All checks below run only on the server; on the client the method skips them and returns
        // success at the end.
        if (!level.isClientSide && player instanceof ServerPlayer sp) {
            if (!ModConfig.SATELLAS_LOVE.get()) {
                sp.sendSystemMessage(Component.literal(
                        "§5[Re:Zero] §oThe box is empty. Her love is not something you open... it finds you."));
                return InteractionResultHolder.fail(stack);
            }
            // A bound box can only be used by its owner
            UUID owner = DeathHandler.getLoveOwner(stack);
            // A null owner means an unbound stack, which anyone may use; a bound stack works only
            // for the player whose UUID matches.
            if (owner != null && !owner.equals(sp.getUUID())) {
                sp.sendSystemMessage(Component.literal("§5[Re:Zero] §oThis love is not meant for you."));
                return InteractionResultHolder.fail(stack);
            }
            // The single- and all-holder rules are enforced in tryAcceptBox, shared with the witch's grant
            DeathHandler.BoxResult result = DeathHandler.tryAcceptBox(sp);
            switch (result) {
                case GRANTED -> {
                    // Creative players (instabuild) keep the item; anyone else uses up one from
                    // the stack.
                    if (!sp.getAbilities().instabuild) stack.shrink(1);
                    // Seed the checkpoint for the new holder without resetting
                    DeathHandler.saveCheckpointNoReset(sp);
                    sp.sendSystemMessage(Component.literal(
                            "§5[Re:Zero] Satella's love embraces you. §dReturn by Death §5is now yours."));
                    // With a null player argument the sound is played for every nearby listener,
                    // the user included.
                    level.playSound(null, sp.blockPosition(),
                            ReturnByDeath.AISHITERU.get(), SoundSource.PLAYERS, 0.8f, 1.0f);
                    return InteractionResultHolder.success(stack);
                }
                case ALREADY_HOLDER -> sp.sendSystemMessage(Component.literal(
                        "§5[Re:Zero] Satella's love already dwells within you."));
                case SINGLE_TAKEN -> sp.sendSystemMessage(Component.literal(
                        "§5[Re:Zero] §oSeems the love of the witch of envy was destined to someone else."));
                case ALL_HOLDER_GREEDY -> sp.sendSystemMessage(Component.literal(
                        "§5[Re:Zero] §oYou truly are a greedy one, despite all the love she gives you... you crave for more..."));
                // Any result not listed above returns success without a message and without
                // consuming the item.
                default -> {
                    return InteractionResultHolder.success(stack);
                }
            }
            // The three refusal cases fall through to here, so the item is kept.
            return InteractionResultHolder.fail(stack);
        }
        return InteractionResultHolder.success(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The name is null for an unbound stack, and the tooltip then shows only the two fixed
        // lines.
        String owner = DeathHandler.getLoveOwnerName(stack);
        if (owner != null) {
            tooltip.add(Component.literal("§7Belongs to " + owner));
        }
        tooltip.add(Component.literal("§7Use to accept §dReturn by Death§7."));
        tooltip.add(Component.literal("§8\"If you truly love me... then love everything about me.\""));
    }
}
