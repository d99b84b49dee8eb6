package unnamed;

/** The names of the server areas and the index of the current one. */
public class BasicData {
   public static String[] names = { "" };
   public static int current;
}
