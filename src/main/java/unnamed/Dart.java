/*
 * Moves a homing projectile toward a player and draws it. spawn aims a new dart at its target and
 * adds it to the shared entity list. Each update runs dartType.burst steps. A step records a trail
 * point, turns the heading at most 15 degrees toward the target, speeds up unless frozen, and
 * moves in 10-bit fixed point with the fraction carried between steps. The dart hits when it is
 * close on both axes or too old, then applies its effect and removes itself. paint picks a sprite
 * frame and transform from one of 16 heading sectors.
 */
package unnamed;

import java.util.Random;

public final class Dart extends Entity {
    public int x;
    public int y;

    public int speed;
    public DartType dartType;
    public static Random random = new Random(System.currentTimeMillis());
    public int angle;
    public int dx;
    public int dy;

    public int targetX;
    public int targetY;
    public int age;
    public boolean frozen = false;
    public int hitType;
    public int hitValue;
    public Player target;
    public Buffer trail = new Buffer("vDarts");
    public int fractionX = 0;
    public int fractionY = 0;

    /**
     * Stores the heading and derives the per-step velocity: speed times the cosine or sine,
     * shifted right 10 bits, in the same 1/1024-pixel units that update adds into fractionX and
     * fractionY.
     */
    private void setAngle(int angle) {
        this.angle = angle;
        dx = speed * MathUtil.cos(angle) >> 10;
        dy = speed * MathUtil.sin(angle) >> 10;
    }
    
    /**
     * target must be non-null, because the constructor reads target.posX and target.posY to aim
     * the initial heading.
     */
    public static void spawn(int x, int y, boolean frozen, int hitType, int hitValue, Player target, int type) {
        Entity.entities.addElement(new Dart(x, y, frozen, hitType, hitValue, target, type));
    }
    
    private Dart(int x, int y, boolean frozen, int hitType, int hitValue, Player target, int type) {
        this.dartType = GameState.dartTypes[type];
        this.x = x;
        this.y = y;
        this.frozen = frozen;
        this.hitType = hitType;
        this.hitValue = hitValue;
        this.target = target;
        speed = dartType.speed;
        setAngle(MathUtil.atan2(target.posX - x, target.posY - y));
        // The launch sound plays only when the spawn x lies within the visible span offsetX to
        // offsetX + screenWidth.
        if (x >= GameState.offsetX && x <= GameState.offsetX + MainCanvas.screenWidth)
            Audio.play();
    }
    
    public final void update() {
        // Each step below is one movement tick, so a burst of 3 moves, steers and ages the dart
        // three times per frame.
        for (int i = 0; i < dartType.burst; i++) {
            if (dartType.trailFront.length > 0)
                trail.addElement(new TrailPoint(x, y));
            int distX = (target != null ? target.posX : targetX) - x;
            // The dart aims 10 pixels above the target's posY, and this distance is taken before
            // the halfway jump below, so the hit test uses the pre-jump gap.
            int distY = (target != null ? target.posY : targetY) - 10 - y;
            age++;
            // With no target, or a target in state 5 or 14, the dart also jumps halfway to the aim
            // point each step; 40 pixels away becomes 20.
            if (target != null && (target.state == 5 || target.state == 14) || target == null) {
                x += ((target != null ? target.posX : targetX) - x) / 2;
                y += ((target != null ? target.posY : targetY) - y) / 2;
            }
            // A hit needs both axis distances under 16 pixels; after 60 steps the dart resolves as
            // a hit wherever it is.
            if ((MathUtil.abs(distX) < 16 && MathUtil.abs(distY) < 16) || age > 60) {
                // Damage goes only to a target with hp of 0 or more; hitValue -100 spawns effect
                // 80 on the target instead of calling takeHit.
                if (target != null && target.hp >= 0) {
                    if (hitValue != -100)
                        target.takeHit(hitType, hitValue, false, true);
                    else
                        Effect.spawnTargeting(80, target, 1);
                }
                // Removal plus the return ends the whole burst, so no later steps run for a dart
                // that has already hit.
                Entity.entities.removeElement(this);
                if (hitValue != -100) {
                    Effect.spawnTargeting(81, target, 1);
                    if (x >= GameState.offsetX && x <= GameState.offsetX + MainCanvas.screenWidth)
                        Audio.play();
                }
                return;
            }
            int angleToTarget = MathUtil.atan2(distX, distY);
            // Steering runs only when the target lies within 90 degrees of the heading or more
            // than 64 pixels away (4096 squared), so a dart that overshoots at close range keeps
            // flying straight.
            if (Math.abs(angleToTarget - angle) < 90 || distX * distX + distY * distY > 4096) {
                if (Math.abs(angleToTarget - angle) < 15)
                    angle = angleToTarget;
                else if ((angleToTarget - angle >= 0 && angleToTarget - angle < 180) || (angleToTarget - angle < -180))
                    angle = MathUtil.normalizeAngle(angle + 15);
                else
                    angle = MathUtil.normalizeAngle(angle - 15);
            }
            // Speed grows by 1024 per step until it reaches 8192 or more; frozen darts keep their
            // spawn speed.
            if (!frozen && speed < 8192)
                speed += 1024;
            dx = speed * MathUtil.cos(angle) >> 10;
            dy = speed * MathUtil.sin(angle) >> 10;
            // the fractions carry the 10-bit fixed-point part of the moves
            fractionX += dx;
            // For example, fractionX 700 plus dx 500 gives 1200, which moves x by 1 and leaves
            // 176. A negative sum such as -300 moves x by -1 and leaves 724, because >> rounds
            // toward negative infinity.
            x += fractionX >> 10;
            fractionX &= 0x3FF;
            fractionY += dy;
            y += fractionY >> 10;
            fractionY &= 0x3FF;
        }
        // Each trail point ages once per update and is dropped once its age reaches
        // trailFront.length, so paint never indexes trailFront out of range. The i-- revisits the
        // slot that the removal shifted down.
        for (int i = 0; i < trail.size(); i++) {
            TrailPoint point = (TrailPoint) trail.elementAt(i);
            point.age++;
            if (point.age >= dartType.trailFront.length)
                trail.removeElementAt(i--);
        }
    }
                    
