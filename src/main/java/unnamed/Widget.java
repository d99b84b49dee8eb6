/*
 * Holds a kind, id, position and size, and draws a blue rectangle that stands on its x,y point
 * with optional text above it. update only forwards to the attached Effect, if there is one.
 */
package unnamed;

/** An NPC of the world (also the base of SummonSprite). */
public class Widget {
   public int kind;
   public int id;
   public int x;
   public int y;
   public int width;
   public int height;
   public int direction = 1;
   public int icon;
   public int frameIndex = -1;
   public EffectDef animation;
   public int status;
   public String text;
   public Effect attachment;

   public Widget(int type, int id, int x, int y, int width, int height) {
      this.kind = type;
      this.id = id;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public void setText(String text) {
      this.text = text;
   }

   public void update() {
      if (this.attachment != null) {
         this.attachment.update();
      }
   }

   public void render(DrawSurface g) {
      g.setColor(0x3366cc);
      // x,y is the bottom centre: a widget 20 wide and 30 tall at (100,200) fills x 90 to 110 and
      // y 170 to 200.
      g.fillRect(this.x - this.width / 2, this.y - this.height, this.width, this.height);
      if (this.text != null) {
         // The text goes 14 pixels above the rectangle's top edge.
         Fonts.plain.drawString(g, this.text, this.x, this.y - this.height - 14, 2);
      }
   }
}
