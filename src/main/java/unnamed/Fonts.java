/*
 * Pairs a device lcdui font with one fixed colour, and keeps shared instances for the game's text
 * styles. Callers give positions and widths in logical units. drawString multiplies them by
 * DrawSurface.scale, while measure and lineHeight divide device sizes by it. wrap uses measure to
 * break text into lines for a given width.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// text drawn with the device's lcdui fonts, in one colour per instance
public final class Fonts {
   public static Fonts plain = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x3c2814);
   public static Fonts bold = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0x3c2814);
   public static Fonts italic = new Fonts(Font.STYLE_ITALIC, Font.SIZE_SMALL, 0x3c2814);
   public static Fonts small = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x6e6458);
   public static Fonts highlight = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xc85000);
   public static Fonts red = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xd01010);
   public static Fonts green = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x107010);
   public static Fonts blue = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x1030c0);
   public static Fonts yellow = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xe0b000);
   public static Fonts white = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xffffff);

   public Font font;
   public int color;
   public int lineHeight;

   public Fonts(int style, int size, int color) {
      this.font = Font.getFont(Font.FACE_SYSTEM, style, size);
      this.color = color;
      // The font height in logical units plus two pixels of gap. Example: height 26 at scale 2
      // gives 13 + 2 = 15.
      this.lineHeight = this.font.getHeight() / DrawSurface.scale + 2;
   }

   // align: 0 left, 1 right, 2 centre; y is the top of the text
   public final void drawString(DrawSurface g, String s, int x, int y, int align) {
      Graphics gr = g.graphics;
      gr.setFont(this.font);
      gr.setColor(this.color);
      // Logical coordinates are scaled to device pixels here; the text is anchored at its top,
      // with alignment taken from align.
      gr.drawString(s, x * DrawSurface.scale, y * DrawSurface.scale,
            Graphics.TOP | (align == 1 ? Graphics.RIGHT : align == 2 ? Graphics.HCENTER : Graphics.LEFT));
   }

   // the text with a one-pixel outline in the border font's colour
   public final void drawString(DrawSurface g, String s, int x, int y, int align, Fonts border) {
      // The outline comes from four copies shifted one unit each way in the border colour. The
      // main text is drawn last so it sits on top.
      border.drawString(g, s, x - 1, y, align);
      border.drawString(g, s, x + 1, y, align);
      border.drawString(g, s, x, y - 1, align);
      border.drawString(g, s, x, y + 1, align);
      drawString(g, s, x, y, align);
   }

   public final int measure(String s) {
      // Integer division rounds down: a device width of 45 at scale 2 measures 22.
      return this.font.stringWidth(s) / DrawSurface.scale;
   }

   // splits the text at spaces and line breaks into lines no wider than width
   public final String[] wrap(String s, int width) {
      Vector lines = new Vector();
      int start = 0;
      // A trailing newline yields a final empty line: "a\n" gives ["a", ""], and "" gives [""].
      while (start <= s.length()) {
         int nl = s.indexOf('\n', start);
         String para = s.substring(start, nl < 0 ? s.length() : nl);
         StringBuffer line = new StringBuffer();
         int from = 0;
         while (from <= para.length()) {
            // Runs of spaces give empty words, which are kept, so "a  b" stays "a  b" on one line.
            int sp = para.indexOf(' ', from);
            String word = para.substring(from, sp < 0 ? para.length() : sp);
            // A line breaks only when it already holds text, so a single word wider than width
            // stays alone on its own line, unbroken.
            if (line.length() > 0 && measure(line.toString() + " " + word) > width) {
               lines.addElement(line.toString());
               line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
            if (sp < 0) break;
            from = sp + 1;
         }
         lines.addElement(line.toString());
         if (nl < 0) break;
         start = nl + 1;
      }
      String[] result = new String[lines.size()];
      lines.copyInto(result);
      return result;
   }
}
