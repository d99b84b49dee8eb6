package unnamed;

/** The skill/quest templates of a player. */
public class QuestBook {
   /**
    * This stays empty until the notices message replaces the whole array.
    */
   public Notice[] quests = new Notice[0];
}
