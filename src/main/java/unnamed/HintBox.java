package unnamed;

// scrolls a list of rows by drag (with momentum) or by position; amount is where the list stands, offset where it goes
public final class HintBox {
   public int count;
   public int step;
   public int x;
   public int y;
   public int width;
   public int height;
   public int offset;
   public int amount;
   public int maxOffset;
   // the list is longer than the box (the scroll bar shows)
   public boolean visible;
   public int index = -1;
   // the pointer holds the list (a drag is going on): the buttons under it wait
   public boolean held;
   public boolean dragging;
   private int grabAmount;
   private int velocity;

   public final void setup(int count, int step, int x, int y, int width, int height, boolean vertical, int mode) {
      this.count = count;
      this.step = step;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.maxOffset = Math.max(0, count * step - height);
      this.visible = this.maxOffset > 0;
      this.offset = this.amount = 0;
      this.index = -1;
   }

   // each frame: move towards the target
   public final void tick() {
      if (!this.dragging) {
         if (this.offset < 0) this.offset = 0;
         if (this.offset > this.maxOffset) this.offset = this.maxOffset;
         this.amount += (this.offset - this.amount) / 2;
         if (Math.abs(this.offset - this.amount) < 2) this.amount = this.offset;
      }
      this.held = this.dragging;
   }

   // touch: a drag that started in the box moves the list; letting go throws it on; a tap picks the row
   public final void update() {
      if (MainCanvas.dragging && MainCanvas.dragStartX >= this.x && MainCanvas.dragStartX < this.x + this.width
            && MainCanvas.dragStartY >= this.y && MainCanvas.dragStartY < this.y + this.height) {
         if (!this.dragging) {
            this.dragging = true;
            this.grabAmount = this.amount;
         }
         int to = this.grabAmount - (MainCanvas.pointerY - MainCanvas.dragStartY);
         this.velocity = to - this.amount;
         this.offset = this.amount = to;
      } else if (this.dragging) {
         this.dragging = false;
         this.offset = this.amount + this.velocity * 4;
      }
      if (MainCanvas.actionReady && MainCanvas.isInside(this.x, this.y, this.width, this.height)) {
         int row = (MainCanvas.pointerY - this.y + this.amount) / this.step;
         this.index = row >= 0 && row < this.count ? row : -1;
      }
   }

   // brings the row at pos into the middle of the box
   public final void scrollTo(int pos) {
      this.offset = pos - (this.height - this.step) / 2;
   }

   // the scroll bar at the right side of the box
   public final void draw(DrawSurface g) {
      if (!this.visible) return;
      int bar = Math.max(10, this.height * this.height / (this.height + this.maxOffset));
      g.setColor(0xa0825a);
      g.fillRect(this.x + this.width - 3, this.y + (this.height - bar) * this.amount / this.maxOffset, 2, bar);
   }
}
