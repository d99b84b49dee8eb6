/*
 * A single callback taking an int action code and an Object parameter.
 */
package unnamed;

public interface Listener {
   void onAction(int action, Object param);
}
