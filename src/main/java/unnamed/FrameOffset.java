package unnamed;

public final class FrameOffset {
    public short frameIndex;
    public byte offsetX;
    public byte offsetY;
}
