// Stand-in for Minecraft's CustomBossEvents (this project's host).
package net.minecraft.server.bossevents;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;

/**
 * Holds boss events by id in insertion order; save and load keep only each event's name text,
 * unlike Minecraft, which also keeps progress, style and players.
 */
public class CustomBossEvents {
    Map<ResourceLocation, CustomBossEvent> events = new LinkedHashMap<>();

    public CustomBossEvent create(ResourceLocation id, Component name) { return add(new CustomBossEvent(id, name.getString())); }
    CustomBossEvent add(CustomBossEvent e) { events.put(e.getTextId(), e); return e; }
    public CustomBossEvent get(ResourceLocation id) { return events.get(id); }
    public Collection<CustomBossEvent> getEvents() { return events.values(); }
    public void remove(CustomBossEvent e) { events.remove(e.getTextId()); }
    public void load(CompoundTag tag, HolderLookup.Provider registries) { for (var k : tag.getAllKeys()) add(new CustomBossEvent(ResourceLocation.parse(k), tag.getCompound(k).getString("Name"))); }

    public CompoundTag save(HolderLookup.Provider registries) {
        var tag = new CompoundTag();
        for (var e : events.values()) {
            var t = new CompoundTag();
            t.putString("Name", e.getName());
            tag.put(e.getTextId().toString(), t);
        }
        return tag;
    }
}
