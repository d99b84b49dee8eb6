package unnamed;

/** The graphics quality setting (0 high, 1 low), kept in Prefs under "lowGraphic" and read by the canvas at start. */
public class ScreenManager {
   public static int quality;

   public static void prepare() {
      // Any stored value other than 1 reads as high quality (0), so the field only ever holds 0 or
      // 1.
      quality = Prefs.getInt("lowGraphic") == 1 ? 1 : 0;
   }

   // the settings row shows the current quality on touch screens, where a tap toggles it
   public static void refresh() {
      if (MainCanvas.touchMode) {
         MenuScreen.altNameList[0] = quality == 0 ? Language.highGraphicsLabel : Language.text112;
      }
   }

   /**
    * Flips 0 and 1, stores the new value, then refreshes so the settings row shows it at once.
    */
   public static void toggleQuality() {
      quality = quality == 0 ? 1 : 0;
      Prefs.putInt("lowGraphic", quality);
      refresh();
   }
}
