/* Stand-in for the Bukkit 1.8 API (org.bukkit.OfflinePlayer): a player known by name, online or not. */
package org.bukkit;

public interface OfflinePlayer {
    String getName();

    boolean hasPlayedBefore();
}
