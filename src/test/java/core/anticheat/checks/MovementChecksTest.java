/*
 * Each check runs through StandIn.move, which sends a move action to SERVER and applies the given
 * check inside the move listener with the player's User and a Distance. Helpers work in their own
 * x columns, and each test joins its own player, so one test's blocks and earlier moves do not
 * affect another.
 */
package core.anticheat.checks;

import static core.anticheat.StandIn.SERVER;
import static core.anticheat.StandIn.join;
import static core.anticheat.StandIn.move;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core.anticheat.checks.movement.GeneralMovement;
import core.anticheat.checks.movement.NoFall;
import core.anticheat.checks.movement.Sneak;
import core.anticheat.checks.movement.flight.FlightA;
import core.anticheat.checks.movement.speed.SpeedA;
import core.anticheat.checks.movement.vClip;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each movement check on moves of a joined player, run as MoveListener runs it
 */
public class MovementChecksTest {

    /**
     * walkFast starts on the stone at x 100 and claimGround lands on the one at x 401, while
     * dropThrough compares obsidian at x 300, open air at 301 and stone at 302.
     */
    @BeforeClass
    public static void placeBlocks() {
        SERVER.execute("block 100 63 0 stone");
        SERVER.execute("block 300 62 0 obsidian");
        SERVER.execute("block 302 62 0 stone");
        SERVER.execute("block 401 63 0 stone");
    }

    // a step of 1.4 blocks, with no fall distance, above a block
    private static CheckResult walkFast(String name) {
        // A null check only moves the player: the listener runs nothing and move returns null.
        move(name + " 100.5 64 0.5 ground", null);
        return move(name + " 101.9 64 0.5 ground", GeneralMovement::runCheck);
    }

    // three moves in the air at one height
    private static CheckResult hover(String name) {
        move(name + " 200.5 80 0.5", FlightA::runCheck);
        move(name + " 200.5 80 0.5", FlightA::runCheck);
        return move(name + " 200.5 80 0.5", FlightA::runCheck);
    }

    // standing still in the air, then 0.6 blocks in one airborne move
    private static CheckResult speedUp(String name) {
        move(name + " 250.5 80 0.5", SpeedA::runCheck);
        move(name + " 250.5 80 0.5", SpeedA::runCheck);
        return move(name + " 251.1 80 0.5", SpeedA::runCheck);
    }

    // a drop of 2 blocks at x, through the block at y 62
    private static CheckResult dropThrough(String name, int x) {
        move(name + " " + x + ".5 64 0.5", null);
        return move(name + " " + x + ".5 62 0.5", vClip::runCheck);
    }

    // half a block down onto the block at y 63, claiming ground
    private static CheckResult claimGround(String name, int x) {
        move(name + " " + x + ".5 64.5 0.5", null);
        return move(name + " " + x + ".5 64 0.5 ground", NoFall::runCheck);
    }

    @Test
    public void generalMovementFailsAFastStepAboveABlockButNotForAnOp() {
        join("Walker");
        join("Operator");
        SERVER.execute("op Operator");
        assertTrue(walkFast("Walker").failed());
        assertFalse(walkFast("Operator").failed());
    }

    @Test
    public void flightAFailsHoveringButNotAFallThatFollowsGravity() {
        join("Hoverer");
        assertTrue(hover("Hoverer").failed());
        // The y is 80 - 0.08 * 0.98, about 79.9216: one step of a fall from rest, with 0.08 taken
        // off the vertical speed and the result scaled by 0.98.
        assertFalse(move("Hoverer 200.5 " + (80 + (0 - 0.08) * 0.98F) + " 0.5", FlightA::runCheck).failed());
    }

    @Test
    public void speedAFailsAnAirborneSpeedUpButNotASlowDown() {
        join("Speeder");
        assertTrue(speedUp("Speeder").failed());
        // From 251.1 to 251.3 is 0.2 blocks, slower than the 0.6 step before it.
        assertFalse(move("Speeder 251.3 80 0.5", SpeedA::runCheck).failed());
    }

    @Test
    public void flightAAndSpeedAJudgeEachPlayerByItsOwnLastMoves() {
        join("Jumper");
        join("Glider");
        // Jumper stands on the block at y 63, Glider hovers, then Jumper jumps off
        move("Jumper 100.5 64 0.5 ground", FlightA::runCheck);
        move("Glider 200.5 80 0.5", FlightA::runCheck);
        move("Glider 200.5 80 0.5", FlightA::runCheck);
        // Glider's hovering falls between Jumper's ground move and this jump, and the test expects
        // Jumper to be judged by Jumper's own last move.
        assertFalse(move("Jumper 100.5 65 0.5", FlightA::runCheck).failed());
        move("Jumper 100.5 64 0.5 ground", SpeedA::runCheck);
        move("Glider 250.5 80 0.5", SpeedA::runCheck);
        move("Glider 250.5 80 0.5", SpeedA::runCheck);
        // This is the same 0.6 step as speedUp's failing one, but Jumper's previous move was on
        // ground.
        assertFalse(move("Jumper 101.1 65 0.5", SpeedA::runCheck).failed());
    }

    @Test
    public void sneakFailsSneakingWhileSprintingOnly() {
        join("Sneaker");
        assertTrue(move("Sneaker 700.5 64 0.5 ground sneaking sprinting", Sneak::runCheck).failed());
        assertFalse(move("Sneaker 700.5 64 0.5 ground sneaking", Sneak::runCheck).failed());
    }

    @Test
    public void vClipFailsADropThroughABlockedSolidBlockOnly() {
        join("Clipper");
        // Each drop ends at y 62, the height of the blocks placed there; only the obsidian at x
        // 300 is expected to fail, not the stone at 302.
        assertTrue(dropThrough("Clipper", 300).failed());
        assertFalse(dropThrough("Clipper", 301).failed());
        assertFalse(dropThrough("Clipper", 302).failed());
    }

    @Test
    public void noFallFailsClaimingGroundOverAirButNotOnABlock() {
        join("Faller");
        // Both calls move down half a block while claiming ground; x 400 has nothing at y 63,
        // while the stone at x 401 is expected to let NoFall pass.
        assertTrue(claimGround("Faller", 400).failed());
        assertFalse(claimGround("Faller", 401).failed());
    }

    @Test
    public void creativeModePassesTheChecksThatSpareIt() {
        join("Builder");
        SERVER.execute("gamemode Builder creative");
        for (CheckResult result : Arrays.asList(walkFast("Builder"), hover("Builder"), speedUp("Builder"), dropThrough("Builder", 300), claimGround("Builder", 400))) {
            // The message is the check's display name, so a failure names the check.
            assertFalse(result.getType().getName(), result.failed());
        }
    }
}
