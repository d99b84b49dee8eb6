package unnamed;

public final class InfoScreen extends GameScene {

	public String[] text;

	public LayoutParams layout;

	public int margin = 40;

	public InfoScreen() {
		if (MainCanvas.screenWidth <= 176) {
			this.margin = 10;
		}
		this.layout = new LayoutParams();
		this.layout.x = this.margin + 10;
		this.layout.y = MainCanvas.screenHeight - Scene.buttonMargin - 43;
		this.layout.width = MainCanvas.screenWidth - 2 * (this.margin + 10);
		this.layout.height = Scene.buttonMargin + 2;
		this.layout.enabled = true;
		this.tertiary = this.layout.command;
	}

	public final void showText(String s, Command secondaryCommand, int m) {
		this.layout.setText("");
		this.layout.inputMode = m;
		this.text = Fonts.plain.wrap(s, MainCanvas.screenWidth - 2 * this.margin);
		this.primary = new Command(Language.text81, MainCanvas.getInstance(), 8882, null);
		this.secondary = secondaryCommand;
		this.bindCanvas();
	}

	public final void render(DrawSurface g) {

		MainCanvas.popupPainter.paint(g, this.margin, MainCanvas.screenHeight - 77 - Scene.buttonHeight, MainCanvas.screenWidth - 2 * this.margin, 69, this.text);
		this.layout.paint(g);
		super.render(g);
	}

	public final void onKey(int key) {
		this.layout.onKey(key);
		super.onKey(key);
	}

	public final void update() {
		this.layout.update();
		super.update();
	}

	private void bindCanvas() {
		MainCanvas.activeDialog = this;
	}
}
