/*
 * Draws a floating captcha sprite with a caption panel and eases it toward a target point each
 * frame. drawCaptcha picks the target, draws the shadow, the caption and the sprite, then calls
 * updatePosition to move the sprite and step its animation. All state is static, so there is only
 * one popup at a time. Setting closePending or resetPending before a draw spawns an effect at the
 * sprite; a reset also clears the caption code and sends the sprite to the world origin.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class CaptchaPopup {
  public static Image captchaImage =
      ImageLoader.load("/mainImage/myTexture2dmobCapcha.png");

  public static int targetY;

  public static int posY;

  public static int velY;

  public static int accelY;

  public static int targetX;

  public static int posX;

  public static int velX;

  public static int accelX;

  public static boolean resetPending;

  public static int shakeFrames = 0;

  public static boolean closePending;

  public static int animTimer;

  public static int animFrame;

  public static int facing;

  public static boolean shaking;

  public static void drawCaptcha(DrawSurface draw, int x, int y) {
    if (!shaking) {
      // X is re-aimed only every third tick. Direction 1 puts the sprite 20 px left of x and -1
      // puts it 20 px right. Y always follows the player's head, not the y argument.
      if (MainCanvas.tick % 3 == 0) {
        if (Player.current().direction == 1)
          targetX = x - 20 - GameState.offsetX;
        if (Player.current().direction == -1)
          targetX = x + 20 - GameState.offsetX;
      }
      targetY = Player.current().posY - 40 - GameState.offsetY;
    } else {
      // A shake lasts five calls. During it the sprite heads straight for the given x, y.
      shakeFrames++;
      if (shakeFrames == 5) {
        shaking = false;
        shakeFrames = 0;
      }
      targetX = x - GameState.offsetX;
      targetY = y - GameState.offsetY;
    }
    if (posX > x - GameState.offsetX) {
      facing = -1;
    } else {
      facing = +1;
    }
    draw.drawImage(GameState.shadowImage, posX, posY - 40, Anchor.CENTER);
    Painter.drawPanel(
        draw, posX - 25, posY - 70, 50, 20, 0xffffff, false);
    Fonts.bold.drawString(
        draw, GameState.getInstance().captionText, posX, posY - 65, 2);
    if (closePending) {
      closePending = false;
      EffectManager.addEffect(
          new Effect(18, posX + GameState.offsetX, posY + GameState.offsetY, 2, 10, -1));
    }
    if (resetPending) {
      resetPending = false;
      EffectManager.addEffect(
          new Effect(18, posX + GameState.offsetX, posY + GameState.offsetY, 2, 10, -1));
      // The target becomes the world origin in screen coordinates, so the sprite slides away from
      // the player.
      GameState.getInstance().captchaCode = null;
      targetX = -GameState.offsetX;
      targetY = -GameState.offsetY;
    }
    // Frames are 40x40 and stacked vertically in the texture, so animFrame picks the row. The y
    // position bobs by 1 px when tick % 10 is above 5.
    draw.drawRegion(
        captchaImage,
        0,
        animFrame * 40,
        40,
        40,
        facing == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR,
        posX,
        posY + 3 + (MainCanvas.tick % 10 > 5 ? 1 : 0),
        Anchor.CENTER);
    updatePosition();
  }

  private static void updatePosition() {
    if (posY != targetY) {
      // The shift binds looser than the minus, so accel is 4 * distance. Velocity is in sixteenths
      // of a pixel, and after each move only its low four bits are kept. Example: pos 0, target
      // 10, vel 0: accel 40, pos becomes 2 and vel becomes 8; the next step gives vel 40 and pos
      // 4.
      accelY = targetY - posY << 2;
      velY += accelY;
      posY += velY >> 4;
      velY &= 15;
    }
    if (posX != targetX) {
      accelX = targetX - posX << 2;
      velX += accelX;
      posX += velX >> 4;
      velX &= 15;
    }
    animTimer++;
    // The animation advances every 5 calls and cycles through frames 0, 1, 2.
    if (animTimer == 5) {
      animTimer = 0;
      animFrame++;
      if (animFrame > 2) {
        animFrame = 0;
      }
    }
  }
}
