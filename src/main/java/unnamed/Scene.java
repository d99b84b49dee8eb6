/*
 * Base screen with three soft-button commands that are shared by keypad and touch input. setup
 * clears pending keys and pointer state, then makes the scene current and full-screen. handleInput
 * turns key flags or touches into command activations. paint draws the soft-button bar unless a
 * dialog, the input dialog or the popup menu is showing. isPressed maps pointer positions onto
 * default bottom-row zones for commands that have no position of their own.
 */
package unnamed;

public class Scene {
   public static int buttonWidth = 68;
   public static int buttonHeight = 26;
   public static int fieldHeight;
   public static int pressedIndex = -1;
   // touch control: 1 analog stick, 0 keypad (Prefs "analog")
   public static int controlMode;
   public Command leftButton;
   public Command centerButton;
   public Command rightButton;

   public static void applyControlMode() {
      // Any stored value other than 1 maps to 0.
      controlMode = Prefs.getInt("analog") == 1 ? 1 : 0;
   }

   public void setup() {
      MainCanvas.clearKeys();
      MainCanvas.resetPointer();
      MainCanvas.currentScene = this;
      MainCanvas.canvas.setFullScreenMode( true );
   }

   public void onKey(int keyCode) {
   }

   public void onResume() {
      // update does nothing here.
      update();
   }

   public void update() {
   }

   public void handleInput() {
      // Each branch clears its key flag, pressedIndex and actionReady, so a single press activates
      // a command only once.
      if (MainCanvas.keys[5] || isPressed(MainCanvas.currentScene.centerButton)) {
         MainCanvas.keys[5] = false;
         pressedIndex = -1;
         MainCanvas.actionReady = false;
         if (centerButton != null) {
            centerButton.activate();
         }
      }

      if (MainCanvas.keys[12] || isPressed(MainCanvas.currentScene.leftButton)) {
         MainCanvas.keys[12] = false;
         pressedIndex = -1;
         MainCanvas.actionReady = false;
         // While the input dialog is visible, the left and right soft keys go to its commands
         // instead of the scene's buttons.
         if (InputDialog.current().visible) {
            if (InputDialog.current().leftCommand != null) {
               InputDialog.current().leftCommand.activate();
            }
         } else if (leftButton != null) {
            leftButton.activate();
         }
      }

      if (MainCanvas.keys[13] || isPressed(MainCanvas.currentScene.rightButton)) {
         MainCanvas.keys[13] = false;
         pressedIndex = -1;
         MainCanvas.actionReady = false;
         if (InputDialog.current().visible) {
            if (InputDialog.current().rightCommand != null) {
               InputDialog.current().rightCommand.activate();
            }
         } else if (rightButton != null) {
            rightButton.activate();
         }
      }
   }

   public static boolean isPressed(Command button) {
      if (button == null) {
         return false;
      } else if (button.x >= 0 && button.y != 0) {
         return button.isActivated();
      } else {
         if (MainCanvas.activeDialog != null) {
            // Each zone is buttonWidth wide and buttonHeight + 10 tall, and starts buttonHeight +
            // 5 above the bottom. The centre x is (screenWidth - buttonWidth) >> 1, because minus
            // binds tighter than shift; 240 wide gives 86. pressedIndex records 0, 1 or 2 whenever
            // the pointer is in a zone, even when button does not match.
            if (MainCanvas.activeDialog.centerButton != null
                  && MainCanvas.isInside(MainCanvas.screenWidth - buttonWidth >> 1, MainCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
               pressedIndex = 1;
               if (button == MainCanvas.activeDialog.centerButton
                     && MainCanvas.pointerDown
                     && MainCanvas.actionReady) {
                  // A match counts only while the pointer is down and actionReady is set, and
                  // handleInput clears actionReady after acting.
                  return true;
               }
            }

            if (MainCanvas.activeDialog.leftButton != null
                  && MainCanvas.isInside(0, MainCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
               pressedIndex = 0;
               if (button == MainCanvas.activeDialog.leftButton
                     && MainCanvas.pointerDown
                     && MainCanvas.actionReady) {
                  return true;
               }
            }

            if (MainCanvas.activeDialog.rightButton != null
                  && MainCanvas.isInside(
                  MainCanvas.screenWidth - buttonWidth,
                  MainCanvas.screenHeight - buttonHeight - 5,
                  buttonWidth,
                  buttonHeight + 10
            )) {
               pressedIndex = 2;
               // The right zone also accepts the input dialog's right command.
               if ((
                     button == MainCanvas.activeDialog.rightButton
                           || button == InputDialog.current().rightCommand
               )
                     && MainCanvas.pointerDown
                     && MainCanvas.actionReady) {
                  return true;
               }
            }
         } else {
            if (button == MainCanvas.currentScene.leftButton
                  && MainCanvas.isInside(0, MainCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
               pressedIndex = 0;
               if (MainCanvas.pointerDown && MainCanvas.actionReady) {
                  return true;
               }
            }

            if (button == MainCanvas.currentScene.rightButton
                  && MainCanvas.isInside(
                  MainCanvas.screenWidth - buttonWidth,
                  MainCanvas.screenHeight - buttonHeight - 5,
                  buttonWidth,
                  buttonHeight + 10
            )) {
               pressedIndex = 2;
               if (MainCanvas.pointerDown && MainCanvas.actionReady) {
                  return true;
               }
            }

            // While Label.chatBox is set, any button passed in counts as pressed in the centre
            // zone.
            if (
                  (button == MainCanvas.currentScene.centerButton || Label.chatBox != null)
                        && MainCanvas.isInside(
                        MainCanvas.screenWidth - buttonWidth >> 1, MainCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10
                  )
            ) {
               pressedIndex = 1;
               if (MainCanvas.pointerDown && MainCanvas.actionReady) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   public void paint(DrawSurface g) {
      // The translation is reset to the origin, and the clip reaches one row below the screen
      // before the buttons are drawn.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight + 1);
      if (!InputDialog.current().visible && MainCanvas.activeDialog == null && !MainCanvas.popupMenu.visible) {
         ButtonPainter.drawButtons(g, leftButton, centerButton, rightButton);
      }
   }
}
