package core.anticheat;

import core.anticheat.checks.CheckResult;
import core.anticheat.util.Distance;
import core.anticheat.util.User;

import java.io.File;
import java.util.function.BiFunction;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;

import standin.StandInServer;

/**
 * The stand-in server with the plugin loaded from its classes, shared by the tests, and a
 * listener that runs a check on a move or hit the way the plugin's listeners run it
 */
public final class StandIn implements Listener {
    public static final StandInServer SERVER;
    private static BiFunction<User, Distance, CheckResult> moveCheck;
    private static BiFunction<User, Entity, CheckResult> hitCheck;
    private static CheckResult result;

    static {
        try {
            SERVER = new StandInServer();
            SERVER.registerEvents(new StandIn(), SERVER.load(new File(Core.class.getProtectionDomain().getCodeSource().getLocation().toURI())));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * @return Returns the User of the player that joins
     */
    public static User join(String name) {
        SERVER.execute("join " + name);
        return Core.getUser(SERVER.getPlayer(name));
    }

    /**
     * @param line The move console action, less its word "move"
     * @return Returns the result of the check on that move
     */
    public static CheckResult move(String line, BiFunction<User, Distance, CheckResult> check) {
        moveCheck = check;
        result = null;
        SERVER.execute("move " + line);
        moveCheck = null;
        return result;
    }

    /**
     * @param line The hit console action, less its word "hit"
     * @return Returns the result of the check on that hit
     */
    public static CheckResult hit(String line, BiFunction<User, Entity, CheckResult> check) {
        hitCheck = check;
        result = null;
        SERVER.execute("hit " + line);
        hitCheck = null;
        return result;
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        if (moveCheck != null) {
            result = moveCheck.apply(Core.getUser(event.getPlayer()), new Distance(event));
        }
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        if (hitCheck != null) {
            result = hitCheck.apply(Core.getUser((Player) event.getDamager()), event.getEntity());
        }
    }
}
