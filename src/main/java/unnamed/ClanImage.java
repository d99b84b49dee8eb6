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

   public static void register(ClanImage starImage) {
      Client.getInstance().registerImage((byte) starImage.typeId);
      registry.addElement(starImage);
   }

   public static ClanImage findById(byte imageId) {
      for(int i = 0; i < registry.size(); ++i) {
         ClanImage starImage = (ClanImage)registry.elementAt(i);
         if (starImage.typeId == imageId) {
            return starImage;
         }
      }

      return null;
   }

   public static boolean containsId(int imageId) {
      for(int i = 0; i < registry.size(); ++i) {
         ClanImage starImage = (ClanImage)registry.elementAt(i);
         if (starImage.typeId == imageId) {
            return true;
         }
      }

      return false;
   }

}
