/*
 * A plain record for one item kind, made of public fields only, with no behavior.
 */
package unnamed;

public class ItemTemplate {
   public int id;
   public String name;
   public byte type;
   public short iconId;
   public int price;
   public int typeIndex;
   public int rank;
   public String text;
   public int count;
   public int duration;
   public int lines;
   public int icon;
}
