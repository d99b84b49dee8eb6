/*
 * Opens a classpath resource as a stream; it yields null when the path is missing.
 */
package unnamed;

import java.io.InputStream;

public final class ResourceLoader {
   public static InputStream openResource(String path) {
      return ResourceLoader.class.getResourceAsStream(path);
   }

}
