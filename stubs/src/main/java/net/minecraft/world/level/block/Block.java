// Stand-in for Minecraft's net.minecraft.world.level.block.Block so the mod runs here; not the real class.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    private static final List<BlockState> STATE_IDS = new ArrayList<>();

    private final ResourceLocation name;
    private final BlockState defaultState;

    public Block(String name, boolean solid, boolean replaceable, boolean liquid, boolean air) {
        super(solid, replaceable, liquid, air);
        this.name = new ResourceLocation(name);
        this.defaultState = new BlockState(this);
        synchronized (STATE_IDS) { STATE_IDS.add(defaultState); }
    }

    public final BlockState m_49966_() { return defaultState; }

    /** Numeric id of the state (registration order, air first); 0 for null. */
    public static int m_49956_(@Nullable BlockState state) {
        if (state == null) return 0;
        synchronized (STATE_IDS) { return Math.max(0, STATE_IDS.indexOf(state)); }
    }

    /** No block has an item form here; vanilla answers AIR for such blocks. */
    @Override public Item asItem() { return Items.AIR; }

    @Override public String toString() { return "Block{" + name + "}"; }
}
