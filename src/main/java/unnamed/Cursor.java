package unnamed;

/** A clan record. */
public class Cursor {
   public int id;
   public String name = "";
   public String title = "";
   public String subtitle = "";
   public String leader = "";
   public String description = "";
   public int level;
   public int points;
   public int memberCount;
   public int maxMembers;
   public int current;
   public int max;
   public int manaCost;
   public int cooldown;
   public int maxCooldown;
   public int range;
   public int duration;
   public int iconType;
}
