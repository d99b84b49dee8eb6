package unnamed;

/** Something updated and drawn by the world each frame; the static lists hold the live ones. */
public class Entity {
   public static Buffer activeEffects = new Buffer("vEffect");
   public static Buffer activePuffs = new Buffer("vPuff");
   public static Buffer entities = new Buffer("vEntity");
   public static Buffer removeQueue = new Buffer("vRemove");

   public void update() {
   }

   public void paint(DrawSurface g) {
   }

   /**
    * The effect lists call draw(); by default it just paints.
    */
   public void draw(DrawSurface g) {
      paint(g);
   }
}
