package core.anticheat.checks;

/**
 * The checks, by name
 */
public enum CheckType {
    REACH("Reach"),
    WALLHIT("WallHit"),
    MULTIAURA("MultiAura"),
    MOVEMENT("Movement"),
    SNEAK("Sneak"),
    FLY("Fly"),
    SPEED("Speed"),
    VCLIP("VClip"),
    NOFALL("NoFall");

    private final String name;

    CheckType(String name) {
        this.name = name;
    }

    /**
     * @return Returns the display name of the check
     */
    public String getName() {
        return name;
    }
}
