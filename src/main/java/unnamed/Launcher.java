package unnamed;

public class Launcher {
   public int x;
   public int y;
}
