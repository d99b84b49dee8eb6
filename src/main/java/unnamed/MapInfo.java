package unnamed;

/** The current planet and map: ids, level, names and the points of the map. */
public class MapInfo {
   // the planet (a row of the map tables, and the map image) and the map on it
   public static int currentMapId;
   public static int selectedIndex = -1;
   public static int currentMap = -1;
   public static int loadedMapId = -1;
   public static int mapId;
   public static int startMap;
   public static int level;
   public static int nameIndex;
   public static String description = "";
   public static String label = "";
   public static String[] areaNames = new String[0];
   // the names of the map ids (the server sends none: blank)
   public static String[] labels = new String[48];
   public static Buffer points = new Buffer("vMapPoint");
   public static boolean completed;

   static {
      // Filled with empty strings so a read never gets null.
      for (int i = 0; i < labels.length; i++) labels[i] = "";
   }

   /**
    * Just the flag; nothing here sets it.
    */
   public static boolean isCompleted() {
      return completed;
   }
}
