/*
 * A modal form drawn over the game view: a wrapped title and fieldCount input fields in a centred
 * panel, with close and send commands. open must run first, since the other methods read the
 * fields and title lines it builds. Keys or touch move the selection, and only the enabled field
 * receives key presses. Send requires every field to be non-empty, then passes the fields to
 * Client and returns to the game.
 */
package unnamed;

public final class TitledMenuScreen extends Scene implements Listener {
  public static TitledMenuScreen instance;

  public LayoutParams[] fields;

  private int panelX;

  private int panelY;

  private int panelWidth;

  private int panelHeight;

  public String[] titleLines;

  public int selectedIndex;

  public int fieldCount;

  private void layoutPanel(String title) {
    // The panel is the screen width minus 20, capped at 320, and centred. Height is 35 per field
    // plus 20 per extra title line plus 40: 2 fields and 1 title line give 110. Each extra title
    // line lifts panelY by 20 beyond that growth.
    panelWidth = MainCanvas.screenWidth - 20;
    if (panelWidth > 320) panelWidth = 320;
    titleLines = Fonts.bold.wrap(title, panelWidth - 20);
    panelX = (MainCanvas.screenWidth - panelWidth) / 2;
    fields = new LayoutParams[fieldCount];
    panelHeight = fields.length * 35 + (titleLines.length - 1) * 20 + 40;
    panelY = MainCanvas.screenHeight - panelHeight - 40 - (titleLines.length - 1) * 20;
    for (var i = 0; i < fields.length; i++) {
      fields[i] = new LayoutParams();
      fields[i].label = "";
      fields[i].x = panelX + 10;
      // The first field starts 35 below the panel top, shifted down by the extra title lines.
      fields[i].y = panelY + 35 + (titleLines.length - 1) * 20 + i * 35;
      fields[i].width = panelWidth - 20;
      fields[i].height = Scene.fieldHeight + 2;
      // In touch mode no field starts enabled. With keys the first field is enabled and its
      // command becomes the right button.
      if (MainCanvas.touchMode) fields[0].enabled = false;
      else fields[0].enabled = true;
      if (!MainCanvas.touchMode) rightButton = fields[0].command;
    }
    leftButton = new Command(Language.closeLabel, this, 1, null);
    centerButton = new Command(Language.formSendLabel, this, 2, null);
    if (MainCanvas.touchMode) {
      // In touch mode the two buttons sit side by side 5 px below the panel.
      centerButton.x = MainCanvas.screenWidth / 2 + 18;
      leftButton.x = MainCanvas.screenWidth / 2 - 85;
      centerButton.y = leftButton.y = panelY + panelHeight + 5;
    }
  }

  public static TitledMenuScreen getInstance() {
    if (instance == null) instance = new TitledMenuScreen();
    return instance;
  }

  @Override
  public final void setup() {
    // The selection resets to the first field before the base setup.
    selectedIndex = 0;
    super.setup();
  }

  public final void open(int fieldCount, String title) {
    this.fieldCount = fieldCount;
    layoutPanel(title);
    setup();
  }

  @Override
  public final void paint(DrawSurface draw) {
    // The game is painted first as a backdrop under the panel.
    GameState.getInstance().paint(draw);
    Painter.drawPanel(draw, panelX, panelY, panelWidth, panelHeight, -1, true);
    for (var i = 0; i < titleLines.length; i++)
      Fonts.plain.drawString(
          draw, titleLines[i], MainCanvas.screenWidth / 2, panelY + 15 + i * 20, 2);
    for (var i = 0; i < fields.length; i++) fields[i].paint(draw);
    super.paint(draw);
  }

  @Override
  public final void onResume() {
    GameState.getInstance().onResume();
    for (var i = 0; i < fields.length; i++) fields[i].update();
  }

  @Override
  public final void onKey(int keyCode) {
    // Only the first enabled field gets the key.
    for (var i = 0; i < fields.length; i++)
      if (fields[i].enabled) {
        fields[i].onKey(keyCode);
        break;
      }
    super.onKey(keyCode);
  }

  @Override
  public final void handleInput() {
    // keys[2] moves back and keys[8] moves forward, wrapping: with 3 fields, going back from 0
    // selects 2.
    if (MainCanvas.keys[2]) {
      selectedIndex--;
      if (selectedIndex < 0) selectedIndex = fields.length - 1;
    } else if (MainCanvas.keys[8]) {
      selectedIndex++;
      if (selectedIndex > fields.length - 1) selectedIndex = 0;
    }
    for (var i = 0; i < fields.length; i++) {
      // A touch inside a field's rectangle selects that field.
      if (MainCanvas.actionReady
          && MainCanvas.isInside(
              fields[i].x, fields[i].y, fields[i].width, fields[i].height)) {
        selectedIndex = i;
        break;
      }
    }
    // Only after a move or touch are keys cleared and just the selected field enabled. In key mode
    // its command becomes the right button.
    if (MainCanvas.keys[2] || MainCanvas.keys[8] || MainCanvas.actionReady) {
      MainCanvas.clearKeys();
      for (var i = 0; i < fields.length; i++) {
        if (selectedIndex == i) {
          fields[i].enabled = true;
          if (!MainCanvas.touchMode) rightButton = fields[i].command;
        } else fields[i].enabled = false;
      }
    }
    super.handleInput();
    // Keys are cleared after the base handling so input does not carry into the next frame.
    MainCanvas.clearKeys();
  }

  private static void clearInstance() {
    instance = null;
  }

  @Override
  public final void onAction(int eventId, Object target) {
    // Close returns to the game and drops the singleton, so the next getInstance builds a fresh
    // screen. Send stops with a warning at the first null or empty field; otherwise it sends and
    // returns to the game, keeping the instance.
    if (eventId == 1) {
      GameState.instance.setup();
      clearInstance();
    }
    if (eventId == 2) {
      for (var i = 0; i < fields.length; i++)
        if (fields[i].text == null || fields[i].text.equals("")) {
          MainCanvas.showMessage(Language.emptyFieldWarning);
          return;
        }
      Client.getInstance().send(fields);
      GameState.instance.setup();
      return;
    }
  }
}
