package unnamed;

public final class ItemInfo {
   public String name;
   public String description;
   public int price;
   public boolean visible;
   public boolean unlocked;
   public boolean available;
   public boolean active;
}
