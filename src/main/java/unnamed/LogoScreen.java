package unnamed;

// shows SaveManager.logoImage on white for two seconds, then the login screen
public class LogoScreen extends Scene {
   private int frames;

   public static void show() {
      new LogoScreen().setup();
   }

   public void paint(DrawSurface g) {
      g.setColor(0xffffff);
      g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
      if (SaveManager.logoImage != null) g.drawImage(SaveManager.logoImage, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, Anchor.CENTER);
   }

   public void onResume() {
      // 40 frames at 50 ms is about two seconds. The == fires it once even if more frames run.
      if (++this.frames == 40) LoginScreen.show();
   }
}
