package unnamed;

/** The graphics quality setting (0 high, 1 low), kept in Prefs under "quality". */
public class ScreenManager {
   public static int quality;

   public static void prepare() {
      quality = Prefs.getInt("quality");
   }

   public static void refresh() {
      MenuScreen.altNameList[0] = quality == 0 ? Language.text114 : Language.text112;
   }

   public static void toggleQuality() {
      quality = quality == 0 ? 1 : 0;
      Prefs.putInt("quality", quality);
      refresh();
   }

   public static void release() {
      Prefs.putInt("quality", quality);
   }
}
