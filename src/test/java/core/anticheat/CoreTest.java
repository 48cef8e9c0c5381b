package core.anticheat;

import static core.anticheat.StandIn.SERVER;
import static core.anticheat.StandIn.join;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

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
}
