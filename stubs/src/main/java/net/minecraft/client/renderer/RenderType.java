// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType so the mod runs here; not the real class.
package net.minecraft.client.renderer;

/** A named buffer kind; the stand-in draws nothing, so only the name is kept. */
public class RenderType {
    private static final RenderType LIGHTNING = new RenderType("lightning");

    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    /** lightning */
    public static RenderType m_110502_() { return LIGHTNING; }

    @Override
    public String toString() { return "RenderType[" + name + "]"; }
}
