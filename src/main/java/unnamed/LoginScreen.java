package unnamed;

import javax.microedition.lcdui.TextField;

/** The login form: account and password (kept in Prefs "acc"/"pass"); its command connects and sends them. */
public final class LoginScreen extends Scene implements Listener {
   public LayoutParams accountField;
   public LayoutParams passwordField;
   public boolean autoLogin;
   public int selected;
   private int panelX;
   private int panelY;
   private int panelWidth = Client2.screenWidth - 20;
   private int panelHeight = 110;

   public LoginScreen() {
      if (panelWidth > 320)
         panelWidth = 320;
      panelX = (Client2.screenWidth - panelWidth) / 2;
      panelY = (Client2.screenHeight - panelHeight) / 2;
      accountField = field(Language.accountLabel, panelY + 35, Prefs.get("acc"));
      passwordField = field(Language.passwordLabel, panelY + 70, Prefs.get("pass"));
      passwordField.inputMode = TextField.PASSWORD;
      autoLogin = accountField.text.length() > 0;
      centerButton = new Command(Language.loginLabel, this, 2, null);
      if (Client2.touchMode) {
         centerButton.x = Client2.screenWidth / 2 - 35;
         centerButton.y = panelY + panelHeight + 5;
      }
      refresh();
   }

   private LayoutParams field(String label, int y, String text) {
      LayoutParams f = new LayoutParams();
      f.label = label;
      f.x = panelX + 10;
      f.y = y;
      f.width = panelWidth - 20;
      f.height = Scene.buttonMargin + 2;
      f.setText(text == null ? "" : text);
      return f;
   }

   public static void show() {
      if (Client2.loginScreen == null)
         Client2.loginScreen = new LoginScreen();
      if (Client2.mainScreen != null)
         Client2.mainScreen.active = false;
      Client2.loginScreen.setup();
      if (Client2.loginScreen.autoLogin)
         Client2.loginScreen.onAction(2, null);
   }

   public final void refresh() {
      selected = 0;
      accountField.enabled = !Client2.touchMode;
      passwordField.enabled = false;
      if (!Client2.touchMode)
         rightButton = accountField.button;
   }

   public final void paint(DrawSurface g) {
      g.setColor(0);
      g.fillRect(0, 0, Client2.screenWidth, Client2.screenHeight);
      Painter.fillPanel(g, panelX, panelY, panelWidth, panelHeight, -1, true);
      Fonts.body.drawText(g, Session.getInstance().server.name, Client2.screenWidth / 2, panelY + 10, 2);
      accountField.paint(g);
      passwordField.paint(g);
      super.paint(g);
   }

   public final void onResume() {
      accountField.onResume();
      passwordField.onResume();
   }

   public final void onKey(int key) {
      if (accountField.enabled)
         accountField.onKey(key);
      else if (passwordField.enabled)
         passwordField.onKey(key);
      super.onKey(key);
   }

   public final void handleInput() {
      if (Client2.keys[2] || Client2.keys[8]) {
         selected = Client2.keys[2] ? 0 : 1;
         Client2.clearKeys();
      }
      if (Client2.actionReady) {
         if (Client2.pointerIn(accountField.x, accountField.y, accountField.width, accountField.height))
            selected = 0;
         else if (Client2.pointerIn(passwordField.x, passwordField.y, passwordField.width, passwordField.height))
            selected = 1;
      }
      accountField.enabled = selected == 0;
      passwordField.enabled = selected == 1;
      if (!Client2.touchMode)
         rightButton = selected == 0 ? accountField.button : passwordField.button;
      super.handleInput();
   }

   public final void onAction(int action, Object param) {
      if (action == 2) {
         autoLogin = false;
         if (!Session.getInstance().open()) {
            Client2.showMessage(Language.connectFailedText);
            return;
         }
         Prefs.put("acc", accountField.text);
         Prefs.put("pass", passwordField.text);
         Client.get().login(accountField.text, passwordField.text);
      }
   }
}
