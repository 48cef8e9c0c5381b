package core.anticheat.checks;

/**
 * The result of a Check
 */

public class CheckResult {
    private boolean failed;
    private String message;
    private CheckType type;

    /**
     * @return Returns true if the check failed
     */
    public boolean failed() {
        return failed;
    }

    public CheckResult(boolean failed, CheckType type, String message) {
        this.failed = failed;
        this.type = type;
        this.message = message;
    }

    /**
     * @return Returns the message of the result
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return Returns the CheckType of the CheckResult
     */
    public CheckType getType() {
        return type;
    }
}
