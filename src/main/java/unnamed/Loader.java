package unnamed;

/** Sound cues of the world (hit, flush, tick) and the busy flag of the loading spinner. */
public class Loader {
   public static boolean busy;

   public static void repaint() {
      Audio.play();
   }

   public static void flush() {
      Audio.play();
   }

   public static void tick() {
      Audio.play();
   }

   public static void markBusy() {
      busy = true;
   }

   public static void clearBusy() {
      busy = false;
   }

   public static void reset() {
      busy = false;
   }

   public static void start() {
      busy = true;
   }
}
