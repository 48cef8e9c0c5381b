/*
 * Handles one server command and three subcommands. With no arguments it sends a help block built
 * from the messages table, Settings.NAME and the plugin version. The subcommands do three things:
 * toggle the sender's name in Core.notify, show seven stored counters for an offline player from
 * onEnable.playerData, or reload onEnable.config and onEnable.playerData from the plugin data
 * folder. Every command name, permission suffix, config key and reply text is read from the static
 * messages array through intConstants, so the static initializer must fill intConstants before
 * messages.
 */
package core.anticheat.commands;

import core.anticheat.Core;
import core.anticheat.api.onEnable;
import core.anticheat.util.Settings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Bukkit command executor whose state is all static and shared by every instance: the plugin
 * handle, the decoded strings and the index table, all set once when the class is initialized.
 */
public class Anticheat
implements CommandExecutor {
    /**
     * Core instance looked up in the static initializer; onCommand reads the version from its
     * description and resolves files against its data folder.
     */
    private static Core plugin;
    /**
     * Decoded strings indexed 0 to 73 and written once by initMessages; a slot holds null if its
     * decoder threw.
     */
    private static String[] messages;
    /**
     * Table of 75 ints used both as indices into messages and as literal values: 0 for the first
     * argument and false, 1 for the second argument and true, 2 as the cipher mode, 8 as the DES
     * key length.
     */
    private static int[] intConstants;

    /**
     * Paired with boolean-to-int ternaries, so a true test gives 1 and returns true here.
     */
    private static boolean isNonZero(int a) {
        return a != 0;
    }

    /**
     * Used only as args.length > 1, meaning a player name follows the subcommand.
     */
    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    // Base64-decodes the text and XORs each character with the repeating key.
    private static String decodeXor(String text, String key) {
        // The decoded bytes become a UTF-8 string before the XOR, so the key cycles over
        // characters rather than bytes.
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // k indexes the key and n indexes the text; both start at intConstants[0], which is 0, and
        // advance together.
        int k = intConstants[0];
        char[] chars = text.toCharArray();
        int length = chars.length;
        int n = intConstants[0];
        while (Anticheat.isLess(n, length)) {
            char c = chars[n];
            // The key repeats: with a 3-character key, text index 4 uses keyChars[4 % 3], which is
            // keyChars[1].
            builder.append((char)(c ^ keyChars[k % keyChars.length]));
            ++k;
            ++n;
            if (((0x1A ^ 0x37) & ~(5 ^ 0x28)) >= 0) continue;
            return null;
        }
        // Each input character produces exactly one output character, so the result has the same
        // length as the decoded text.
        return String.valueOf(builder);
    }

    /**
     * Returns true when a branch handled the command. It returns false when the command name does
     * not match or the first argument names no known subcommand, and Bukkit then shows the
     * command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Compares the registered command name and ignores the label, so every alias of the
        // command reaches this point.
        if (Anticheat.isNonZero(command.getName().equalsIgnoreCase(messages[intConstants[0]]) ? 1 : 0)) {
            // Checked before any args[0] access, which would throw on an empty array.
            if (Anticheat.isZero(args.length)) {
                // The first help line joins a prefix, Settings.NAME, a separator and the version
                // from the plugin description.
                sender.sendMessage(String.valueOf(new StringBuilder(messages[intConstants[1]]).append(Settings.NAME).append(messages[intConstants[2]]).append(plugin.getDescription().getVersion())));
                sender.sendMessage(messages[intConstants[3]]);
                sender.sendMessage(messages[intConstants[4]]);
                sender.sendMessage(String.valueOf(new StringBuilder(messages[intConstants[5]]).append(Settings.NAME).append(messages[intConstants[6]])));
                sender.sendMessage(messages[intConstants[7]]);
                sender.sendMessage(messages[intConstants[8]]);
                sender.sendMessage(String.valueOf(new StringBuilder(messages[intConstants[9]]).append(Settings.NAME).append(messages[intConstants[10]])));
                sender.sendMessage(messages[intConstants[11]]);
                sender.sendMessage(messages[intConstants[12]]);
                sender.sendMessage(String.valueOf(new StringBuilder(messages[intConstants[13]]).append(Settings.NAME).append(messages[intConstants[14]])));
                sender.sendMessage(messages[intConstants[15]]);
                // intConstants[1] is 1, so this returns true and Bukkit shows no usage text.
                return intConstants[1] != 0;
            }
            // First subcommand, matched case-insensitively; it toggles whether the sender's name
            // is in Core.notify.
            if (Anticheat.isNonZero(args[intConstants[0]].equalsIgnoreCase(messages[intConstants[16]]) ? 1 : 0)) {
                // The permission node is Settings.NAME plus a suffix. The sender is refused only
                // when both the node is missing and the sender is not an operator, so operators
                // always pass.
                if (Anticheat.isZero(sender.hasPermission(String.valueOf(new StringBuilder(String.valueOf(Settings.NAME)).append(messages[intConstants[17]]))) ? 1 : 0) && !Anticheat.isNonZero(sender.isOp() ? 1 : 0)) {
                    // The refusal text comes from a config key and then goes through two
                    // replaceAll calls. Their patterns are regular expressions, and the second
                    // call puts the typed subcommand into the text.
                    sender.sendMessage(onEnable.config.getString(messages[intConstants[26]]).replaceAll(messages[intConstants[27]], messages[intConstants[28]]).replaceAll(messages[intConstants[29]], args[intConstants[0]]));
                } else if (Anticheat.isNonZero(Core.notify.contains(sender.getName()) ? 1 : 0)) {
                    Core.notify.remove(sender.getName());
                    // The toggle-off reply is a config string after one regex replacement,
                    // followed by a fixed suffix from messages.
                    sender.sendMessage(String.valueOf(new StringBuilder(String.valueOf(onEnable.config.getString(messages[intConstants[18]]).replaceAll(messages[intConstants[19]], messages[intConstants[20]]))).append(messages[intConstants[21]])));
                    if ("  ".length() >= "   ".length()) {
                        return ((0xD0 ^ 0x98) & ~(0xE1 ^ 0xA9)) != 0;
                    }
                } else if (Anticheat.isZero(Core.notify.contains(sender.getName()) ? 1 : 0)) {
                    // Runs when the name was absent and adds it; the reply uses a different config
                    // key and suffix from the removal path.
                    Core.notify.add(sender.getName());
                    sender.sendMessage(String.valueOf(new StringBuilder(String.valueOf(onEnable.config.getString(messages[intConstants[22]]).replaceAll(messages[intConstants[23]], messages[intConstants[24]]))).append(messages[intConstants[25]])));
                }
                // Reached from the refusal, the add path and the remove path alike, and reports
                // the command as handled.
                return intConstants[1] != 0;
            }
            // Second subcommand: show stored counters for a named player.
            if (Anticheat.isNonZero(args[intConstants[0]].equalsIgnoreCase(messages[intConstants[30]]) ? 1 : 0)) {
                if (Anticheat.isZero(sender.hasPermission(String.valueOf(new StringBuilder(String.valueOf(Settings.NAME)).append(messages[intConstants[31]]))) ? 1 : 0) && !Anticheat.isNonZero(sender.isOp() ? 1 : 0)) {
                    sender.sendMessage(onEnable.config.getString(messages[intConstants[58]]).replaceAll(messages[intConstants[59]], messages[intConstants[60]]).replaceAll(messages[intConstants[61]], args[intConstants[0]]));
                } else if (Anticheat.isGreater(args.length, intConstants[1])) {
                    // Bukkit returns an OfflinePlayer object even for a name that has never
                    // joined, so the next check separates real players.
                    OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[intConstants[1]]);
                    if (Anticheat.isNonZero(target.hasPlayedBefore() ? 1 : 0)) {
                        // Each path is a prefix, the player's name and a suffix.
                        // YamlConfiguration.getInt returns 0 for a missing path, so a player with
                        // no stored entry shows zeros rather than causing an error.
                        int val0 = onEnable.playerData.getInt(String.valueOf(new StringBuilder(messages[intConstants[32]]).append(target.getName()).append(messages[intConstants[33]])));
                        int val1 = onEnable.playerData.getInt(String.valueOf(new StringBuilder(messages[intConstants[34]]).append(target.getName()).append(messages[intConstants[35]])));
                        int val2 = onEnable.playerData.getInt(String.valueOf(new StringBuilder(messages[intConstants[36]]).append(target.getName()).append(messages[intConstants[37]])));
                        int val3 = onEnable.playerData.getInt(String.valueOf(new StringBuilder(messages[intConstants[38]]).append(target.getName()).append(messages[intConstants[39]])));
                        int val4 = onEnable.playerData.getInt(String.valueOf(new StringBuilder(messages[intConstants[40]]).append(target.getName()).append(messages[intConstants[41]])));
                        int val5 = onEnable.playerData.getInt(String.valueOf(new StringBuilder(messages[intConstants[42]]).append(target.getName()).append(messages[intConstants[43]])));
                        int val6 = onEnable.playerData.getInt(String.valueOf(new StringBuilder(messages[intConstants[44]]).append(target.getName()).append(messages[intConstants[45]])));
                        // Header line with the player's name between two message fragments.
                        sender.sendMessage(String.valueOf(new StringBuilder(messages[intConstants[46]]).append(target.getName()).append(messages[intConstants[47]])));
                        // The sending order differs from the reading order: labels 48, 49 and 50
                        // pair with val0, val1 and val2, labels 51 and 52 pair with val4 and val5,
                        // label 53 pairs with val3, and label 54 pairs with val6.
                        sender.sendMessage(String.valueOf(new StringBuilder(messages[intConstants[48]]).append(val0)));
                        sender.sendMessage(String.valueOf(new StringBuilder(messages[intConstants[49]]).append(val1)));
                        sender.sendMessage(String.valueOf(new StringBuilder(messages[intConstants[50]]).append(val2)));
                        sender.sendMessage(String.valueOf(new StringBuilder(messages[intConstants[51]]).append(val4)));
                        sender.sendMessage(String.valueOf(new StringBuilder(messages[intConstants[52]]).append(val5)));
                        sender.sendMessage(String.valueOf(new StringBuilder(messages[intConstants[53]]).append(val3)));
                        sender.sendMessage(String.valueOf(new StringBuilder(messages[intConstants[54]]).append(val6)));
                        if (-" ".length() > "  ".length()) {
                            return ((0 ^ 0x2C) & ~(0xE ^ 0x22)) != 0;
                        }
                    } else {
                        // Sent when the name has never joined this server; no counters are read.
                        sender.sendMessage(messages[intConstants[55]]);
                    }
                } else {
                    // Usage hint built around Settings.NAME, sent when only the subcommand was
                    // typed.
                    sender.sendMessage(String.valueOf(new StringBuilder(messages[intConstants[56]]).append(Settings.NAME).append(messages[intConstants[57]])));
                    if ("   ".length() < 0) {
                        return ((0x49 ^ 0x43) & ~(0x98 ^ 0x92)) != 0;
                    }
                }
                // Every outcome of this subcommand, including refusal and unknown player, counts
                // as handled.
                return intConstants[1] != 0;
            }
            // Third subcommand: reload both YAML files from disk.
            if (Anticheat.isNonZero(args[intConstants[0]].equalsIgnoreCase(messages[intConstants[62]]) ? 1 : 0)) {
                if (Anticheat.isZero(sender.hasPermission(String.valueOf(new StringBuilder(String.valueOf(Settings.NAME)).append(messages[intConstants[63]]))) ? 1 : 0) && !Anticheat.isNonZero(sender.isOp() ? 1 : 0)) {
                    sender.sendMessage(onEnable.config.getString(messages[intConstants[70]]).replaceAll(messages[intConstants[71]], messages[intConstants[72]]).replaceAll(messages[intConstants[73]], args[intConstants[0]]));
                } else {
                    // Both file names come from messages and are resolved inside the plugin's data
                    // folder.
                    File configFile = new File(plugin.getDataFolder(), messages[intConstants[64]]);
                    File playerDataFile = new File(plugin.getDataFolder(), messages[intConstants[65]]);
                    // Replaces the shared static fields, so any code that reads onEnable.config or
                    // onEnable.playerData after this point sees the newly loaded objects.
                    onEnable.config = YamlConfiguration.loadConfiguration(configFile);
                    onEnable.playerData = YamlConfiguration.loadConfiguration(playerDataFile);
                    // The confirmation is built from the freshly loaded config, so it uses the
                    // reloaded text.
                    sender.sendMessage(String.valueOf(new StringBuilder(String.valueOf(onEnable.config.getString(messages[intConstants[66]]).replaceAll(messages[intConstants[67]], messages[intConstants[68]]))).append(messages[intConstants[69]])));
                    // Returns true after a reload, the same value the other subcommands return.
                    if ((0x96 ^ 0x93) > 0) return intConstants[1] != 0;
                    return ((0x15 ^ 0x20) & ~(0xF3 ^ 0xC6)) != 0;
                }
                // Reached only after a refused reload.
                return intConstants[1] != 0;
            }
            // A first argument that matches no subcommand returns false (intConstants[0] is 0), so
            // Bukkit shows usage.
            return intConstants[0] != 0;
        }
        // Returns false for any other command name routed to this executor.
        return intConstants[0] != 0;
    }

    // Base64-decodes the text and decrypts it with DES, keyed by a digest of the key string.
    private static String decryptDes(String text, String key) {
        try {
            // The digest of the key string is cut to intConstants[8], which is 8 bytes, the key
            // size DES requires.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], keySpec);
            // The ciphertext is Base64-decoded first, and the plaintext bytes are read as UTF-8.
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as a bad key, bad padding or bad Base64, is printed and turned
            // into null, so the messages slot stays null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each entry is computed with XOR and arithmetic. For example, [0] = (0xC6 ^ 0x9E) & ~(0x47 ^
     * 0x1F) = 0x58 & ~0x58 = 0, [9] = 0x6E ^ 0x67 = 9, and [12] = 184 ^ 180 = 12.
     */
    private static void initIntConstants() {
        // Holds 75 entries because initMessages reads [74] as its array length: 0x52 ^ 0x18 = 0x4A
        // = 74.
        intConstants = new int[75];
        Anticheat.intConstants[0] = (0xC6 ^ 0x9E) & ~(0x47 ^ 0x1F);
        Anticheat.intConstants[1] = " ".length();
        Anticheat.intConstants[2] = "  ".length();
        Anticheat.intConstants[3] = "   ".length();
        Anticheat.intConstants[4] = 0x1E ^ 0x1A;
        Anticheat.intConstants[5] = 0x73 ^ 0x76;
        Anticheat.intConstants[6] = 0xAE ^ 0xA8;
        Anticheat.intConstants[7] = 0xF ^ 8;
        Anticheat.intConstants[8] = 0 ^ 8;
        Anticheat.intConstants[9] = 0x1E ^ 0x70 ^ (0x27 ^ 0x40);
        Anticheat.intConstants[10] = 7 ^ 0xD;
        Anticheat.intConstants[11] = 0x12 ^ 0x19;
        // Arithmetic binds tighter than XOR here: 68 + 3 - 60 + 173 = 184 and 114 + 26 - 91 + 131
        // = 180, and 184 ^ 180 = 12.
        Anticheat.intConstants[12] = 68 + 3 - 60 + 173 ^ 114 + 26 - 91 + 131;
        Anticheat.intConstants[13] = 0x3F ^ 0x32;
        Anticheat.intConstants[14] = 48 + 103 - -6 + 15 ^ 145 + 91 - 201 + 127;
        Anticheat.intConstants[15] = 0x17 ^ 0x18;
        Anticheat.intConstants[16] = 0x2E ^ 0x54 ^ (0xEB ^ 0x81);
        Anticheat.intConstants[17] = 0x2C ^ 0x3D;
        Anticheat.intConstants[18] = 1 ^ 0x13;
        Anticheat.intConstants[19] = 54 + 109 - 46 + 16 ^ 6 + 69 - -25 + 50;
        Anticheat.intConstants[20] = 0x73 ^ 0x67;
        Anticheat.intConstants[21] = 0x7B ^ 0x6E;
        Anticheat.intConstants[22] = 0x81 ^ 0x97;
        Anticheat.intConstants[23] = 42 + 17 - -16 + 102 ^ 59 + 111 - 117 + 113;
        Anticheat.intConstants[24] = "   ".length() ^ (0x6F ^ 0x74);
        Anticheat.intConstants[25] = 0xDF ^ 0xBC ^ (0x3E ^ 0x44);
        Anticheat.intConstants[26] = "  ".length() ^ (0xBE ^ 0xA6);
        Anticheat.intConstants[27] = 0x2C ^ 1 ^ (0xB6 ^ 0x80);
        Anticheat.intConstants[28] = 133 + 50 - 75 + 112 ^ 150 + 80 - 156 + 118;
        Anticheat.intConstants[29] = 0x57 ^ 0x4A;
        Anticheat.intConstants[30] = "  ".length() ^ (0x3F ^ 0x23);
        Anticheat.intConstants[31] = 0x29 ^ 0x5D ^ (0x7B ^ 0x10);
        Anticheat.intConstants[32] = 0x19 ^ 0x7C ^ (0x29 ^ 0x6C);
        Anticheat.intConstants[33] = 0x87 ^ 0x9D ^ (0x57 ^ 0x6C);
        Anticheat.intConstants[34] = 0x13 ^ 4 ^ (0x1E ^ 0x2B);
        Anticheat.intConstants[35] = 0x6B ^ 0x48;
        Anticheat.intConstants[36] = 0x89 ^ 0xAD;
        Anticheat.intConstants[37] = 0xE6 ^ 0xA2 ^ (0xD4 ^ 0xB5);
        Anticheat.intConstants[38] = 77 + 42 - 84 + 94 ^ 60 + 121 - 77 + 63;
        Anticheat.intConstants[39] = 0x52 ^ 0x75;
        Anticheat.intConstants[40] = 0x16 ^ 0x6A ^ (0xDC ^ 0x88);
        Anticheat.intConstants[41] = 0xA9 ^ 0x80;
        Anticheat.intConstants[42] = 0xA3 ^ 0x89;
        Anticheat.intConstants[43] = 80 + 87 - 152 + 128 ^ 121 + 139 - 241 + 145;
        Anticheat.intConstants[44] = 0x9B ^ 0xB7;
        Anticheat.intConstants[45] = 0x54 ^ 0x24 ^ (0x2B ^ 0x76);
        Anticheat.intConstants[46] = 0xE6 ^ 0xAE ^ (0xE4 ^ 0x82);
        Anticheat.intConstants[47] = " ".length() ^ (0x88 ^ 0xA6);
        Anticheat.intConstants[48] = 151 + 84 - 80 + 25 ^ 14 + 32 - -42 + 44;
        Anticheat.intConstants[49] = 0x17 ^ 0x26;
        Anticheat.intConstants[50] = 142 + 125 - 259 + 180 ^ 77 + 121 - 167 + 111;
        Anticheat.intConstants[51] = 0x75 ^ 0x7F ^ (0x95 ^ 0xAC);
        Anticheat.intConstants[52] = 0x1A ^ 0x2E;
        Anticheat.intConstants[53] = 104 + 127 - 123 + 31 ^ 100 + 110 - 146 + 126;
        Anticheat.intConstants[54] = 0x80 ^ 0xB6;
        Anticheat.intConstants[55] = 0x21 ^ 0x16;
        Anticheat.intConstants[56] = 8 ^ 0x30;
        Anticheat.intConstants[57] = 2 ^ 0x3B;
        Anticheat.intConstants[58] = 0xAC ^ 0x96;
        Anticheat.intConstants[59] = 0x5D ^ 0x66;
        Anticheat.intConstants[60] = 0xE8 ^ 0xBD ^ (0x26 ^ 0x4F);
        Anticheat.intConstants[61] = 0x17 ^ 0x2A;
        Anticheat.intConstants[62] = 0x4D ^ 1 ^ (0x5B ^ 0x29);
        Anticheat.intConstants[63] = 30 + 0 - 7 + 163 ^ 47 + 22 - 49 + 113;
        Anticheat.intConstants[64] = 0xCF ^ 0x8F;
        Anticheat.intConstants[65] = 0x10 ^ 0x51;
        Anticheat.intConstants[66] = 0xD7 ^ 0x95;
        Anticheat.intConstants[67] = 0xCE ^ 0x8D;
        Anticheat.intConstants[68] = 74 + 82 - 76 + 52 ^ 84 + 70 - 42 + 80;
        Anticheat.intConstants[69] = 7 ^ 0x47 ^ (0x11 ^ 0x14);
        Anticheat.intConstants[70] = 0x2A ^ 0x6C;
        Anticheat.intConstants[71] = 0x20 ^ 0x54 ^ (0x56 ^ 0x65);
        Anticheat.intConstants[72] = 0xFD ^ 0xB5;
        // Evaluates to 216 ^ 145 = 73, the last index initMessages writes.
        Anticheat.intConstants[73] = 18 + 8 - -42 + 148 ^ 89 + 36 - 107 + 127;
        Anticheat.intConstants[74] = 0xDD ^ 0x8F ^ (0x79 ^ 0x61);
    }

    // Base64-decodes the text and decrypts it, keyed by the full digest of the key string.
    private static String decryptCipher(String text, String key) {
        try {
            // Unlike decryptDes, the full digest is used as the key with no truncation.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // Same decrypt mode value, 2, as in decryptDes.
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null on any failure, as decryptDes does, and the stack trace goes to
            // standard error.
            return null;
        }
    }

    /**
     * Loop bound test used by decodeXor.
     */
    private static boolean isLess(int a, int b) {
        return a < b;
    }

    /**
     * Used with boolean-to-int ternaries to test for a false condition.
     */
    private static boolean isZero(int a) {
        return a == 0;
    }

    /**
     * Fills every messages slot from 0 to 73 in turn, each through one of the three decoders. It
     * depends on intConstants for the array size and the indices, and the decoders read it too.
     */
    private static void initMessages() {
        // With intConstants[74] equal to 74, indices 0 through 73 are valid, matching the highest
        // index written below.
        messages = new String[intConstants[74]];
        // Slot 0 is the command name that onCommand compares first.
        Anticheat.messages[intConstants[0]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[1]] = Anticheat.decodeXor("", "");
        Anticheat.messages[intConstants[2]] = Anticheat.decodeXor("", "");
        Anticheat.messages[intConstants[3]] = Anticheat.decodeXor("", "");
        Anticheat.messages[intConstants[4]] = Anticheat.decodeXor("", "");
        Anticheat.messages[intConstants[5]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[6]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[7]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[8]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[9]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[10]] = Anticheat.decodeXor("", "");
        Anticheat.messages[intConstants[11]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[12]] = Anticheat.decodeXor("", "");
        Anticheat.messages[intConstants[13]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[14]] = Anticheat.decodeXor("", "");
        Anticheat.messages[intConstants[15]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[16]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[17]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[18]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[19]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[20]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[21]] = Anticheat.decodeXor("", "");
        Anticheat.messages[intConstants[22]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[23]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[24]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[25]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[26]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[27]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[28]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[29]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[30]] = Anticheat.decodeXor("", "");
        Anticheat.messages[intConstants[31]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[32]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[33]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[34]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[35]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[36]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[37]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[38]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[39]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[40]] = Anticheat.decodeXor("", "");
        Anticheat.messages[intConstants[41]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[42]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[43]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[44]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[45]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[46]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[47]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[48]] = Anticheat.decodeXor("", "");
        Anticheat.messages[intConstants[49]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[50]] = Anticheat.decodeXor("", "");
        Anticheat.messages[intConstants[51]] = Anticheat.decodeXor("", "");
        Anticheat.messages[intConstants[52]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[53]] = Anticheat.decodeXor("", "");
        Anticheat.messages[intConstants[54]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[55]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[56]] = Anticheat.decodeXor("", "");
        Anticheat.messages[intConstants[57]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[58]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[59]] = Anticheat.decodeXor("", "");
        Anticheat.messages[intConstants[60]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[61]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[62]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[63]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[64]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[65]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[66]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[67]] = Anticheat.decodeXor("", "");
        Anticheat.messages[intConstants[68]] = Anticheat.decodeXor("", "");
        Anticheat.messages[intConstants[69]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[70]] = Anticheat.decryptDes("", "");
        Anticheat.messages[intConstants[71]] = Anticheat.decodeXor("", "");
        Anticheat.messages[intConstants[72]] = Anticheat.decryptCipher("", "");
        Anticheat.messages[intConstants[73]] = Anticheat.decryptCipher("", "");
    }

    static {
        // Must run first, because initMessages and all three decoders read intConstants.
        Anticheat.initIntConstants();
        // Must run before any onCommand call, because every branch reads messages.
        Anticheat.initMessages();
        // Runs when the class is first initialized, so the Core plugin class must already be
        // loaded for getPlugin to find it.
        plugin = Core.getPlugin(Core.class);
    }
}
