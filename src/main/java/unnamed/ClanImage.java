/*
 * Keeps a static registry of ClanImage records; register tells the Client an image's id and then
 * appends it, while findById and containsId scan the registry in order and match on typeId,
 * returning the first hit.
 */
package unnamed;

public final class ClanImage {
   public int typeId;
   public String name;
   public int width;
   public int height;
   public short[] pixels;
   public static Buffer registry = new Buffer("vClanImage");

   public static NamedTable imageTable = new NamedTable("h id images");

   // its frames (the server sends no image data: one blank frame)
   public ClanImage() {
      this.pixels = new short[1];
   }

   public static void register(ClanImage image) {
      // The id is cast to byte before the Client sees it, so a typeId above 127 wraps to a
      // negative value.
      Client.getInstance().registerImage((byte) image.typeId);
      registry.addElement(image);
   }

   /**
    * Returns null when no registered image has this id; a byte argument can only match typeIds
    * from -128 to 127.
    */
   public static ClanImage findById(byte imageId) {
      for(int i = 0; i < registry.size(); ++i) {
         ClanImage image = (ClanImage)registry.elementAt(i);
         if (image.typeId == imageId) {
            return image;
         }
      }

      return null;
   }

   public static boolean containsId(int imageId) {
      for(int i = 0; i < registry.size(); ++i) {
         ClanImage image = (ClanImage)registry.elementAt(i);
         if (image.typeId == imageId) {
            return true;
         }
      }

      return false;
   }

}
