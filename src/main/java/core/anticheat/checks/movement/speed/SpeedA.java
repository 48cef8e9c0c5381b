/*
 * Flags a horizontal speed violation when a player who is airborne on two consecutive moves gains
 * too much squared horizontal distance over the previous move after friction is applied. runCheck
 * first lets operators, holders of a permission built from Settings.NAME plus a stored suffix,
 * flying players, and creative or spectator players through with the shared PASS result. Per-user
 * history lives in two weak maps keyed by User, and both are updated on every measured call before
 * the verdict. The static block must fill constants and strings before PASS is built, because PASS
 * and the failure message both index into them.
 */
package core.anticheat.checks.movement.speed;

import core.anticheat.checks.CheckResult;
import core.anticheat.checks.CheckType;
import core.anticheat.util.Distance;
import core.anticheat.util.Settings;
import core.anticheat.util.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.GameMode;

public class SpeedA {

	/**
	 * Previous onGround value per user; a WeakHashMap, so an entry lasts only while its User is
	 * still strongly referenced elsewhere.
	 */
	private static final Map<User, Boolean> lastGround = new WeakHashMap<User, Boolean>();
    /**
     * Previous move's squared horizontal distance per user, kept unsquare-rooted so it compares
     * directly with resultXZ.
     */
    private static final Map<User, Double> lastDist = new WeakHashMap<User, Double>();

    public static CheckResult runCheck(User user, Distance distance) {
        if (user.getPlayer().isOp()) {
            return PASS;
        }
        if (user.getPlayer().hasPermission(String.valueOf(new StringBuilder(String.valueOf(Settings.NAME)).append(strings[constants[1]])))) {
            return PASS;
        }
        if (user.getPlayer().isFlying()) {
            return PASS;
        }
        // Only survival and adventure players are measured; creative and spectator players take
        // the else branch and pass.
        if ((notSame(user.getPlayer().getGameMode(), GameMode.CREATIVE))&&(!isSame(user.getPlayer().getGameMode(), GameMode.SPECTATOR))) {
            // Only X and Z deltas are used, so vertical motion never affects this check.
            double dx = distance.getTo().getX() - distance.getFrom().getX(), dz = distance.getTo().getZ() - distance.getFrom().getZ();
            double resultXZ = dx * dx + dz * dz;
            // A user with no entry gets 0.0, so the whole current squared distance counts as gain.
            double lastXZ = lastDist.getOrDefault(user, 0.0);
            // Stored before the verdict so the next move compares against this one even when this
            // move is flagged.
            lastDist.put(user, resultXZ);
            boolean onGround = user.getPlayer().isOnGround();
            boolean wasOnGround = lastGround.getOrDefault(user, false);
            lastGround.put(user, onGround);
            float friction = 0.91f;
            // Example: previous 0.1 reduces to 0.091; a current 0.1 gives a gain of 0.009, which
            // scales to 1.242 and flags, while a current 0.098 scales to 0.966 and passes.
            double reducedXZ = lastXZ * friction;
            double gainXZ = resultXZ - reducedXZ;
            double scaledGain = gainXZ * 138;
            // Airborne for two moves in a row: the squared horizontal distance may not grow past the friction-reduced previous one
            if (!onGround && !wasOnGround) {
                // compare gives 1, 0 or -1, so this means scaledGain >= 1, and exact equality also
                // flags; a NaN gain compares as -1 and passes.
                if (isNonNegative(compare(scaledGain, 1))) {
                    return new CheckResult(constants[1] != 0, CheckType.SPEED, strings[constants[2]]);
                }
            }
        } else {
            return PASS;
        }
        // Grounded moves, moves just after leaving the ground, and small gains all end here.
        return PASS;
    }

    /**
     * Base64-decodes s, decrypts it with a key made by hashing the UTF-8 key bytes, and returns
     * the plaintext as UTF-8; any exception prints a stack trace and yields null.
     */
    private static String decryptString(String s, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Single shared result returned for every non-flagged outcome, created once in the static
     * block.
     */
    public static final CheckResult PASS;
    private static int[] constants;
    private static String[] strings;

    static {
        // initConstants must run first, since initStrings sizes and indexes its array with
        // constants and PASS reads both tables.
        initConstants();
        initStrings();
        PASS = new CheckResult(constants[0] != 0, CheckType.SPEED, strings[constants[0]]);
    }

    private static void initConstants() {
        constants = new int[3 + 1];
        constants[0] = ((132 + 35 - 112 + 79 ^ 151 + 87 - 103 + 49) & (0x71 ^ 0x3E ^ (0x22 ^ 0x53) ^ -(0x8F ^ 0x8E)));
        constants[1] = 0x91 ^ 0x90;
        constants[2] = 11 ^ 9;
        constants[3] = "   ".length();
    }

    private static void initStrings() {
        strings = new String[constants[3]];
        strings[constants[0]] = decryptString("", "");
        strings[constants[1]] = xorDecode("", "");
        strings[constants[2]] = decryptString("", "");
    }
    /**
     * Base64-decodes s to UTF-8 text, then XORs each character with the key character at the same
     * position modulo the key length, so the key repeats over longer input.
     */
    private static String xorDecode(String s, String key) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder1 = new StringBuilder();
        char[] xc = key.toCharArray();
        int xi = constants[0];
        for (int n = constants[0], n1 = s.length(); lessThan(n, n1); ++n) {
            stringBuilder1.append((char) (s.charAt(n) ^ xc[xi % xc.length]));
            ++xi;
        }
        return String.valueOf(stringBuilder1);
    }

    /**
     * Three-way comparison; any comparison involving NaN falls to -1.
     */
    private static int compare(double a, double b) {
        return (a > b) ? 1 : (a == b) ? 0 : -1;
    }

    private static boolean notSame(Object o1, Object o2) {
        return o1 != o2;
    }

    private static boolean isNonNegative(int n) {
        return n >= 0;
    }

    private static boolean lessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isSame(Object o1, Object o2) {
        return o1 == o2;
    }
}
