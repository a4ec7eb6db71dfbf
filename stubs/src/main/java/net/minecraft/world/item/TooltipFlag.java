// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag so the mod runs here; not the real class.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    /** Tooltip shown in the creative inventory. */
    TooltipFlag CREATIVE = () -> true;

    boolean m_257552_();
}
