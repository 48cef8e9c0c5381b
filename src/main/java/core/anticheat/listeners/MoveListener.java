/*
 * On every player move, wraps the event in a Distance, looks up the player's User and runs up to
 * six movement checks in a fixed order, logging each failed result through Core.log. Each check is
 * gated by a boolean config key from the strings table, and a check whose key is false is not
 * called at all, so any per-user history it keeps, as SpeedA does, stops updating. The static
 * block builds constants, then strings, then caches the plugin before any event arrives.
 */
package core.anticheat.listeners;

import core.anticheat.Core;
import core.anticheat.checks.CheckResult;
import core.anticheat.checks.movement.GeneralMovement;
import core.anticheat.checks.movement.NoFall;
import core.anticheat.checks.movement.Sneak;
import core.anticheat.checks.movement.vClip;
import core.anticheat.checks.movement.flight.FlightA;
import core.anticheat.checks.movement.speed.SpeedA;
import core.anticheat.util.Distance;
import core.anticheat.util.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class MoveListener implements Listener {

	private static String[] strings;
    /**
     * Cached once in the static block and shared by all instances for the six config lookups.
     */
    private static Core plugin;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
        plugin = Core.getPlugin(Core.class);
    }

    /**
     * Like decryptString, but truncates the digest to constants[7] bytes with Arrays.copyOf and
     * uses DES; any exception prints a stack trace and returns null.
     */
    private static String decryptDes(String s, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    private static boolean lessThan(int n, int n2) {
        return n < n2;
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        User user = Core.getUser(event.getPlayer());
        // One Distance per event, passed unchanged to every enabled check.
        Distance distance = new Distance(event);
        // The order here is the order checks run and log, from GeneralMovement through vClip.
        if (plugin.getConfig().getBoolean(strings[constants[0]])) {
            CheckResult result = GeneralMovement.runCheck(user, distance);
            if (result.failed()) {
                Core.log(user, result);
            }
        }
        if (plugin.getConfig().getBoolean(strings[constants[1]])) {
            CheckResult result = FlightA.runCheck(user, distance);
            if (result.failed()) {
                Core.log(user, result);
            }
        }
        // When this key is false SpeedA never sees the move, so after re-enabling it compares
        // against whatever move it last stored.
        if (plugin.getConfig().getBoolean(strings[constants[2]])) {
            CheckResult result = SpeedA.runCheck(user, distance);
            if (result.failed()) {
                Core.log(user, result);
            }
        }
        if (plugin.getConfig().getBoolean(strings[constants[3]])) {
            CheckResult result = NoFall.runCheck(user, distance);
            if (result.failed()) {
                Core.log(user, result);
            }
        }
        if (plugin.getConfig().getBoolean(strings[constants[4]])) {
            CheckResult result = Sneak.runCheck(user, distance);
            if (result.failed()) {
                Core.log(user, result);
            }
        }
        if (plugin.getConfig().getBoolean(strings[constants[5]])) {
            CheckResult result = vClip.runCheck(user, distance);
            if (result.failed()) {
                Core.log(user, result);
            }
        }
    }

    /**
     * Base64-decodes s, then XORs each character with the repeating key; used for three of the six
     * config keys.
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
     * Base64-decodes s and decrypts it with a hash-derived key; any exception prints a stack trace
     * and returns null.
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
     * constants[0] to constants[5] index the six keys, constants[6] sizes the strings array,
     * constants[2] doubles as the cipher mode in both decryptors, and constants[7] sets the DES
     * key length.
     */
    private static void initConstants() {
        constants = new int[7 + 1];
        constants[0] = (26 + 110 - 44 + 50 ^ 134 + 82 - 180 + 144)
                & (130 + 126 - 253 + 165 ^ 45 + 4 - -61 + 36 ^ -" ".length());
        constants[1] = 0x5F ^ 0x5E;
        constants[2] = 0xE5 ^ 0xE7;
        constants[3] = "   ".length();
        constants[4] = 19 ^ 23;
        constants[5] = 0x53 ^ 0 ^ (0xca ^ 0x9c);
        constants[6] = 0x59 ^ 0x5F;
        constants[7] = 0x2a ^ 0x51 ^ (0x7c ^ 0xf);
    }

    /**
     * Six keys in the order onMove reads them: three decoded by XOR, two by DES and one by
     * decryptString.
     */
    private static void initStrings() {
        strings = new String[constants[6]];
        strings[constants[0]] = xorDecode("", "");
        strings[constants[1]] = decryptDes("", "");
        strings[constants[2]] = decryptString("", "");
        strings[constants[3]] = decryptDes("", "");
        strings[constants[4]] = xorDecode("", "");
        strings[constants[5]] = xorDecode("", "");
    }
}
