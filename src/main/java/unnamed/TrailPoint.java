/*
 * A trail position, with an age field that starts at zero.
 */
package unnamed;

public class TrailPoint {
   public int x;
   public int y;
   public int age;

   public TrailPoint(int x, int y) {
      this.x = x;
      this.y = y;
   }
}
