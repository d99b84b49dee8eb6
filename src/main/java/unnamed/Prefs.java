/*
 * Stores string settings in MIDP record stores, each key naming its own store, whose first record
 * holds the value as UTF-8 bytes; the int helpers convert through strings.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

// settings kept in the device's record store, one store per key
public final class Prefs {
   public static void put(String key, String value) {
      RecordStore rs = null;
      try {
         rs = RecordStore.openRecordStore(key, true);
         byte[] data = value.getBytes("UTF-8");
         // Record ids start at 1, so an existing value is overwritten in place and an empty store
         // gets its first record.
         if (rs.getNumRecords() > 0) rs.setRecord(1, data, 0, data.length);
         else rs.addRecord(data, 0, data.length);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         // Closing in finally releases the store even when encoding or writing fails.
         try {
            if (rs != null) rs.closeRecordStore();
         } catch (Exception e) {
         }
      }
   }

   public static String get(String key) {
      try {
         RecordStore rs = RecordStore.openRecordStore(key, true);
         String value = null;
         if (rs.getNumRecords() > 0) {
            byte[] data = rs.getRecord(1);
            value = data == null ? "" : new String(data, "UTF-8");
         }
         rs.closeRecordStore();
         return value;
      } catch (Exception e) {
         // A store with no record gives null, and so does any failure; getInt turns null and
         // unparsable text into -1.
         return null;
      }
   }

   public static void putInt(String key, int value) {
      put(key, String.valueOf(value));
   }

   public static int getInt(String key) {
      String value = get(key);
      try {
         return value == null ? -1 : Integer.parseInt(value);
      } catch (NumberFormatException e) {
         return -1;
      }
   }
}
