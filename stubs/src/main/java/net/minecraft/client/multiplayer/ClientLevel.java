// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel so the mod runs here; not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(int floorTopY) {
        super(true, floorTopY);
    }
}
