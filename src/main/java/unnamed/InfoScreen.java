/*
 * Dialog that shows wrapped text in a popup above an editable field. showText resets the field,
 * wraps the message, sets the close and center commands and makes itself MainCanvas.activeDialog.
 * render, onKey and update go to the field first, then to the GameScene soft-key handling.
 */
package unnamed;

public final class InfoScreen extends GameScene {

	public String[] text;

	public LayoutParams field;

	public int margin = 40;

	public InfoScreen() {
		// Screens 176 px wide or less use a 10 px margin instead of 40.
		if (MainCanvas.screenWidth <= 176) {
			this.margin = 10;
		}
		this.field = new LayoutParams();
		this.field.x = this.margin + 10;
		this.field.y = MainCanvas.screenHeight - Scene.fieldHeight - 43;
		// Field is inset 10 px past the margin on each side, e.g. width 240 with margin 40 gives
		// 240 - 2*50 = 140.
		this.field.width = MainCanvas.screenWidth - 2 * (this.margin + 10);
		this.field.height = Scene.fieldHeight + 2;
		this.field.enabled = true;
		// The right soft key is the field's own command.
		this.rightButton = this.field.command;
	}

	public final void showText(String s, Command centerButton, int inputMode) {
		this.field.setText("");
		this.field.inputMode = inputMode;
		this.text = Fonts.plain.wrap(s, MainCanvas.screenWidth - 2 * this.margin);
		// Close posts code 8882 to MainCanvas.canvas.
		this.leftButton = new Command(Language.closeLabel, MainCanvas.canvas, 8882, null);
		this.centerButton = centerButton;
		this.bindCanvas();
	}

	public final void render(DrawSurface g) {

		MainCanvas.popupPainter.paint(g, this.margin, MainCanvas.screenHeight - 77 - Scene.buttonHeight, MainCanvas.screenWidth - 2 * this.margin, 69, this.text);
		this.field.paint(g);
		super.render(g);
	}

	public final void onKey(int key) {
		this.field.onKey(key);
		super.onKey(key);
	}

	public final void update() {
		this.field.update();
		super.update();
	}

	private void bindCanvas() {
		MainCanvas.activeDialog = this;
	}
}
