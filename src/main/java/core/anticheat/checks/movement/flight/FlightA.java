/*
 * Flags vertical movement that does not follow a predicted fall curve after the player has been
 * away from the ground for three moves in a row. runCheck first returns PASS for operators, for
 * holders of a permission built from Settings.NAME and a stored message, for flying players, and
 * for creative or spectator players. Otherwise it predicts this move's Y change from the previous
 * one and reads two earlier ground states. It then stores the new values in per-User weak maps and
 * returns a failing CheckResult when the actual change drifts from the prediction.
 */
package core.anticheat.checks.movement.flight;

import core.anticheat.checks.CheckResult;
import core.anticheat.checks.CheckType;
import core.anticheat.util.Distance;
import core.anticheat.util.Settings;
import core.anticheat.util.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class FlightA {
   static {
      // initIntConstants must run first because initMessages sizes and indexes its array with
      // constants, and PASS reads messages; the fields declared below have no initializers, so
      // nothing resets them after this block, but adding one would.
      initIntConstants();
      initMessages();
      PASS = new CheckResult(FlightA.constants[0] != 0, CheckType.FLY, FlightA.messages[FlightA.constants[0]]);
   }

   /**
    * Returns 1, 0 or -1; NaN on either side falls through to -1.
    */
   private static int compareDoubles(double a, double b) {
      if (a > b) return 1;
      if (a == b) return 0;
      return -1;
   }

   private static int[] constants;

   private static String[] messages;

   /**
    * Each map holds per-User history between calls; WeakHashMap lets an entry vanish once its User
    * key is no longer strongly reachable, after which getOrDefault falls back to 0.0 or false.
    */
   private static final Map<User, Double> lastDistY = new WeakHashMap<User, Double>();

   private static final Map<User, Boolean> lastOnGround = new WeakHashMap<User, Boolean>();

   private static final Map<User, Boolean> lastLastOnGround = new WeakHashMap<User, Boolean>();

   private static void initMessages() {
      messages = new String[constants[3]];

      messages[constants[0]] = xorDecode("", "");
      messages[constants[1]] = desDecrypt("", "");
      messages[constants[2]] = desDecryptDefault("", "");
   }

   /**
    * NaN on either side falls through to 1, the opposite of compareDoubles.
    */
   private static int compareDoublesAscending(double a, double b) {
      if (a < b) return -1;
      if (a == b) return 0;
      return 1;
   }

   /**
    * Values are 0, 1, 2, 3 and 8; 8 is the DES key length in bytes that desDecrypt needs, and 2
    * equals Cipher.DECRYPT_MODE.
    */
   private static void initIntConstants() {
      constants = new int[5];

      constants[0] = 0;
      constants[1] = " ".length();
      constants[2] = "  ".length();
      constants[3] = "   ".length();
      constants[4] = 0x6e ^ 0x66;
   }

   public static final CheckResult PASS;

   public static CheckResult runCheck(User user, Distance distance) {
      if(user.getPlayer().isOp()) {
         return PASS;
      }

      if(user.getPlayer().hasPermission(new StringBuilder().append(Settings.NAME).append(messages[constants[1]]).toString())) {
         return PASS;
      }

      if(user.getPlayer().isFlying()) {
         return PASS;
      }

      // The exempt returns above come before any map is touched, so a player's stored history
      // stays at its last survival-mode value until checks resume.
      if(!isSame(user.getPlayer().getGameMode(), GameMode.CREATIVE) && !isSame(user.getPlayer().getGameMode(), GameMode.SPECTATOR)) {
         double y = distance.getTo().getY() - distance.getFrom().getY();
         // Previous move's Y change; a first move, or one after the entry was dropped, counts as
         // 0.0.
         double dist = lastDistY.getOrDefault(user, 0.0);

         lastDistY.put(user, y);

         // expected vertical motion from the previous one after gravity and drag
         double dif = (dist - 0.08) * 0.98F;

         // Despite its name this is true whenever no non-air block lies under the destination;
         // lastOnGround stores its negation, the near-ground state.
         boolean fallingSteadily = !isNearGround(distance.getTo());

         boolean lastGround = lastOnGround.getOrDefault(user, false);

         lastOnGround.put(user, !fallingSteadily);

         boolean twoGround = lastLastOnGround.getOrDefault(user, false);

         // Reading the previous ground state before shifting it into lastLastOnGround gives a
         // three-move window: now, last and two moves ago.
         lastLastOnGround.put(user, lastGround);

         // Flags only when all three moves were off the ground, the predicted change has magnitude
         // at least 0.005, and the actual change misses it by 0.001 or more. Example: a previous
         // change of 0.0 gives dif = -0.08 * 0.98 = -0.0784; hovering with y = 0.0 misses by
         // 0.0784 and fails, while y = -0.0784 passes.
         if(fallingSteadily && !lastGround && !twoGround && isNonNegative(FlightA.compareDoubles(Math.abs(dif), 0.005)) && !isRoughlyEqual(y, dif)) {
            return new CheckResult(constants[1] != 0, CheckType.FLY, messages[constants[2]]);
         }
      } else {
         return PASS;
      }

      return PASS;
   }

   /**
    * Base64-decodes the input as UTF-8 text, then XORs each character with the key character at
    * the same position, repeating the key through the modulo of its length.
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

   private static String desDecrypt(String encryptedText, String secretKey) {
      try {
         // Arrays.copyOf cuts or zero-pads the digest to constants[4] bytes to fit the DES key
         // size, and init mode 2 selects decryption.
         SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), constants[4]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(constants[2], key);

         byte[] decoded = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
         byte[] decrypted = cipher.doFinal(decoded);

         return new String(decrypted, StandardCharsets.UTF_8);
      } catch (Exception e) {
         // Any failure, whether lookup, key, Base64 or padding, is printed and yields null, which
         // is then stored in messages.
         e.printStackTrace();
         return null;
      }
   }

   private static String desDecryptDefault(String encryptedText, String secretKey) {
      try {
         // Unlike desDecrypt, the whole digest becomes the key with no truncation, and the key and
         // cipher algorithms come from the strings given here.
         SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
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

   private static boolean isNegative(int n) {
      return n < 0;
   }

   private static boolean isNonNegative(int n) {
      return n >= 0;
   }

   private static int compareDoublesNatural(double a, double b) {
      if (a < b) return -1;
      if (a == b) return 0;
      return 1;
   }

   /**
    * Samples a 3x3 grid at offsets -0.3, 0 and 0.3 on X and Z, 0.5001 below the location; the 0.3
    * end point is included because equal compares as 0, not positive. Returns true at the first
    * block whose type is not AIR, so any material counts as ground.
    */
   public static boolean isNearGround(Location location) {
      double offset = 0.3;

      for (double dx = -offset; !isPositive(compareDoublesNatural(dx, offset)); dx += offset) {
         for (double dz = -offset; !isPositive(compareDoublesNatural(dz, offset)); dz += offset) {
            // clone keeps the caller's Location unchanged, since Location.add changes the object
            // in place.
            Block block = location.clone().add(dx, -0.5001, dz).getBlock();
            if (isNotSame(
                    block.getType(),
                    Material.AIR
            )) return constants[1] != 0;
         }
      }

      return constants[0] != 0;
   }

   public static boolean isRoughlyEqual(double a, double b) {
      // True when the gap is strictly under 0.001; a NaN gap compares as 1 and returns false.
      return isNegative(compareDoublesAscending(Math.abs(a - b), 0.001)) ? constants[1] != 0 : constants[0] != 0;
   }

   private static boolean isNotSame(Object a, Object b) {
      return a != b;
   }
}
