package unnamed;

public abstract class GameScene {

	public Command primary;

	public Command secondary;

	public Command tertiary;

	public void render(DrawSurface g) {
		g.translate(-g.getOriginX(), -g.getOriginY());
		g.setClipScaled(0, 0, Client2.screenWidth, Client2.screenHeight);
		ButtonPainter.paint(g, this.primary, this.secondary, this.tertiary);
	}

	public void paint(DrawSurface g) { render(g); }

	public void onKey(int key) {
		switch (key) {
		case -5:
		case 10:
			Client2.keyHold[5] = true;
			Client2.keyPressed[5] = true;
			return;
		case -22:
		case -7:
			Client2.keyHold[13] = true;
			Client2.keyPressed[13] = true;
			return;
		case -21:
		case -6:
			Client2.keyHold[12] = true;
			Client2.keyPressed[12] = true;
			return;
		case -38:
		case -1:
			Client2.keyHold[2] = true;
			Client2.keyPressed[2] = true;
			return;
		case -39:
		case -2:
			Client2.keyHold[8] = true;
			Client2.keyPressed[8] = true;
			return;

		}
	}

	public void update() {

		if ((this.secondary != null) && (Client2.keyPressed[5] || Scene.isPressed(this.secondary))) {
			Client2.keyPressed[5] = false;
			Client2.pointerDown = false;
			Scene.pressedIndex = -1;
			Client2.actionReady = false;
			if (this.secondary != null) {
				this.secondary.perform();
			}
			Scene.pressedIndex = -1;
		}
		if ((this.primary != null) && (Client2.keyPressed[12] || Scene.isPressed(this.primary))) {
			Client2.keyPressed[12] = false;
			Client2.pointerDown = false;
			Scene.pressedIndex = -1;
			Client2.actionReady = false;
			if (this.primary != null) {
				this.primary.perform();
			}
			Scene.pressedIndex = -1;
		}
		if ((this.tertiary != null) && (Client2.keyPressed[13] || Scene.isPressed(this.tertiary))) {
			Client2.keyPressed[13] = false;
			Client2.pointerDown = false;
			Client2.actionReady = false;
			Scene.pressedIndex = -1;
			if (this.tertiary != null) {
				this.tertiary.perform();
			}
			Scene.pressedIndex = -1;
		}
		Client2.clearKeyPressed();
		Client2.clearPointer();
	}
}
