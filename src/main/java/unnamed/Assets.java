package unnamed;

/** Shared screen flags: hidden suppresses the message box frame while the about page is open. */
public class Assets {
   public static boolean hidden;

   public static void open() {
      hidden = false;
   }
}
