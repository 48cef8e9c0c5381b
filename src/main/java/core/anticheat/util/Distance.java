package core.anticheat.util;

import org.bukkit.Location;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * The distance between two locations, such as a move's from and to
 */
public class Distance {
    private final Location from;
    private final Location to;

    public Distance(PlayerMoveEvent event) {
        this(event.getFrom(), event.getTo());
    }

    public Distance(Location from, Location to) {
        this.from = from;
        this.to = to;
    }

    /**
     * @return Returns the location the distance starts from
     */
    public Location getFrom() {
        return from;
    }

    /**
     * @return Returns the location the distance ends at
     */
    public Location getTo() {
        return to;
    }

    /**
     * @return Returns the absolute difference on the X axis
     */
    public double getXDifference() {
        return Math.abs(to.getX() - from.getX());
    }

    /**
     * @return Returns the absolute difference on the Y axis
     */
    public double getYDifference() {
        return Math.abs(to.getY() - from.getY());
    }

    /**
     * @return Returns the absolute difference on the Z axis
     */
    public double getZDifference() {
        return Math.abs(to.getZ() - from.getZ());
    }
}
