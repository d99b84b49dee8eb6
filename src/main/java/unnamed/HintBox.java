package unnamed;

// scrolls a list of rows by drag (with momentum) or by position; position is where the list stands, target where it goes
public final class HintBox {
   public int count;
   public int step;
   public int x;
   public int y;
   public int width;
   public int height;
   public int target;
   public int position;
   public int maxOffset;
   // the list is longer than the box (the scroll bar shows)
   public boolean visible;
   public int index = -1;
   // the pointer holds the list (a drag is going on): the buttons under it wait
   public boolean held;
   public boolean dragging;
   private int grabPosition;
   private int velocity;

   public final void setup(int count, int step, int x, int y, int width, int height, boolean vertical, int mode) {
      this.count = count;
      this.step = step;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      // How far the list can scroll: 10 rows of 20 in a 150-high box give 200 - 150 = 50. It is 0
      // when the list fits, and then the bar is hidden.
      this.maxOffset = Math.max(0, count * step - height);
      this.visible = this.maxOffset > 0;
      this.target = this.position = 0;
      this.index = -1;
   }

   // each frame: move towards the target
   public final void tick() {
      if (!this.dragging) {
         if (this.target < 0) this.target = 0;
         if (this.target > this.maxOffset) this.target = this.maxOffset;
         // Halves the gap each frame. From 0 to 100 it goes 50, 75, 87 and so on. A gap of 1 would
         // halve to 0 and stall, so a gap under 2 snaps to the target.
         this.position += (this.target - this.position) / 2;
         if (Math.abs(this.target - this.position) < 2) this.position = this.target;
      }
      this.held = this.dragging;
   }

   // touch: a drag that started in the box moves the list; letting go throws it on; a tap picks the row
   public final void update() {
      if (MainCanvas.dragging && MainCanvas.dragStartX >= this.x && MainCanvas.dragStartX < this.x + this.width
            && MainCanvas.dragStartY >= this.y && MainCanvas.dragStartY < this.y + this.height) {
         if (!this.dragging) {
            this.dragging = true;
            this.grabPosition = this.position;
         }
         // The list moves against the pointer. Pulling up by 30 moves 30 further down the list. It
         // is not clamped while dragging; tick clamps once the drag ends.
         int to = this.grabPosition - (MainCanvas.pointerY - MainCanvas.dragStartY);
         this.velocity = to - this.position;
         this.target = this.position = to;
      } else if (this.dragging) {
         this.dragging = false;
         // The throw goes on four times the last frame's move: a velocity of 6 goes 24 further.
         this.target = this.position + this.velocity * 4;
      }
      if (MainCanvas.actionReady && MainCanvas.isInside(this.x, this.y, this.width, this.height)) {
         // The row under the pointer counts the scroll. Rows past the end give -1.
         int row = (MainCanvas.pointerY - this.y + this.position) / this.step;
         this.index = row >= 0 && row < this.count ? row : -1;
      }
   }

   // brings the row at pos into the middle of the box
   public final void scrollTo(int pos) {
      this.target = pos - (this.height - this.step) / 2;
   }

   // the scroll bar at the right side of the box
   public final void draw(DrawSurface g) {
      if (!this.visible) return;
      // The bar's length follows the part that shows, at least 10. Height 150 and maxOffset 50
      // give 150*150/200 = 112. It is only drawn when maxOffset > 0, so the division below never
      // divides by zero.
      int bar = Math.max(10, this.height * this.height / (this.height + this.maxOffset));
      g.setColor(0xa0825a);
      g.fillRect(this.x + this.width - 3, this.y + (this.height - bar) * this.position / this.maxOffset, 2, bar);
   }
}
