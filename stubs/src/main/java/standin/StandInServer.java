/*
 * Stand-in server: the plain host that the plug-in runs in here, in place of a Minecraft server.
 * It loads plug-in jars given as arguments, then takes one console action a line from standard
 * input (see README.md) and prints every message that a player, the console or a broadcast gets.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final StandInWorld world = new StandInWorld();
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final List<Handler> handlers = new ArrayList<Handler>();
    private final List<Timer> timers = new ArrayList<Timer>();
    private final Map<String, StandInPlayer> known = new HashMap<String, StandInPlayer>();
    private final Map<String, StandInPlayer> online = new LinkedHashMap<String, StandInPlayer>();
    private final Map<Integer, StandInEntity> mobs = new HashMap<Integer, StandInEntity>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };
    private int nextEntityId = 1;
    private long currentTick;

    public StandInServer() {
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        for (String arg : args) {
            server.load(new File(arg));
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = reader.readLine()) != null && server.execute(line)) {
            continue;
        }
        server.stop();
    }

    /**
     * Loads the plug-in jar (or class folder) and enables it.
     */
    public JavaPlugin load(File file) throws Exception {
        JavaPlugin plugin = (JavaPlugin) new JavaPluginLoader(this).loadPlugin(file);
        plugins.add(plugin);
        getLogger().info("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
        plugin.onEnable();
        return plugin;
    }

    /**
     * Disables every plug-in.
     */
    public void stop() {
        // Goes through plug-ins in load order here, while Bukkit disables the last-loaded plug-in
        // first.
        for (JavaPlugin plugin : plugins) {
            getLogger().info("Disabling " + plugin.getDescription().getName());
            plugin.onDisable();
        }
    }

    /**
     * Carries out one console action; a malformed or unknown one prints an error and is skipped.
     *
     * @return Returns false once the action is stop
     */
    public boolean execute(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "":
                    break;
                case "join":
                    join(words[1]);
                    break;
                case "quit":
                    callEvent(new PlayerQuitEvent(player(words[1])));
                    online.remove(words[1]);
                    System.out.println(words[1] + " left the game");
                    break;
                case "op":
                    player(words[1]).op = true;
                    break;
                case "perm":
                    player(words[1]).permissions.add(words[2]);
                    break;
                case "gamemode":
                    player(words[1]).gameMode = GameMode.valueOf(words[2].toUpperCase());
                    break;
                case "block":
                    world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])).setType(Material.valueOf(words[4].toUpperCase()));
                    break;
                case "move":
                    move(player(words[1]), words);
                    break;
                case "hit":
                    Entity target = words[2].equals("mob") ? mob(Integer.parseInt(words[3]), location(words, 4)) : player(words[2]);
                    callEvent(new EntityDamageByEntityEvent(player(words[1]), target));
                    break;
                case "cmd":
                    dispatchCommand(player(words[1]), line.trim().split("\\s+", 3)[2].replaceFirst("^/", ""));
                    break;
                case "console":
                    dispatchCommand(console, line.trim().split("\\s+", 2)[1]);
                    break;
                case "tick":
                    tick(Long.parseLong(words[1]));
                    break;
                case "stop":
                    return false;
                default:
                    System.out.println("Unknown action: " + line);
            }
        } catch (RuntimeException e) {
            System.out.println("Malformed line (" + e + "): " + line);
        }
        return true;
    }

    private void join(String name) {
        if (online.containsKey(name)) {
            throw new IllegalArgumentException(name + " is online already");
        }
        StandInPlayer player = known.get(name);
        if (player == null) {
            player = new StandInPlayer(nextEntityId++, name, new Location(world, 0.5, 64, 0.5));
            known.put(name, player);
        }
        online.put(name, player);
        // This fixed line prints before the join event fires; a real server prints the join
        // message that the event's handlers leave.
        System.out.println(name + " joined the game");
        callEvent(new PlayerJoinEvent(player));
        player.played = true;
    }

    /**
     * move NAME X Y Z [ground] [sneaking] [sprinting] [flying] [fall=DISTANCE]: the client's flags
     * are set, then the move event is fired from the player's old location.
     */
    private void move(StandInPlayer player, String[] words) {
        Location to = location(words, 2);
        List<String> flags = Arrays.asList(words).subList(5, words.length);
        player.onGround = flags.contains("ground");
        player.sneaking = flags.contains("sneaking");
        player.sprinting = flags.contains("sprinting");
        player.flying = flags.contains("flying");
        player.fallDistance = 0;
        for (String flag : flags) {
            if (flag.startsWith("fall=")) {
                player.fallDistance = Float.parseFloat(flag.substring(5));
            } else if (!Arrays.asList("ground", "sneaking", "sprinting", "flying").contains(flag)) {
                throw new IllegalArgumentException("unknown flag " + flag);
            }
        }
        // The player moves to the new place whatever the handlers did, while a real server sends
        // back a player whose move is cancelled.
        callEvent(new PlayerMoveEvent(player, player.getLocation(), to.clone()));
        player.location = to;
    }

    private StandInEntity mob(int id, Location location) {
        StandInEntity mob = mobs.get(id);
        if (mob == null) {
            mob = new StandInEntity(id, UUID.randomUUID(), location);
            mobs.put(id, mob);
        }
        mob.location = location;
        return mob;
    }

    private Location location(String[] words, int index) {
        return new Location(world, Double.parseDouble(words[index]), Double.parseDouble(words[index + 1]), Double.parseDouble(words[index + 2]));
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = online.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /**
     * @return Returns the online player with that name, or null
     */
    public Player getPlayer(String name) {
        return online.get(name);
    }

    private void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (Timer timer : new ArrayList<Timer>(timers)) {
                if (timer.next == currentTick) {
                    timer.next += timer.period;
                    try {
                        timer.task.run();
                    } catch (RuntimeException e) {
                        System.err.println("Task " + timer.task + " generated an exception");
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // Any delay below one tick runs on the next tick, and a period below one becomes one, so
        // the task always repeats and is never dropped from the timers; Bukkit runs a task with a
        // period of -1 only once.
        timers.add(new Timer(task, currentTick + Math.max(delay, 1), Math.max(period, 1)));
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, and handlers run in registration order with no
        // EventPriority or ignoreCancelled; Bukkit also finds a listener's non-public handlers and
        // orders them by priority.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, plugin));
            }
        }
    }

    /**
     * Calls each handler for the event; one that throws is printed, as a server logs it.
     */
    @Override
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException e) {
                    System.err.println("Could not pass event " + event.getEventName() + " to " + handler.plugin.getDescription().getName());
                    e.getCause().printStackTrace();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Sends the command line to the executor of the plug-in command it names.
     */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        for (JavaPlugin plugin : plugins) {
            // Only names declared in a loaded plugin.yml match, not aliases, so built-in commands
            // such as help end in the unknown-command message.
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) {
                try {
                    command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                } catch (RuntimeException e) {
                    sender.sendMessage("An internal error occurred while attempting to perform this command");
                    e.printStackTrace();
                }
                return true;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    @Override
    public int broadcastMessage(String message) {
        // Prints once and returns the online count; Bukkit sends to each sender holding
        // bukkit.broadcast.user and returns how many got it.
        System.out.println("[broadcast] " + message);
        return online.size();
    }

    @Override
    public String getVersion() {
        // Fixed here, not read from a running server build.
        return "git-StandIn (MC: 1.8.8)";
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A copy taken at the call; Bukkit returns a read-only view that follows later joins and
        // quits.
        return new ArrayList<StandInPlayer>(online.values());
    }

    /**
     * @return Returns the player of that name, who has played before if it ever joined
     */
    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer player = known.get(name);
        return player != null ? player : new StandInPlayer(-1, name, new Location(world, 0.5, 64, 0.5));
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    private static final class Handler {
        private final Listener listener;
        private final Method method;
        private final Plugin plugin;

        Handler(Listener listener, Method method, Plugin plugin) {
            this.listener = listener;
            this.method = method;
            this.plugin = plugin;
        }
    }

    private static final class Timer {
        private final Runnable task;
        private final long period;
        private long next;

        Timer(Runnable task, long next, long period) {
            this.task = task;
            this.next = next;
            this.period = period;
        }
    }
}
