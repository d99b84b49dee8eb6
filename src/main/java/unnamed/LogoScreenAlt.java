package unnamed;

public final class LogoScreenAlt {
   public static void show() {
      LogoScreen.show();
   }
}
