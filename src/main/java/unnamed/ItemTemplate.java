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
   // the same template data under the names the panel's item rows read (set with name, type, iconId)
   public String agility;
   public int strength;
   public int icon;
   public int category;
}
