package unnamed;

public final class Formatter {
   // the text wrapped to width, as many lines as fit in height
   public static void drawWrapped(DrawSurface g, String text, int x, int y, int width, int height, Fonts font) {
      String[] lines = font.wrap(text, width);
      for (int i = 0; i < lines.length && (i + 1) * font.lineHeight <= height; i++) font.drawString(g, lines[i], x, y + i * font.lineHeight, 0);
   }
}
