package unnamed;

/** A short text rising from a point of the world (hits, hints); it goes after its time. */
public class FloatText extends Entity {
   public String text;
   public int x;
   public int y;
   public int dy;
   public int time;
   public int color;

   public FloatText(String text, int x, int y, int dy, int time, int color) {
      this.text = text;
      this.x = x;
      this.y = y;
      this.dy = dy;
      this.time = time;
      this.color = color;
   }

   public final void update() {
      // A dy of 0 or less still rises one pixel a frame. The text lasts time updates: time 20
      // gives 20 frames, and time 0 or less goes on the first update.
      this.y -= this.dy > 0 ? this.dy : 1;
      if (--this.time <= 0) {
         Entity.entities.removeElement(this);
      }
   }

   /**
    * Colour 2 is red, 7 is white, and any other value is yellow.
    */
   public final void paint(DrawSurface g) {
      (this.color == 2 ? Fonts.red : this.color == 7 ? Fonts.white : Fonts.yellow).drawString(g, this.text, this.x, this.y, 2);
   }
}
