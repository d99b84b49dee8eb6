/*
 * A looping projectile animation kept entirely in static state. render advances the shot, clears
 * the screen to black, draws the particles in red, and starts a new shot whenever none is active.
 * launch picks one of three start points and angles, and reset zeroes the flight. recordPosition
 * keeps the last three points and computes the next one, while frame advances once per
 * stepInterval milliseconds. After frame 32 the shot ends and the particles are replaced by one
 * Droplet.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class TrajectoryEffect
{
    public static int screenWidth;
    public static int screenHeight;
    public static Random random = new Random();
    public static Vector particles = new Vector();
    public static int shotX;
    public static int shotY;
    public static int angle;
    public static int originX;
    public static int originY;
    public static int frame;
    public static int speed;
    public static float gravity;
    /**
     * Index 0 holds the newest recorded position, and 2 the oldest.
     */
    public static int historyX[] = new int[3];
    public static int historyY[] = new int[3];
    public static boolean active = false;
    public static long lastTime = 0L;
    public static long stepInterval = 150L;

    public static void render(DrawSurface g)
    {
        updateShot();
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xff0000);
        for(int i = 0; i < particles.size(); i++)
        {
            Droplet d = (Droplet)particles.elementAt(i);
            d.render(g);
        }

        if(!active)
            launch(-(Math.abs(random.nextInt() % 3) + 5));
    }

    private static void updateShot()
    {
        if(active)
            recordPosition();
        if(frame > 32 && active)
        {
            active = false;
            particles.removeAllElements();
            // Random spot at least 50 pixels from either side and within the bottom 100 pixels.
            particles.addElement(new Droplet(MathUtil.randomRange(50, MainCanvas.screenWidth - 50), MathUtil.randomRange(MainCanvas.screenHeight - 100, MainCanvas.screenHeight), 5, 72));
        }
    }

    private static void launch(int key)
    {
        if(key == -5 && !active)
        {
            originX = screenWidth / 2;
            angle = 80;
            active = true;
            reset();
            return;
        }
        if(key == -7 && !active)
        {
            angle = 60;
            originX = 0;
            active = true;
            reset();
            return;
        }
        if(key == -6 && !active)
        {
            angle = 120;
            originX = screenWidth;
            active = true;
            reset();
        }
    }

    private static void reset()
    {
        originY = 0;
        speed = 16;
        frame = 0;
        gravity = 0.0F;
        for(int i = 0; i < 3; i++)
        {
            historyY[i] = 0;
            historyX[i] = originX;
        }

        active = true;
    }

    private static void recordPosition()
    {
        historyY[2] = historyY[1];
        historyX[2] = historyX[1];
        historyY[1] = historyY[0];
        historyX[1] = historyX[0];
        historyY[0] = shotY;
        historyX[0] = shotX;
        // gravity is 0 after reset, so the points lie on a straight line. At angle 80, speed 16
        // and frame 10, the offsets are 27 in x and 157 in y.
        shotX = (int)(Math.cos((angle * Math.PI) / 180D) * speed * frame) + originX;
        shotY = (int)(speed * Math.sin((angle * Math.PI) / 180D) * frame - gravity * frame * frame / 2.0F) + originY;
        // frame advances by wall time, not per call, so a shot lasts about 33 steps of 150 ms,
        // roughly five seconds, whatever the frame rate.
        if(now() - lastTime >= stepInterval)
        {
            frame++;
            lastTime = now();
        }
    }

    private static long now()
    {
        return System.currentTimeMillis();
    }

}
