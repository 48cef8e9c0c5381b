/*
 * Runs an anticheat plugin's central alert logic: it throttles reports per player name, skips
 * players whose ping is at or above a per-check config limit, keeps a per-check violation count in
 * the player data store and saves it, and sends a built alert to the console and to players listed
 * in notify. Once a count reaches a configured threshold for a check that config enables, it
 * broadcasts a message and runs a console command naming the player. All text it uses comes from a
 * strings table built once in the static initializer, and the constants table must be filled
 * before that table.
 */
package core.anticheat;

import core.anticheat.api.onEnable;
import core.anticheat.checks.CheckResult;
import core.anticheat.checks.Ping;
import core.anticheat.util.SLAPI;
import core.anticheat.util.Settings;
import core.anticheat.util.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin {
	
	/**
	 * Keyed by player UUID, yet getUser scans the values instead of looking up a key.
	 */
	public static final HashMap<UUID, User> USERS = new HashMap();
	
	//Messages & Notifications
	public static ArrayList<String> notify = new ArrayList<String>();
	
	//LogSystem
	static Map<String, Long> lastCheckTime = new HashMap<String, Long>();
	
	/**
	 * Taken when the class loads, so Bukkit.getServer() must already return the running server by
	 * then.
	 */
	static ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
	
	/**
	 * Hashes the secret, keeps the first constants[8] bytes of the hash as a DES key and decrypts
	 * the Base64 text with it. constants[2] is 2, the value of Cipher.DECRYPT_MODE. Any failure
	 * prints the stack trace and returns null, which is then stored in strings as it is.
	 */
	private static String decryptDes(String encryptedText, String secretKey) {
		try {
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[2], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Same steps as decryptDes, but the whole digest becomes the key, and the digest, key and
	 * cipher algorithms are the names passed in these calls; failures also yield null.
	 */
	private static String decryptCipher(String encryptedText, String secretKey) {
		try {
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[2], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Base64-decodes the text, then XORs each char with the key char at the same index modulo the
	 * key length. With key "ab", input chars 0, 1 and 2 use 'a', 'b' and 'a'. keyIndex and i rise
	 * together, so they stay equal. A non-empty input with an empty key throws ArithmeticException
	 * from the modulo.
	 */
	private static String xorDecode(String x, String Key) {
		x = new String(Base64.getDecoder().decode(x.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] key = Key.toCharArray();
		int keyIndex = constants[0];
		char[] chars;
		int length = (chars = x.toCharArray()).length;
		int i = constants[0];
		while (isLess(i, length)) {
			char c = chars[i];
			sb.append((char)(c ^ key[keyIndex % key.length]));
			keyIndex++;
			i++;
		}
		return String.valueOf(sb);
	}

	/**
	 * Lookup table that every message, config path and command in this class is read from by
	 * index.
	 */
	private static String[] strings;
	private static int[] constants;
	/**
	 * Sizes the table from constants[40] and fills each slot through one of the three decoders, so
	 * initConstants must run first.
	 */
	private static void initStrings() {
		strings = new String[constants[40]];
		strings[constants[0]] = xorDecode("", "");
		strings[constants[1]] = xorDecode("", "");
		strings[constants[2]] = xorDecode("", "");
		strings[constants[3]] = xorDecode("", "");
		strings[constants[4]] = decryptCipher("", "");
		strings[constants[5]] = xorDecode("", "");
		strings[constants[6]] = xorDecode("", "");
		strings[constants[7]] = decryptDes("", "");
		strings[constants[8]] = decryptDes("", "");
		strings[constants[9]] = decryptCipher("", "");
		strings[constants[10]] = xorDecode("", "");
		strings[constants[11]] = decryptDes("", "");
		strings[constants[12]] = decryptDes("", "");
		strings[constants[13]] = decryptDes("", "");
		strings[constants[14]] = xorDecode("", "");
		strings[constants[15]] = xorDecode("", "");
		strings[constants[16]] = decryptDes("", "");
		strings[constants[17]] = decryptCipher("", "");
		strings[constants[18]] = decryptCipher("", "");
		strings[constants[19]] = xorDecode("", "");
		strings[constants[20]] = decryptDes("", "");
		strings[constants[21]] = decryptDes("", "");
		strings[constants[22]] = xorDecode("", "");
		strings[constants[23]] = decryptDes("", "");
		strings[constants[24]] = xorDecode("", "");
		strings[constants[25]] = decryptCipher("", "");
		strings[constants[26]] = decryptCipher("", "");
		strings[constants[27]] = xorDecode("", "");
		strings[constants[28]] = xorDecode("", "");
		strings[constants[29]] = xorDecode("", "");
		strings[constants[30]] = decryptDes("", "");
		strings[constants[31]] = decryptDes("", "");
		strings[constants[32]] = xorDecode("", "");
		strings[constants[33]] = decryptCipher("", "");
		strings[constants[34]] = decryptDes("", "");
		strings[constants[35]] = decryptCipher("", "");
		strings[constants[36]] = xorDecode("", "");
		strings[constants[37]] = decryptCipher("", "");
		strings[constants[38]] = decryptDes("", "");
		strings[constants[39]] = xorDecode("", "");
	}
	
	/**
	 * Every index and small number used in this class comes from here; " ".length() through "
	 * ".length() give 1, 2 and 3.
	 */
	private static void initConstants() {
		constants = new int[41];
		constants[0] = (0x24 ^ 0x63) & ~(0xE3 ^ 0xA4);
		constants[1] = " ".length();
		constants[2] = "  ".length();
		constants[3] = "   ".length();
		constants[4] = 0xA6 ^ 0xA2;
		constants[5] = 0x43 ^ 0x79 ^ (0xA0 ^ 0x9F);
		constants[6] = 0xFF ^ 0x85 ^ (0x37 ^ 0x4B);
		constants[7] = 0xA9 ^ 0x88 ^ (0xE3 ^ 0xC5);
		constants[8] = 0xA3 ^ 0xAB;
		constants[9] = 0xD0 ^ 0xB1 ^ (0xCC ^ 0xA4);
		constants[10] = 0x78 ^ 0x53 ^ (0x96 ^ 0xB7);
		constants[11] = 0x92 ^ 0x99;
		constants[12] = 0x7B ^ 0x77;
		constants[13] = 0x47 ^ 0x4A;
		constants[14] = 0xA9 ^ 0xA7;
		constants[15] = 0x60 ^ 0x10 ^ 105 + 13 - 31 + 40;
		constants[16] = 41 + 63 - 7 + 50 ^ 88 + 80 - 118 + 81;
		constants[17] = 0x8E ^ 0x9F;
		constants[18] = 0x96 ^ 0xA9 ^ (0x9A ^ 0xB7);
		constants[19] = 0x48 ^ 0xB ^ (0x6F ^ 0x3F);
		constants[20] = 0xBF ^ 0xAB;
		constants[21] = 0x11 ^ 4;
		constants[22] = 193 + 66 - 221 + 176 ^ 93 + 146 - 85 + 38;
		constants[23] = 0x4A ^ 0x5D;
		constants[24] = 0x95 ^ 0x8D;
		constants[25] = 0x2F ^ 0x36;
		constants[26] = 0x33 ^ 0x29;
		constants[27] = 170 + 137 - 195 + 73 ^ 115 + 121 - 184 + 110;
		constants[28] = 61 + 118 - 155 + 105 ^ 155 + 93 - 149 + 58;
		constants[29] = 0x1A ^ 7;
		constants[30] = 0x38 ^ 0x46 ^ (0xCF ^ 0xAF);
		constants[31] = 0x6A ^ 0x75;
		constants[32] = 0x10 ^ 0x30;
		constants[33] = 0x87 ^ 0xA6;
		constants[34] = 5 + 89 - 20 + 59 ^ 133 + 88 - 195 + 141;
		constants[35] = 0x6F ^ 0x4C;
		constants[36] = 16 + 121 - 82 + 106 ^ 28 + 51 - -49 + 5;
		constants[37] = 0xE2 ^ 0xAF ^ (0xA9 ^ 0xC1);
		constants[38] = 0x4F ^ 0x69;
		constants[39] = 0x40 ^ 0x34 ^ (0x7E ^ 0x2D);
		constants[40] = 0x39 ^ 0x11;
	}
	
	static {
		// Must stay first: initStrings and all three decoders read from constants.
		initConstants();
		initStrings();
	}
	
	public void onEnable() {
		// Startup is handed entirely to the onEnable class, whose config and playerData fields log
		// reads.
		onEnable.start();	
	}
	
	/**
	 * A player's first report only records a timestamp and produces no alert. Later reports go on
	 * only when the whole seconds since the last accepted one exceed constants[1], which is 1.
	 */
	public static void log(User user, CheckResult checkResult) {
		Player player = user.getPlayer();
		if (lastCheckTime.containsKey(player.getName())) {
			long after = lastCheckTime.get(player.getName());
			long now = System.currentTimeMillis();
			long timeSinceLastEvent = now - after;
			// Integer division drops the remainder, so 1999 ms counts as 1 second.
			int elapsedSeconds = (int) (timeSinceLastEvent / 1000);
			// Example: 1999 ms gives 1, which is not greater than 1, so the report is dropped and
			// the timestamp stays as it was. 2000 ms gives 2, so the report goes on and the clock
			// restarts.
			if (isGreater(elapsedSeconds, constants[1])) {
				lastCheckTime.put(player.getName(), System.currentTimeMillis());
				int playerPing = Ping.getPing(player);
				// The config path is built from the check type's lower-cased name, so each check
				// has its own ping limit. A player whose ping is at or above that limit gets no
				// alert and no count.
				int preferredPing = onEnable.config.getInt(String.valueOf(new StringBuilder(strings[constants[3]]).append(checkResult.getType().getName().toLowerCase()).append(strings[constants[4]])));
				if (isLess(playerPing, preferredPing)) {
					int violations;
					if (isNotNull(onEnable.playerData.get(String.valueOf(new StringBuilder(strings[constants[5]]).append(player.getName()))))) {
						// Adds one to the stored count for this player and check and saves the
						// file straight away, so a crash does not lose the count.
						violations = onEnable.playerData.getInt(String.valueOf(new StringBuilder(strings[constants[6]]).append(player.getName()).append(strings[constants[7]]).append(checkResult.getType().getName().toLowerCase()).append(strings[constants[8]]))) + constants[1];
						onEnable.playerData.set(String.valueOf(new StringBuilder(strings[constants[9]]).append(player.getName()).append(strings[constants[10]]).append(checkResult.getType().getName().toLowerCase()).append(strings[constants[11]])), violations);
						onEnable.savePlayerData();
					} else {
						// A player not found in the data starts at a count of 1 for this check.
						violations = constants[1];
						onEnable.playerData.set(String.valueOf(new StringBuilder(strings[constants[12]]).append(player.getName()).append(strings[constants[13]]).append(checkResult.getType().getName().toLowerCase()).append(strings[constants[14]])), violations);
						onEnable.savePlayerData();
					}
					// Acts only when the check is switched on in config and the saved count has
					// reached its threshold. Because the comparison is >=, every later report
					// above the threshold runs the broadcast and the command again.
					if (onEnable.config.getBoolean(String.valueOf(new StringBuilder(strings[constants[15]]).append(checkResult.getType().getName().toLowerCase()).append(strings[constants[16]]))) && isAtLeast(onEnable.playerData.getInt(String.valueOf(new StringBuilder(strings[constants[17]]).append(player.getName()).append(strings[constants[18]]).append(checkResult.getType().getName().toLowerCase()).append(strings[constants[19]]))), onEnable.config.getInt(String.valueOf(new StringBuilder(strings[constants[20]]).append(checkResult.getType().getName().toLowerCase()).append(strings[constants[21]]))))) {
						Bukkit.broadcastMessage(String.valueOf(new StringBuilder(String.valueOf(onEnable.config.getString(strings[constants[22]]).replaceAll(strings[constants[23]], strings[constants[24]]))).append(strings[constants[25]])));
						// Sent as the console, so it runs with console permissions and does not
						// depend on any player's rights.
						Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), String.valueOf(new StringBuilder(strings[constants[26]]).append(player.getName()).append(strings[constants[27]]).append(Settings.NAME).append(strings[constants[28]])));
					}
					// Reads the ping again and the count back from playerData, so the alert shows
					// the values that were just saved.
					String msg = String.valueOf(new StringBuilder(String.valueOf(onEnable.config.getString(strings[constants[29]]).replaceAll(strings[constants[30]], strings[constants[31]]))).append(strings[constants[32]]).append(player.getName()).append(strings[constants[33]]).append(checkResult.getType().getName()).append(strings[constants[34]]).append(Ping.getPing(player)).append(strings[constants[35]]).append(onEnable.playerData.getInt(String.valueOf(new StringBuilder(strings[constants[36]]).append(player.getName()).append(strings[constants[37]]).append(checkResult.getType().getName().toLowerCase()).append(strings[constants[38]])))).append(strings[constants[39]]));
					console.sendMessage(msg);
					// Only online players whose names are in notify get the alert.
					for (Player staff : Bukkit.getOnlinePlayers()) {
						if (notify.contains(staff.getName())) {
							staff.sendMessage(msg);
						}
					}
				}
			}
		} else {
			lastCheckTime.put(player.getName(), System.currentTimeMillis());
		}
	}
	
	/**
	 * Saves the notify list through SLAPI to a path built from the plugin's name. On failure it
	 * logs the prefixed message and the stack trace and then stops.
	 */
	public void onDisable() {
		try {
			SLAPI.save(notify, String.valueOf(new StringBuilder(strings[constants[0]]).append(this.getDescription().getName()).append(strings[constants[1]])));
		} catch (Exception e) {
			console.sendMessage(String.valueOf(new StringBuilder(String.valueOf(Settings.PREFIX)).append(strings[constants[2]])));
			e.printStackTrace();
			return;
		}
	}
	
	/**
	 * Linear search that matches a user by the same Player object or by equal UUID. The UUID match
	 * still finds a user whose stored Player is an older object for the same account. Returns null
	 * when no user matches.
	 */
	public static User getUser(final Player player) {
		for (User user : USERS.values()) {
			if (isSame(user.getPlayer(), player) || user.getPlayer().getUniqueId().equals(player.getUniqueId())) {
				return user;
			}
		}
		return null;
	}

    /**
     * Small comparison helpers that wrap the plain operators. isSame compares references, not
     * equals().
     */
    private static boolean isNotNull(Object x) {
    	return x != null;
    }
    
    private static boolean  isGreater(int x, int y) {
        return x > y; 
    }
    
    private static boolean isSame(Object x, Object y) {
    	return x == y;
    }
    
    private static boolean isAtLeast(int x, int y) {
        return x >= y; 
    }
    
    private static boolean  isLess(int x, int y) {
        return x < y; 
    }
    
}
