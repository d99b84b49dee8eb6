package unnamed;

public final class TitledMenuScreen extends Scene implements Listener {
  public static TitledMenuScreen instance;

  public LayoutParams[] buttons;

  private int panelX;

  private int panelY;

  private int panelWidth;

  private int panelHeight;

  public String[] titleLines;

  public int selectedIndex;

  public int buttonCount;

  private void layoutPanel(String title) {
    panelWidth = MainCanvas.width - 20;
    if (panelWidth > 320) panelWidth = 320;
    ("title= " + title).toString();
    titleLines = Fonts.bold.wrap(title, panelWidth - 20);
    panelX = (MainCanvas.width - panelWidth) / 2;
    buttons = new LayoutParams[buttonCount];
    panelHeight = buttons.length * 35 + (titleLines.length - 1) * 20 + 40;
    panelY = MainCanvas.height - panelHeight - 40 - (titleLines.length - 1) * 20;
    for (var count = 0; count < buttons.length; count++) {
      buttons[count] = new LayoutParams();
      buttons[count].label = "";
      buttons[count].x = panelX + 10;
      buttons[count].y = panelY + 35 + (titleLines.length - 1) * 20 + count * 35;
      buttons[count].width = panelWidth - 20;
      buttons[count].height = Scene.buttonMargin + 2;
      if (MainCanvas.touchMode) buttons[0].enabled = false;
      else buttons[0].enabled = true;
      if (!MainCanvas.touchMode) rightButton = buttons[0].command;
    }
    leftButton = new Command(Language.text81, this, 1, null);
    centerButton = new Command(Language.text88, this, 2, null);
    if (MainCanvas.touchMode) {
      centerButton.x = MainCanvas.width / 2 + 18;
      leftButton.x = MainCanvas.width / 2 - 85;
      centerButton.y = leftButton.y = panelY + panelHeight + 5;
    }
  }

  public static TitledMenuScreen getInstance() {
    if (instance == null) instance = new TitledMenuScreen();
    return instance;
  }

  @Override
  public final void setup() {
    selectedIndex = 0;
    super.setup();
  }

  public final void open(int buttonCount, String title) {
    this.buttonCount = buttonCount;
    layoutPanel(title);
    setup();
  }

  @Override
  public final void paint(DrawSurface draw) {
    GameState.currentMenu().paint(draw);
    Painter.drawPanel(draw, panelX, panelY, panelWidth, panelHeight, -1, true);
    for (var count = 0; count < titleLines.length; count++)
      Fonts.plain.drawString(
          draw, titleLines[count], MainCanvas.width / 2, panelY + 15 + count * 20, 2);
    for (var count = 0; count < buttons.length; count++) buttons[count].paint(draw);
    super.paint(draw);
  }

  @Override
  public final void onResume() {
    GameState.currentMenu().resume();
    for (var count = 0; count < buttons.length; count++) buttons[count].update();
  }

  @Override
  public final void onKey(int keyCode) {
    for (var count = 0; count < buttons.length; count++)
      if (buttons[count].enabled) {
        buttons[count].onKey(keyCode);
        break;
      }
    super.onKey(keyCode);
  }

  @Override
  public final void handleInput() {
    if (MainCanvas.keys[2]) {
      selectedIndex--;
      if (selectedIndex < 0) selectedIndex = buttons.length - 1;
    } else if (MainCanvas.keys[8]) {
      selectedIndex++;
      if (selectedIndex > buttons.length - 1) selectedIndex = 0;
    }
    for (var count = 0; count < buttons.length; count++) {
      if (MainCanvas.actionReady
          && MainCanvas.pointerIn(
              buttons[count].x, buttons[count].y, buttons[count].width, buttons[count].height)) {
        selectedIndex = count;
        break;
      }
    }
    if (MainCanvas.keys[2] || MainCanvas.keys[8] || MainCanvas.actionReady) {
      MainCanvas.clearKeys();
      for (var count = 0; count < buttons.length; count++) {
        if (selectedIndex == count) {
          buttons[count].enabled = true;
          if (!MainCanvas.touchMode) rightButton = buttons[count].command;
        } else buttons[count].enabled = false;
      }
    }
    super.handleInput();
    MainCanvas.clearKeys();
  }

  private static void clearInstance() {
    instance = null;
  }

  @Override
  public final void onAction(int eventId, Object target) {
    if (eventId == 1) {
      GameState.screens.close();
      clearInstance();
    }
    if (eventId == 2) {
      for (var count = 0; count < buttons.length; count++)
        if (buttons[count].text == null || buttons[count].text.equals("")) {
          MainCanvas.showWarning(Language.text305);
          return;
        }
      Client.getInstance().send(buttons);
      GameState.screens.close();
      return;
    }
  }
}
