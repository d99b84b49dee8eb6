/*
 * A plain record of six int fields with no behaviour.
 */
package unnamed;

public class Slot {
   public int kind;
   public int index;
   public int value;
   public int type;
   public int row;
   public int column;
}
