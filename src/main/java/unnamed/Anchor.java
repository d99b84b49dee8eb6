package unnamed;

import javax.microedition.lcdui.Graphics;

// lcdui anchor values under the names the drawing calls use
public final class Anchor {
   public static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;
   public static final int BOTTOM_LEFT = Graphics.BOTTOM | Graphics.LEFT;
   public static final int CENTER = Graphics.HCENTER | Graphics.VCENTER;
   /**
    * Bottom-centre, so the point given is a sprite's feet.
    */
   public static final int SPRITE = Graphics.BOTTOM | Graphics.HCENTER;
}
