// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour so the mod runs here; not the real class.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

/** Block properties (solid, replaceable, liquid, air); states answer from their block. */
public abstract class BlockBehaviour {
    protected final boolean solid, replaceable, liquid, air;

    protected BlockBehaviour(boolean solid, boolean replaceable, boolean liquid, boolean air) {
        this.solid = solid; this.replaceable = replaceable; this.liquid = liquid; this.air = air;
    }

    public abstract static class BlockStateBase {
        protected final Block owner;

        protected BlockStateBase(Block owner) { this.owner = owner; }

        public boolean m_60713_(Block block) { return owner == block; }
        public boolean m_60795_() { return ((BlockBehaviour) owner).air; }
        public boolean m_247087_() { return ((BlockBehaviour) owner).replaceable; }
        public boolean m_278721_() { return ((BlockBehaviour) owner).liquid; }
        /** Full opaque cube: the solid blocks here. The level and position do not change the answer. */
        public boolean m_60804_(Object level, BlockPos pos) { return ((BlockBehaviour) owner).solid; }
        public boolean isSolid() { return ((BlockBehaviour) owner).solid; }
    }
}
