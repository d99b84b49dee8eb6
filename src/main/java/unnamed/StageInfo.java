/*
 * Plain record of a stage's level, title, string table and numbers.
 */
package unnamed;

public final class StageInfo {
   public int level;
   public String title;
   public String[][] table;
   public int time;
   public int score;
   public int cost;
}
