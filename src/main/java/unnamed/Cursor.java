/*
 * A plain record of one clan's values, filled in from outside; its text fields start empty rather
 * than null.
 */
package unnamed;

/** A clan record. */
public class Cursor {
   public int id;
   public String name = "";
   public String leader = "";
   public String description = "";
   public int level;
   public int points;
   public int memberCount;
   public int maxMembers;
   public int manaCost;
   public int range;
   public int duration;
}
