/*
 * Flags a move whose vertical change exceeds 0.9 blocks in either direction when the column it
 * spans holds a solid block listed in Settings.blocked. runCheck passes operators, holders of a
 * permission built from Settings.NAME and a stored message, flying players, and creative or
 * spectator players. For everyone else it walks upward one block at a time from the lower end of
 * the move. The static block fills constants and then messages before building PASS, which reads
 * both, and the class keeps no state between calls.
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

public class vClip {
   static {
      // Order matters: initMessages indexes by constants, and PASS reads messages.
      initIntConstants();
      initMessages();
      PASS = new CheckResult(vClip.constants[0] != 0, CheckType.VCLIP, vClip.messages[vClip.constants[0]]);
   }

   private static int[] constants;

   private static String[] messages;

   private static void initMessages() {
      messages = new String[constants[3]];

      messages[constants[0]] = desDecrypt("", "");
      messages[constants[1]] = xorDecode("", "");
      messages[constants[2]] = xorDecode("", "");
   }

   private static void initIntConstants() {
      constants = new int[5];

      // Both halves equal 0x44, so constants[0] is 0; the rest are 1, 2, 3 and 8, the DES key
      // length in bytes.
      constants[0] = (0x4c & ~0x19) ^ (0x66 & ~0x33);
      constants[1] = " ".length();
      constants[2] = "  ".length();
      constants[3] = "   ".length();
      constants[4] = 0x4e ^ 0x46;
   }

   public static final CheckResult PASS;

   public static CheckResult runCheck(User user, Distance distance) {
      Location from = distance.getFrom().clone();
      Location to = distance.getTo().clone();

      if(user.getPlayer().isOp()) {
         return PASS;
      }

      if(user.getPlayer().hasPermission(new StringBuilder().append(Settings.NAME).append(messages[constants[1]]).toString())) {
         return PASS;
      }

      if(user.getPlayer().isFlying()) {
         return PASS;
      }

      if(!isSame(user.getPlayer().getGameMode(), GameMode.CREATIVE) && !isSame(user.getPlayer().getGameMode(), GameMode.SPECTATOR)) {
         double distanceY = to.getY() - from.getY();

         // True only for a change below -0.9 or above 0.9; a NaN change fails both tests and falls
         // through to PASS.
         if(!isNonNegative(compareDoublesAscending(distanceY, -0.9)) || isPositive(compareDoubles(distanceY, 0.9))) {
            // Check for vertical clipping
            int clip = (int) Math.round(Math.abs(distanceY));
            // Probes ty = 0 up to clip - 1; because clip is round(|dy|), a change of 1.4 probes
            // one block and 1.6 probes two.
            int ty = constants[0];

            for (; lessThan(ty, clip); ty++) {
               // A downward move starts at the destination and an upward move at the origin, so
               // the probes always climb from the lower end. Example: dy = -2.4 gives clip 2 and
               // probes to.y and to.y + 1.
               Location check = isNegative(compareDoublesAscending(distanceY, -0.9)) ? to.clone().add(0, ty, 0) : from.clone().add(0, ty, 0);

               // A block counts only if it exists, is solid, is a block, is not AIR and appears in
               // Settings.blocked; any other block sends the loop on to the next height.
               if (!isNotNull(check.getBlock()) || !check.getBlock().getType().isSolid() || !check.getBlock().getType().isBlock() || !isNotSame(check.getBlock().getType(), Material.AIR) || !Settings.blocked.contains(check.getBlock().getType())) {
                  continue;
               }

               // The first matching height ends the loop with a result whose first argument is
               // true.
               return new CheckResult(constants[1] != 0, CheckType.VCLIP, messages[constants[2]]);
            }
         }
      } else {
         return PASS;
      }

      return PASS;
   }

   /**
    * Base64-decodes to UTF-8 text, then XORs each character with the key cycled by the modulo of
    * its length.
    */
   private static String xorDecode(String str, String key) {
      str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

      StringBuilder result = new StringBuilder();
      char[] keys = key.toCharArray();
      int keyIndex = constants[0];

      char[] chars = str.toCharArray();
      int limit = chars.length;
      int i = constants[0];

      for (; lessThan(i, limit); i++) {
         char c = chars[i];
         result.append((char)(c ^ keys[keyIndex % keys.length]));
         keyIndex++;
      }

      return String.valueOf(result);
   }

   /**
    * The digest is cut or zero-padded to the 8-byte DES key, mode 2 decrypts, and any exception is
    * printed and returns null.
    */
   private static String desDecrypt(String encryptedText, String secretKey) {
      try {
         SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), constants[4]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(constants[2], key);

         byte[] decoded = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
         byte[] decrypted = cipher.doFinal(decoded);

         return new String(decrypted, StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static boolean lessThan(int a, int b) {
      return a < b;
   }

   private static boolean isSame(Object a, Object b) {
      return a == b;
   }

   private static boolean isPositive(int n) {
      return n > 0;
   }

   private static boolean isNotSame(Object a, Object b) {
      return a != b;
   }

   private static boolean isNotNull(Object obj) {
      return obj != null;
   }

   private static boolean isNegative(int n) {
      return n < 0;
   }

   /**
    * NaN on either side yields -1, while compareDoublesAscending yields 1 for it.
    */
   private static int compareDoubles(double a, double b) {
      if (a > b) return 1;
      if (a == b) return 0;
      return -1;
   }

   private static int compareDoublesAscending(double a, double b) {
      if (a < b) return -1;
      if (a == b) return 0;
      return 1;
   }

   private static boolean isNonNegative(int n) {
      return n >= 0;
   }
}
