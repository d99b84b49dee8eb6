/*
 * Draws a single-line title inside a clipped box as a marquee that pauses when the text does not
 * fit. All state is static, so only one title scrolls at a time, and switching titles restarts it.
 * Each call draws once and advances the marquee by one tick.
 */
package unnamed;

public final class TextScroller {
    public static int scrollOffset;
    public static int pauseTimer;
    public static int textWidth;
    public static boolean paused;
    public static String text = "";
    
    public static void reset() {
        scrollOffset = 0;
        pauseTimer = 0;
        paused = false;
    }
    
    public static void drawScrolling(DrawSurface g, String title, int x, int y, int w, int h, Fonts font) {
        // Any change of text or measured width restarts from offset 0 with the start pause.
        if (textWidth != font.measure(title) || !text.equals(title)) {
            text = title;
            scrollOffset = 0;
            textWidth = font.measure(title);
            paused = false;
            pauseTimer = 0;
        }
        g.setClip(x, y, w, h);
        // Text wider than the box draws left-aligned and shifted left by scrollOffset; text that
        // fits is centered and never scrolls.
        if (textWidth > w)
            font.drawString(g, title, x - scrollOffset, y, 0);
        else
            font.drawString(g, title, x + w / 2, y, 2);            
        MainCanvas.resetClip(g);
        if (textWidth > w) {
            // After 50 calls the text scrolls 1 pixel per call until it has fully passed, then
            // restarts from the right at -w + 30 and enters the return phase.
            if (!paused) {
                pauseTimer++;
                if (pauseTimer > 50) {
                    scrollOffset++;
                    if (scrollOffset >= textWidth) {
                        pauseTimer = 0;
                        scrollOffset = -w + 30;
                        paused = true;
                    }
                }
            } else {
                if (scrollOffset < 0) {
                    // Addition binds before the shift, so each call adds (w + offset) / 2. With w
                    // 100, an offset of -70 becomes -55, then -33, then 0.
                    scrollOffset += w + scrollOffset >> 1;
                }
                if (scrollOffset > 0)
                    scrollOffset = 0;
                // At 0 the text holds for 50 calls before scrolling starts again.
                if (scrollOffset == 0) {
                    pauseTimer++;
                    if (pauseTimer == 50) {
                        pauseTimer = 0;
                        paused = false;
                    }
                }
            }
        }
    }
}
