// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState so the mod runs here; not the real class.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

/** The one state of a block (blocks have no properties here). */
public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner) { super(owner); }

    @Override public String toString() { return "BlockState{" + owner + "}"; }
}
