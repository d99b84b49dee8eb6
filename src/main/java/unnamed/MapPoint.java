/*
 * A mutable pair of integer x and y coordinates, both starting at zero.
 */
package unnamed;

public class MapPoint {
   public int x;
   public int y;
}
