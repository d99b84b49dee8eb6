/*
 * Moves a marker toward the owner's current target on each update and draws it as a direction
 * sprite. update takes the target's centre, preferring target over altTarget and raising it by a
 * quarter of its height, then eases currentX/currentY toward that point and counts lockTimer down.
 * When lockTimer is zero, the marker sits inside the target box, or neither target is set, reset
 * clears every coordinate and notifies the owner. render turns the remaining offset into an angle
 * and one of 16 segments, which select both the frame and its drawing transform.
 */
package unnamed;

public final class CameraTracker
{
    public int lockTimer;
    public int currentX;
    public int targetX;
    public int deltaX;
    public int velocityX;
    public int currentY;
    public int targetY;
    public int deltaY;
    public int velocityY;
    public Player owner;
    public SpriteSet sprites;
    /**
     * Indexed by the segment from findSegment (0 to 15) and gives the index into sprites.frames;
     * the values repeat 0, 1, 2, 1.
     */
    public static final byte frameMap[] = {
        0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 
        2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 
        0, 1, 2, 1, 0
    };
    /**
     * Segment boundaries in degrees: segment i covers thresholds[i] through thresholds[i + 1].
     */
    public static final int thresholds[] = {
        0, 15, 37, 52, 75, 105, 127, 142, 165, 195, 
        217, 232, 255, 285, 307, 322, 345, 370
    };
    /**
     * Drawing transform for each of the 16 segments, passed to Draw.drawFrame together with the
     * frame.
     */
    public static final int transforms[] = {
        0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 
        3, 4, 5, 5, 5, 1
    };

    public CameraTracker(Player owner, SpriteSet sprites)
    {
        lockTimer = 0;
        this.sprites = null;
        this.owner = owner;
        this.sprites = sprites;
    }

    public final void update()
    {
        if(owner.target != null || owner.altTarget != null)
        {
            if(owner.target != null)
            {
                targetX = owner.target.x;
                targetY = owner.target.y - owner.target.height / 4;
            } else
            if(owner.altTarget != null)
            {
                targetX = owner.altTarget.x;
                targetY = owner.altTarget.y - owner.altTarget.height / 4;
            }
            // A signed sum of both offsets, so a target up or to the left gives a negative diff
            // and the smallest shift. Offsets 20 and 5 give 25 and shift 2, offsets 40 and 10 give
            // 50 and shift 3, and larger sums use 4.
            int diff = (targetX - currentX) + (targetY - currentY);
            int shift = 4;
            if(diff < 30)
                shift = 2;
            else
            if(diff < 60)
                shift = 3;
            // An offset of 1 to 4 in either direction snaps straight onto the target, so the
            // easing does not end in endless tiny steps.
            if(currentX != targetX)
                if(targetX - currentX > 0 && targetX - currentX < 5)
                    currentX = targetX;
                else
                if(targetX - currentX < 0 && targetX - currentX > -5)
                    currentX = targetX;
                else
                {
                    // The offset times 4 is added to velocity, the position moves by velocity >>
                    // shift, and only the low 4 bits of velocity carry over. Example: offset 100,
                    // velocity 0, shift 4 gives a velocity of 400, a move of 25, and a carried
                    // velocity of 400 & 15 = 0.
                    deltaX = targetX - currentX << 2;
                    velocityX += deltaX;
                    currentX += velocityX >> shift;
                    velocityX &= 0xf;
                }
            // Same snap-or-ease step as for X.
            if(currentY != targetY)
                if(targetY - currentY > 0 && targetY - currentY < 5)
                    currentY = targetY;
                else
                if(targetY - currentY < 0 && targetY - currentY > -5)
                    currentY = targetY;
                else
                {
                    deltaY = targetY - currentY << 2;
                    velocityY += deltaY;
                    currentY += velocityY >> shift;
                    velocityY &= 0xf;
                }
            // Box of half the target's width and height, centred on targetX/targetY.
            int x1 = 0;
            int y1 = 0;
            int x2 = 0;
            int y2 = 0;
            if(owner.target != null)
            {
                x1 = targetX - owner.target.width / 4;
                x2 = targetX + owner.target.width / 4;
                y1 = targetY - owner.target.height / 4;
                y2 = targetY + owner.target.height / 4;
            } else
            if(owner.altTarget != null)
            {
                x1 = targetX - owner.altTarget.width / 4;
                x2 = targetX + owner.altTarget.width / 4;
                y1 = targetY - owner.altTarget.height / 4;
                y2 = targetY + owner.altTarget.height / 4;
            }
            // lockTimer drops by one per update while positive; at zero the check below can no
            // longer keep tracking alive.
            if(lockTimer > 0)
                lockTimer--;
            // Keep tracking while the lock lasts and the marker is still outside the target box
            if(lockTimer != 0 && (currentX < x1 || currentX > x2 || currentY < y1 || currentY > y2))
                return;
        }
        // Reached when there is no target, lockTimer is zero, or the marker is inside the box.
        reset();
    }

    private void reset()
    {
        owner.focusTarget = null;
        velocityY = 0;
        velocityX = 0;
        deltaY = 0;
        deltaX = 0;
        targetY = 0;
        targetX = 0;
        currentY = 0;
        currentX = 0;
        owner.clearMarker();
    }

    public final void render(DrawSurface g)
    {
        // The vertical offset is negated so that screen-up counts as positive; atan2 returns whole
        // degrees, at most 360.
        int angle = MathUtil.atan2(targetX - currentX, -(targetY - currentY));
        int segment = findSegment(angle);
        Draw.drawFrame(g, sprites.frames[frameMap[segment]], currentX, currentY, transforms[segment], 3);
    }

    // Maps an angle in degrees to one of the 16 direction segments
    private static int findSegment(int angle)
    {
        // Both ends of a range are inclusive, so an angle on a boundary takes the lower segment.
        // Angle 40 falls in 37..52 and gives segment 2. Angles 345..370 give index 16, which wraps
        // to 0.
        int result = 0;
        for(int i = 0; i < thresholds.length - 1; i++)
            if(angle >= thresholds[i] && angle <= thresholds[i + 1])
            {
                result = i;
                if(result >= 16)
                    result = 0;
                break;
            }

        // Stays 0 when no range matches.
        return result;
    }
}
