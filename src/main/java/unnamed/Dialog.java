package unnamed;

/** A clan message entry with its actions; the static list holds the entries shown in the clan tab. */
public class Dialog {
   public static Buffer entries = new Buffer("vClanMessage");

   public int id;
   public int type;
   public int ownerId;
   public String text = "";
   public int categoryId;
   public int rank;
   public String[] lines = new String[0];
   public int count;
   public int max;
   public String[] actions;
   public long time;

   public final void tick() {
      // Only type-1 entries with a time set expire. The first tick past that moment zeroes the
      // time and takes the entry out of the list.
      if (this.type == 1 && this.time > 0L && System.currentTimeMillis() > this.time) {
         this.time = 0L;
         Dialog.entries.removeElement(this);
      }
   }

   public final void drawAt(DrawSurface g, int x, int y) {
      Fonts.plain.drawString(g, this.text, x + 5, y + 5, 0);
   }
}
