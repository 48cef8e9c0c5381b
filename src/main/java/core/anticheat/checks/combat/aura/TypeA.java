/*
 * Flags a player who hits too many entities. Each call records the hit entity's id on the User,
 * reads back the User's entity count and compares it with an integer limit read from the plugin
 * config. Operators and holders of a bypass permission get the shared passing result before
 * anything is recorded, so their hits never add to the count. The static block must run
 * initConstants before initStrings, since the strings table's size and slots come from constants,
 * and build PASS last.
 */
package core.anticheat.checks.combat.aura;

import core.anticheat.api.onEnable;
import core.anticheat.checks.CheckResult;
import core.anticheat.checks.CheckType;
import core.anticheat.util.Settings;
import core.anticheat.util.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Entity;

public class TypeA {

    private static final CheckResult PASS;
    /**
     * Index table: entries 0 to 3 hold 0 to 3, entry 4 is 127 XOR 123 = 4 (the size of strings)
     * and entry 5 is the DES key length 8.
     */
    private static int[] constants;
    /**
     * Entry 0 is the passing message, 1 the permission suffix, 2 the config key of the limit and 3
     * the flagged message.
     */
    private static String[] strings;

    static {
        initConstants();
        initStrings();
        PASS = new CheckResult(constants[0] != 0, CheckType.MULTIAURA, strings[constants[0]]);
    }

    public static CheckResult runCheck(User user, Entity entity) {
        if (user.getPlayer().isOp()) return PASS;
        if (user.getPlayer().hasPermission(Settings.NAME + strings[constants[1]])) return PASS;

        // The id is recorded before the comparison, so the current hit already counts toward the
        // limit.
        user.addEntity(entity.getEntityId());

        int entities = user.getEntities();

        // Flag when more distinct entities were hit than the configured limit
        if (isGreaterThan(entities, onEnable.config.getInt(strings[constants[2]]))) {
            // The comparison is strict: with a limit of 3, a count of 4 flags and a count of 3
            // passes.
            return new CheckResult(constants[1] != 0, CheckType.MULTIAURA, strings[constants[3]]);
        }

        return PASS;
    }

    private static boolean isGreaterThan(int entities, int i) {
        return entities > i;
    }

    /**
     * Hashes the key text, keeps the first 8 digest bytes as the DES key and decrypts the
     * Base64-decoded input; any exception prints a stack trace and returns null.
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

    /**
     * Base64-decodes the input as UTF-8 text and XORs each char with the key char at the same
     * position, wrapping around the key.
     */
    private static String xorDecode(String encoded, String s) {
        int keyIndex = constants[0];
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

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

    private static void initStrings() {
        strings = new String[constants[4]];
        strings[constants[0]] = decryptDes("", "");
        strings[constants[1]] = decryptDes("", "");
        strings[constants[2]] = decryptWithKey("", "");
        strings[constants[3]] = xorDecode("", "");
    }

    private static void initConstants() {
        constants = new int[6];
        constants[0] = 0;
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 127 ^ 123;
        constants[5] = 8;
    }

    /**
     * Hashes the key text, uses the whole digest as the secret key and decrypts the Base64-decoded
     * input; on any exception it prints a stack trace and returns null.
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

}
