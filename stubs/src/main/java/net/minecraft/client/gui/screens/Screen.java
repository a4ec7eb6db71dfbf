// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen so the mod runs here; not the real class.
package net.minecraft.client.gui.screens;

public class Screen {
    private static boolean shiftHeld;

    /** hasShiftDown: true while the host says a Shift key is held */
    public static boolean m_96638_() { return shiftHeld; }

    public static void setShiftDown(boolean down) { shiftHeld = down; }
}
