/*
 * Exposes position and height through getters, and onHit forwards a hit to the victim player,
 * doing nothing when none is set.
 */
package unnamed;

/** What a HomingMissile flies to, and the hit it brings. */
public class Target {
   public int x;
   public int y;
   public int height;
   public boolean hittable = true;
   public int hitType;
   public int hitCount;
   public int hitValue;
   public Player victim;

   public final int getX() {
      return this.x;
   }

   public final int getY() {
      return this.y;
   }

   public final int getHeight() {
      return this.height;
   }

   /**
    * The second argument is ignored, and count only sets the last flag, which is true when count
    * is above zero.
    */
   public final void onHit(int type, int unused, int count, int value) {
      if (this.victim != null) {
         this.victim.takeHit(type, value, false, count > 0);
      }
   }
}
