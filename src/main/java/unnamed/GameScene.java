/*
 * Base for screens with up to three soft-key commands. render resets translation and clip to the
 * whole screen before drawing the buttons. onKey latches raw key codes into MainCanvas.keys and
 * keyHold slots. update turns a latched slot, or a press on a command, into a single activate call
 * and then clears all key and pointer state.
 */
package unnamed;

public abstract class GameScene {

	public Command leftButton;

	public Command centerButton;

	public Command rightButton;

	public void render(DrawSurface g) {
		// Translating by the negative of the current offset returns the origin to zero, so the
		// buttons draw in screen coordinates whatever a subclass left set.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		ButtonPainter.drawButtons(g, this.leftButton, this.centerButton, this.rightButton);
	}

	public void onKey(int key) {
		// Each pair of codes sets one slot: -5 or 10 gives slot 5, -22 or -7 gives 13, -21 or -6
		// gives 12, -38 or -1 gives 2, and -39 or -2 gives 8; any other code is ignored.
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

		// Center, then left, then right are checked in that order. Each one handled clears its key
		// slot, the pointer flag and pressedIndex before activate, so a press is consumed once.
		if ((this.centerButton != null) && (MainCanvas.keys[5] || Scene.isPressed(this.centerButton))) {
			MainCanvas.keys[5] = false;
			MainCanvas.pointerDown = false;
			Scene.pressedIndex = -1;
			MainCanvas.actionReady = false;
			if (this.centerButton != null) {
				this.centerButton.activate();
			}
			Scene.pressedIndex = -1;
		}
		if ((this.leftButton != null) && (MainCanvas.keys[12] || Scene.isPressed(this.leftButton))) {
			MainCanvas.keys[12] = false;
			MainCanvas.pointerDown = false;
			Scene.pressedIndex = -1;
			MainCanvas.actionReady = false;
			if (this.leftButton != null) {
				this.leftButton.activate();
			}
			Scene.pressedIndex = -1;
		}
		if ((this.rightButton != null) && (MainCanvas.keys[13] || Scene.isPressed(this.rightButton))) {
			MainCanvas.keys[13] = false;
			MainCanvas.pointerDown = false;
			MainCanvas.actionReady = false;
			Scene.pressedIndex = -1;
			if (this.rightButton != null) {
				this.rightButton.activate();
			}
			Scene.pressedIndex = -1;
		}
		// Runs after every check, so keys no command used are dropped each frame and only latches
		// made since the last update count.
		MainCanvas.clearKeys();
		MainCanvas.resetPointer();
	}
}
