/*
 * Shows a modal panel with two text fields over the running game scene and sends both texts
 * through Client. One instance is kept and built lazily, and its layout grows with the wrapped
 * intro text. Up and down keys or taps choose which field has focus and receives keys. The close
 * action and a successful send both return to GameState and drop the instance.
 */
package unnamed;

public final class Game extends Scene implements Listener {
    public static Game instance;
    public LayoutParams firstField;
    public LayoutParams secondField;
    private int menuX;
    private int menuY;
    /**
     * The panel is 20 pixels narrower than the screen and never wider than 320.
     */
    private int menuWidth = MainCanvas.screenWidth - 20;
    private int menuHeight;
    public String[] lines;
    public int selected;
    
    public Game() {
        if (menuWidth > 320)
            menuWidth = 320;

        lines = Fonts.plain.wrap(Language.twoFieldIntroText, menuWidth - 20);
        menuX = (MainCanvas.screenWidth - menuWidth) / 2;
        // Each wrapped intro line after the first raises the panel 20 pixels and makes it 20
        // taller. With 3 lines, menuY is screenHeight - 190 and menuHeight is 150.
        menuY = MainCanvas.screenHeight - 150 - ((lines.length - 1) * 20);
        menuHeight = 110 + ((lines.length - 1) * 20);
                
        firstField = new LayoutParams();
        firstField.label = Language.firstFieldLabel;
        firstField.x = menuX + 10;
        firstField.y = menuY + 35 + ((lines.length - 1) * 20);
        firstField.width = menuWidth - 20;
        firstField.height = Scene.fieldHeight + 2;
        // In touch mode neither field starts with focus; otherwise the first field does, and the
        // right soft button is bound to its command.
        if (MainCanvas.touchMode)
            firstField.enabled = false;
        else
            firstField.enabled = true;
        firstField.cursor = 0;
        
        if (!MainCanvas.touchMode)
            rightButton = firstField.command;

        secondField = new LayoutParams();
        secondField.label = Language.secondFieldLabel;
        secondField.x = menuX + 10;
        secondField.y = firstField.y + 35;
        secondField.width = menuWidth - 20;
        secondField.height = Scene.fieldHeight + 2;
        secondField.enabled = false;
        secondField.cursor = 0;
        
        leftButton = new Command(Language.closeLabel, this, 1, null);
        centerButton = new Command(Language.twoFieldSendLabel, this, 2, null);
        // In touch mode the close and send buttons sit side by side, 5 pixels below the panel.
        if (MainCanvas.touchMode) {
            centerButton.x = MainCanvas.screenWidth / 2 + 18;
            leftButton.x = MainCanvas.screenWidth / 2 - 85;
            centerButton.y = leftButton.y = menuY + menuHeight + 5;
        }
    }
    
    /**
     * The panel is built on first use; clearInstance drops it so the next call builds it again
     * with fresh empty fields and layout.
     */
    public static Game getInstance() {
        if (instance == null)
            instance = new Game();
        return instance;
    }
    
    public final void setup() {
        selected = 0;
        super.setup();
    }
    
    public final void paint(DrawSurface g) {
        // The game scene is painted first so the panel appears on top of it.
        GameState.getInstance().paint(g);
        Painter.drawPanel(g, menuX, menuY, menuWidth, menuHeight, -1, true);
        for (int i = 0; i < lines.length; i++)
            Fonts.plain.drawString(g, lines[i], MainCanvas.screenWidth / 2, menuY + 15 + (i * 20), 2);
        firstField.paint(g);
        secondField.paint(g);
        super.paint(g);            
    }
    
    public final void onResume() {
        GameState.getInstance().onResume();
        firstField.update();
        secondField.update();
    }
    
    /**
     * Only the focused field gets keys, the first field first, and the scene then sees every key
     * as well.
     */
    public final void onKey(int key) {
        if (firstField.enabled)
            firstField.onKey(key);
        else if (secondField.enabled)
            secondField.onKey(key);
        super.onKey(key);
    }
    
    public final void handleInput() {
        // Up below 0 wraps to 1, and down above 1 is clamped to 1. With only two fields, both keys
        // simply move between 0 and 1.
        if (MainCanvas.keys[2]) {
            selected--;
            if (selected < 0)
                selected = 1;
        } else if (MainCanvas.keys[8]) {
            selected++;
            if (selected > 1)
                selected = 1;
        }
        
        // Focus and the right soft button follow selected only on an up or down press.
        if (MainCanvas.keys[2] || MainCanvas.keys[8]) {
            MainCanvas.clearKeys();
            if (selected == 1) {
                firstField.enabled = false;
                secondField.enabled = true;
                if (!MainCanvas.touchMode)
                    rightButton = secondField.command;
            } else if (selected == 0) {
                firstField.enabled = true;
                secondField.enabled = false;
                if (!MainCanvas.touchMode)
                    rightButton = firstField.command;
            } else {
                firstField.enabled = false;
                secondField.enabled = false;
            }
        }
        // A tap inside a field changes only selected here; the enabled flags switch on a later up
        // or down press.
        if (MainCanvas.actionReady) {
            if (MainCanvas.isInside(firstField.x, firstField.y, firstField.width, firstField.height))
                selected = 0;
            else if (MainCanvas.isInside(secondField.x, secondField.y, secondField.width, secondField.height))
                selected = 1;
        }
        super.handleInput();        
        // Keys are cleared after the scene has handled them, so a press does not carry into the
        // next frame.
        MainCanvas.clearKeys();
    }
    
    private static void clearInstance() {
        instance = null;
    }   
    
    public final void onAction(int action, Object param) {
        if (action == 1) {
            GameState.instance.setup();
            clearInstance();
        }
        
        if (action == 2) {
            // A null or empty field shows a message and returns early, leaving the panel open with
            // its text kept.
            if (firstField.text == null || firstField.text.equals("")) {
                MainCanvas.showMessage(Language.firstFieldEmptyMessage);
                return;
            }
            if (secondField.text == null || secondField.text.equals("")) {
                MainCanvas.showMessage(Language.secondFieldEmptyMessage);
                return;
            }

            // The game state is set up and the instance dropped only after a send, so the next
            // dialog starts empty.
            Client.getInstance().send(firstField.text, secondField.text);
            GameState.instance.setup();
            clearInstance();
        }
    }

}
