/*
 * Defines the mod's custom network payloads, binds each one to a codec and a handler, and provides
 * static helpers that send them. register runs on the mod event bus and sets up eight
 * server-to-client payloads and one client-to-server payload. Every handler uses enqueueWork to
 * move its work off the network thread before calling a client class or WitchEvent. Server code
 * sends through the helpers, and most of them swallow any Throwable, so a failed send never
 * reaches the caller. sendWitchAnswer is the one helper without that catch, and it is called from
 * the client.
 */
package com.example.examplemod;

import com.example.examplemod.client.FlashbackClient;
import com.example.examplemod.client.PointBlankCompatClient;
import com.example.examplemod.client.RewindClient;
import com.example.examplemod.client.TabooSceneClient;
import com.example.examplemod.client.WitchClient;
import com.example.examplemod.witch.WitchEvent;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** All RBD network payloads. The registrar is optional. */
public final class RbdNetwork {
    private RbdNetwork() {}

    public static void register(RegisterPayloadHandlersEvent e) {
        // The registrar uses network version "2", and both sides must use the same version.
        // optional() lets a connection proceed even when the other side has not registered these
        // payloads.
        PayloadRegistrar r = e.registrar("2").optional();

        // onLoopStart runs on every loop start. When rewind is true, the two rewind hooks also run
        // after it, the compatibility hook first.
        r.playToClient(LoopStartPayload.TYPE, LoopStartPayload.CODEC, (p, ctx) -> ctx.enqueueWork(() -> {
            FlashbackClient.onLoopStart();
            if (p.rewind()) PointBlankCompatClient.onRewind();
            if (p.rewind()) RewindClient.onRewind();
        }));

        // A unit codec writes no bytes, and decoding always yields the shared INSTANCE, so the
        // packet carries only its type id.
        r.playToClient(FlashbackPayload.TYPE, StreamCodec.unit(FlashbackPayload.INSTANCE),
                (p, ctx) -> ctx.enqueueWork(FlashbackClient::onFlashback));

        r.playToClient(BlackScreenPayload.TYPE, StreamCodec.unit(BlackScreenPayload.INSTANCE),
                (p, ctx) -> ctx.enqueueWork(RewindClient::blackOut));

        r.playToClient(TestFlashbackPayload.TYPE, StreamCodec.unit(TestFlashbackPayload.INSTANCE),
                (p, ctx) -> ctx.enqueueWork(FlashbackClient::onTestFlashback));

        // The decoded stage goes to TabooSceneClient.start unchanged, with no range check here.
        r.playToClient(TabooScenePayload.TYPE, TabooScenePayload.CODEC, (p, ctx) -> ctx.enqueueWork(() -> TabooSceneClient.start(p.stage())));

        r.playToClient(FallCutscenePayload.TYPE, FallCutscenePayload.CODEC,
                (p, ctx) -> ctx.enqueueWork(() -> FlashbackClient.onFallCutscene(p.english())));

        r.playToClient(WitchOmenPayload.TYPE, WitchOmenPayload.CODEC, (p, ctx) -> ctx.enqueueWork(() -> WitchClient.omen(p.level())));
        r.playToClient(WitchChoicePayload.TYPE, WitchChoicePayload.CODEC, (p, ctx) -> ctx.enqueueWork(() -> WitchClient.choice(p.seconds())));
        // The answer is forwarded only when the sender is a ServerPlayer. Otherwise it is dropped
        // without notice.
        r.playToServer(WitchAnswerPayload.TYPE, WitchAnswerPayload.CODEC, (p, ctx) -> ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer sp) WitchEvent.answer(sp, p.yes());
        }));
    }

    // ============ Payload records ============

    /** rewind=true also runs the client-side rewind effects. */
    public record LoopStartPayload(boolean rewind) implements CustomPacketPayload {
        /**
         * The id becomes "returnbydeath:loop_start". Both sides match the payload by this id, so
         * renaming it on one side breaks the link.
         */
        public static final Type<LoopStartPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(ReturnByDeath.MODID, "loop_start"));
        /**
         * The packet body is a single encoded boolean that maps to the rewind component.
         */
        public static final StreamCodec<ByteBuf, LoopStartPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, LoopStartPayload::rewind, LoopStartPayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Triggers the flashback visual on the client. */
    public record FlashbackPayload() implements CustomPacketPayload {
        public static final Type<FlashbackPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(ReturnByDeath.MODID, "flashback"));
        /**
         * This single instance is shared by the unit codec and by flashback(), since the record
         * has no state.
         */
        public static final FlashbackPayload INSTANCE = new FlashbackPayload();
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Triggers the black screen on the client. */
    public record BlackScreenPayload() implements CustomPacketPayload {
        public static final Type<BlackScreenPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(ReturnByDeath.MODID, "black_screen"));
        public static final BlackScreenPayload INSTANCE = new BlackScreenPayload();
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Test trigger for the flashback visual. */
    public record TestFlashbackPayload() implements CustomPacketPayload {
        public static final Type<TestFlashbackPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(ReturnByDeath.MODID, "test_flashback"));
        public static final TestFlashbackPayload INSTANCE = new TestFlashbackPayload();
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Triggers the fall-death cutscene on the client. */
    public record FallCutscenePayload(boolean english) implements CustomPacketPayload {
        public static final Type<FallCutscenePayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(ReturnByDeath.MODID, "fall_cutscene"));
        public static final StreamCodec<ByteBuf, FallCutscenePayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, FallCutscenePayload::english, FallCutscenePayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Triggers the taboo scene on the client at the given stage. */
    public record TabooScenePayload(int stage) implements CustomPacketPayload {
        public static final Type<TabooScenePayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(ReturnByDeath.MODID, "taboo_scene"));
        /**
         * VAR_INT encodes small non-negative stages compactly. For example, stage 3 takes one
         * byte, while any negative value takes five.
         */
        public static final StreamCodec<ByteBuf, TabooScenePayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, TabooScenePayload::stage, TabooScenePayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Witch omen level update for the client. */
    public record WitchOmenPayload(float level) implements CustomPacketPayload {
        public static final Type<WitchOmenPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(ReturnByDeath.MODID, "witch_omen"));
        /**
         * FLOAT always writes four bytes, and the level is passed to WitchClient.omen exactly as
         * sent.
         */
        public static final StreamCodec<ByteBuf, WitchOmenPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.FLOAT, WitchOmenPayload::level, WitchOmenPayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
    /** Starts the witch choice on the client with the given seconds. */
    public record WitchChoicePayload(int seconds) implements CustomPacketPayload {
        public static final Type<WitchChoicePayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(ReturnByDeath.MODID, "witch_choice"));
        /**
         * The seconds value is encoded as a VAR_INT and handed unchanged to WitchClient.choice.
         */
        public static final StreamCodec<ByteBuf, WitchChoicePayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, WitchChoicePayload::seconds, WitchChoicePayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
    /** Client's answer, sent to the server. */
    public record WitchAnswerPayload(boolean yes) implements CustomPacketPayload {
        public static final Type<WitchAnswerPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(ReturnByDeath.MODID, "witch_answer"));
        public static final StreamCodec<ByteBuf, WitchAnswerPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, WitchAnswerPayload::yes, WitchAnswerPayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    // ============ Server-side send helpers ============

    public static void loopStart(ServerPlayer sp) { loopStart(sp, false); }

    /**
     * Catching Throwable means that any failure, including errors from a player who is not
     * connected, is discarded, and the caller cannot tell whether the packet went out.
     */
    public static void loopStart(ServerPlayer sp, boolean rewind) {
        try { PacketDistributor.sendToPlayer(sp, new LoopStartPayload(rewind)); } catch (Throwable ignored) {}
    }

    public static void blackScreen(ServerPlayer sp) {
        try { PacketDistributor.sendToPlayer(sp, BlackScreenPayload.INSTANCE); } catch (Throwable ignored) {}
    }

    public static void flashback(ServerPlayer sp) {
        try { PacketDistributor.sendToPlayer(sp, FlashbackPayload.INSTANCE); } catch (Throwable ignored) {}
    }

    public static void tabooScene(ServerPlayer sp, int stage) {
        // The stage passes through unchecked, so the client receives whatever the caller gives.
        try { PacketDistributor.sendToPlayer(sp, new TabooScenePayload(stage)); } catch (Throwable ignored) {}
    }

    public static void testFlashback(ServerPlayer sp) {
        try { PacketDistributor.sendToPlayer(sp, TestFlashbackPayload.INSTANCE); } catch (Throwable ignored) {}
    }

    public static void fallDeathCutscene(ServerPlayer sp, boolean english) {
        // The english flag is sent so the client can pick the voice variant for the cutscene.
        try { PacketDistributor.sendToPlayer(sp, new FallCutscenePayload(english)); } catch (Throwable ignored) {}
    }

    public static void witchOmen(ServerPlayer sp, float level) {
        try { PacketDistributor.sendToPlayer(sp, new WitchOmenPayload(level)); } catch (Throwable ignored) {}
    }
    public static void witchChoice(ServerPlayer sp, int seconds) {
        try { PacketDistributor.sendToPlayer(sp, new WitchChoicePayload(seconds)); } catch (Throwable ignored) {}
    }
    /**
     * Unlike the helpers above, this one has no try/catch, so any exception from sendToServer
     * propagates to the client-side caller.
     */
    public static void sendWitchAnswer(boolean yes) {
        PacketDistributor.sendToServer(new WitchAnswerPayload(yes));
    }

}
