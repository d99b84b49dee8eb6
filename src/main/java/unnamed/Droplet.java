package unnamed;

/** A falling spark of the rocket screen (TrajectoryEffect). */
public class Droplet {
   public int x;
   public int y;
   public int radius;

   // drawn in the colour the rocket screen sets (the fourth number of its call is not a colour)
   public Droplet(int x, int y, int radius, int type) {
      this.x = x;
      this.y = y;
      this.radius = radius;
   }

   public final void render(DrawSurface g) {
      g.fillArc(this.x - this.radius, this.y - this.radius, this.radius * 2, this.radius * 2, 0, 360);
      this.y += 2;
   }
}
