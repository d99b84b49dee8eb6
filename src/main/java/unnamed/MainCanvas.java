package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

// the game canvas: screen size, input state, the loop (update then paint, about 20 frames a second), scene, dialogs, panels
public final class MainCanvas extends Canvas implements Runnable, Listener {
   public static MainCanvas canvas;
   public static int screenWidth, viewWidth;
   public static int screenHeight;
   public static int halfWidth, halfHeight;
   public static boolean touchMode;
   public static int screenOffsetY;
   public static int tick;

   // keys pressed this frame (cleared by whoever uses them, and at the frame's end) and keys held down; index as GameScene.onKey
   public static boolean[] keys = new boolean[14];
   public static boolean[] keyHold = new boolean[14];
   public static int lastKeyCode;
   private static boolean[] keysPending = new boolean[14];
   private static int keyCodePending;

   // pointer: pointerDown and actionReady are set together for the frame after a tap (a press and release without a drag);
   // dragging: the pointer is held down, from the frame after the press to the release (the panel lists follow it and
   // take a still release as a tap on a row)
   public static int pointerX, pointerY, dragStartX, dragStartY;
   public static boolean pointerDown, actionReady, dragging, pointerReleased;
   // pressed: the pointer went down (for the frame after the press)
   public static boolean pressed;
   private static boolean tapPending, pressPending, releasePending, moved, held;
   // of two panels side by side, the second one that takes the pointer and the keys (the last press fell on it);
   // a new pair (a new second panel) starts with them on the main panel
   private static MenuScreen toSecond;

   public static Scene currentScene;
   public static GameScene activeDialog;
   public static MenuScreen mainScreen;
   public static MenuScreen secondScreen;
   public static PopupMenu popupMenu;
   public static Painter popupPainter;
   public static NamedTable itemTable = new NamedTable("items");
   public static LoginScreen loginScreen;
   public static boolean closing, useSmallLayout;

   private static DrawSurface surface = new DrawSurface();
   private boolean running;

   public MainCanvas() {
      canvas = this;
      // Full screen, so getWidth and getHeight in init cover the whole display.
      setFullScreenMode(true);
   }

   public final void start() {
      this.running = true;
      new Thread(this).start();
   }

   public final void stop() {
      this.running = false;
   }

   public static void exit() {
      closing = true;
      canvas.stop();
      GameMidlet.midlet.notifyDestroyed();
   }

   // the start: trig tables, device kind, sizes, then the text table (whose loading shows the logo, then the login screen)
   private void init() {
      MathUtil.initTables();
      ImageLoader.platform = 3;
      ImageLoader.hasAlpha = Display.getDisplay(GameMidlet.midlet).numAlphaLevels() > 2;
      // 480 or more wide draws at double scale, and all logic works in halved units: 480×800 gives
      // 240×400. Pointer positions are divided to match.
      DrawSurface.scale = getWidth() >= 480 ? 2 : 1;
      DrawSurface.mode = Prefs.getInt("lowGraphic") == 1 ? 1 : 0;
      screenWidth = viewWidth = getWidth() / DrawSurface.scale;
      screenHeight = getHeight() / DrawSurface.scale;
      halfWidth = screenWidth / 2;
      halfHeight = screenHeight / 2;
      touchMode = hasPointerEvents();
      Scene.fieldHeight = Fonts.plain.lineHeight + 4;
      Scene.applyControlMode();
      popupMenu = new PopupMenu();
      popupPainter = new Painter("", 0, 0);
      try {
         // Loading the class runs its static setup, which starts the text table.
         Class.forName("unnamed.Language");
      } catch (ClassNotFoundException e) {
         e.printStackTrace();
      }
      mainScreen = new MenuScreen();
   }

   public final void run() {
      init();
      while (this.running) {
         long start = System.currentTimeMillis();
         update();
         repaint();
         serviceRepaints();
         // Each frame is 50 ms: 30 ms of work leaves a 20 ms sleep. An overrun still sleeps 1 ms,
         // so the input thread gets to run.
         long rest = 50 - (System.currentTimeMillis() - start);
         try {
            Thread.sleep(rest > 0 ? rest : 1);
         } catch (InterruptedException e) {
         }
      }
   }

