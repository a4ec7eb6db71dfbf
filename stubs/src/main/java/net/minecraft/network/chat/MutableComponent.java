// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent so the mod runs here; not the real class.
package net.minecraft.network.chat;

/**
 * Holds no style or siblings, so equality rests only on the contents and kind.
 */
public class MutableComponent implements Component {
    private final String contents;
    private final boolean translatable;

    MutableComponent(String contents, boolean translatable) { this.contents = contents; this.translatable = translatable; }

    @Override public String getString() { return contents; }
    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent m && m.translatable == translatable && m.contents.equals(contents);
    }
    @Override public int hashCode() { return contents.hashCode() * 31 + (translatable ? 1 : 0); }
    @Override public String toString() { return (translatable ? "translation{" : "literal{") + contents + "}"; }
}
