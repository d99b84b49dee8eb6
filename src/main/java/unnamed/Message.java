/*
 * A timed notice icon. draw paints the icon centred on the given point, then, until duration
 * milliseconds have passed since startTime, a 20-by-20 overlay that can blink between two colours.
 */
package unnamed;

public final class Message {
   public int x;
   public int y;
   public String label;
   public int size;
   public int offsetX;
   public int offsetY;
   public Notice sprite;
   public long startTime;
   public int duration;
   public boolean blinking = false;
   public short kind;
   public short code;

   public final void draw(int x, int y, DrawSurface g) {
      Draw.drawFrame(g, sprite.icon, x, y, 0, Anchor.CENTER);
      long now = System.currentTimeMillis();
      if (now - this.startTime < this.duration) {
         g.setColor(2721889);
         if (this.blinking && MainCanvas.tick % 6 > 2) {
            g.setColor(876862);
         }

         // the overlay shrinks from the top as the duration runs out
         int progress = (int)((now - this.startTime) * 20L / this.duration);
         g.fillRect(x - 10, y - 10 + progress, 20, 20 - progress);

      } else {
         this.blinking = false;
      }
   }
}
