/* Stand-in server: its one world, all AIR but for the blocks set. */
package standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class StandInWorld implements World {
    private final Map<List<Integer>, Material> blocks = new HashMap<List<Integer>, Material>();

    @Override
    public Block getBlockAt(final int x, final int y, final int z) {
        final List<Integer> key = Arrays.asList(x, y, z);
        return new Block() {
            @Override
            public Material getType() {
                Material type = blocks.get(key);
                return type == null ? Material.AIR : type;
            }

            @Override
            public void setType(Material type) {
                // Sets the type with no physics update, while Bukkit's setType(Material) applies
                // physics.
                blocks.put(key, type);
            }

            @Override
            public Block getRelative(BlockFace face) {
                return getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
            }
        };
    }
}
