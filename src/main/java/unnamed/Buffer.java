/*
 * A Vector that also carries a name, set when it is built.
 */
package unnamed;

import java.util.Vector;

public final class Buffer extends Vector {
   public String name;

   public Buffer(String name) {
      this.name = name;
   }
}
