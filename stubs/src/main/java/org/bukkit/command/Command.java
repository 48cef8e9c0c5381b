/* Stand-in for the Bukkit 1.8 API (org.bukkit.command.Command): a command with its usage. */
package org.bukkit.command;

public abstract class Command {
    private final String name;
    protected final String usageMessage;

    protected Command(String name) {
        this.name = name;
        this.usageMessage = "/" + name;
    }

    public String getName() {
        return name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
