/*
 * Singleton scene that animates a ship crossing a scrolling star and cloud background and tells
 * the Client once the ship has travelled far enough. enter resets the flags and offers a boost
 * command only when the current player has coins. onAction turns that command into a yes/no dialog
 * and sets boosted on yes. update scrolls stars at half speed and clouds at full speed and raises
 * the speed up to a cap. It also advances shift, either from elapsed seconds or, when boosted, by
 * 3 per update.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Starfield extends Scene implements Listener {

   public static Starfield instance;
   /**
    * Loaded once when the class is initialised, shared by all instances.
    */
   public static Image texture = ImageLoader.load("/mainImage/myTexture2dfutherShip.png");
   public int offset;
   public int[] starX;
   public int[] starY;
   public int[] cloudX;
   public int[] cloudY;
   public int count;
   public boolean finished;
   public boolean boosted;
   public int speed;
   public long now;
   public long lastTime;
   public short seconds;
   public short maxTime;
   public int shift;

   {
      this.speed = 5;
      this.count = 20;
   }

   public Starfield() {
      // The instance initialiser runs before this body, so count is already 20 and the arrays hold
      // 20 entries.
      starX = new int[this.count];
      starY = new int[this.count];

      for (int i = 0; i < this.count; ++i) {
         starX[i] = MathUtil.randomRange(0, MainCanvas.screenWidth);
         // Rows are spaced evenly: a screen height of 320 gives rows 16 pixels apart, at y 0 to
         // 304.
         starY[i] = i * (MainCanvas.screenHeight / this.count);
      }

      cloudX = new int[this.count];
      cloudY = new int[this.count];

      for (int i = 0; i < this.count; ++i) {
         cloudX[i] = MathUtil.randomRange(0, MainCanvas.screenWidth);
         cloudY[i] = i * (MainCanvas.screenHeight / this.count);
      }
   }

   public static Starfield getInstance() {
      if (instance == null) {
         instance = new Starfield();
      }

      return instance;
   }

   public final void enter() {
      this.boosted = false;
      this.finished = false;
      Player m = Player.current();
      if (m.coins > 0) {
         centerButton = new Command(Language.boostText, this, 1, null);
      } else {
         centerButton = null;
      }
      super.setup();
   }

   public final void paint(DrawSurface g) {
      g.setColor(0);
      g.fillRect(0, 0, MainCanvas.screenWidth,
              MainCanvas.screenHeight);

      for (int i = 0; i < this.count; ++i) {
         g.setColor(14802654);
         g.fillRect(this.starX[i], this.starY[i], 10, 2);
      }

      // Draws a 72 by 95 region of the texture with transform 7, centred at offset plus shift
      // across and at half the screen height.
      g.drawRegion(texture, 0, 0, 72, 95, 7, this.offset + this.shift, MainCanvas.screenHeight / 2, Anchor.CENTER);

      for (int i = 0; i < this.count; ++i) {
         g.setColor(14935011);
         g.fillRect(this.cloudX[i], this.cloudY[i], 18, 3);
      }

      super.paint(g);
   }

   public final void update() {
      if (!this.boosted) {
         // maxTime must be nonzero here or this divides by zero; width 240, 5 seconds and maxTime
         // 10 give shift (120*5)/10 = 60.
         this.shift = MainCanvas.screenWidth / 2 * this.seconds / this.maxTime;
      }

      // Clears actionReady on every update; the easing below, with width 240 and offset 0, moves
      // offset to 15 on the first update and 28 on the second.
      MainCanvas.actionReady = false;
      // eases the ship towards the screen centre
      this.offset = (((MainCanvas.screenWidth / 2 + this.offset) / 2 + this.offset) / 2 + this.offset) / 2;

      for (int i = 0; i < this.count; ++i) {
         this.starX[i] -= this.speed / 2;
         // Items that pass x = -20 reappear at the right edge, and their y never changes.
         if (this.starX[i] < -20) {
            this.starX[i] = MainCanvas.screenWidth;
         }
      }

      for (int i = 0; i < this.count; ++i) {
         this.cloudX[i] -= this.speed;
         if (this.cloudX[i] < -20) {
            this.cloudX[i] = MainCanvas.screenWidth;
         }
      }

      if (MainCanvas.tick % 3 == 0) {
         // Unboosted speed starts at 5 and gains 1 every third tick, so it reaches its cap of 25
         // after 60 ticks.
         this.speed += this.boosted ? 2 : 1;
      }

      if (this.speed > (this.boosted ? 80 : 25)) {
         this.speed = this.boosted ? 80 : 25;
      }

      this.now = System.currentTimeMillis();
      // Each update adds at most one second; because lastTime starts at 0, the first update counts
      // a second straight away.
      if (this.now - this.lastTime >= 1000L) {
         ++this.seconds;
         this.lastTime = this.now;
      }

      if (this.boosted) {
         // Once boosted, shift is no longer derived from seconds and grows by 3 per update from
         // its last value.
         this.shift += 3;
      }

      // The finished flag keeps notifyFinished to one call per enter; a width of 240 finishes at
      // shift 150.
      if (this.shift >= MainCanvas.screenWidth / 2 + 30 && !this.finished) {
         this.finished = true;
         Client.getInstance().notifyFinished();
      }

      super.update();
   }

   public final void exit() {
      // exit hands control to the superclass's handleInput.
      super.handleInput();
   }

   public final void onAction(int action, Object param) {
      if (action == 1) {
         // Action 1 comes from the boost command, and actions 2 and 3 come from the dialog's yes
         // and no buttons.
         MainCanvas.showDialog(Language.boostPromptText, new Command(Language.yesText, this, 2, null), new Command(Language.noText, this, 3, null));
      }

      if (action == 2) {
         Player m = Player.current();

         // Coins are checked again on confirmation; with none, boosted stays false and the dialog
         // stays open.
         if (m.coins > 0) {
            this.boosted = true;
            MainCanvas.closePopup();
            centerButton = null;
         }
      }

      if (action == 3) {
         MainCanvas.closePopup();
      }

   }
}
