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
      if (MainCanvas.tick % 3 == 0) {
        if (Player.player().direction == 1)
          CaptchaPopup.targetX = x - 20 - GameState.offsetX;
        if (Player.player().direction == -1)
          CaptchaPopup.targetX = x + 20 - GameState.offsetX;
      }
      CaptchaPopup.targetY = Player.player().posY - 40 - GameState.offsetY;
    } else {
      CaptchaPopup.shakeFrames++;
      if (CaptchaPopup.shakeFrames == 5) {
        CaptchaPopup.shaking = false;
        CaptchaPopup.shakeFrames = 0;
      }
      CaptchaPopup.targetX = x - GameState.offsetX;
      CaptchaPopup.targetY = y - GameState.offsetY;
    }
    if (CaptchaPopup.posX > x - GameState.offsetX) {
      CaptchaPopup.facing = -1;
    } else {
      CaptchaPopup.facing = +1;
    }
    draw.drawImage(GameState.shadowImage, CaptchaPopup.posX, CaptchaPopup.posY - 40, Anchor.CENTER);
    Painter.drawPanel(
        draw, CaptchaPopup.posX - 25, CaptchaPopup.posY - 70, 50, 20, 0xffffff, false);
    Fonts.bold.drawString(
        draw, GameState.currentMenu().captionText, CaptchaPopup.posX, CaptchaPopup.posY - 65, 2);
    if (closePending) {
      closePending = false;
      EffectManager.addEffect(
          new Effect(18, CaptchaPopup.posX + GameState.offsetX, CaptchaPopup.posY + GameState.offsetY, 2, 10, -1));
    }
    if (resetPending) {
      resetPending = false;
      EffectManager.addEffect(
          new Effect(18, CaptchaPopup.posX + GameState.offsetX, CaptchaPopup.posY + GameState.offsetY, 2, 10, -1));
      GameState.currentMenu().busyCount = null;
      CaptchaPopup.targetX = -GameState.offsetX;
      CaptchaPopup.targetY = -GameState.offsetY;
    }
    draw.drawRegion(
        CaptchaPopup.captchaImage,
        0,
        CaptchaPopup.animFrame * 40,
        40,
        40,
        CaptchaPopup.facing == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR,
        CaptchaPopup.posX,
        CaptchaPopup.posY + 3 + (MainCanvas.tick % 10 > 5 ? 1 : 0),
        Anchor.CENTER);
    CaptchaPopup.updatePosition();
  }

  private static void updatePosition() {
    if (CaptchaPopup.posY != CaptchaPopup.targetY) {
      CaptchaPopup.accelY = CaptchaPopup.targetY - CaptchaPopup.posY << 2;
      CaptchaPopup.velY += CaptchaPopup.accelY;
      CaptchaPopup.posY += CaptchaPopup.velY >> 4;
      CaptchaPopup.velY &= 15;
    }
    if (CaptchaPopup.posX != CaptchaPopup.targetX) {
      CaptchaPopup.accelX = CaptchaPopup.targetX - CaptchaPopup.posX << 2;
      CaptchaPopup.velX += CaptchaPopup.accelX;
      CaptchaPopup.posX += CaptchaPopup.velX >> 4;
      CaptchaPopup.velX &= 15;
    }
    CaptchaPopup.animTimer++;
    if (CaptchaPopup.animTimer == 5) {
      CaptchaPopup.animTimer = 0;
      CaptchaPopup.animFrame++;
      if (CaptchaPopup.animFrame > 2) {
        CaptchaPopup.animFrame = 0;
      }
    }
  }
}
