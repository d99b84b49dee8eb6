/*
 * Draws a single ballistic dot with two trailing copies. The position is recomputed from the
 * origin, speed, angle in degrees and gravity at whole steps taken every 150 ms. Stepping happens
 * inside paint, and the points are mirrored from the screen size captured at construction.
 */
package unnamed;

public final class Particle {
    public int screenWidth;
    public int screenHeight;
    public int speed;
    public int originX;
    public int posX;
    public int posY;
    public int originY;
    public int angle;
    public int step = 0;
    public int color = 0xFF0000;
    public float gravity;
    public long lastTime = 0;
    public long interval = 150;
    public boolean active = true;
    public int[] prevX = new int[2];
    public int[] prevY = new int[2];
    
    public Particle(int originX, int originY, int speed, int angle, int color) {
        this.originY = originY;
        this.originX = originX;
        gravity = 1.0f;
        this.speed = speed;
        this.angle = angle;
        screenWidth = MainCanvas.screenWidth;
        screenHeight = MainCanvas.screenHeight;
        // Both history slots start at the origin, but posX and posY start at 0, so the head dot
        // sits at the bottom-right corner until the first step.
        lastTime = now();
        for (int i = 0; i < 2; i++) {
            prevX[i] = originX;
            prevY[i] = originY;
        }
        this.color = color;
    }
    
    private void advance() {
        // Stepping is timed by the clock rather than by frames, and each paint advances at most
        // one step.
        if (now() - lastTime >= interval) {
            step++;
            lastTime = now();
            // The two previous head positions shift down to make the two-dot trail.
            prevX[1] = prevX[0];
            prevY[1] = prevY[0];
            prevX[0] = posX;
            prevY[0] = posY;
            posX = (int) (Math.cos(((angle * Math.PI) / 180)) * speed * step) + originX;
            // This uses the closed form x = cos·speed·step and y = sin·speed·step −
            // gravity·step²/2. With angle 90, speed 10 and step 2, y is 20 − 2 = 18 above the
            // origin.
            posY = (int) (Math.sin(((angle * Math.PI) / 180)) * speed * step - ((gravity * step * step) / 2f)) + originY;
        }
    }
    
    public final void paint(DrawSurface g) {
        // Subtracting from the screen size draws a rising y higher on screen and measures x from
        // the right edge.
        drawDot(g, screenWidth - posX, screenHeight - posY, color);
        for (int i = 0; i < 2; i++)
            drawDot(g, screenWidth - prevX[i], screenHeight - prevY[i], color);
        if (active)
            advance();
    }
    
    private static long now() {
        return System.currentTimeMillis();
    }
    
    private static void drawDot(DrawSurface g, int x, int y, int color) {
        g.setColor(color);
        g.fillRect(x, y, 1, 2);
    }
}
