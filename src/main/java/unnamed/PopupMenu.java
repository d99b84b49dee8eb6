/*
 * Shows a list of commands as a panel at a point on the screen and lets keys or a tap choose one.
 * show sizes the panel to its widest command, keeps it on screen and resets the selection and
 * input. update is then called each frame to move the selection, close the menu, or hide it and
 * run the chosen command. paint draws the rows with the selected one highlighted, plus the close
 * button.
 */
package unnamed;

// the pop-up list of commands shown at a place on the screen; up/down pick, fire or the left key runs, the right key closes
public final class PopupMenu {
   public boolean visible;
   public boolean shown;
   public boolean enabled;
   public int inset;
   public int bottom;
   public Buffer commands;
   public int x;
   public int y;
   public int width;
   public int selected;
   private int rowHeight;
   private Command closeButton = new Command(Language.selectLabel, 0);

   public PopupMenu() {
      // Rows may not reach below this line, the screen height less the button row, so show lifts a
      // long list above the buttons.
      this.bottom = MainCanvas.screenHeight - Scene.buttonHeight;
   }

   public final void show(Buffer commands, int x, int y) {
      this.commands = commands;
      this.rowHeight = Fonts.plain.lineHeight + 6;
      this.width = 60;
      for (int i = 0; i < commands.size(); i++) this.width = Math.max(this.width, Fonts.plain.measure(((Command) commands.elementAt(i)).text) + 16);
      // A too-wide menu is pushed left so its right edge stays at screenWidth, and it is never
      // placed left of 0.
      this.x = Math.min(Math.max(0, x), MainCanvas.screenWidth - this.width);
      this.y = Math.min(y, this.bottom - commands.size() * this.rowHeight);
      // In touch mode no row starts highlighted (-1), so the fire keys choose nothing until up or
      // down moves the selection.
      this.selected = MainCanvas.touchMode ? -1 : 0;
      this.visible = this.shown = true;
      MainCanvas.clearKeys();
      MainCanvas.resetPointer();
   }

   public final void hide() {
      this.visible = this.shown = false;
      MainCanvas.mainScreen.infoBox = null; // the info box beside the menu goes with it
      if (MainCanvas.secondScreen != null) MainCanvas.secondScreen.infoBox = null;
   }

   public final void update() {
      int n = this.commands.size();
      // Adding n before taking the remainder keeps the index non-negative: with 4 commands, up
      // from row 0 gives (0 + 4 - 1) % 4 = 3.
      if (MainCanvas.keys[2]) this.selected = (this.selected + n - 1) % n;
      if (MainCanvas.keys[8]) this.selected = (this.selected + 1) % n;
      Command picked = null;
      if ((MainCanvas.keys[5] || MainCanvas.keys[12]) && this.selected >= 0) picked = (Command) this.commands.elementAt(this.selected);
      if (MainCanvas.keys[13]) hide();
      if (MainCanvas.pointerDown && MainCanvas.actionReady) {
         // The tapped row is the tap's distance below the top divided by the row height.
         if (MainCanvas.isInside(this.x, this.y, this.width, n * this.rowHeight)) picked = (Command) this.commands.elementAt((MainCanvas.pointerY - this.y) / this.rowHeight);
         else hide();
      }
      // Input is cleared every frame so one press is not handled again by the next screen.
      MainCanvas.clearKeys();
      MainCanvas.resetPointer();
      // hide runs before activate, so a command that opens a new menu or info box is not undone by
      // the hide.
      if (picked != null) {
         hide();
         picked.activate();
      }
   }

   public final void paint(DrawSurface g) {
      int n = this.commands.size();
      Painter.drawPanel(g, this.x, this.y, this.width, n * this.rowHeight, -1, true);
      for (int i = 0; i < n; i++) {
         if (i == this.selected) {
            g.setColor(0xe6b46e);
            g.fillRect(this.x, this.y + i * this.rowHeight, this.width, this.rowHeight);
         }
         Fonts.plain.drawString(g, ((Command) this.commands.elementAt(i)).text, this.x + 8, this.y + i * this.rowHeight + 3, 0);
      }
      ButtonPainter.drawButtons(g, null, null, this.closeButton);
   }
}
