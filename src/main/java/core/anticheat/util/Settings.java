/*
 * Builds the plugin's shared settings once, when the class is first used: a cleanup delay of 200,
 * the plugin name, a message prefix read from onEnable.config, and a list of block materials. The
 * config key for the prefix and the text matched against the server version are stored encoded,
 * and two private decoders rebuild them. initStrings has to run before anything else in the static
 * block, because the prefix lookup and the version check both index into strings. The static block
 * reads onEnable.config and the Core plugin instance, so both must exist before any code touches
 * this class.
 */
package core.anticheat.util;

import core.anticheat.Core;
import core.anticheat.api.onEnable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Material;

public class Settings {
    public static final int CLEAN_UP_DELAY;
    private static String[] strings;
    public static final String PREFIX;

    static {
        // Must come first: strings is still null until this call fills it, and lines below read
        // strings[0] and strings[1].
        initStrings();
        CLEAN_UP_DELAY = 200;
        Settings.core = Core.getPlugin(Core.class);
        NAME = Settings.core.getDescription().getName();
        // The prefix is read from the plugin config under the first decoded key, so it reflects
        // whatever the config held when this class was initialized.
        PREFIX = onEnable.config.getString(Settings.strings[0]);
        (Settings.blocked = new ArrayList<Material>()).add(Material.ACTIVATOR_RAIL);
        Settings.blocked.add(Material.AIR);
        Settings.blocked.add(Material.ANVIL);
        Settings.blocked.add(Material.OBSIDIAN);
        Settings.blocked.add(Material.BREWING_STAND);
        Settings.blocked.add(Material.BRICK_STAIRS);
        Settings.blocked.add(Material.BROWN_MUSHROOM);
        Settings.blocked.add(Material.CAULDRON);
        Settings.blocked.add(Material.COBBLESTONE_STAIRS);
        Settings.blocked.add(Material.DARK_OAK_STAIRS);
        Settings.blocked.add(Material.DEAD_BUSH);
        Settings.blocked.add(Material.DETECTOR_RAIL);
        Settings.blocked.add(Material.DRAGON_EGG);
        Settings.blocked.add(Material.PAINTING);
        Settings.blocked.add(Material.FLOWER_POT);
        Settings.blocked.add(Material.HOPPER);
        Settings.blocked.add(Material.IRON_DOOR);
        Settings.blocked.add(Material.ITEM_FRAME);
        Settings.blocked.add(Material.JUKEBOX);
        Settings.blocked.add(Material.LADDER);
        Settings.blocked.add(Material.LEVER);
        Settings.blocked.add(Material.MELON_STEM);
        Settings.blocked.add(Material.PUMPKIN_STEM);
        Settings.blocked.add(Material.QUARTZ_STAIRS);
        Settings.blocked.add(Material.RED_MUSHROOM);
        Settings.blocked.add(Material.NETHER_BRICK_STAIRS);
        Settings.blocked.add(Material.REDSTONE_WIRE);
        Settings.blocked.add(Material.SANDSTONE_STAIRS);
        Settings.blocked.add(Material.ACACIA_STAIRS);
        Settings.blocked.add(Material.SUGAR_CANE);
        Settings.blocked.add(Material.SOUL_SAND);
        Settings.blocked.add(Material.TORCH);
        Settings.blocked.add(Material.TRIPWIRE);
        Settings.blocked.add(Material.TRIPWIRE_HOOK);
        Settings.blocked.add(Material.VINE);
        Settings.blocked.add(Material.HOPPER);
        Settings.blocked.add(Material.LAVA);
        Settings.blocked.add(Material.WATER);
        Settings.blocked.add(Material.CACTUS);
        Settings.blocked.add(Material.CHEST);
        Settings.blocked.add(Material.TRAPPED_CHEST);
        Settings.blocked.add(Material.SNOW);
        Settings.blocked.add(Material.ENDER_CHEST);
        Settings.blocked.add(Material.BEDROCK);
        Settings.blocked.add(Material.GLASS);
        // The iron trapdoor joins the list only when the server version string contains the second
        // decoded entry; otherwise blocked holds just the entries added above.
        if (Bukkit.getVersion().contains(Settings.strings[1])) {
            Settings.blocked.add(Material.IRON_TRAPDOOR);
        }
    }

    /**
     * Public and mutable, so other code can change the list after initialization; contains on an
     * ArrayList checks the entries one by one.
     */
    public static List<Material> blocked;
    private static Core core;
    public static final String NAME;

    /**
     * Plain less-than comparison, used as the loop bound in decryptXor.
     */
    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    // Decodes a Base64 string encrypted with Blowfish under the MD5 of the given key.
    private static String decryptBlowfish(final String s, final String s2) {
        try {
            // MD5 always gives 16 bytes, so a key string of any length becomes a 128-bit Blowfish
            // key.
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Any failure, such as bad Base64, a wrong key or bad padding, prints the stack trace
            // and returns null instead of throwing.
            ex.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 string XOR-ed with the repeating given key.
    private static String decryptXor(String s, final String s2) {
        // The Base64 text is decoded and read as UTF-8 first, so the XOR below works on chars, not
        // raw bytes.
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int length = 0;
        for (int i = 0, length2 = s.toCharArray().length; isLess(i, length2); ++i) {
            // length indexes the key cyclically: with the key "ab", chars 0, 1 and 2 are XORed
            // with 'a', 'b' and 'a'. XORing again with the same key gives back the input, and an
            // empty key would make the modulo divide by zero.
            sb.append((char)(s.toCharArray()[i] ^ charArray[length % charArray.length]));
            ++length;
            if ((0x8E ^ 0x8A) <= 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static void initStrings() {
        // Two entries: index 0 is the config path for PREFIX, and index 1 is the text searched for
        // in the server version.
        strings = new String[2];
        Settings.strings[0] = decryptXor("AhcABR8K", "reecv");
        Settings.strings[1] = decryptBlowfish("MN0dRTCWiBk=", "PBJup");
    }
}
