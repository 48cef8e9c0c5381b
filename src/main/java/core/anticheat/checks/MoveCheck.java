package core.anticheat.checks;

import core.anticheat.util.Distance;
import core.anticheat.util.User;

public abstract class MoveCheck extends Check {

    public MoveCheck(CheckType checkType) {
        super(checkType);
    }

    /**
     * The method that will run the check
     *
     * @param user A user to check
     * @param distance The distance to check
     * @return Returns a new CheckResult
     */
    public abstract CheckResult runCheck(User user, Distance distance);
}
