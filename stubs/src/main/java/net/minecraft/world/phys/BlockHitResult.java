// Stand-in for Minecraft's net.minecraft.world.phys.BlockHitResult so the mod runs here; not the real class.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final boolean miss;

    public BlockHitResult(Vec3 location, BlockPos pos, boolean miss) { super(location); this.miss = miss; }

    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
