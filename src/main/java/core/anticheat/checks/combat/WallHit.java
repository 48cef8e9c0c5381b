/*
 * Decides whether a player's hit on an entity passed through a wall and returns either the shared
 * passing CheckResult or a flagged one. runCheck skips operators and holders of a bypass
 * permission. When the target lies mostly along one horizontal axis and not far above or below, it
 * tests the block one step from the player toward the target and flags the hit if that block and
 * the one above it are both solid. The static block must fill constants first, then strings (which
 * indexes constants), then PASS (which reads both), or it would index a null array.
 */
package core.anticheat.checks.combat;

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

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class WallHit {

    /**
     * Holds the message of each result, the permission suffix and a console message, filled once
     * by initStrings and always read through an index from constants.
     */
    private static String[] strings;
    private static final CheckResult PASS;
    /**
     * Index table: entries 0 to 3 hold 0 to 3, entry 4 is the size of strings and entry 5 is the
     * byte length of the DES key.
     */
    private static int[] constants;

    static {
        initConstants();
        initStrings();
        PASS = new CheckResult(constants[0] != 0, CheckType.WALLHIT, strings[constants[0]]);
    }

    public static CheckResult runCheck(User user, Entity entity) {
        // Distance is built before the operator check, so it is computed on every call.
        Distance distance = new Distance(user.getPlayer().getLocation(), entity.getLocation());

        double xDiff = distance.getXDifference();
        double zDiff = distance.getZDifference();
        Player player = user.getPlayer();

        if (user.getPlayer().isOp()) return PASS;
        if (user.getPlayer().hasPermission(Settings.NAME + strings[constants[1]])) return PASS;
        // Entered unless both horizontal differences compare exactly equal to zero; the negated
        // zDiff test means the same as the xDiff test.
        if (isNonZero(compareDoubles(xDiff, 0) )|| !isZero(compareDoubles(zDiff, 0))) {
            // A height difference of 0.6 or more passes, so targets well above or below the player
            // are never tested.
            if (isNonNegative(compareDoubles(distance.getYDifference(), 0.6))) return PASS;
            // Block right beside the player, on the side facing the target
            Location location = null;
            // Target lies mainly along z: x offset at most 0.5 and z offset at least 1. Example:
            // xDiff 0.3, zDiff 2.5, player z 10.2, target z 7.7; the player has the larger z, so
            // the block at z 9.2 is tested. If neither branch matches, location stays null and the
            // hit passes.
            if (isNonPositive(compareDoublesAscending(xDiff, 0.5)) && isNonNegative(compareDoubles(zDiff, 1))) {
                if (isPositive(compareDoubles(player.getLocation().getZ(), entity.getLocation().getZ()))) {
                    location = player.getLocation().clone().add(0, 0, -1);
                } else {
                    location = player.getLocation().clone().add(0,0,1);
                }

            } else if (isNonPositive(compareDoublesAscending(zDiff, 0.5)) && isNonNegative(compareDoubles(xDiff, 1))) {
                // The same choice on the x axis: step one block from the player toward the
                // target's x.
                if (isPositive(compareDoubles(player.getLocation().getX(), entity.getLocation().getX()))) {
                    location = player.getLocation().clone().add(-1, 0, 0);
                } else location = player.getLocation().clone().add(1, 0, 0);
            }
            // Stays 0, meaning pass, when no axis was chosen above.
            int wallBetween = constants[0];
            if (isNotNull(location)) {
                // Flag only when both the feet and head blocks are solid
                wallBetween = location.getBlock().getType().isSolid() && location.clone().add(0,1,0).getBlock().getType().isSolid() ? constants[1] : constants[0];
            }

            // wallBetween is 1 only when both blocks were solid; the flagged result carries the
            // message in strings entry 3.
            if (isNonZero(wallBetween)) return new CheckResult(constants[1] != 0, CheckType.WALLHIT, strings[constants[3]]);
            return PASS;
        }
        // Reached only when both horizontal differences are exactly zero; the message goes to
        // standard output and the hit passes.
        System.out.println(strings[constants[2]]);

        return PASS;
    }

    private static void initStrings() {
        strings = new String[constants[4]];
        strings[constants[0]] = decryptDes("", "");
        strings[constants[1]] = xorDecode("", "");
        strings[constants[2]] = xorDecode("", "");
        strings[constants[3]] = decryptWithKey("", "");
    }

    /**
     * Base64-decodes c as UTF-8 text, then XORs each char with the key char at the same position,
     * wrapping around s. keyIndex and i advance together, so a 5-char input with a 2-char key uses
     * key positions 0, 1, 0, 1, 0.
     */
    private static String xorDecode(String c, String s) {
        int keyIndex = constants[0];
        String decoded = new String(Base64.getDecoder().decode(c.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();


        char[] chars = s.toCharArray();

        char[] decodedChars = decoded.toCharArray();
        int length = decodedChars.length;
        int i = constants[0];
        while (isLessThan(i, length)) {
            final char ch = decodedChars[i];
            sb.append((char) (ch ^ chars[keyIndex % chars.length]));
            keyIndex++;
            ++i;
        }
        return String.valueOf(sb);

    }

    private static boolean isLessThan(int length, int length1) {
        return length < length1;
    }

    /**
     * Hashes the key text, uses the whole digest as the secret key and decrypts the Base64-decoded
     * input; any exception prints a stack trace and yields null, which is then stored in strings.
     */
    private static String decryptWithKey(String encoded, String encryptionKey) {
        try {
            byte[] key = encryptionKey.getBytes(StandardCharsets.UTF_8);
            MessageDigest sha = MessageDigest.getInstance("");
            key = sha.digest(key);
            SecretKeySpec aesKey = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same steps as decryptWithKey, but only the first constants[5] (8) digest bytes become the
     * DES key.
     */
    private static String decryptDes(String encoded, String encryptionKey) {
        try {
            byte[] key = encryptionKey.getBytes(StandardCharsets.UTF_8);
            MessageDigest sha = MessageDigest.getInstance("");
            key = sha.digest(key);
            SecretKeySpec aesKey = new SecretKeySpec(Arrays.copyOf(key, constants[5]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNonNegative(int compareDoubles) {
        return compareDoubles >= 0;
    }

    /**
     * Unlike compareDoubles, a NaN first argument gives 1 here, so isNonPositive is false for NaN.
     */
    private static int compareDoublesAscending(double a, double b) {
        return a < b ? -1 : a == b ? 0 : 1;
    }

    private static boolean isNonPositive(int compareDoublesAscending) {
        return compareDoublesAscending <= 0;
    }

    /**
     * A NaN first argument gives -1 here, so isNonNegative and isPositive are false for NaN.
     */
    private static int compareDoubles(double xDiff, double d) {
        return xDiff > d ? 1 : xDiff == d ? 0 : -1;
    }

    private static boolean isZero(int compareDoubles) {
        return compareDoubles == 0;
    }

    private static boolean isPositive(int compareDoubles) {
        return compareDoubles > 0;
    }

    private static boolean isNonZero(int compareDoubles) {
        return compareDoubles != 0;
    }

    private static void initConstants() {
        constants = new int[6];
        constants[0] = 0;
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 4;
        constants[5] = 8;
    }

}
