/*
 * Holds a cursor sprite built by GameState.image when the class is initialised.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class UiImages {
   public static Image cursorSprite = GameState.image("/mainImage/myTexture2dcursor.png", 12, 12, 0xffffff);
}
