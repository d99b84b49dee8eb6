/*
 * Draws a ground item as a yellow square above its point. The statics load three marker images and
 * fill a table of 200 item templates, each with an id equal to its index and an empty name.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/** An item lying on the ground of the world; the statics hold the shared marker images. */
public class Sprites {
   public static Image highlightImage = GameState.image("/mainImage/myTexture2dhighlight.png", 16, 4, 0xffffff);
   public static Image arrow = GameState.image("/mainImage/myTexture2darrow.png", 9, 6, 0xffcc00);
   public static Image markerImage = GameState.image("/mainImage/myTexture2dmarker.png", 6, 6, 0xff3030);
   public static ItemTemplate[] items = new ItemTemplate[200];

   static {
      for (int i = 0; i < items.length; i++) {
         items[i] = new ItemTemplate();
         items[i].id = i;
         items[i].name = "";
      }
   }

   public int ownerId;
   public ItemTemplate template = new ItemTemplate();
   public int x;
   public int y;
   public int posX;
   public int posY;

   public final void paint(DrawSurface g) {
      g.setColor(0xffcc00);
      // The square spans x-4 to x+4 and y-8 to y, so it sits centred on top of the point.
      g.fillRect(this.x - 4, this.y - 8, 8, 8);
   }
}
