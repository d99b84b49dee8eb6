/*
 * Tutorial progress, where stage starts at -1 and step and state start at zero.
 */
package unnamed;

public class Tutorial {
   public short stage = -1;
   public int step;
   public int state;
}
