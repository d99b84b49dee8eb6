package unnamed;

import javax.microedition.lcdui.Graphics;

/** Anchor constants for drawImage and drawRegion. */
public class MySprite {
   public static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;
   public static final int BOTTOM_LEFT = Graphics.BOTTOM | Graphics.LEFT;
   public static final int CENTER = Graphics.HCENTER | Graphics.VCENTER;
}