   // one frame: what is in front takes the input, then the current scene runs its frame
   private void update() {
      tick++;
      synchronized (keysPending) { // the input thread sets them meanwhile: read and clear at once
         for (int i = 0; i < keys.length; i++) {
            // Pending presses are added, not copied, so a key set in keys earlier in the frame
            // stays until cleared.
            if (keysPending[i]) keys[i] = true;
            keysPending[i] = false;
         }
         lastKeyCode = keyCodePending;
         keyCodePending = 0;
      }
      pressed = pressPending;
      pointerReleased = releasePending;
      // On the press frame dragging is false. On the release frame it is still true, so a list
      // takes the last position before it throws on.
      dragging = (held || pointerReleased) && !pressed; // the press has a frame of its own, the release ends a hold
      pressPending = releasePending = false;
      if (tapPending) {
         tapPending = false;
         // A tap lasts one frame: both flags are cleared at the frame's end.
         pointerDown = actionReady = true;
      }
      // Only one layer takes the input: the dialog, else the pop-up menu, else the panels or the
      // scene.
      if (activeDialog != null) {
         activeDialog.update();
      } else if (popupMenu.visible) {
         popupMenu.update();
      } else {
         if (InputDialog.current().visible) InputDialog.current().tick();
         if (mainScreen.active) {
            // two panels side by side: the input goes to the one the last press fell on, or whose input dialog is up
            boolean two = secondScreen != null && secondScreen.active;
            // A press at or right of the second panel's originX gives it the input; any other
            // press gives it back to the main panel.
            if (two && pressed) toSecond = dragStartX >= secondScreen.originX ? secondScreen : null;
            if (two && secondScreen.dialog != null && secondScreen.dialog.visible) toSecond = secondScreen;
            // Checked last, so the main panel's open dialog wins over the second's.
            if (mainScreen.dialog != null && mainScreen.dialog.visible) toSecond = null;
            MenuScreen input = two && toSecond == secondScreen ? secondScreen : mainScreen;
            // The other panel still runs its state, but it gets no soft keys or input.
            if (two) (input == mainScreen ? secondScreen : mainScreen).update();
            updatePanel(input);
         } else {
            currentScene.handleInput();
         }
      }
      // Runs every frame, whichever layer took the input.
      currentScene.onResume();
      // A press counts for one frame only.
      clearKeys();
      lastKeyCode = 0;
      if (actionReady) {
         actionReady = false;
         pointerDown = false;
      }
      pointerReleased = pressed = false;
   }

   // a panel's frame: the input overlay's soft keys, then its own input, then its state
   private static void updatePanel(MenuScreen panel) {
      panel.updateSoftKeys();
      panel.handleInput();
      panel.update();
   }

   public final void paint(Graphics g) {
      surface.graphics = g;
      // Before a scene is set, the screen is just white.
      if (currentScene == null) {
         g.setColor(0xffffff);
         g.fillRect(0, 0, getWidth(), getHeight());
         return;
      }
      // Each layer may translate or clip, so every layer starts from the full screen.
      resetClip(surface);
      currentScene.paint(surface);
      if (mainScreen != null && mainScreen.active) {
         resetClip(surface);
         mainScreen.paintPanel(surface);
         if (secondScreen != null && secondScreen.active) secondScreen.paintPanel(surface);
      }
      resetClip(surface);
      if (currentScene instanceof GameState) CameraFollow.render(surface); // the tutorial hand, over the panels
      resetClip(surface);
      if (Label.chatBox != null) Label.chatBox.paint(surface);
      if (Label.dialogBox != null) Label.dialogBox.paint(surface);
      resetClip(surface);
      if (InputDialog.current().visible) InputDialog.current().paint(surface);
      if (popupMenu.visible) popupMenu.paint(surface);
      // Painted last, so the dialog is on top of everything.
      if (activeDialog != null) activeDialog.render(surface);
   }

   // raw code to key index (as GameScene.onKey): 2 up, 8 down, 4 left, 6 right, 5 fire, 12/13 left/right soft key;
   // other negative codes by their game action (character codes stay text for the fields)
   private int keyIndex(int code) {
      switch (code) {
         // Known codes map directly. Other negative codes go through getGameAction, which can
         // throw for a code the device does not know; that gives -1. Positive codes (characters)
         // give -1 too, so digits typed in a field do not move anything.
         case -5: case 10: return 5;
         case -6: case -21: return 12;
         case -7: case -22: return 13;
         case -1: case -38: return 2;
         case -2: case -39: return 8;
         case -3: return 4;
         case -4: return 6;
      }
      if (code < 0) {
         try {
            switch (getGameAction(code)) {
               case UP: return 2;
               case DOWN: return 8;
               case LEFT: return 4;
               case RIGHT: return 6;
               case FIRE: return 5;
            }
         } catch (IllegalArgumentException e) {
         }
      }
      return -1;
   }

