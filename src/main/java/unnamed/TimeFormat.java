/*
 * Turns a count of seconds into clock-style text.
 */
package unnamed;

public final class TimeFormat {
   // seconds as h:mm:ss, or m:ss below an hour
   public static String formatSeconds(int seconds) {
      int h = seconds / 3600;
      int m = seconds / 60 % 60;
      int s = seconds % 60;
      StringBuffer sb = new StringBuffer();
      if (h > 0) {
         sb.append(h).append(":");
         // Minutes are padded only when hours are shown, so 3725 seconds gives 1:02:05 while 125
         // gives 2:05.
         if (m < 10) sb.append("0");
      }
      sb.append(m).append(":");
      if (s < 10) sb.append("0");
      return sb.append(s).toString();
   }
}
