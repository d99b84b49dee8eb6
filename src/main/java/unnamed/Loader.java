package unnamed;

/** The hooks of the loading spinner. */
public class Loader {
   /**
    * All four hooks are empty: calling them does nothing.
    */
   public static void markBusy() {
   }

   public static void clearBusy() {
   }

   public static void reset() {
   }

   public static void start() {
   }
}
