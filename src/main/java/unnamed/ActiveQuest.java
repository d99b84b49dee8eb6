package unnamed;

/** The quest the player follows: its steps with their counts and the reward lines. */
public class ActiveQuest {
   public String[] stepLabels = new String[0];
   public String[] stepNames = new String[0];
   public int[] stepCounts = new int[0];
   public int stepIndex;
   public int progress;
   public String[] rewardLines = new String[0];
}
