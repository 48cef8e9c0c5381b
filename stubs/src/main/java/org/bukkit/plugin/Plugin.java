/* Stand-in for the Bukkit 1.8 API (org.bukkit.plugin.Plugin). */
package org.bukkit.plugin;

public interface Plugin {
    PluginDescriptionFile getDescription();

    void onEnable();

    void onDisable();
}
