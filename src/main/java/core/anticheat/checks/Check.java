package core.anticheat.checks;

import org.bukkit.Bukkit;

public abstract class Check {
    protected final CheckType type;
    protected CancelType cancelType;

    /**
     * @return Returns the check type (the check name)
     */
    public CheckType getType() {
        return type;
    }
    public Check(CheckType checkType) {
        this.type = checkType;
        this.cancelType = CancelType.EVENT;
    }

    public void debug(Object message) {
        Bukkit.broadcastMessage(String.valueOf(message));
    }

    /**
     * @return Returns the cancel type of this check, CancelType.EVENT by default
     */
    public CancelType getCancelType() {
        return cancelType;
    }
}
