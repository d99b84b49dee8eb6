package unnamed;

// the text-input overlay: a prompt and a text field; OK hands the text to its listener (the panel that opened it)
public final class InputDialog implements Listener {
   private static InputDialog instance;
   public boolean visible;
   public boolean done;
   // the heading
   public String prompt;
   public String command = "";
   public String value;
   public LayoutParams input;
   public Drawable listener;
   public Command leftCommand;
   public Command centerCommand;
   public Command rightCommand;

   public InputDialog() {
      this.input = new LayoutParams();
      this.input.enabled = true;
      this.input.height = Scene.fieldHeight + 2;
      // The field sits 35 above the bottom edge, leaving room for the soft-key buttons.
      this.input.y = MainCanvas.screenHeight - 35 - this.input.height;
      this.leftCommand = new Command(Language.okLabel, this, 1, null);
      this.centerCommand = new Command(Language.okLabel, this, 1, null); // the fire key: OK too
      this.rightCommand = new Command(Language.deleteLabel, this, 2, null);
      init();
      instance = this;
   }

   // the overlay in front: a panel's that is up (two panels have one each), else the last one made
   public static InputDialog current() {
      MenuScreen second = MainCanvas.secondScreen, main = MainCanvas.mainScreen;
      if (second != null && second.dialog != null && second.dialog.visible) return second.dialog;
      if (main != null && main.dialog != null && main.dialog.visible) return main.dialog;
      // The constructor sets instance, so this always returns one.
      if (instance == null) new InputDialog();
      return instance;
   }

   public final void init() {
      this.input.x = 10;
      this.input.width = MainCanvas.screenWidth - 20;
      if (MainCanvas.touchMode) { // placed where they are drawn, so that a tap finds them (as MessageBox places its buttons)
         this.leftCommand.y = this.rightCommand.y = MainCanvas.screenHeight - Scene.buttonHeight;
         this.rightCommand.x = MainCanvas.screenWidth - Scene.buttonWidth;
      }
   }

   public final void tick() {
      // Only when up, since the field's update opens the device text box on a tap.
      if (this.visible) this.input.update();
   }

   public final void handleKey(int key) {
      this.input.onKey(key);
   }

   public final void paint(DrawSurface g) {
      // Room above the field for two plain lines (the prompt) plus 8.
      int top = this.input.y - 2 * Fonts.plain.lineHeight - 8;
      Painter.drawPanel(g, 5, top, MainCanvas.screenWidth - 10, this.input.y + this.input.height + 5 - top, -1, true);
      if (this.prompt != null) Fonts.bold.drawString(g, this.prompt, 10, top + 3, 0);
      this.input.paint(g);
      ButtonPainter.drawButtons(g, this.leftCommand, null, this.rightCommand);
   }

   // 1: OK, the text goes to the listener; 2: delete the last letter, or close when empty
   public final void onAction(int action, Object param) {
      if (action == 1) {
         this.done = true;
         // With a listener the overlay stays up; the listener has to close it. done is set either
         // way.
         if (this.listener != null) this.listener.onChatSend(this.input.text, this.command);
         else this.visible = false;
      } else if (this.input.text.length() > 0) {
         // Deletes from the end, wherever the cursor stood.
         this.input.cursor = this.input.text.length();
         // 8 is backspace to the field's onKey.
         this.input.onKey(8);
      } else {
         this.visible = false;
      }
   }
}
