// Stand-in for Minecraft's ChestMenu, written for this project's host (not Mojang's code).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(Inventory inventory, Container chest) {
        for (int i = 0; i < chest.getContainerSize(); i++) addSlot(new Slot(chest, i));
        for (int i = 0; i < 36; i++) addSlot(new Slot(inventory, i));
    }
}
