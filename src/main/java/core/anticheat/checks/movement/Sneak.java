/*
 * Flags a player who is sneaking and sprinting at the same moment, returning the shared PASS
 * result otherwise. Operators, holders of a configured permission and flying players are exempt.
 * The Distance argument is accepted but never read. As in the other movement check, the integer
 * table is filled before the decrypted message table, and PASS is built from both.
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

public class Sneak {

	private static String[] messages;
	private static int[] constants;
	
	static {
		Sneak.initConstants();
		Sneak.initMessages();
	}
	
    /**
     * The same PASS instance is returned on every non-flagging path, with flag constants[0] != 0.
     */
    public static final CheckResult PASS = new CheckResult(Sneak.constants[0] != 0, CheckType.SNEAK, Sneak.messages[Sneak.constants[0]]);

    // runs a sneak (sprinting + crouching) check
    public static CheckResult runCheck(User user, Distance distance) {
        // don't flag op
        if (user.getPlayer().isOp()) return PASS;

        // don't flag people with specific permission
        if (user.getPlayer().hasPermission(Settings.NAME + Sneak.messages[Sneak.constants[1]])) return PASS;

        // don't flag if someone is flying
        if (user.getPlayer().isFlying()) return PASS;

        // user is sneaking and sprinting
        if (user.getPlayer().isSneaking() && user.getPlayer().isSprinting()) return new CheckResult(Sneak.constants[1] != 0, CheckType.SNEAK, Sneak.messages[Sneak.constants[2]]);

        // the check passed (nobody sneaked and sprinted)
        return PASS;
    }
    
	private static void initMessages() {
		// Only three slots are written, and any of them may be null if its decryption throws.
		Sneak.messages = new String[Sneak.constants[3]];
		Sneak.messages[Sneak.constants[0]] = decryptString("", "");
		Sneak.messages[Sneak.constants[1]] = decryptString("", "");
		Sneak.messages[Sneak.constants[2]] = decryptDes("", "");
	}

	// cipher mode 2 is decrypt mode
	private static String decryptString(String base64, String key) {
		try {
			// Follows decryptDes, but the whole digest is used as the key without resizing, and
			// any exception gives null.
			SecretKeySpec sks = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Sneak.constants[2], sks);
			return new String(cipher.doFinal(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	private static String decryptDes(String base64, String key) {
		try {
			// The digest is cut or zero-padded to constants[4] bytes to form the DES key.
			SecretKeySpec sks = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), Sneak.constants[4]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Sneak.constants[2], sks);
			return new String(cipher.doFinal(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// constant table: 0, 1, 2, 3, 8
	private static void initConstants() {
		// Index 2 is both the failure-message index and the Cipher.init mode, and index 4 is the
		// DES key length.
		Sneak.constants = new int[5];
		Sneak.constants[0] = (0x5C ^ 0x6) & ~(0x66 ^ 0x3C);
		Sneak.constants[1] =  " ".length();
		Sneak.constants[2] =  "  ".length();
		Sneak.constants[3] =  "   ".length();
		Sneak.constants[4] =  (0x1C ^ 0x14);
	}

}
