package unnamed;

/** Frames and motion of a projectile kind (Dart, HomingMissile). */
public class DartType {
   public int speed;
   public int burst = 1;
   public int steps = 1;
   public int sparkChance;
   public short[] trailFront = new short[0];
   public short[] trailBack = new short[0];
   public short[] sparkA = new short[0];
   public short[] sparkB = new short[0];
   /**
    * Each starts with one frame of three shorts, so frame 0 exists before any data fills it.
    */
   public short[][] frontFrames = new short[1][3];
   public short[][] backFrames = new short[1][3];
}
