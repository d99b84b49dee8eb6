/*
 * Allocates an empty FrameOffset array sized by type: 0 gives 3 slots, 1 gives 17, 2 gives 14 and
 * 3 gives 2; any other type leaves slots null.
 */
package unnamed;

public final class SlotTable {

   public FrameOffset[] slots;

   public SlotTable(int type) {
      if (type == 0) {
         this.slots = new FrameOffset[3];
      }

      if (type == 1) {
         this.slots = new FrameOffset[17];
      }

      if (type == 2) {
         this.slots = new FrameOffset[14];
      }

      if (type == 3) {
         this.slots = new FrameOffset[2];
      }
   }
}
