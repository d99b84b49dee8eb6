package unnamed;

/** A falling spark of the rocket screen (TrajectoryEffect). */
public class Droplet {
   public int x;
   public int y;
   public int radius;
   public int color;

   public Droplet(int x, int y, int radius, int color) {
      this.x = x;
      this.y = y;
      this.radius = radius;
      this.color = color;
   }

   public final void render(DrawSurface g) {
      g.setColor(this.color);
      g.fillArc(this.x - this.radius, this.y - this.radius, this.radius * 2, this.radius * 2, 0, 360);
      this.y += 2;
   }
}
