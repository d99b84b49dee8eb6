/*
 * Holds one frame's index, small x/y offsets, image id and deltas.
 */
package unnamed;

public final class FrameOffset {
    public short frameIndex;
    public byte offsetX;
    public byte offsetY;
    public int imageId;
    public int dx;
    public int dy;
}
