/*
 * Reads a player's ping by reflection on the server's player classes and offers a logger that
 * writes through the Bukkit server logger. A static block fills an int table and then a string
 * table, and every reflective name, index and fallback value comes from those tables, so the
 * constants must exist before the strings and both before any method runs. getPing derives a
 * version segment from the server class's package name, builds a class name from it, and walks
 * from the Bukkit player to its handle object and then to an int field on that handle.
 */
package core.anticheat.checks;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Ping {

	private static int[] constants;
	private static String[] strings;
	/**
	 * Set when an instance is built, after the static block has run. constants[0] is the length of
	 * a one-space string, and nothing here reassigns the field, so it starts true.
	 */
	private boolean debug = constants[0] != 0;
	
	static {
		// Order matters: initStrings sizes and indexes its array with the constants, so running it
		// first would hit a null array.
		initConstants();
		initStrings();
	}
	private static void initConstants () {
		constants = new int[7];
		constants[0] = " ".length();
		constants[1] = (9 ^ 0x13) & ~(0x12 ^ 8);
		constants[2] = "  ".length();
		constants[3] = "   ".length();
		constants[4] = 0x53 ^ 0x56 ^ " ".length();
		constants[5] = 0x31 ^ 0x34;
		constants[6] = 0x4d ^ 0x45;
	}
	// Decodes the obfuscated string table
	private static void initStrings () {
		strings = new String[constants[5]];
		strings[constants[1]] = Ping.cipherDecrypt("", "");
		strings[constants[0]] = Ping.xorDecode("", "");
		strings[constants[2]] = Ping.cipherDecrypt("", "");
		strings[constants[3]] = Ping.desDecrypt("", "");
		strings[constants[4]] = Ping.cipherDecrypt("", "");
	}

    /**
     * Writes the message when either the flag argument or the debug field is set, so with debug
     * true as initialized every call reaches the logger.
     */
    public void log(String log, boolean disableDebug) {
        if (!isZero(disableDebug?1:0) || isNonZero(debug ? 1:0))
            getLogger().info(log);
    }
	/**
	 * Base64-decodes the input, then XORs each character with the key character at the same
	 * position modulo the key length, so a three-character key repeats every three characters.
	 */
	private static String xorDecode(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[1];
		char[] chars;
		int length = (chars = encoded.toCharArray()).length;
		int i = constants[1];
		while (isLess(i, length)) {
			char c = chars[i];
			builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
			i++;
			if ("   ".length() <= ((2 + 168 - 33 + 34 ^ 74 + 49 - -9 + 0) & (0xe3 ^ 0xbd ^ (0x6a ^ 0x1b) ^ -" ".length()))) {
				return null;
			}
		}
		return String.valueOf(builder);
	}
	private static boolean isNonZero (int value) {
		return value != 0;
	}

    public void log(String log) {
        log(log, constants[1] != 0);
    }
	private static boolean isZero (int value) {
		return value == 0;
	}

    /**
     * The method used to get a player's ping
     * @param player The player to get ping
     * @return Returns the player's ping
     */
    public static int getPing(Player player) {
        String packageName = Bukkit.getServer().getClass().getPackage().getName();
        // Takes everything after the last occurrence of one table string. Adding constants[0],
        // which is one, skips the separator itself. If the separator is missing, lastIndexOf gives
        // -1, and -1 + 1 = 0 takes the whole name.
        String version = packageName.substring(packageName.lastIndexOf(strings[constants[1]]) + constants[0], packageName.length());
        try {
            // The class name joins a table string, the version and a second table string in that
            // order. The cast throws if the player is not an instance of that class, which lands
            // in the catch below.
            Class<?> craftPlayer = Class.forName(new StringBuilder(strings[constants[0]]).append(version).append(strings[constants[2]]).toString());
            Object cast = craftPlayer.cast(player);
            Method getHandle = cast.getClass().getMethod(strings[constants[3]], new Class<?>[constants[1]]);
            Object entityPlayer = getHandle.invoke(cast, new Object[constants[1]]);
            // getDeclaredField searches only the handle's own class and not its superclasses, so
            // the field must be declared there.
            Field pingField = entityPlayer.getClass().getDeclaredField(strings[constants[4]]);
            return pingField.getInt(entityPlayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reflective failure prints the trace and returns this table value instead of a ping,
        // so a caller cannot tell it apart from a real reading of the same value.
        return constants[1];
    }
	private static String cipherDecrypt(final String encoded, final String key) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			// Mode two is what javax.crypto.Cipher defines as DECRYPT_MODE. The input is Base64
			// text and is decoded to bytes before decryption.
			cipher.init(constants[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	private Logger getLogger() {
		return Bukkit.getLogger();
	}
	private static boolean isLess (int first, int second) {
		return first < second;
	}
	private static String desDecrypt (final String encoded, final String key) {
		try {
			// The digest is cut to constants[6] bytes before it becomes the DES key. Any exception
			// is printed and becomes null in the string table.
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
