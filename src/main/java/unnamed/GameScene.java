package unnamed;

public abstract class GameScene {

	public Command primary;

	public Command secondary;

	public Command tertiary;

	public void render(DrawSurface g) {
		g.translate(-g.getOriginX(), -g.getOriginY());
		g.setClipScaled(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		ButtonPainter.paint(g, this.primary, this.secondary, this.tertiary);
	}

	public void paint(DrawSurface g) { render(g); }

	public void onKey(int key) {
		switch (key) {
		case -5:
		case 10:
			MainCanvas.keyHold[5] = true;
			MainCanvas.keys[5] = true;
			return;
		case -22:
		case -7:
			MainCanvas.keyHold[13] = true;
			MainCanvas.keys[13] = true;
			return;
		case -21:
		case -6:
			MainCanvas.keyHold[12] = true;
			MainCanvas.keys[12] = true;
			return;
		case -38:
		case -1:
			MainCanvas.keyHold[2] = true;
			MainCanvas.keys[2] = true;
			return;
		case -39:
		case -2:
			MainCanvas.keyHold[8] = true;
			MainCanvas.keys[8] = true;
			return;

		}
	}

	public void update() {

		if ((this.secondary != null) && (MainCanvas.keys[5] || Scene.isPressed(this.secondary))) {
			MainCanvas.keys[5] = false;
			MainCanvas.pointerDown = false;
			Scene.pressedIndex = -1;
			MainCanvas.actionReady = false;
			if (this.secondary != null) {
				this.secondary.perform();
			}
			Scene.pressedIndex = -1;
		}
		if ((this.primary != null) && (MainCanvas.keys[12] || Scene.isPressed(this.primary))) {
			MainCanvas.keys[12] = false;
			MainCanvas.pointerDown = false;
			Scene.pressedIndex = -1;
			MainCanvas.actionReady = false;
			if (this.primary != null) {
				this.primary.perform();
			}
			Scene.pressedIndex = -1;
		}
		if ((this.tertiary != null) && (MainCanvas.keys[13] || Scene.isPressed(this.tertiary))) {
			MainCanvas.keys[13] = false;
			MainCanvas.pointerDown = false;
			MainCanvas.actionReady = false;
			Scene.pressedIndex = -1;
			if (this.tertiary != null) {
				this.tertiary.perform();
			}
			Scene.pressedIndex = -1;
		}
		MainCanvas.clearKeys();
		MainCanvas.resetPointer();
	}
}