    public final void paint(DrawSurface g) {
        // The heading is mirrored with 360 - angle before the lookup. The sector then chooses one
        // of three base frames through sectorFrames and a drawing transform through
        // sectorTransforms.
        int sector = sectorOf(360 - angle);
        byte side = sectorFrames[sector];
        int transform = sectorTransforms[sector];
        // Points are appended in order, so the back layer draws only the newer half of the trail.
        for (int i = trail.size() / 2; i < trail.size(); i++) {
            TrailPoint point = (TrailPoint) trail.elementAt(i);
            Draw.drawFrame(g, dartType.trailBack[point.age], point.x, point.y, 0, 3);
        }
        // The animation frame cycles with the global tick, and the back and front sprites share
        // that same frame index.
        int frame = MainCanvas.tick % dartType.backFrames.length;

        Draw.drawFrame(g, dartType.backFrames[frame][side], x, y, transform, 3);
        for (int i = 0; i < trail.size(); i++) {
            TrailPoint point = (TrailPoint) trail.elementAt(i);
            Draw.drawFrame(g, dartType.trailFront[point.age], point.x, point.y, 0, 3);
        }
        Draw.drawFrame(g, dartType.frontFrames[frame][side], x, y, transform, 3);
        for (int i = 0; i < trail.size(); i++) {
            TrailPoint point = (TrailPoint) trail.elementAt(i);
            // nextInt(100) gives 0..99, so sparkChance acts as a percent per trail point per
            // paint; even and odd ticks alternate between sparkA and sparkB.
            if (MathUtil.abs(random.nextInt(100)) < dartType.sparkChance)
                Draw.drawFrame(g, MainCanvas.tick % 2 == 0 ? dartType.sparkA[point.age] : dartType.sparkB[point.age], point.x, point.y, 0, 3);
        }
    }
    
    /**
     * Returns the first interval [sectorAngles[i], sectorAngles[i+1]] that holds the angle, so a
     * shared boundary falls to the lower sector. For example, 100 lies in 75..105 and gives 4.
     * Interval 16 (345..370) wraps to sector 0, and angles outside 0..370 also give 0.
     */
    public static int sectorOf(int angle) {
        for (int i = 0; i < sectorAngles.length - 1; i++)
            if (angle >= sectorAngles[i] && angle <= sectorAngles[i + 1]) {
                if (i >= 16)
                    return 0;
                return i;
            }          
        return 0;
    }    
        
    /**
     * The 18 boundaries form 17 intervals, and sectorOf folds the last one into 0, so
     * sectorTransforms supplies one entry for each of the 16 sectors.
     */
    public static final int[] sectorAngles = {0, 15, 37, 52, 75, 105, 127, 142, 165, 195, 217, 232, 255, 285, 307, 322, 345, 370};
    public static final int[] sectorTransforms = {0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 3, 4, 5, 5, 5, 1};
    public static final byte[] sectorFrames = {0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0};
}
