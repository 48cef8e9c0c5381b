/*
 * Runs WallHit on a hit from a player at z 3.5 on a mob at z 0.5, while blocks are added at z 2,
 * between them.
 */
package core.anticheat.checks;

import static core.anticheat.StandIn.SERVER;
import static core.anticheat.StandIn.hit;
import static core.anticheat.StandIn.join;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core.anticheat.checks.combat.WallHit;

import org.junit.Test;

public class WallHitTest {

    @Test
    public void wallHitFailsAHitPastSolidBlocksAtFeetAndHeadBesideThePlayer() {
        join("Fighter");
        SERVER.execute("move Fighter 800.5 64 3.5 ground");
        assertFalse(hit("Fighter mob 7 800.8 64 0.5", WallHit::runCheck).failed());
        SERVER.execute("block 800 64 2 stone");
        assertFalse(hit("Fighter mob 7 800.8 64 0.5", WallHit::runCheck).failed());
        // Stone at y 64 alone still passes; the hit fails only once the second stone at y 65,
        // level with the head, is added.
        SERVER.execute("block 800 65 2 stone");
        assertTrue(hit("Fighter mob 7 800.8 64 0.5", WallHit::runCheck).failed());
    }
}
