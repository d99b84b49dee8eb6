package unnamed;

public abstract class GameScene {

	public Command primary;

	public Command secondary;

	public Command tertiary;

	public void render(DrawSurface g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		ButtonPainter.drawButtons(g, this.primary, this.secondary, this.tertiary);
	}

	public void onKey(int key) {
		switch (key) {
		case -5:
		case 10:
			MainCanvas.keyHold[5] = true;
			MainCanvas.keyPressed[5] = true;
			return;
		case -22:
		case -7:
			MainCanvas.keyHold[13] = true;
			MainCanvas.keyPressed[13] = true;
			return;
		case -21:
		case -6:
			MainCanvas.keyHold[12] = true;
			MainCanvas.keyPressed[12] = true;
			return;
		case -38:
		case -1:
			MainCanvas.keyHold[2] = true;
			MainCanvas.keyPressed[2] = true;
			return;
		case -39:
		case -2:
			MainCanvas.keyHold[8] = true;
			MainCanvas.keyPressed[8] = true;
			return;

		}
	}

	public void update() {

		if ((this.secondary != null) && (MainCanvas.keyPressed[5] || Scene.isPressed(this.secondary))) {
			MainCanvas.keyPressed[5] = false;
			MainCanvas.pointerDown = false;
			Scene.pressedIndex = -1;
			MainCanvas.actionReady = false;
			if (this.secondary != null) {
				this.secondary.activate();
			}
			Scene.pressedIndex = -1;
		}
		if ((this.primary != null) && (MainCanvas.keyPressed[12] || Scene.isPressed(this.primary))) {
			MainCanvas.keyPressed[12] = false;
			MainCanvas.pointerDown = false;
			Scene.pressedIndex = -1;
			MainCanvas.actionReady = false;
			if (this.primary != null) {
				this.primary.activate();
			}
			Scene.pressedIndex = -1;
		}
		if ((this.tertiary != null) && (MainCanvas.keyPressed[13] || Scene.isPressed(this.tertiary))) {
			MainCanvas.keyPressed[13] = false;
			MainCanvas.pointerDown = false;
			MainCanvas.actionReady = false;
			Scene.pressedIndex = -1;
			if (this.tertiary != null) {
				this.tertiary.activate();
			}
			Scene.pressedIndex = -1;
		}
		MainCanvas.clearKeyPressed();
		MainCanvas.clearPointer();
	}
}
