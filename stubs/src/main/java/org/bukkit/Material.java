/*
 * Stand-in for the Bukkit 1.8 API (org.bukkit.Material): the materials the plug-in names, AIR and
 * STONE, each solid and a block (rather than an item) as in the game.
 */
package org.bukkit;

/**
 * Holds only these constants, each with fixed flags and no numeric id, while Bukkit's Material has
 * many more constants and an id for each.
 */
public enum Material {
    AIR(false, true),
    STONE(true, true),
    ACACIA_STAIRS(true, true),
    ACTIVATOR_RAIL(false, true),
    ANVIL(true, true),
    BEDROCK(true, true),
    BREWING_STAND(true, true),
    BRICK_STAIRS(true, true),
    BROWN_MUSHROOM(false, true),
    CACTUS(true, true),
    CAULDRON(true, true),
    CHEST(true, true),
    COBBLESTONE_STAIRS(true, true),
    DARK_OAK_STAIRS(true, true),
    DEAD_BUSH(false, true),
    DETECTOR_RAIL(false, true),
    DRAGON_EGG(true, true),
    ENDER_CHEST(true, true),
    FLOWER_POT(false, true),
    GLASS(true, true),
    HOPPER(true, true),
    IRON_DOOR(false, false),
    IRON_TRAPDOOR(true, true),
    ITEM_FRAME(false, false),
    JUKEBOX(true, true),
    LADDER(false, true),
    LAVA(false, true),
    LEVER(false, true),
    MELON_STEM(false, true),
    NETHER_BRICK_STAIRS(true, true),
    OBSIDIAN(true, true),
    PAINTING(false, false),
    PUMPKIN_STEM(false, true),
    QUARTZ_STAIRS(true, true),
    RED_MUSHROOM(false, true),
    REDSTONE_WIRE(false, true),
    SANDSTONE_STAIRS(true, true),
    SNOW(false, true),
    SOUL_SAND(true, true),
    SUGAR_CANE(false, false),
    TORCH(false, true),
    TRAPPED_CHEST(true, true),
    TRIPWIRE(false, true),
    TRIPWIRE_HOOK(false, true),
    VINE(false, true),
    WATER(false, true);

    private final boolean solid;
    private final boolean block;

    Material(boolean solid, boolean block) {
        this.solid = solid;
        this.block = block;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isBlock() {
        return block;
    }
}
