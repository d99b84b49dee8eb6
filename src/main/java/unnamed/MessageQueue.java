package unnamed;

import java.util.Vector;

// the tips waiting to be shown in a bubble; current is the one shown, wrapped into lines
public final class MessageQueue {
   public Vector messages = new Vector();
   public Button current;
   public int tick;
   public String[] lines;
   public int x;
   public int y;
   public int width;
   public int height;

   // type 1 stays until the chat that queued it closes; a tip with an owner counts down type seconds
   public final void add(String text, int type, Player owner, boolean stay) {
      Button b = new Button(text);
      b.owner = owner;
      // Only a tip with an owner counts down; all others start at 0.
      b.countdown = owner != null ? type : 0;
      // A very long duration keeps the tip up.
      if (type == 1 || stay) b.duration = 10000000;
      b.startTime = System.currentTimeMillis();
      this.messages.addElement(b);
      // The first tip shows at once; later ones wait in the list. Nothing here removes a tip from
      // the list.
      if (this.messages.size() == 1) {
         this.current = b;
         advance();
      }
   }

   // lays out the current tip
   public final void advance() {
      this.tick = 0;
      this.current.startTime = System.currentTimeMillis();
      // Wrapped at 120 pixels.
      this.lines = Fonts.plain.wrap(this.current.name, 120);
      // At least 20 wide, else the widest line plus 10. The height is 12 a line plus 8: two lines
      // give 32.
      this.width = 20;
      for (int i = 0; i < this.lines.length; i++) this.width = Math.max(this.width, Fonts.plain.measure(this.lines[i]) + 10);
      this.height = this.lines.length * 12 + 8;
      // Offsets from the point drawn at: centred on it, and 30 above its bottom edge.
      this.x = -this.width / 2;
      this.y = -this.height - 30;
   }

   public final void update() {
      if (this.current == null && this.messages.size() > 0) {
         this.current = (Button) this.messages.firstElement();
         advance();
      }
      if (this.messages.size() == 0) this.current = null;
   }

   public final void draw(DrawSurface g, int posX, int posY, int facing) {
      if (this.current == null || this.lines == null) return;
      Painter.drawPanel(g, posX + this.x, posY + this.y, this.width, this.height, 0xffffff, false);
      g.setColor(0xffffff);
      // The tail leans toward the side given by facing.
      g.fillRect(posX - 3 * facing, posY + this.y + this.height, 4, 6);
      for (int i = 0; i < this.lines.length; i++) Fonts.plain.drawString(g, this.lines[i], posX, posY + this.y + 4 + i * 12, 2);
   }
}
