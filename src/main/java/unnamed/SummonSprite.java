/*
 * Map widget that draws a sprite with beans and runs a countdown. update drives it: it ticks
 * timeLeft once a second, sets requestPending when the timer ends, and calls
 * Client.requestUpdate(2) 20 updates later. It rebuilds the infoPopup text when refreshInfo is set
 * and, while harvesting, removes one bean per update with an effect until count reaches
 * targetCount. Tapping the popup brings action 1 to onAction, which sends requestAction(1).
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SummonSprite extends Widget implements Listener {

    public static Image beanImage = ImageLoader.load("/mainImage/myTexture2dhatdau.png");

    public int imageId;

    public int count;

    public int targetCount;

    public int maxCount;

    public String name;

    public boolean growing;

    public int[] beanX;

    public int[] beanY;

    public Painter infoPopup;

    public boolean refreshInfo;

    public static boolean showInfo = true;

    public boolean harvesting;

    public int timeLeft;

    public long lastTick;

    public long now;

    public boolean requestPending;

    public int requestDelay = 0;

    public SummonSprite(int type, int id, int x, int y, int width, int height) {
        super(type, id, x, y, width, height);
        // The popup's command targets this object with id 1, so a tap on it reaches onAction.
        this.infoPopup = new Painter("", 0, 0);
        this.infoPopup.command = new Command(null, this, 1, null);
        Painter.add(this.infoPopup);
    }

    public final void render(DrawSurface g) {
        // With imageId 0, nothing at all is drawn.
        if(this.imageId != 0) {
            Draw.drawFrame(g, this.imageId, x, y, 0, Anchor.SPRITE);
            // When this is the player's target an arrow is drawn above the frame, so the name sits
            // 20 px above it instead of 17.
            if(Player.current().target != null && Player.current().target.equals(this)) {
                g.drawRegion(Actor.arrowImage, 0, 0, 9, 6, 0, x, y - Draw.frameInfo[this.imageId][4] - 1, Anchor.SPRITE);
                if(this.name != null) {
                    Fonts.bold.drawString(g, this.name, x, y - Draw.frameInfo[this.imageId][4] - 20, 2, Fonts.white);
                }
            } else if(this.name != null) {
                Fonts.bold.drawString(g, this.name, x, y - Draw.frameInfo[this.imageId][4] - 17, 2, Fonts.white);
            }

            // If beanX or beanY is null or shorter than count, the exception stops drawing the
            // rest of the beans and rendering goes on.
            try {
                for(int idx = 0; idx < this.count; ++idx) {
                    g.drawImage(beanImage, x + this.beanX[idx] - Draw.frameInfo[this.imageId][3] / 2, y  + this.beanY[idx] - Draw.frameInfo[this.imageId][4], 0);
                }
            } catch (Exception e) {
                ;
            }

            // The overlay frame advances every second tick and wraps to 0 after the last frame.
            if(this.frameIndex >= 0 && this.animation != null && this.status == 0) {
                Draw.drawFrame(g, this.animation.frames[this.frameIndex].imageId, x + this.animation.frames[this.frameIndex].dx + Draw.frameInfo[this.imageId][3] / 2 + 5, y  - 15 + this.animation.frames[this.frameIndex].dy, 0, 3);
                if(MainCanvas.tick % 2 == 0) {
                    ++this.frameIndex;
                    if(this.frameIndex >= this.animation.frames.length) {
                        this.frameIndex = 0;
                    }
                }
            }

        }
    }

    public final void update() {
        // Popup visibility follows the static showInfo, but harvesting below can hide it again in
        // the same update.
        this.infoPopup.visible = showInfo;
        this.now = System.currentTimeMillis();
        // count the remaining time down once per second
        if(this.now - this.lastTick >= 1000L) {
            --this.timeLeft;
            this.lastTick = this.now;
            if(this.timeLeft < 0) {
                this.timeLeft = 0;
            }
        }

        // While not growing and below maxCount with the timer at 0, this sets requestPending again
        // on every update, so a request goes out every 20 updates until the state changes.
        if(!this.growing) {
            if(this.count < this.maxCount && this.timeLeft == 0) {
                this.requestPending = true;
            }
        } else if(this.timeLeft == 0) {
            this.growing = false;
            this.requestPending = true;
        }

        // wait 20 updates before asking for fresh state
        if(this.requestPending) {
            this.requestDelay++;
            // Sent on the 20th update after pending was set; the counter resets for the next one.
            if(this.requestDelay == 20) {
                this.requestDelay = 0;
                this.requestPending = false;
                Client.getInstance().requestUpdate((byte)2);
            }
        }

        if(this.refreshInfo) {
            this.refreshInfo = false;
            // The first line is count/maxCount, e.g. "3/5", or growingText while growing; the
            // second is the formatted time. A full plant that is not growing shows
            // harvestReadyText and the count instead.
            if(this.timeLeft >= 0 && this.count < this.maxCount || this.timeLeft >= 0 && this.growing || this.harvesting) {
                this.infoPopup.show(new String[]{!this.growing?new StringBuffer(String.valueOf(this.count)).append("/").append(this.maxCount).toString():Language.growingText, TimeFormat.formatSeconds(this.timeLeft)}, x, y  - 20 - Draw.frameInfo[this.imageId][4]);
            } else if(this.count == this.maxCount && !this.growing) {
                this.infoPopup.show(new String[]{Language.harvestReadyText, new StringBuffer(String.valueOf(this.count)).append("/").append(this.maxCount).toString()}, x, y  - 20 - Draw.frameInfo[this.imageId][4]);
            }
        }

        if(this.timeLeft >= 0 && this.count < this.maxCount || this.timeLeft >= 0 && this.growing) {
            // Replaces only the last popup line, so the countdown stays current between full
            // refreshes.
            this.infoPopup.lines[this.infoPopup.lines.length - 1] = TimeFormat.formatSeconds(this.timeLeft);
        }

        if(this.harvesting) {
            this.infoPopup.visible = false;
            // The effect appears at the last remaining bean, index count - 1, before count drops.
            Effect.spawn(98, x + this.beanX[this.count - 1] - Draw.frameInfo[this.imageId][3] / 2, y  + this.beanY[this.count - 1] - Draw.frameInfo[this.imageId][4], 1);
            --this.count;
            // Sound plays only on even ticks.
            if(MainCanvas.tick % 2 == 0) {
                Audio.play();
            }

            // Harvest ends once count reaches targetCount; the popup is shown again with rebuilt
            // text on the next update.
            if(this.count == this.targetCount) {
                this.infoPopup.visible = true;
                this.refreshInfo = true;
                this.harvesting = false;
            }
        }

        super.update();
    }

    public final void onAction(int action, Object param) {
        // Only the popup's action id 1 is handled.
        if(action == 1) {
            Client.getInstance().requestAction((byte)1);
        }

    }
}
