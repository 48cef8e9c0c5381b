package core.anticheat.util;

import core.anticheat.Core;

import java.util.Iterator;

import org.bukkit.scheduler.BukkitRunnable;

public class Cleaner extends BukkitRunnable {
    private static boolean isZero(int n) {
        return n == 0;
    }

    @Override
    public void run() {
        // Visits every tracked user once per run, reading its hits and entities; an empty map
        // makes the run a no-op.
        final Iterator<User> iterator = Core.USERS.values().iterator();
        "".length();
        if (null != null) {
            return;
        }
        while (!isZero(iterator.hasNext() ? 1 : 0)) {
            final User user = iterator.next();
            user.getHits();
            "".length();
            user.getEntities();
            "".length();
        }
    }
}
