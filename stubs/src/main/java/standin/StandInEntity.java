/* Stand-in server: an entity of the stand-in world, such as a mob that a player hits. */
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class StandInEntity implements Entity {
    private final int entityId;
    private final UUID uniqueId;
    Location location;
    /**
     * Only the move action sets it here; a real server tracks each fall.
     */
    float fallDistance;
    boolean onGround;

    StandInEntity(int entityId, UUID uniqueId, Location location) {
        this.entityId = entityId;
        this.uniqueId = uniqueId;
        this.location = location;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public int getEntityId() {
        return entityId;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public float getFallDistance() {
        return fallDistance;
    }

    @Override
    public boolean isOnGround() {
        return onGround;
    }
}
