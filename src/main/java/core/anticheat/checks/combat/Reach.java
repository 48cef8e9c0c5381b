/*
 * Decides whether an attack by a user on an entity lies within configured horizontal reach limits
 * and returns a CheckResult tagged REACH. A static block fills an int table, then a string table,
 * and then builds one shared PASS result from them, so that order must hold. runCheck lets
 * operators and holders of a permission built from Settings.NAME through. For everyone else it
 * compares the X and Z differences of a Distance between the two locations with two integer limits
 * read from onEnable.config, and it returns a new failing result when either limit is exceeded.
 */
package core.anticheat.checks.combat;

import core.anticheat.api.onEnable;
import core.anticheat.checks.CheckResult;
import core.anticheat.checks.CheckType;
import core.anticheat.util.Distance;
import core.anticheat.util.Settings;
import core.anticheat.util.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Entity;

public class Reach {
    private static int[] constants;
    private static final CheckResult PASS;
    private static String[] strings;

    static {
        initConstants();
        initStrings();
        // Built after both tables because it reads its message from strings. Every passing path
        // returns this same instance.
        PASS = new CheckResult(constants[0] != 0, CheckType.REACH, strings[constants[0]]);
    }

    private static void initConstants() {
        constants = new int[7];
        constants[0] = (0x67 ^ 0x29) & ~(0x1f ^ 0x51);
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 0x2d ^ 0x29;
        constants[5] = 17 + 110 - 122 + 128 ^ 117 + 10 - 85 + 86;
        constants[6] = " ".length() ^ (0 ^ 9);
    }

    // Decodes the obfuscated string table
    private static void initStrings() {
        strings = new String[constants[5]];
        strings[constants[0]] = Reach.desDecrypt("", "");
        strings[constants[1]] = Reach.desDecrypt("", "");
        strings[constants[2]] = Reach.desDecrypt("", "");
        strings[constants[3]] = Reach.xorDecode("", "");
        strings[constants[4]] = Reach.desDecrypt("", "");
    }

    /**
     * Checks the distance between the user and the attacked entity against the configured limits
     *
     * @param user The user to check
     * @param entity The entity to check
     * @return Returns the CheckResult
     */
    public static CheckResult runCheck(User user, Entity entity) {
        // The distance is computed before the operator and permission tests, so it is built even
        // for users who skip the check.
        Distance distance = new Distance(user.getPlayer().getLocation(), entity.getLocation());
        double xDiff = distance.getXDifference();
        double zDiff = distance.getZDifference();
        if (user.getPlayer().isOp())
            return PASS;
        // The permission node is Settings.NAME followed by a table string, joined as plain text.
        if (user.getPlayer().hasPermission(new StringBuilder(String.valueOf(Settings.NAME)).append(strings[constants[1]]).toString()))
            return PASS;
        // Passes only when both comparisons return 0 or -1, meaning each difference is at most its
        // limit. Example: with both limits 4, xDiff 3.5 gives -1 and zDiff 4.0 gives 0, so the
        // user passes; zDiff 4.2 gives 1, so the check fails.
        if (isNotPositive(compareDoubles(xDiff, onEnable.config.getInt(strings[constants[2]]))) && !isPositive(compareDoubles(zDiff, onEnable.config.getInt(strings[constants[3]]))))
            return PASS;
        // constants[1] is one, so this result reports failed and carries its own table message.
        return new CheckResult(constants[1] != 0, CheckType.REACH, strings[constants[4]]);
    }

    private static String desDecrypt(final String encoded, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // Mode two is DECRYPT_MODE in javax.crypto.Cipher. On any exception the trace is
            // printed and null is stored in the string table.
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isNotPositive(int value) {
        return value <= 0;
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    /**
     * Repeating-key XOR over the Base64-decoded text: character i is XORed with key character i
     * modulo the key length.
     */
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars;
        int length = (chars = encoded.toCharArray()).length;
        int i = constants[0];
        while (isLess(i, length)) {
            char c = chars[i];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
            if ((0x96 ^ 0x92) <= -" ".length()) {
                return null;
            }
        }
        return String.valueOf(builder);
    }

    /**
     * Returns 1, 0 or -1 like a comparator. A NaN on either side fails both tests and yields -1,
     * which runCheck treats as within the limit.
     */
    private static int compareDoubles(double a, double b) {
        return a > b ? 1 : a == b ? 0 : -1;
    }
}
