package core.anticheat.checks.movement;

import core.anticheat.checks.CheckResult;
import core.anticheat.checks.CheckType;
import core.anticheat.checks.movement.flight.FlightA;
import core.anticheat.util.Distance;
import core.anticheat.util.Settings;
import core.anticheat.util.User;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public class NoFall {

    public static final CheckResult PASS = new CheckResult(false, CheckType.NOFALL, "NoFall passed");

    // runs a nofall (claiming ground while falling through air) check
    public static CheckResult runCheck(User user, Distance distance) {
        Player player = user.getPlayer();

        // don't flag op
        if (player.isOp()) return PASS;

        // don't flag people with specific permission
        if (player.hasPermission(Settings.NAME + ".bypass.nofall")) return PASS;

        // don't flag if someone is flying
        if (player.isFlying()) return PASS;

        // don't check in creative / spectator modes
        if (player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR) return PASS;

        // the client says it is on ground while it moves down with nothing under it
        if (player.isOnGround() && distance.getTo().getY() < distance.getFrom().getY() && !FlightA.isNearGround(distance.getTo())) {
            return new CheckResult(true, CheckType.NOFALL, "claimed ground in the air");
        }

        // the check passed
        return PASS;
    }
}
