/*
 * Formats whole numbers with commas between groups of three digits, and replaces every occurrence
 * of one substring with another.
 */
package unnamed;

public final class NumberFormat {
   // 1234567 -> "1,234,567"
   public static String format(long value) {
      String digits = String.valueOf(Math.abs(value));
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < digits.length(); i++) {
         // A comma goes before each digit whose count of remaining digits is a multiple of three:
         // "1234567" has 7 digits, so commas go before index 1 (6 left) and index 4 (3 left).
         if (i > 0 && (digits.length() - i) % 3 == 0) sb.append(",");
         sb.append(digits.charAt(i));
      }
      return value < 0 ? "-" + sb.toString() : sb.toString();
   }

   public static String replace(String text, String find, String with) {
      StringBuffer sb = new StringBuffer();
      int from = 0;
      int at;
      while ((at = text.indexOf(find, from)) >= 0) {
         sb.append(text.substring(from, at)).append(with);
         from = at + find.length();
      }
      return sb.append(text.substring(from)).toString();
   }
}
