/* Stand-in for the Bukkit 1.8 API (org.bukkit.block.Block): one block of a world. */
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();

    void setType(Material type);

    Block getRelative(BlockFace face);
}
