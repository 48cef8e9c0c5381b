/* Stand-in for the Bukkit 1.8 API (org.bukkit.util.Vector). */
package org.bukkit.util;

/**
 * Immutable here, unlike Bukkit's Vector, which has setters.
 */
public class Vector {
    private final double x;
    private final double y;
    private final double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distance(Vector other) {
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }
}
