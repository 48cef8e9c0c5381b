/*
 * Checks that ticking SERVER by Settings.CLEAN_UP_DELAY, the delay and period onEnable.start gives
 * the Cleaner, empties a user's hit set.
 */
package core.anticheat.util;

import static core.anticheat.StandIn.SERVER;
import static core.anticheat.StandIn.join;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CleanerTest {

    @Test
    public void aScheduledRunClearsTheEntitiesAUserHit() {
        User user = join("Hitter");
        user.addEntity(1);
        user.addEntity(2);
        // A repeated id adds nothing to the set, hence 2.
        user.addEntity(2);
        assertEquals(2, user.getEntities());
        SERVER.execute("tick " + Settings.CLEAN_UP_DELAY);
        assertEquals(0, user.getEntities());
    }
}
