package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
   // the device kind (3: MIDP 2 with full alpha) and whether it draws alpha; set at start
   public static int platform;
   public static boolean hasAlpha;

   public static Image load(String path) {
      try {
         return Image.createImage(path);
      } catch (Exception e) {
         return null;
      }
   }

   public static Image loadRaw(String path) { return load(path); }
}
