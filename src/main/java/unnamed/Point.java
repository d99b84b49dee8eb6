/*
 * A mutable integer coordinate pair; the default constructor sets it to 0, 0.
 */
package unnamed;

public final class Point {
   public int x;
   public int y;

   public Point() {
      x = 0;
      y = 0;
   }

   public Point( int x, int y ) {
      this.x = x;
      this.y = y;
   }
}
