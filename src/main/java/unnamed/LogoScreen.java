package unnamed;

// shows SaveManager.logoImage on white for two seconds, then the login screen
public class LogoScreen extends Scene {
   private int frames;

   public static void show() {
      new LogoScreen().setup();
   }

   public void paint(DrawSurface g) {
      g.setColor(0xffffff);
      g.fillRect(0, 0, Client2.screenWidth, Client2.screenHeight);
      if (SaveManager.logoImage != null) g.drawImage(SaveManager.logoImage, Client2.screenWidth / 2, Client2.screenHeight / 2, 3);
   }

   public void onResume() {
      if (++this.frames == 40) LoginScreen.show();
   }
}
