// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks so the mod runs here; not the real class.
package net.minecraft.world.level.block;

public final class Blocks {
    //                                            name            solid  replaceable liquid air
    public static final Block AIR = new Block("minecraft:air", false, true, false, true);
    public static final Block STONE = new Block("minecraft:stone", true, false, false, false);
    public static final Block WATER = new Block("minecraft:water", false, true, true, false);
    public static final Block LAVA = new Block("minecraft:lava", false, true, true, false);
    public static final Block FIRE = new Block("minecraft:fire", false, true, false, false);
    public static final Block f_49990_ = WATER;
    public static final Block f_49991_ = LAVA;
    public static final Block f_50083_ = FIRE;

    private Blocks() {}
}
