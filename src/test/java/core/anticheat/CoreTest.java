/*
 * Uses the shared SERVER: a joined player gets a User that quitting removes, and logging a second
 * failed check a few milliseconds after the first leaves the player's entry in Core.lastCheckTime
 * unchanged.
 */
package core.anticheat;

import static core.anticheat.StandIn.SERVER;
import static core.anticheat.StandIn.join;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import core.anticheat.checks.CheckResult;
import core.anticheat.checks.CheckType;
import core.anticheat.util.Settings;
import core.anticheat.util.User;

import org.junit.Test;

public class CoreTest {

    @Test
    public void theStartedPluginGivesAJoinedPlayerAUserUntilItQuits() {
        User user = join("Alex");
        assertEquals("Anticheat", Settings.NAME);
        assertSame(SERVER.getPlayer("Alex"), user.getPlayer());
        SERVER.execute("quit Alex");
        assertNull(Core.getUser(user.getPlayer()));
    }

    @Test
    public void logHoldsBackAFailureWithinASecondOfTheLastOneLetThrough() throws InterruptedException {
        User user = join("Repeater");
        CheckResult failed = new CheckResult(true, CheckType.SPEED, null);
        Core.log(user, failed);
        long first = Core.lastCheckTime.get("Repeater");
        // The pause lets the clock move on, so an unchanged entry afterwards shows the second call
        // stored no new time.
        Thread.sleep(5);
        Core.log(user, failed);
        assertEquals(first, (long) Core.lastCheckTime.get("Repeater"));
    }
}
