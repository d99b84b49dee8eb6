package unnamed;

// the three soft-key buttons at the bottom of the screen, and the dialog frame
public final class ButtonPainter {
   public static void drawButtons(DrawSurface g, Command left, Command center, Command right) {
      int y = MainCanvas.screenHeight - Scene.buttonHeight;
      drawButton(g, left, 0, y, Scene.pressedIndex == 0);
      // This is (screenWidth - buttonWidth) / 2, because '-' binds tighter than '>>'.
      drawButton(g, center, MainCanvas.screenWidth - Scene.buttonWidth >> 1, y, Scene.pressedIndex == 1);
      drawButton(g, right, MainCanvas.screenWidth - Scene.buttonWidth, y, Scene.pressedIndex == 2);
   }

   // a button placed by touch layout (x >= 0, y != 0) is drawn where it was put
   public static void drawButton(DrawSurface g, Command c, int x, int y, boolean pressed) {
      if (c == null) return;
      // A new Command has x = y = 0 and so keeps the default spot passed in. A button placed on
      // row y = 0 also falls back to that spot.
      if (c.x >= 0 && c.y != 0) {
         x = c.x;
         y = c.y;
      }
      g.setColor(0x5a3c1e);
      g.fillRect(x, y, Scene.buttonWidth, Scene.buttonHeight);
      g.setColor(pressed || c.active ? 0xc88c3c : 0xe6b46e);
      g.fillRect(x + 1, y + 1, Scene.buttonWidth - 2, Scene.buttonHeight - 2);
      if (c.icon != null) g.drawImage(c.icon, x + Scene.buttonWidth / 2, y + Scene.buttonHeight / 2, Anchor.CENTER);
      if (c.text != null) Fonts.bold.drawString(g, c.text, x + Scene.buttonWidth / 2, y + (Scene.buttonHeight - Fonts.bold.lineHeight) / 2 + 1, 2);
   }

   public static void drawPanel(int x, int y, int w, int h, DrawSurface g) {
      Painter.drawPanel(g, x, y, w, h, -1, true);
   }
}
