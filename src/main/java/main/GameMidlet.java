/*
 * MIDlet entry point: startApp builds the game canvas, makes it the current display and starts its
 * loop, and destroyApp stops it. The static midlet field gives other code this running instance.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MainCanvas;

// the start: makes the game canvas current and runs its loop
public final class GameMidlet extends MIDlet {
   public static GameMidlet midlet;
   private MainCanvas canvas;

   public GameMidlet() {
      midlet = this;
   }

   protected void startApp() {
      // The null check means a later startApp, such as a resume after pause, reuses the running
      // canvas instead of building a second one.
      if (this.canvas == null) {
         this.canvas = new MainCanvas();
         Display.getDisplay(this).setCurrent(this.canvas);
         this.canvas.start();
      }
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
      if (this.canvas != null) this.canvas.stop();
   }
}
