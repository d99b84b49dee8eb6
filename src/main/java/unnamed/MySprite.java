package unnamed;

/** Transform/anchor constants for drawImage. */
public class MySprite {
   public static final int FLIP_X = 20;
   public static final int FLIP_Y = 36;
   public static final int FLIP_XY = 3;
}
