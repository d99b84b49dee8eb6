package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Client2;

// the start: makes the game canvas current and runs its loop
public final class GameMidlet extends MIDlet {
   public static GameMidlet midlet;
   private Client2 canvas;

   public GameMidlet() {
      midlet = this;
   }

   protected void startApp() {
      if (this.canvas == null) {
         this.canvas = new Client2();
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
