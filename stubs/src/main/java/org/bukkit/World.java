/* Stand-in for the Bukkit 1.8 API (org.bukkit.World): a world of blocks. */
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    Block getBlockAt(int x, int y, int z);
}
