// Stand-in for Minecraft's NbtUtils (block-state part) (this project's host).
package net.minecraft.nbt;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public final class NbtUtils {
    private NbtUtils() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        if (!state.getValues().isEmpty()) {
            CompoundTag props = new CompoundTag();
            for (Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet()) {
                props.putString(e.getKey().getName(), ((Property) e.getKey()).getName((Comparable) e.getValue()));
            }
            tag.put("Properties", props);
        }
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        // Bad ids give air here; Minecraft's parse throws on them.
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("Name"));
        if (id == null) return Blocks.AIR.defaultBlockState();
        Block block = blocks.get(ResourceKey.create(Registries.BLOCK, id)).map(Holder::value).orElse(null);
        if (block == null) return Blocks.AIR.defaultBlockState();
        BlockState state = block.defaultBlockState();
        CompoundTag props = tag.getCompound("Properties");
        for (Property<?> p : state.getValues().keySet()) {
            if (!props.contains(p.getName())) continue;
            // Invalid values are skipped silently; Minecraft logs a warning and skips them.
            Comparable v = (Comparable) p.getValue(props.getString(p.getName())).orElse(null);
            if (v != null) state = state.setValue((Property) p, v);
        }
        return state;
    }
}
