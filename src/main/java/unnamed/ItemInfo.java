/*
 * Plain record of an item's name, description, price and two flags.
 */
package unnamed;

public final class ItemInfo {
   public String name;
   public String description;
   public int price;
   public boolean claimed;
   public boolean unlocked;
}
