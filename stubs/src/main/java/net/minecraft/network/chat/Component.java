// Stand-in for Minecraft's net.minecraft.network.chat.Component so the mod runs here; not the real class.
package net.minecraft.network.chat;

public interface Component {
    /** The text of a literal component, or the key of a translatable one. */
    String getString();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, false); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(key, true); }
}
