package unnamed;

/** The skill/quest templates of a player (one array under the names the panel reads). */
public class QuestBook {
   public Notice[] quests = new Notice[0];
   public Notice[] notices = quests, entries = quests;
}
