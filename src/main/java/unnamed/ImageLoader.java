package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
   // the device kind (3: MIDP 2 with full alpha) and whether it draws alpha; set at start
   public static int platform;
   public static boolean hasAlpha;

   // an image at the scale the screen is drawn at: DrawSurface scales positions and source regions alike
   public static Image load(String path) {
      return scaled(loadRaw(path));
   }

   // the image as its file holds it
   public static Image loadRaw(String path) {
      try {
         return Image.createImage(path);
      } catch (Exception e) {
         return null;
      }
   }

   public static Image scaled(Image img) {
      int s = DrawSurface.scale;
      if (img == null || s == 1) return img;
      int w = img.getWidth(), h = img.getHeight();
      int[] src = new int[w * h], dst = new int[w * s * h * s];
      img.getRGB(src, 0, w, 0, 0, w, h);
      for (int i = 0; i < dst.length; i++) dst[i] = src[i / (w * s) / s * w + i % (w * s) / s];
      return Image.createRGBImage(dst, w * s, h * s, true);
   }
}
