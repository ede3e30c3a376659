// Stand-in for Minecraft's Clearable, written for this project's host (not Mojang's code).
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Clearable {
    void clearContent();

    /** Empties a clearable object or a container; anything else is left alone. */
    static void tryClear(Object object) {
        if (object instanceof Clearable c) c.clearContent();
        else if (object instanceof Container c) for (int i = 0; i < c.getContainerSize(); i++) c.setItem(i, ItemStack.EMPTY);
    }
}
