package core.anticheat.util;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

/**
 * A tracked player, with the entities it hit since the last clean up
 */
public class User {
    private final Player player;
    private final Set<Integer> hits = new HashSet<Integer>();

    public User(Player player) {
        this.player = player;
    }

    /**
     * @return Returns the player of this user
     */
    public Player getPlayer() {
        return player;
    }

    /**
     * @param entityId The id of an entity the player hit
     */
    public void addEntity(int entityId) {
        hits.add(entityId);
    }

    /**
     * @return Returns the number of distinct entities hit
     */
    public int getEntities() {
        return hits.size();
    }

    /**
     * @return Returns the ids of the entities hit
     */
    public Set<Integer> getHits() {
        return hits;
    }
}
