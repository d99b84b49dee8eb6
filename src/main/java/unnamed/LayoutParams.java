/*
 * Keeps one line of text with a cursor and draws it as a framed box, starring the text in password
 * mode and blinking the cursor while enabled. onKey edits at the cursor, and update turns a touch
 * tap on the box into openNative, which puts a device TextBox in front. On OK, commandAction
 * copies the TextBox string back through setText, then puts the game canvas back in front and
 * drops the box. The field's own Command calls onAction, which opens the same box.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import main.GameMidlet;

// a one-line text field: typed keys go in at the cursor; its command (or a tap) opens the device's text box
public final class LayoutParams implements Listener, CommandListener {
   public int x;
   public int y;
   public int width;
   public int height;
   public String label = "";
   public String text = "";
   public String hint;
   public String caption;
   public String title;
   public int cursor;
   public int inputMode;
   public boolean enabled;
   public unnamed.Command command;
   private TextBox box;

   public LayoutParams() {
      // The command sends action 1 back to this field, and onAction opens the text box whatever
      // the number.
      this.command = new unnamed.Command(Language.inputOption, this, 1, null);
   }

   /**
    * Puts the cursor after the last character, so typing appends; s must not be null, since its
    * length is read.
    */
   public final void setText(String s) {
      this.text = s;
      this.cursor = s.length();
   }

   public final void paint(DrawSurface g) {
      if (this.label != null && this.label.length() > 0) Fonts.small.drawString(g, this.label, this.x, this.y - Fonts.small.lineHeight, 0);
      g.setColor(this.enabled ? 0xc85000 : 0x5a3c1e);
      g.fillRect(this.x, this.y, this.width, this.height);
      g.setColor(0xffffff);
      g.fillRect(this.x + 1, this.y + 1, this.width - 2, this.height - 2);
      String shown = this.text;
      // Every character becomes a star, so the cursor measured below lines up with the masked
      // text.
      if (this.inputMode == TextField.PASSWORD) {
         StringBuffer stars = new StringBuffer();
         for (int i = 0; i < this.text.length(); i++) stars.append('*');
         shown = stars.toString();
      }
      // Centres the line in the box; for example, height 18 and lineHeight 14 give y + 3.
      int ty = this.y + (this.height - Fonts.plain.lineHeight) / 2 + 1;
      // The hint shows only while the field is empty, behind the empty text.
      if (shown.length() == 0 && this.hint != null) Fonts.small.drawString(g, this.hint, this.x + 4, ty, 0);
      Fonts.plain.drawString(g, shown, this.x + 4, ty, 0);
      // tick % 10 < 5 keeps the cursor on for five frames and off for the next five.
      if (this.enabled && MainCanvas.tick % 10 < 5) {
         g.setColor(0x3c2814);
         // The cursor's x is the width of the shown text before it, with the cursor clamped to the
         // text length.
         g.fillRect(this.x + 4 + Fonts.plain.measure(shown.substring(0, Math.min(this.cursor, shown.length()))), ty, 1, Fonts.plain.lineHeight - 2);
      }
   }

   // each frame: a tap on the field opens the text box
   public final void update() {
      if (MainCanvas.touchMode && MainCanvas.pointerDown && MainCanvas.actionReady && MainCanvas.isInside(this.x, this.y, this.width, this.height)) {
         // Clears the tap before opening the box, so no other control acts on it this frame.
         MainCanvas.resetPointer();
         openNative();
      }
   }

   // typed characters go in at the cursor; clear (-8) and backspace (8) remove the one before it
   public final void onKey(int key) {
      if (!this.enabled) return;
      // Removes the character before the cursor; at cursor 0 the key falls to the next test, where
      // 8 and -8 are below 32 and so change nothing.
      if ((key == -8 || key == 8) && this.cursor > 0) {
         this.text = this.text.substring(0, this.cursor - 1) + this.text.substring(this.cursor);
         this.cursor--;
      } else if (key >= 32 && key < 0xffff && (this.inputMode != 1 && this.inputMode != TextField.NUMERIC || key >= 48 && key <= 57)) {
         this.text = this.text.substring(0, this.cursor) + (char) key + this.text.substring(this.cursor);
         this.cursor++;
      }
   }

   public final void openNative() {
      String start = this.text;
      // In mode 1, any non-digit empties the start text, because a NUMERIC TextBox throws
      // IllegalArgumentException on such content.
      for (int i = 0; this.inputMode == 1 && i < start.length(); i++) {
         if (start.charAt(i) < '0' || start.charAt(i) > '9') start = "";
      }
      // The title falls back to the label, the size limit is 256, mode 1 maps to NUMERIC, and any
      // other mode is passed as the constraints.
      this.box = new TextBox(this.title != null ? this.title : this.label, start, 256, this.inputMode == 1 ? TextField.NUMERIC : this.inputMode);
      this.box.addCommand(new Command(Language.okLabel, Command.OK, 1));
      this.box.addCommand(new Command(Language.cancelLabel, Command.CANCEL, 2));
      this.box.setCommandListener(this);
      Display.getDisplay(GameMidlet.midlet).setCurrent(this.box);
   }

   public final void commandAction(Command c, Displayable d) {
      // Only OK copies the text back; CANCEL keeps the old text, and both return to the canvas.
      if (c.getCommandType() == Command.OK) setText(this.box.getString());
      Display.getDisplay(GameMidlet.midlet).setCurrent(MainCanvas.canvas);
      this.box = null;
   }

   public final void onAction(int action, Object param) {
      openNative();
   }
}
