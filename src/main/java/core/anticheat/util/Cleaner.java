package core.anticheat.util;

import core.anticheat.Core;

import java.util.Iterator;

import org.bukkit.scheduler.BukkitRunnable;

public class Cleaner extends BukkitRunnable {
    @Override
    public void run() {
        // Clears every tracked user's hits once per run, so that TypeA counts the entities hit
        // since the last run; an empty map makes the run a no-op.
        final Iterator<User> iterator = Core.USERS.values().iterator();
        while (iterator.hasNext()) {
            final User user = iterator.next();
            user.getHits().clear();
        }
    }
}
