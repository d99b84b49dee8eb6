/*
 * A speech bubble that drifts beside the player and shows messages from its MessageQueue.
 * queueMessage and showMessage add entries and clear finished. Each frame, updateBubble eases the
 * position, re-aims the target and expires messages either by tick count or by a per-second
 * countdown. drawBubble draws the queue text and, for messages without an owner, an animated
 * sprite frame. When the last message ends, the bubble heads to y -40 and finished stops further
 * re-aiming.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class TipBubble {
  /**
   * Frame ids are indexed by the player's skinIndex, then by blinkPhase, so skinIndex must be
   * below 3.
   */
  public int[][] frameData = new int[3][];
  public MessageQueue queue = new MessageQueue();

  public int facing;

  public int blinkPhase;

  public int frameTimer;

  public int targetY;

  public int posY;

  public int velY;

  public int accelY;

  public int targetX;

  public int posX;

  public int velX;

  public int accelX;

  public boolean finished;

  public boolean enabled = true;

  public int hideTimer;

  public int ownerIndex;

  public Button button;

  public TipBubble() {
    for (int count = 0; count < frameData.length; count++) frameData[count] = new int[3];
  }

  public final void drawBubble(DrawSurface draw) {
    // Drawing is skipped while the editor holds the active tip, when tips are off, outside the
    // game scene, under a dialog box, when disabled or paused, or while the main screen shows this
    // active tip.
    if (equals(GameState.activeTip) && GameState.getInstance().editor != null) return;
    if (!GameState.tipsEnabled) return;
    if (MainCanvas.currentScene != GameState.getInstance()) return;
    if (Label.dialogBox != null) return;
    if (!enabled) return;
    if (Player.paused) return;
    if (MainCanvas.mainScreen.active && equals(GameState.activeTip)) return;
    draw.translate(-draw.getTranslateX(), -draw.getTranslateY());
    draw.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    if (queue != null) {
      queue.draw(draw, posX, posY, facing);
      if (queue.current != null && queue.current.owner != null && button != null) {
        // The arrow sits 18 px left of the queue text and 15 px below it. It points up while
        // hideTimer is zero and down while it counts.
        int arrowX = queue.x - 18 + posX;
        int arrowY = queue.y + posY + 15;
        draw.drawImage(
            hideTimer == 0 ? GameState.upArrowImage : GameState.downArrowImage, arrowX, arrowY, Anchor.CENTER);
      }
    }
    // The sprite is drawn only for messages without an owner and bobs by 1 px like the captcha
    // sprite.
    if (queue.current != null && queue.current.owner == null && frameData != null)
      Draw.drawFrame(
          draw,
          frameData[Player.current().skinIndex][blinkPhase],
          posX,
          posY + 3 + (MainCanvas.tick % 10 > 5 ? 1 : 0),
          facing == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR,
          Anchor.SPRITE);
    draw.translate(-draw.getTranslateX(), -draw.getTranslateY());
  }

  public final void updateQueue() {
    queue.update();
  }

  /**
   * Uses the same spring as CaptchaPopup: accel is 4 * distance, the position moves by vel/16, and
   * the low four bits of vel are kept. blinkPhase toggles between 0 and 1 every 5 calls.
   */
  private void animatePosition() {
    if (posY != targetY) {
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
    frameTimer++;
    if (frameTimer == 5) {
      frameTimer = 0;
      if (blinkPhase == 0) {
        blinkPhase = 1;
        return;
      }
      blinkPhase = 0;
    }
  }

  public final void updateBubble() {
    if (equals(GameState.activeTip) && GameState.getInstance().editor != null) return;
    if (!enabled) return;
    // Movement runs even with an empty queue, so the bubble keeps drifting to its last target.
    animatePosition();
    if (queue == null) return;
    if (queue != null && queue.current == null) return;
    if (!finished) {
      // When the countdown reaches zero, the message log opens and the main screen is entered.
      if (hideTimer > 0) {
        hideTimer--;
        if (hideTimer == 0) {
          MainCanvas.mainScreen.openMessageLog();
          MainCanvas.mainScreen.enter();
        }
      }
      // The target is re-aimed every third tick. Near the edges it is pushed inward by half the
      // text width. Example: screen 240, target 230, width 80 gives 190.
      if (MainCanvas.tick % 3 == 0) {
        if (Player.current().direction == 1)
          targetX = Player.current().posX - 20 - GameState.offsetX;
        if (Player.current().direction == -1)
          targetX = Player.current().posX + 20 - GameState.offsetX;
        if (targetX <= 24) targetX += queue.width / 2;
        if (targetX >= MainCanvas.screenWidth - 24) targetX -= queue.width / 2;
        targetY = Player.current().posY - 40 - GameState.offsetY;
        // Keeps room above for the wrapped lines: 3 lines force targetY to at least 58.
        if (queue.lines != null && (targetY < (queue.lines.length + 1) * 12 + 10))
          targetY = (queue.lines.length + 1) * 12 + 10;
        // Owned messages are pinned near the top right. Example: screen 320, width 100: 270 > 255,
        // so x is 210 and y is height+10. A narrow portrait screen gets y 45+height; landscape or
        // width under 220 gets height+10.
        if (queue.current.owner != null) {
          if (MainCanvas.screenWidth - 30 - 20 > 155 + queue.width) {
            targetX = MainCanvas.screenWidth - (30 + 30) - queue.width / 2;
            targetY = queue.height + 10;
          } else {
            targetX = MainCanvas.screenWidth - 20 - queue.width / 2;
            targetY = 45 + queue.height;
            if ((MainCanvas.screenWidth > MainCanvas.screenHeight) || MainCanvas.screenWidth < 220) {
              targetX = MainCanvas.screenWidth - 20 - queue.width / 2;
              targetY = queue.height + 10;
            }
          }
        }
      }
      if (posX > Player.current().posX - GameState.offsetX) {
        facing = -1;
      } else facing = 1;
    }
    if (queue.current != null)
      if (queue.messages.size() > 1) {
        if (queue.current.countdown == 0) {
          queue.tick++;
          if (queue.tick >= queue.current.duration) {
            queue.tick = 0;
            queue.messages.removeElementAt(0);
            queue.current = (Button) queue.messages.firstElement();
            queue.advance();
            return;
          }
        } else {
          queue.current.endTime = System.currentTimeMillis();
          if (queue.current.endTime - queue.current.startTime >= 1000L) {
            queue.current.startTime = System.currentTimeMillis();
            queue.current.countdown--;
          }
          if (queue.current.countdown == 0) {
            queue.messages.removeElementAt(0);
            if (queue.messages.size() == 0) return;
            queue.current = (Button) queue.messages.firstElement();
            queue.advance();
            return;
          }
        }
      } else if (queue.messages.size() == 1) {
        if (queue.current.countdown == 0) {
          queue.tick++;
          if (queue.tick >= queue.current.duration) finished = true;
          if (queue.tick == queue.current.duration) {
            targetY = -40;
            targetX =
                Player.current().posX
                    - GameState.offsetX
                    + (Player.current().direction == 1 ? -20 : 20);
          }
          if (queue.tick >= queue.current.duration + 20) {
            queue.tick = 0;
            queue.messages.removeAllElements();
            queue.lines = null;
            return;
          }
        } else {
          queue.current.endTime = System.currentTimeMillis();
          if (queue.current.endTime - queue.current.startTime >= 1000L) {
            queue.current.startTime = System.currentTimeMillis();
            queue.current.countdown--;
          }
          // A countdown message clears the queue and button at once, with no 20-tick delay.
          if (queue.current.countdown == 0) {
            finished = true;
            targetY = -40;
            targetX =
                Player.current().posX
                    - GameState.offsetX
                    + (Player.current().direction == 1 ? -20 : 20);
            queue.tick = 0;
            queue.messages.removeAllElements();
            queue.lines = null;
            button = null;
          }
        }
      }
  }

  public final void showMessage(
      String message, Player owner, boolean stay) {
    // owner must be non-null. Its messages are added with type 3.
    ownerIndex = owner.charId;
    queue.add(message, 3, owner, stay);
    finished = false;
  }

  public final void queueMessage(String message, int type) {
    // An exact repeat of the last queued text is ignored. More than 10 entries drops the 5 oldest
    // first: 11 becomes 6, then 7 after the add.
    if (queue.messages.size() > 0
        && message.equals(((Button) queue.messages.lastElement()).name)) return;
    if (queue.messages.size() > 10) {
      for (int count = 0; count < 5; count++)
        queue.messages.removeElementAt(0);
    }
    queue.add(message, type, null, false);
    // The first message starts the bubble at the top of the screen beside the player, so it drops
    // into place.
    if (queue.messages.size() == 1) {
      posY = 0;
      posX =
          Player.current().posX - GameState.offsetX + (Player.current().direction == 1 ? -20 : 20);
    }
    finished = false;
  }
}
