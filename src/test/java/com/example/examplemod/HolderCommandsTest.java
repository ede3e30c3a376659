/*
 * Tests the /rbd admin commands and the SATELLAS_LOVE box item, checking outcomes through holder
 * status, inventories, positions and the messages each player saw. p looks a player up by name,
 * love counts the box in an inventory, and use puts a stack into the selected hotbar slot before
 * using it.
 */
package com.example.examplemod;

import static com.example.examplemod.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import org.junit.jupiter.api.Test;

class HolderCommandsTest {
    static ServerPlayer p(String name) { return host().player(name); }

    static int love(ServerPlayer p) { return p.getInventory().countItem(ReturnByDeath.SATELLAS_LOVE.get()); }

    static void use(ServerPlayer p, ItemStack box) { p.getInventory().setItem(p.getInventory().selected, box); host().use(p); }

    @Test
    void commands() {
        // Bob may not query Dev's status, and the second grant only reports that Bob already
        // carries it.
        type("join Bob", "/rbd status Bob", "as Bob /rbd status Dev", "/rbd grantauthority Bob", "/rbd grantauthority Bob");
        assertTrue(saw(dev(), "Bob — authority: no, scent: 0 (none), checkpoint: 0m") && !saw(p("Bob"), "Dev —"));
        assertTrue(DeathHandler.isHolder(p("Bob")) && saw(dev(), "Bob already carries Return by Death."));
        type("/rbd removeauthority Bob", "/rbd removeauthority Bob");
        assertTrue(!DeathHandler.isHolder(p("Bob")) && saw(dev(), "Bob does not carry Return by Death."));
        type("/rbd save", "/give Dev dirt 5", "/tp 20 65 20", "/rbd restore Dev", "/rbd restore Dev 1", "join Zed", "/rbd restore Zed 2");
        assertTrue(saw(dev(), "#1 — saved at") && saw(dev(), "Restored Dev to checkpoint #1") && saw(dev(), "Zed has no checkpoint in slot 2."));
        // The restore takes back the dirt but leaves Dev at x 20.
        assertEquals(0, dev().getInventory().countItem(Items.DIRT));
        assertEquals(20.0, dev().getX());
        type("/gamerule rbdHardcoreMode true", "/kill Bob");
        assertTrue(host().respawn(p("Bob")).isSpectator());
        // Unstuck frees Bob, and Zed, dead under hardcore, frees himself.
        type("/rbd unstuck Bob", "/kill Zed", "as Zed /rbd unstuck", "/gamerule rbdHardcoreMode false");
        assertFalse(p("Bob").isSpectator() || p("Zed").isSpectator() || p("Zed").isDeadOrDying());
    }

    @Test
    void loveRules() {
        host();
        ModConfig.SATELLAS_LOVE.set(true);
        var tab = CreativeModeTabs.TOOLS_AND_UTILITIES;
        // Posting the build event for the tools tab is what puts the box among its display items.
        host().modBus.post(new BuildCreativeModeTabContentsEvent(tab, CreativeModeTabs.TABS.get(tab)));
        type("join Ivy", "join Jo", "/gamerule rbdSingleHolder true");
        var ivy = p("Ivy");
        var jo = p("Jo");
        assertEquals(1, love(ivy));
        assertTrue(CreativeModeTabs.TABS.get(tab).getDisplayItems().stream().anyMatch(DeathHandler::isLove));
        List<Component> tip = new ArrayList<>();
        ReturnByDeath.SATELLAS_LOVE.get().appendHoverText(ivy.getInventory().getItem(0), null, tip, null);
        assertTrue(tip.get(0).getString().contains("Belongs to Ivy"));
        // Jo is refused Ivy's box; Ivy's own use makes her the holder, consumes the box and adds
        // one history entry.
        use(jo, ivy.getInventory().getItem(0).copy());
        int h = ivy.getPersistentData().getList("RBD_CheckpointHistory", 10).size();
        host().use(ivy);
        assertTrue(saw(jo, "not meant for you") && saw(ivy, "is now yours") && DeathHandler.isHolder(ivy) && love(ivy) == 0);
        assertEquals(h + 1, ivy.getPersistentData().getList("RBD_CheckpointHistory", 10).size());
        // In single-holder mode Ivy already holds it, and Jo's box is refused while Ivy does.
        use(ivy, DeathHandler.makeLoveFor(ivy));
        use(jo, DeathHandler.makeLoveFor(jo));
        assertTrue(saw(ivy, "already dwells") && saw(jo, "destined to someone else"));
        type("/rbd removeauthority Ivy");
        host().use(jo);
        assertTrue(saw(jo, "is now yours"));
        // With all holders on, Ivy's use is called greedy; with the config off, Jo's box is empty.
        type("/gamerule rbdAllHolder true");
        use(ivy, DeathHandler.makeLoveFor(ivy));
        ModConfig.SATELLAS_LOVE.set(false);
        use(jo, DeathHandler.makeLoveFor(jo));
        assertTrue(saw(ivy, "greedy") && saw(jo, "The box is empty"));
        // Gamerules are reset because the host is shared by the whole class.
        type("/gamerule rbdAllHolder false", "/gamerule rbdSingleHolder false");
    }

    @Test
    void loveStays() {
        var l = dev().serverLevel();
        dev().getInventory().setItem(0, DeathHandler.makeLoveFor(dev()));
        type("toss");
        // Tossing the box keeps it in the inventory, costs health and leaves no item entity within
        // 9 blocks.
        assertTrue(love(dev()) == 1 && dev().getHealth() < 20 && saw(dev(), "Her love won't wash off") && l.getEntitiesOfClass(ItemEntity.class, dev().getBoundingBox().inflate(9)).isEmpty());
        var kept = new ItemEntity(l, 200, 65, 200, DeathHandler.makeLoveFor(dev()));
        l.addFreshEntity(kept);
        l.addFreshEntity(new ItemEntity(l, 9, -70, 9, DeathHandler.makeLoveFor(dev())));
        // 6100 ticks is past the 6000-tick item despawn, yet the dropped box is alive and the one
        // placed below the world has come back, making two.
        for (int i = 0; i < 6100; i++) host().server.tickServer();
        assertTrue(kept.isAlive() && love(dev()) == 2 && saw(dev(), "finds its way back"));
    }
}
