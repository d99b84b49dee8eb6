package unnamed;

public class Tutorial {
   public short stage;
   public int step;
   public int state;
}
