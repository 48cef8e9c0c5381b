/*
 * Decides whether one movement step, given as a from and to location, looks invalid: a survival or
 * adventure player who moves more than 1.2 blocks in that step, has no fall distance and has a
 * non-air block under their current position is flagged. Operators, holders of a configured
 * permission, flying players and creative or spectator players always get the shared PASS result.
 * Static setup must run in order: the integer table first, then the message table built from it,
 * then PASS, which reads both. Messages come from decrypting Base64 text with a hashed key, and a
 * failed decryption leaves that entry null.
 */
package core.anticheat.checks.movement;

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

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.util.Vector;

public class GeneralMovement {

	private static String[] messages;
	private static int[] constants;
	
	static {
		// Java runs static initializers in textual order, so this block runs before PASS is built.
		// initMessages sizes and indexes its array from the constants table, so the constants must
		// be filled first.
		GeneralMovement.initConstants();
		GeneralMovement.initMessages();
	}
	
    /**
     * Every non-flagging path returns this one shared instance. Its flag is constants[0] != 0, and
     * its message is the entry at constants[0].
     */
    public static final CheckResult PASS = new CheckResult(GeneralMovement.constants[0] != 0, CheckType.MOVEMENT, GeneralMovement.messages[GeneralMovement.constants[0]]);

    /**
     * Compares references, which is enough for enum constants such as GameMode and Material
     * because each value exists only once.
     */
    private static boolean notIdentical(Object a, Object b) {
    	return a != b;
    }
    
    private static boolean isIdentical(Object a, Object b) {
    	return a == b;
    }
    
    public static CheckResult runCheck(User user, Distance distance) {
        Location from = distance.getFrom().clone();
        Location to = distance.getTo().clone();

        Vector toVector = to.toVector();

        // Each exemption returns early, so none of the movement math runs for exempt players.
        if (user.getPlayer().isOp()) return PASS;

        // The permission node is Settings.NAME followed by the decrypted message at index
        // constants[1].
        if (user.getPlayer().hasPermission(Settings.NAME + GeneralMovement.messages[GeneralMovement.constants[1]])) return PASS;

        if (user.getPlayer().isFlying()) return PASS;

        if (GeneralMovement.notIdentical(user.getPlayer().getGameMode(), GameMode.CREATIVE)
                && !GeneralMovement.isIdentical(user.getPlayer().getGameMode(), GameMode.SPECTATOR)) { // don't check movement in creative / spectator modes.
            double separation = toVector.distance(from.toVector());

            // From (0,64,0) to (1,64,1) gives about 1.414, which is above 1.2, so a player with
            // zero fall distance over stone is flagged. Moving to (1,64,0) gives 1.0 and passes.
            // The block tested is below the player's live location, not below from or to.
            boolean invalid = GeneralMovement.isZero(compareFloats(user.getPlayer().getFallDistance(), 0))
                    && GeneralMovement.isPositive(compareDoubles(separation, 1.2))
                    && GeneralMovement.notIdentical(user.getPlayer().getLocation().getBlock().getRelative(BlockFace.DOWN).getType(), Material.AIR);

            // A flag uses constants[1] for its boolean and the message at constants[2].
            return invalid ? new CheckResult(GeneralMovement.constants[1] != 0, CheckType.MOVEMENT, GeneralMovement.messages[GeneralMovement.constants[2]]) : PASS;
        }

        return PASS;
    }

	private static boolean isZero(int i) {
		return i == 0;
	}

	private static boolean isPositive(int i) {
		return i > 0;
	}

	/**
	 * If either value is NaN, both comparisons are false and the result is -1, so a NaN fall
	 * distance never counts as zero.
	 */
	private static int compareFloats(float a, float b) {
		return a > b ? 1 : a == b ? 0 : -1;
	}
	private static int compareDoubles(double a, double b) {
		return a > b ? 1 : a == b ? 0 : -1;
	}

	// constant table: 0, 1, 2, 3, 8
	private static void initConstants() {
		// Indexes 0 to 2 select messages and result flags, index 2 is also the cipher mode, index
		// 3 sizes the message array and index 4 is the DES key length.
		GeneralMovement.constants = new int[5];
		GeneralMovement.constants[0] = (0xA5 ^ 0xB3) & ~(0x71 ^ 0x67);
		GeneralMovement.constants[1] =  " ".length();
		GeneralMovement.constants[2] =  "  ".length();
		GeneralMovement.constants[3] =  "   ".length();
		GeneralMovement.constants[4] =  (0x16 ^ 0x1E);
	}

	private static void initMessages() {
		GeneralMovement.messages = new String[GeneralMovement.constants[3]];
		GeneralMovement.messages[GeneralMovement.constants[0]] = decryptBlowfish("", "");
		GeneralMovement.messages[GeneralMovement.constants[1]] = decryptDes("", "");
		GeneralMovement.messages[GeneralMovement.constants[2]] = decryptBlowfish("", "oxImg");
	}
	// cipher mode 2 is decrypt mode
	private static String decryptBlowfish(String base64, String key) {
		try {
			// The key bytes are the digest of the key string's UTF-8 bytes. The ciphertext is
			// Base64-decoded, decrypted, and the plaintext is read back as UTF-8.
			SecretKeySpec sks = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(GeneralMovement.constants[2], sks);
			return new String(cipher.doFinal(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	private static String decryptDes(String base64, String key) {
		try {
			// Arrays.copyOf cuts or zero-pads the digest to constants[4] bytes before it becomes
			// the DES key.
			SecretKeySpec sks = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), GeneralMovement.constants[4]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(GeneralMovement.constants[2], sks);
			return new String(cipher.doFinal(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
