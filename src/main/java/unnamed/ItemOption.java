/*
 * Holds one item option's id, value, name and template; getText formats it as name +value.
 */
package unnamed;

public class ItemOption {
   public int id;
   public int value;
   public String name = "";
   public ItemTemplate def;

   public final String getText() {
      return new StringBuffer(String.valueOf(name)).append(" +").append(value).toString();
   }
}
