/*
 * Holds an array of three int frame values and nothing else.
 */
package unnamed;

public class SpriteSet {
   public int[] frames = new int[3];
}
