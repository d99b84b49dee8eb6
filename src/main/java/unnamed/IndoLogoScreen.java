package unnamed;

public final class IndoLogoScreen {
   public static void show() {
      LogoScreen.show();
   }
}
