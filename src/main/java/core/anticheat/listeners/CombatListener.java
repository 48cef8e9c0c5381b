/*
 * On each entity-damages-entity event whose damager is a player, runs up to four combat checks on
 * that player's User against the damaged entity and logs each failed result through Core.log. Each
 * check is gated by a boolean config entry whose key comes from the strings table, so the static
 * block must finish building constants and strings before any event. The first gate reads
 * onEnable.config while the other three read the plugin's getConfig().
 */
package core.anticheat.listeners;

import core.anticheat.Core;
import core.anticheat.api.onEnable;
import core.anticheat.checks.CheckResult;
import core.anticheat.checks.combat.Reach;
import core.anticheat.checks.combat.WallHit;
import core.anticheat.checks.combat.aura.TypeA;
import core.anticheat.util.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class CombatListener implements Listener {

	private static int[] constants;
    private static String[] strings;

    /**
     * Resolved once per listener instance through Core.getPlugin(Core.class); serves the second,
     * third and fourth config gates.
     */
    private Core plugin = Core.getPlugin(Core.class);

    /**
     * Base64-decodes s, then XORs each character with the key, cycling through the key by modulo;
     * used for two of the four config keys.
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
     * Fills the index table read by initStrings, the decoders and onDamage; constants[4] sizes the
     * strings array, and constants[2] is also the cipher mode in decryptString.
     */
    private static void initConstants() {
        constants = new int[5];
        constants[0] = (0xb6 ^ 0xac) & ~(0x70 ^ 0x6a);
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 0x6e ^ 0x6a;
    }

    private static boolean lessThan(int n, int n2) {
        return n < n2;
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        // Non-player damagers such as mobs or projectile entities skip every check.
        if (event.getDamager() instanceof Player) {
            Player player = (Player) event.getDamager();
            // One User lookup per event, shared by all checks that run.
            User user = Core.getUser(player);
            if (onEnable.config.getBoolean(strings[constants[0]])) {
                CheckResult result = Reach.runCheck(user, event.getEntity());
                // Only failed results are logged; passing results are discarded.
                if (result.failed()) {
                    Core.log(user, result);
                }
            }
            if (plugin.getConfig().getBoolean(strings[constants[1]])) {
                CheckResult result = WallHit.runCheck(user, event.getEntity());
                if (result.failed()) {
                    Core.log(user, result);
                }
            }
            if (plugin.getConfig().getBoolean(strings[constants[2]])) {
                CheckResult result = TypeA.runCheck(user, event.getEntity());
                if (result.failed()) {
                    Core.log(user, result);
                }
            }
            if (plugin.getConfig().getBoolean(strings[constants[3]])) {
                CheckResult result = Reach.runCheck(user, event.getEntity());
                if (result.failed()) {
                    Core.log(user, result);
                }
            }
        }
    }

    /**
     * Four config keys at indices constants[0] to constants[3], two decoded by XOR and two
     * decrypted.
     */
    private static void initStrings() {
        strings = new String[constants[4]];
        strings[constants[0]] = xorDecode("", "");
        strings[constants[1]] = decryptString("", "");
        strings[constants[2]] = xorDecode("", "");
        strings[constants[3]] = decryptString("", "");
    }

    static {
        // Order matters: initStrings reads constants for its size and indices, and both decoders
        // read constants as well.
        initConstants();
        initStrings();
    }

    /**
     * Base64-decodes s and decrypts it with a hash-derived key, returning UTF-8 text; any
     * exception prints a stack trace and returns null.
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
}
