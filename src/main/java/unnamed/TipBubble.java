package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class TipBubble {
  public int[][] frameData = new int[3][];
  public MessageQueue messages = new MessageQueue();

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

  public boolean inputEnabled = true;

  public int hideTimer;

  public int ownerIndex;

  public Button button;

  public TipBubble() {
    for (int count = 0; count < frameData.length; count++) frameData[count] = new int[3];
  }

  public final void drawBubble(DrawSurface draw) {
    if (equals(GameState.activeTip) && GameState.currentMenu().editor != null) return;
    if (!GameState.tipsEnabled) return;
    if (MainCanvas.currentScene != GameState.currentMenu()) return;
    if (Label.dialogBox != null) return;
    if (!inputEnabled) return;
    if (Player.paused) return;
    if (MainCanvas.mainScreen.active && equals(GameState.activeTip)) return;
    draw.translate(-draw.getTranslateX(), -draw.getTranslateY());
    draw.setClip(0, 0, MainCanvas.width, MainCanvas.height);
    if (messages != null) {
      messages.draw(draw, posX, posY, facing);
      if (messages.current != null && messages.current.owner != null && button != null) {
        int arrowX = messages.x - 18 + posX;
        int arrowY = messages.y + posY + 15;
        draw.drawImage(
            hideTimer == 0 ? GameState.upArrowImage : GameState.downArrowImage, arrowX, arrowY, Anchor.CENTER);
      }
    }
    if (messages.current != null && messages.current.owner == null && frameData != null)
      Draw.drawFrame(
          draw,
          frameData[Player.player().skinIndex][blinkPhase],
          posX,
          posY + 3 + (MainCanvas.tick % 10 > 5 ? 1 : 0),
          facing == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR,
          Anchor.SPRITE);
    draw.translate(-draw.getTranslateX(), -draw.getTranslateY());
  }

  public final void updateQueue() {
    messages.update();
  }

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
    if (equals(GameState.activeTip) && GameState.currentMenu().editor != null) return;
    if (!inputEnabled) return;
    animatePosition();
    if (messages == null) return;
    if (messages != null && messages.current == null) return;
    if (!finished) {
      if (hideTimer > 0) {
        hideTimer--;
        if (hideTimer == 0) {
          MainCanvas.mainScreen.openRecipeMenu();
          MainCanvas.mainScreen.enter();
        }
      }
      if (MainCanvas.tick % 3 == 0) {
        if (Player.player().direction == 1)
          targetX = Player.player().posX - 20 - GameState.offsetX;
        if (Player.player().direction == -1)
          targetX = Player.player().posX + 20 - GameState.offsetX;
        if (targetX <= 24) targetX += messages.width / 2;
        if (targetX >= MainCanvas.width - 24) targetX -= messages.width / 2;
        targetY = Player.player().posY - 40 - GameState.offsetY;
        if (messages.lines != null && (targetY < (messages.lines.length + 1) * 12 + 10))
          targetY = (messages.lines.length + 1) * 12 + 10;
        if (messages.current.owner != null) {
          if (MainCanvas.width - 30 - 20 > 155 + messages.width) {
            targetX = MainCanvas.width - (30 + 30) - messages.width / 2;
            targetY = messages.height + 10;
          } else {
            targetX = MainCanvas.width - 20 - messages.width / 2;
            targetY = 45 + messages.height;
            if ((MainCanvas.width > MainCanvas.height) || MainCanvas.width < 220) {
              targetX = MainCanvas.width - 20 - messages.width / 2;
              targetY = messages.height + 10;
            }
          }
        }
      }
      if (posX > Player.player().posX - GameState.offsetX) {
        facing = -1;
      } else facing = 1;
    }
    if (messages.current != null)
      if (messages.messages.size() > 1) {
        if (messages.current.countdown == 0) {
          messages.tick++;
          if (messages.tick >= messages.current.duration) {
            messages.tick = 0;
            messages.messages.removeElementAt(0);
            messages.current = (Button) messages.messages.firstElement();
            messages.advance();
            return;
          }
        } else {
          messages.current.endTime = System.currentTimeMillis();
          if (messages.current.endTime - messages.current.startTime >= 1000L) {
            messages.current.startTime = System.currentTimeMillis();
            messages.current.countdown--;
          }
          if (messages.current.countdown == 0) {
            messages.messages.removeElementAt(0);
            if (messages.messages.size() == 0) return;
            messages.current = (Button) messages.messages.firstElement();
            messages.advance();
            return;
          }
        }
      } else if (messages.messages.size() == 1) {
        if (messages.current.countdown == 0) {
          messages.tick++;
          if (messages.tick >= messages.current.duration) finished = true;
          if (messages.tick == messages.current.duration) {
            targetY = -40;
            targetX =
                Player.player().posX
                    - GameState.offsetX
                    + (Player.player().direction == 1 ? -20 : 20);
          }
          if (messages.tick >= messages.current.duration + 20) {
            messages.tick = 0;
            messages.messages.removeAllElements();
            messages.lines = null;
            return;
          }
        } else {
          messages.current.endTime = System.currentTimeMillis();
          if (messages.current.endTime - messages.current.startTime >= 1000L) {
            messages.current.startTime = System.currentTimeMillis();
            messages.current.countdown--;
          }
          if (messages.current.countdown == 0) {
            finished = true;
            targetY = -40;
            targetX =
                Player.player().posX
                    - GameState.offsetX
                    + (Player.player().direction == 1 ? -20 : 20);
            messages.tick = 0;
            messages.messages.removeAllElements();
            messages.lines = null;
            button = null;
          }
        }
      }
  }

  public final void showMessage(
      String message, Player owner, boolean stay) {
    ownerIndex = owner.charId;
    messages.add(message, 3, owner, stay);
    finished = false;
  }

  public final void queueMessage(String message, int type) {
    if (messages.messages.size() > 0
        && message.equals(((Button) messages.messages.lastElement()).name)) return;
    if (messages.messages.size() > 10) {
      for (int count = 0; count < 5; count++)
        messages.messages.removeElementAt(0);
    }
    messages.add(message, type, null, false);
    if (messages.messages.size() == 1) {
      posY = 0;
      posX =
          Player.player().posX - GameState.offsetX + (Player.player().direction == 1 ? -20 : 20);
    }
    finished = false;
  }
}
