package unnamed;

import javax.microedition.lcdui.Canvas;

public class Scene {
   public static int buttonWidth = 68;
   public static int buttonHeight = 26;
   public static int buttonMargin;
   public static int pressedIndex = -1;
   // touch control: 1 analog stick, 0 keypad (Prefs "analog")
   public static int controlMode;
   public Command leftButton;
   public Command centerButton;
   public Command rightButton;

   public static void applyControlMode() {
      controlMode = Prefs.getInt("analog") == 1 ? 1 : 0;
   }

   public void setup() {
      Client2.clearKeys();
      Client2.resetPointer();
      Client2.currentScene = this;
      ((Canvas) Client2.canvas).setFullScreenMode( true );
   }

   public void onKey(int keyCode) {
   }

   public void onResume() {
      update();
   }

   public void update() {
   }

   public void enter() { setup(); }

   public void exit() { handleInput(); }

   public void handleInput() {
      if (Client2.keys[5] || isPressed(Client2.currentScene.centerButton)) {
         Client2.keys[5] = false;
         pressedIndex = -1;
         Client2.actionReady = false;
         if (centerButton != null) {
            centerButton.activate();
         }
      }

      if (Client2.keys[12] || isPressed(Client2.currentScene.leftButton)) {
         Client2.keys[12] = false;
         pressedIndex = -1;
         Client2.actionReady = false;
         if (Dialog2.current().visible) {
            if (Dialog2.current().primaryButton != null) {
               Dialog2.current().primaryButton.activate();
            }
         } else if (leftButton != null) {
            leftButton.activate();
         }
      }

      if (Client2.keys[13] || isPressed(Client2.currentScene.rightButton)) {
         Client2.keys[13] = false;
         pressedIndex = -1;
         Client2.actionReady = false;
         if (Dialog2.current().visible) {
            if (Dialog2.current().tertiaryButton != null) {
               Dialog2.current().tertiaryButton.activate();
            }
         } else if (rightButton != null) {
            rightButton.activate();
         }
      }
   }

   public static boolean wasTapped(Command button) { return isPressed(button); }

   public static boolean isPressed(Command button) {
      if (button == null) {
         return false;
      } else if (button.x >= 0 && button.y != 0) {
         return button.isActivated();
      } else {
         if (Client2.activeDialog != null) {
            if (Client2.activeDialog.secondary != null
                  && Client2.isInside(Client2.screenWidth - buttonWidth >> 1, Client2.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
               pressedIndex = 1;
               if (button == Client2.activeDialog.secondary
                     && Client2.pointerDown
                     && Client2.actionReady) {
                  return true;
               }
            }

            if (Client2.activeDialog.primary != null
                  && Client2.isInside(0, Client2.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
               pressedIndex = 0;
               if (button == Client2.activeDialog.primary
                     && Client2.pointerDown
                     && Client2.actionReady) {
                  return true;
               }
            }

            if (Client2.activeDialog.tertiary != null
                  && Client2.isInside(
                  Client2.screenWidth - buttonWidth,
                  Client2.screenHeight - buttonHeight - 5,
                  buttonWidth,
                  buttonHeight + 10
            )) {
               pressedIndex = 2;
               if ((
                     button == Client2.activeDialog.tertiary
                           || button == Dialog2.current().tertiaryButton
               )
                     && Client2.pointerDown
                     && Client2.actionReady) {
                  return true;
               }
            }
         } else {
            if (button == Client2.currentScene.leftButton
                  && Client2.isInside(0, Client2.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
               pressedIndex = 0;
               if (Client2.pointerDown && Client2.actionReady) {
                  return true;
               }
            }

            if (button == Client2.currentScene.rightButton
                  && Client2.isInside(
                  Client2.screenWidth - buttonWidth,
                  Client2.screenHeight - buttonHeight - 5,
                  buttonWidth,
                  buttonHeight + 10
            )) {
               pressedIndex = 2;
               if (Client2.pointerDown && Client2.actionReady) {
                  return true;
               }
            }

            if (
                  (button == Client2.currentScene.centerButton || Label.chatBox != null)
                        && Client2.isInside(
                        Client2.screenWidth - buttonWidth >> 1, Client2.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10
                  )
            ) {
               pressedIndex = 1;
               if (Client2.pointerDown && Client2.actionReady) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   public void paint(DrawSurface g) {
      g.translate(-g.getOriginX(), -g.getOriginY());
      g.setClipScaled(0, 0, Client2.screenWidth, Client2.screenHeight + 1);
      if (!Dialog2.current().visible && Client2.activeDialog == null && !Client2.menu.visible) {
         ButtonPainter.drawButtons(g, leftButton, centerButton, rightButton);
      }
   }
}
