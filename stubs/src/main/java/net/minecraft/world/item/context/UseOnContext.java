// Stand-in for Minecraft's net.minecraft.world.item.context.UseOnContext so the mod runs here; not the real class.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Built from a position, not Minecraft's hit result, so it has no clicked face.
 */
public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockPos pos;
    private final Level level;

    public UseOnContext(Player player, InteractionHand hand, BlockPos pos) {
        this.player = player;
        this.hand = hand;
        this.pos = pos;
        this.level = player.m_9236_();
    }

    public Level m_43725_() { return level; }
    public BlockPos m_8083_() { return pos; }
    @Nullable public Player m_43723_() { return player; }
    public InteractionHand m_43724_() { return hand; }
}
