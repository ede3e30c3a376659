/*
 * Checks that the mod registers its item, entity types, particle, sounds and network payloads on
 * the host, writes its common config file, and that its gamerule and status command respond.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(ReturnByDeath.MODID, path);
    }

    @Test
    void modLoadsOnTheHost() throws Exception {
        Game.host();
        assertNotNull(BuiltInRegistries.ITEM.get(id("satellas_love")));
        assertNotNull(BuiltInRegistries.ENTITY_TYPE.get(id("unseen_hand")));
        assertNotNull(BuiltInRegistries.ENTITY_TYPE.get(id("witch_of_envy")));
        assertNotNull(BuiltInRegistries.PARTICLE_TYPE.get(id("witch_shadow")));
        // Exactly seven sound events may exist under the returnbydeath namespace, so adding or
        // removing a sound changes this expected count.
        assertEquals(7, BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(k -> k.getNamespace().equals("returnbydeath")).count());
        assertTrue(PayloadRegistrar.REGISTERED.containsKey(id("loop_start")));
        assertTrue(PayloadRegistrar.REGISTERED.containsKey(id("witch_answer")));
        // The common config file written at load must already contain the satellasLove key.
        assertTrue(Files.readString(Game.host().gameDir.resolve("config/returnbydeath-common.toml")).contains("satellasLove"));

        Game.type("/gamerule rbdAllHolder true", "/rbd status");
        assertTrue(Game.host().server.getGameRules().getBoolean(ModGameRules.RBD_ALL_HOLDER));
        // After rbdAllHolder is switched on, status must report authority for Dev, even though
        // this test never grants it.
        assertTrue(Game.saw(Game.dev(), "authority: yes"));
    }
}
