package unnamed;

import java.util.Vector;

// panel frames, and the pop-up info boxes shown above things in the world (kept in all)
public final class Painter {
   public static Vector all = new Vector();
   public String[] lines;
   public Command command;
   public boolean visible;
   public boolean disabled;
   public boolean selectable = true;
   public int x;
   public int y;
   public int width;
   public int height;

   public Painter(String text, int x, int y) {
      // show sets the lines and the size from the text, then visible is cleared, so a new box
      // stays hidden until show is called again.
      show(new String[]{text}, x, y);
      this.visible = false;
   }

   public static void add(Painter p) {
      all.addElement(p);
   }

   // colour -1 is the panel colour; framed adds the dark outer frame
   public static void drawPanel(DrawSurface g, int x, int y, int w, int h, int color, boolean framed) {
      if (framed) {
         g.setColor(0x5a3c1e);
         g.fillRect(x - 2, y - 2, w + 4, h + 4);
      }
      g.setColor(0xa0825a);
      g.fillRect(x - 1, y - 1, w + 2, h + 2);
      g.setColor(color == -1 ? 0xf5e6c8 : color);
      g.fillRect(x, y, w, h);
   }

   // a panel with the lines centred in it
   public final void paint(DrawSurface g, int x, int y, int w, int h, String[] text) {
      drawPanel(g, x, y, w, h, -1, true);
      // This centres the block of lines vertically. Two lines of height 12 in a 40-high panel give
      // a top of y + 8.
      int top = y + (h - text.length * Fonts.plain.lineHeight) / 2;
      for (int i = 0; i < text.length; i++) Fonts.plain.drawString(g, text[i], x + w / 2, top + i * Fonts.plain.lineHeight, 2);
   }

   // x, y: the point the box stands on (its bottom centre)
   public final void show(String[] text, int x, int y) {
      this.lines = text;
      this.width = 20;
      // The width is at least 20, otherwise the widest line plus 10 pixels of padding.
      for (int i = 0; i < text.length; i++) this.width = Math.max(this.width, Fonts.plain.measure(text[i]) + 10);
      this.height = text.length * Fonts.plain.lineHeight + 4;
      // The box is anchored at its bottom centre: x is moved left by half the width and y up by
      // the full height.
      this.x = x - this.width / 2;
      this.y = y - this.height;
      this.visible = true;
   }

   public final void paint(DrawSurface g) {
      if (this.visible) paint(g, this.x, this.y, this.width, this.height, this.lines);
   }

   // world code calls these with the camera offset: draw the visible boxes, fire the command of a tapped one
   public static void paintAll(DrawSurface g) {
      for (int i = 0; i < all.size(); i++) ((Painter) all.elementAt(i)).paint(g);
   }

   public static void updateAll(int cameraX, int cameraY) {
      for (int i = 0; i < all.size(); i++) {
         Painter p = (Painter) all.elementAt(i);
         // The pointer is in screen coordinates, so the box's world position is shifted by the
         // camera offset before the hit test.
         if (p.visible && !p.disabled && p.command != null && MainCanvas.pointerDown && MainCanvas.actionReady
               && MainCanvas.isInside(p.x - cameraX, p.y - cameraY, p.width, p.height)) {
            MainCanvas.resetPointer();
            p.command.activate();
         }
      }
   }
}
