package unnamed;

/** Progress of a Notice (skill or quest) and the data of one of its levels. */
public class ProgressEntry {
   public Notice notice;
   /**
    * For quest entries, Reader sets level and progress from the same byte.
    */
   public int level;
   public int progress;
   public int value;
   public int rate;
   public int duration;
   public int required;
   public ItemTemplate info;
   public String emptyText = "";
   public String title = "";
   public String text = "";
}
