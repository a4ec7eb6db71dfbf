// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory so the mod runs here; not the real class.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

/** 36 slots (0-8 the hotbar) and one off-hand slot. */
public class Inventory {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public final List<ItemStack> offhand = new ArrayList<>(List.of(ItemStack.EMPTY));
    public int selected;
    private final Player player;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getItem(int slot) { return items.get(slot); }
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
    public ItemStack getSelected() { return items.get(selected); }

    /** Tops up stacks of the same item first, then takes the first empty slot; false if it did not all fit. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (ItemStack s : items) {
            if (s.isEmpty() || s.m_41720_() != stack.m_41720_() || s.m_41782_() || stack.m_41782_()) continue;
            int moved = Math.min(stack.m_41613_(), s.m_41720_().getMaxStackSize() - s.m_41613_());
            if (moved <= 0) continue;
            s.setCount(s.m_41613_() + moved);
            stack.m_41774_(moved);
            if (stack.isEmpty()) return true;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) { items.set(i, stack); return true; }
        }
        return false;
    }
}
