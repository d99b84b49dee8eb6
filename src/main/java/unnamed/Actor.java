/*
 * Holds one monster's position and box size, and draws it as a filled box that stands on (x, y),
 * with an arrow above its top when marked.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/** A monster of the world. */
public class Actor {
   public static Image arrowImage = GameState.image("/mainImage/myTexture2darrow.png", 9, 6, 0xffcc00);

   public int id;
   public int x;
   public int y;
   public int width = 24;
   public int height = 24;
   public int remaining;
   public boolean marked;

   public final void paint(DrawSurface g) {
      g.setColor(0xaa5522);
      // x is the horizontal centre and y the bottom edge, so a 24-wide, 24-high actor at (100, 50)
      // fills 88..112 across and 26..50 down.
      g.fillRect(this.x - this.width / 2, this.y - this.height, this.width, this.height);
      if (this.marked) {
         g.drawRegion(arrowImage, 0, 0, 9, 6, 0, this.x, this.y - this.height - 1, Anchor.SPRITE);
      }
   }
}
