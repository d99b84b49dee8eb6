package unnamed;

/** Sound cues of the world (hit, flush, tick) and the hooks of the loading spinner. */
public class Loader {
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
   }

   public static void clearBusy() {
   }

   public static void reset() {
   }

   public static void start() {
   }
}