   protected final void keyPressed(int code) {
      int i = keyIndex(code);
      synchronized (keysPending) {
         keyCodePending = code;
         // keyHold stays set until keyReleased; keysPending is for one frame.
         if (i >= 0) keysPending[i] = keyHold[i] = true;
      }
      // This runs on the input thread and also hands the code straight on. While the panels are up
      // the scene gets nothing here, since the panels read keys in the frame.
      if (activeDialog != null) activeDialog.onKey(code);
      else if (currentScene != null && (mainScreen == null || !mainScreen.active)) currentScene.onKey(code);
   }

   protected final void keyReleased(int code) {
      int i = keyIndex(code);
      if (i >= 0) keyHold[i] = false;
   }

   protected final void pointerPressed(int x, int y) {
      pointerX = dragStartX = x / DrawSurface.scale;
      pointerY = dragStartY = y / DrawSurface.scale;
      pressPending = true;
      held = true;
      moved = false;
   }

   protected final void pointerDragged(int x, int y) {
      pointerX = x / DrawSurface.scale;
      pointerY = y / DrawSurface.scale;
      // Moving more than 5 logical pixels either way makes the touch a drag, and its release is no
      // tap.
      if (Math.abs(pointerX - dragStartX) > 5 || Math.abs(pointerY - dragStartY) > 5) moved = true;
   }

   protected final void pointerReleased(int x, int y) {
      pointerX = x / DrawSurface.scale;
      pointerY = y / DrawSurface.scale;
      releasePending = true;
      if (!moved) tapPending = true;
      // update() works dragging out again from held and the pending release, so the release frame
      // still counts as dragging.
      held = dragging = false;
   }

   public static boolean isInside(int x, int y, int w, int h) {
      // The edges count: a box w wide takes w + 1 columns.
      return pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h;
   }

   public static void clearKeys() {
      for (int i = 0; i < keys.length; i++) keys[i] = false;
   }

   public static void resetPointer() {
      pointerDown = actionReady = pointerReleased = false;
   }

   public static void closeMenus() {
      popupMenu.hide();
   }

   public static void closePopup() {
      activeDialog = null;
   }

   // the OK message box
   public static void showMessage(String text) {
      showDialog(text, 8882, null);
   }

   // yes on the left soft key, no on the right; their listeners close the box
   public static void showDialog(String text, Command yes, Command no) {
      MessageBox box = new MessageBox();
      box.setTextWithButtons(text, yes, null, no);
      box.show();
   }

   // a box whose OK fires the canvas action with param
   public static void showDialog(String text, int action, Object param) {
      MessageBox box = new MessageBox();
      // The OK goes on the centre button.
      box.setTextWithButtons(text, null, new Command(Language.okLabel, canvas, action, param), null);
      box.show();
   }

   // 8882: close the dialog (InfoScreen, message box); 8885: OK of the graphics notice
   public final void onAction(int action, Object param) {
      if (action == 8882 || action == 8885) closePopup();
   }

   public static void resetClip(DrawSurface g) {
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, screenWidth, screenHeight);
   }

   public static boolean isOnScreen(int x, int y) {
      // Within 50 pixels outside the view still counts, so things at the edge are not cut off.
      return x > GameState.offsetX - 50 && x < GameState.offsetX + screenWidth + 50 && y > GameState.offsetY - 50 && y < GameState.offsetY + screenHeight + 50;
   }

   // the waiting spinner: eight dots, one bright, turning with the frames
   public static void drawSpinner(int x, int y, DrawSurface g) {
      int[] dx = {0, 4, 6, 4, 0, -4, -6, -4};
      int[] dy = {-6, -4, 0, 4, 6, 4, 0, -4};
      for (int i = 0; i < 8; i++) {
         // One bright dot steps round each frame: a full turn takes 8 frames, 0.4 s.
         g.setColor(i == tick % 8 ? 0x3c2814 : 0xa0825a);
         g.fillRect(x + dx[i] - 1, y + dy[i] - 1, 3, 3);
      }
   }

   // the pop-up boxes over the world, in world coordinates
   public static void drawOverlay(DrawSurface g) {
      Painter.paintAll(g);
   }
}
