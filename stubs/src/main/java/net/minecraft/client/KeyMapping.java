// Stand-in for Minecraft's net.minecraft.client.KeyMapping so the mod runs here; not the real class.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;
    private boolean down;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    /** isDown */
    public boolean m_90857_() { return down; }

    /** setDown */
    public void m_7249_(boolean down) { this.down = down; }

    @Override
    public String toString() { return name + " (" + category + ", key " + key + ")"; }
}
