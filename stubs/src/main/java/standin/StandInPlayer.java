/* Stand-in server: a player, with what a real client would tell the server of itself. */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class StandInPlayer extends StandInEntity implements Player {
    private final String name;
    final Set<String> permissions = new HashSet<String>();
    boolean op;
    boolean played;
    GameMode gameMode = GameMode.SURVIVAL;
    boolean flying;
    boolean sneaking;
    boolean sprinting;

    /**
     * A player gets the UUID that an offline-mode server gives its name.
     */
    StandInPlayer(int entityId, String name, Location location) {
        super(entityId, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPlayedBefore() {
        return played;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    /**
     * An op holds every permission that no plug-in declares, as on a real server.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public boolean isFlying() {
        return flying;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public boolean isSprinting() {
        return sprinting;
    }
}
