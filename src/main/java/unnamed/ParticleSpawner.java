/*
 * Creates a batch of particles at one point and paints them each frame, dropping those whose posY
 * falls below -200.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class ParticleSpawner {
    public Random random = new Random();
    public Vector sparks = new Vector();
    public int[] palette = {0xFF0000, 0xFFFF00, 0x00FF00, 0xFFFFFF, 0x0000FF, 0x00FFFF, 0xF0F0F0, 0xC0C0C0};
    
    public ParticleSpawner(int x, int y, int spread, int count) {
        // Each particle gets a value from 3 to 10 (abs of nextInt % 8, plus 3), its index times
        // spread, and a random palette colour.
        for (int i = 0; i < count; i++)
            sparks.addElement(new Particle(x, y, Math.abs(random.nextInt() % 8) + 3, i * spread, palette[Math.abs(random.nextInt() % palette.length)]));
    }
    
    public final void paint(DrawSurface g) {
        // Walking backward keeps the remaining indices valid after removeElementAt.
        for (int i = sparks.size() - 1; i >= 0; i--) {
            Particle p = (Particle) sparks.elementAt(i);
            if (p.posY < -200)
                sparks.removeElementAt(i);
            p.paint(g);
        }
    }
}
