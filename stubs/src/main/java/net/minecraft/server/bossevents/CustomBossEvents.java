// Stand-in for Minecraft's CustomBossEvents, written for this project's host (not Mojang's code).
package net.minecraft.server.bossevents;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class CustomBossEvents {
    private final Map<ResourceLocation, CustomBossEvent> events = new LinkedHashMap<>();

    public CustomBossEvent create(ResourceLocation id, Component name) {
        CustomBossEvent e = new CustomBossEvent(id, name.getString());
        events.put(id, e);
        return e;
    }

    public CustomBossEvent get(ResourceLocation id) { return events.get(id); }
    public Collection<CustomBossEvent> getEvents() { return events.values(); }
    public void remove(CustomBossEvent e) { events.remove(e.getTextId()); }

    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        for (CustomBossEvent e : events.values()) {
            CompoundTag t = new CompoundTag();
            t.putString("Name", e.getName());
            tag.put(e.getTextId().toString(), t);
        }
        return tag;
    }

    public void load(CompoundTag tag, HolderLookup.Provider registries) {
        for (String key : tag.getAllKeys()) {
            ResourceLocation id = ResourceLocation.parse(key);
            events.put(id, new CustomBossEvent(id, tag.getCompound(key).getString("Name")));
        }
    }
}
