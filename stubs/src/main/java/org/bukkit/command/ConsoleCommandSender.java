/* Stand-in for the Bukkit 1.8 API (org.bukkit.command.ConsoleCommandSender): the server's console. */
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
