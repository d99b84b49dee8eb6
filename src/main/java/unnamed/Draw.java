package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// draws a frame or icon by image id: frameInfo[id] = {sheet, srcX, srcY, width, height} cut from images[sheet];
// a frame whose sheet is not loaded is drawn as a grey box of its size
public final class Draw {
   public static short[][] frameInfo = new short[2000][];
   public static Image[] images = new Image[64];
   public static Image cachedImage;

   static {
      // Every id starts as a 16×16 cut from sheet 0, so an id never set still draws something.
      for (int i = 0; i < frameInfo.length; i++) frameInfo[i] = new short[]{0, 0, 0, 16, 16};
   }

   public static void drawFrame(DrawSurface g, int id, int x, int y, int transform, int anchor) {
      if (id < 0 || id >= frameInfo.length) return;
      short[] f = frameInfo[id];
      // f[0] indexes images, so a sheet number outside 0–63 throws ArrayIndexOutOfBoundsException.
      Image sheet = images[f[0]];
      if (sheet != null) {
         g.drawRegion(sheet, f[1], f[2], f[3], f[4], transform, x, y, anchor);
         return;
      }
      // Transform bit 4 is set on exactly the lcdui transforms that turn by 90 or 270 degrees, so
      // the grey box takes the turned size.
      int w = (transform & 4) != 0 ? f[4] : f[3];
      int h = (transform & 4) != 0 ? f[3] : f[4];
      // The box follows the anchor as drawRegion would. For example, HCENTER with width 16 moves x
      // left by 8.
      if ((anchor & Graphics.HCENTER) != 0) x -= w / 2; else if ((anchor & Graphics.RIGHT) != 0) x -= w;
      if ((anchor & Graphics.VCENTER) != 0) y -= h / 2; else if ((anchor & Graphics.BOTTOM) != 0) y -= h;
      g.setColor(0x9a9a9a);
      g.fillRect(x, y, w, h);
   }

   public static void reset() {
      cachedImage = null;
   }
}
