/* Stand-in for the Bukkit 1.8 API (org.bukkit.entity.Entity). */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public interface Entity {
    Location getLocation();

    int getEntityId();

    UUID getUniqueId();

    float getFallDistance();

    boolean isOnGround();
}
