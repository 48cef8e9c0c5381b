package core.anticheat.checks;

/**
 * What a failed check cancels
 */
public enum CancelType {
    EVENT
}
