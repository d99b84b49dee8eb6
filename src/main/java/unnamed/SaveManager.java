/*
 * Keeps one shared logo Image in a static field, null until assigned.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SaveManager {
   public static Image logoImage;
}
