/*
 * Keeps Core.USERS in step with online players: a new User is stored under the player's UUID on
 * join, replacing any earlier entry, and removed on quit.
 */
package core.anticheat.listeners;

import core.anticheat.Core;
import core.anticheat.util.User;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class JoinLeaveListener implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Core.USERS.put(event.getPlayer().getUniqueId(), new User(event.getPlayer()));
	}

	@EventHandler
	public void onLeave(PlayerQuitEvent event) {
		Core.USERS.remove(event.getPlayer().getUniqueId());
	}
}
