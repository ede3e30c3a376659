// Stand-in for Minecraft's InventoryMenu, written for this project's host (not Mojang's code).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        for (int i = 0; i < inventory.getContainerSize(); i++) addSlot(new Slot(inventory, i));
    }
}
