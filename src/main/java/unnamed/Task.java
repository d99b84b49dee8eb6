/*
 * A plain record: title and description text plus kind, item index, progress and goal numbers.
 */
package unnamed;

public class Task {
   public String title = "";
   public String description = "";
   public int kind;
   public int itemIndex;
   public int progress;
   public int goal;
}
