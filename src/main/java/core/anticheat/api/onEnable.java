package core.anticheat.api;

import core.anticheat.Core;
import core.anticheat.commands.Anticheat;
import core.anticheat.listeners.CombatListener;
import core.anticheat.listeners.JoinLeaveListener;
import core.anticheat.listeners.MoveListener;
import core.anticheat.util.Cleaner;
import core.anticheat.util.Settings;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;

public class onEnable {
    public static FileConfiguration config;
    public static FileConfiguration playerData;
    private static File playerDataFile;

    /**
     * Starts the plugin: loads the config and player data, registers the listeners and the
     * command, and schedules the Cleaner
     */
    public static void start() {
        Core core = Core.getPlugin(Core.class);
        // Settings reads the config when first used
        config = core.getConfig();
        playerDataFile = new File(core.getDataFolder(), "playerData.yml");
        playerData = YamlConfiguration.loadConfiguration(playerDataFile);

        PluginManager pluginManager = core.getServer().getPluginManager();
        pluginManager.registerEvents(new JoinLeaveListener(), core);
        pluginManager.registerEvents(new MoveListener(), core);
        pluginManager.registerEvents(new CombatListener(), core);
        core.getCommand("anticheat").setExecutor(new Anticheat());

        new Cleaner().runTaskTimer(core, Settings.CLEAN_UP_DELAY, Settings.CLEAN_UP_DELAY);
    }

    /**
     * Writes the player data back to its file
     */
    public static void savePlayerData() {
        try {
            playerData.save(playerDataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
