// Stand-in for the Re:AuthCore mod's bootstrap, written for this project's host (not Re:AuthCore's code).
package com.rezero.authcore;

import com.rezero.authcore.cinema.Cinema;
import com.rezero.authcore.voxel.common.VoxelParticles;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** What the host loads of Re:AuthCore: its particles, the dragon sword of reauthdivine, and the Cinema tick. */
public final class ReAuthCore {
    public static final DeferredRegister.Items DIVINE_ITEMS = DeferredRegister.createItems("reauthdivine");
    public static final DeferredItem<Item> DRAGON_SWORD_REID =
            DIVINE_ITEMS.register("dragon_sword_reid", () -> new Item(new Item.Properties().stacksTo(1)));

    private ReAuthCore() {}

    public static void init(IEventBus modBus) {
        DIVINE_ITEMS.register(modBus);
        VoxelParticles.PARTICLES.register(modBus);
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, e -> Cinema.tick(e.getServer()));
    }
}
