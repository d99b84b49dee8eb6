package unnamed;

public class ItemDefs {
   public static ItemTemplate[] defs = Sprites.items;
}
