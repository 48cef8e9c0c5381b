/* Stand-in for the Bukkit 1.8 API (org.bukkit.entity.Player). */
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * Just four methods, extending Entity directly rather than through HumanEntity and LivingEntity as
 * in Bukkit.
 */
public interface Player extends Entity, CommandSender, OfflinePlayer {
    GameMode getGameMode();

    boolean isFlying();

    boolean isSneaking();

    boolean isSprinting();
}
