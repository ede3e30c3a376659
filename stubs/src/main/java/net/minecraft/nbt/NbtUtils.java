// Stand-in for Minecraft's NbtUtils (block-state part), written for this project's host (not Mojang's code).
package net.minecraft.nbt;

import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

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
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("Name"));
        if (id == null) return Blocks.AIR.defaultBlockState();
        Block block = blocks.get(ResourceKey.create(Registries.BLOCK, id)).map(Holder::value).orElse(null);
        if (block == null) return Blocks.AIR.defaultBlockState();
        BlockState state = block.defaultBlockState();
        CompoundTag props = tag.getCompound("Properties");
        for (Property<?> p : state.getValues().keySet()) {
            if (!props.contains(p.getName())) continue;
            Comparable v = (Comparable) p.getValue(props.getString(p.getName())).orElse(null);
            if (v != null) state = state.setValue((Property) p, v);
        }
        return state;
    }
}
