package unnamed;

import javax.microedition.lcdui.Image;

// a soft key or on-screen button: fires its listener with its action id and parameter
public final class Command {
   public String text;
   public Listener listener;
   public int value;
   public Object amount;
   public int x;
   public int y;
   public Image icon;
   public boolean active;

   public Command(String text, Listener listener, int value, Object amount) {
      this.text = text;
      this.listener = listener;
      this.value = value;
      this.amount = amount;
   }

   public Command(String text, int value) {
      this(text, null, value, null);
   }

   public final void activate() {
      if (this.listener != null) this.listener.onAction(this.value, this.amount);
   }

   // a tap on the button where the touch layout placed it
   public final boolean isActivated() {
      return MainCanvas.pointerDown && MainCanvas.actionReady && MainCanvas.isInside(this.x, this.y, Scene.buttonWidth, Scene.buttonHeight);
   }

   public final void render(DrawSurface g) {
      ButtonPainter.drawButton(g, this, this.x, this.y, false);
   }
}
