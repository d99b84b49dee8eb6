package unnamed;

import javax.microedition.lcdui.Image;

// a soft key or on-screen button: fires its listener with its action id and parameter
public final class Command {
   public String text;
   public Listener listener;
   public int action;
   public Object param;
   public int x;
   public int y;
   public Image icon;
   public boolean active;

   public Command(String text, Listener listener, int action, Object param) {
      this.text = text;
      this.listener = listener;
      this.action = action;
      this.param = param;
   }

   public Command(String text, int action) {
      this(text, null, action, null);
   }

   public final void activate() {
      // A command without a listener does nothing when activated.
      if (this.listener != null) this.listener.onAction(this.action, this.param);
   }

   // a tap on the button where the touch layout placed it
   public final boolean isActivated() {
      // A press counts only while the pointer is down and actionReady is set, and only inside the
      // buttonWidth × buttonHeight box at x, y.
      return MainCanvas.pointerDown && MainCanvas.actionReady && MainCanvas.isInside(this.x, this.y, Scene.buttonWidth, Scene.buttonHeight);
   }

   public final void render(DrawSurface g) {
      ButtonPainter.drawButton(g, this, this.x, this.y, false);
   }
}
