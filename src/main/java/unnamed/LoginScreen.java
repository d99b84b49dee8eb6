/*
 * Centres a panel, at most 320 wide, holding two text fields pre-filled from saved preferences.
 * show creates the single screen on MainCanvas.loginScreen once, hides the main panel and calls
 * setup, and when an account was saved it logs in at once. Each frame, handleInput picks a field
 * from the up or down key or a tap and enables only that one, so typed keys reach it alone;
 * onResume lets a tap open the device text box. The login action opens the session first and saves
 * and sends the fields only if that works.
 */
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
   private int panelWidth = MainCanvas.screenWidth - 20;
   private int panelHeight = 110;

   public LoginScreen() {
      // For example, a 240-wide screen gives a 220 panel, while a 480-wide one is capped at 320
      // and starts at x 80.
      if (panelWidth > 320)
         panelWidth = 320;
      panelX = (MainCanvas.screenWidth - panelWidth) / 2;
      panelY = (MainCanvas.screenHeight - panelHeight) / 2;
      // The fields sit 35 and 70 below the panel top, and each label is drawn one small-font line
      // above its field.
      accountField = field(Language.accountLabel, panelY + 35, Prefs.get("acc"));
      passwordField = field(Language.passwordLabel, panelY + 70, Prefs.get("pass"));
      passwordField.inputMode = TextField.PASSWORD;
      // A saved account alone turns on the automatic login in show.
      autoLogin = accountField.text.length() > 0;
      centerButton = new Command(Language.loginLabel, this, 2, null);
      if (MainCanvas.touchMode) {
         // In touch mode the button sits 5 pixels under the panel, where a tap can find it.
         centerButton.x = MainCanvas.screenWidth / 2 - 35;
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
      f.height = Scene.fieldHeight + 2;
      // A missing preference becomes an empty string, since setText reads its length.
      f.setText(text == null ? "" : text);
      return f;
   }

   public static void show() {
      if (MainCanvas.loginScreen == null)
         MainCanvas.loginScreen = new LoginScreen();
      if (MainCanvas.mainScreen != null)
         MainCanvas.mainScreen.active = false;
      MainCanvas.loginScreen.setup();
      // onAction clears autoLogin, so only the first show logs in by itself.
      if (MainCanvas.loginScreen.autoLogin)
         MainCanvas.loginScreen.onAction(2, null);
   }

   public final void refresh() {
      selected = 0;
      // Touch mode starts with both fields disabled; key mode starts on the account field, with
      // its command on the right soft key.
      accountField.enabled = !MainCanvas.touchMode;
      passwordField.enabled = false;
      if (!MainCanvas.touchMode)
         rightButton = accountField.command;
   }

   public final void paint(DrawSurface g) {
      g.setColor(0);
      g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
      Painter.drawPanel(g, panelX, panelY, panelWidth, panelHeight, -1, true);
      Fonts.plain.drawString(g, Session.getInstance().server.name, MainCanvas.screenWidth / 2, panelY + 10, 2);
      accountField.paint(g);
      passwordField.paint(g);
      super.paint(g);
   }

   public final void onResume() {
      accountField.update();
      passwordField.update();
   }

   public final void onKey(int key) {
      // Only the enabled field takes the key, and the scene's own handling still runs after it.
      if (accountField.enabled)
         accountField.onKey(key);
      else if (passwordField.enabled)
         passwordField.onKey(key);
      super.onKey(key);
   }

   public final void handleInput() {
      if (MainCanvas.keys[2] || MainCanvas.keys[8]) {
         // Up selects the account and down the password; the keys are cleared so super.handleInput
         // does not act on them again.
         selected = MainCanvas.keys[2] ? 0 : 1;
         MainCanvas.clearKeys();
      }
      if (MainCanvas.actionReady) {
         if (MainCanvas.isInside(accountField.x, accountField.y, accountField.width, accountField.height))
            selected = 0;
         else if (MainCanvas.isInside(passwordField.x, passwordField.y, passwordField.width, passwordField.height))
            selected = 1;
      }
      // Exactly one field is enabled, which is the one that onKey feeds.
      accountField.enabled = selected == 0;
      passwordField.enabled = selected == 1;
      if (!MainCanvas.touchMode)
         rightButton = selected == 0 ? accountField.command : passwordField.command;
      super.handleInput();
   }

   public final void onAction(int action, Object param) {
      if (action == 2) {
         // Cleared before connecting, so a failed attempt is not retried by a later show.
         autoLogin = false;
         if (!Session.getInstance().open()) {
            MainCanvas.showMessage(Language.connectFailedText);
            return;
         }
         // Saved only once the session is open, so a failed connection keeps the earlier
         // preferences.
         Prefs.put("acc", accountField.text);
         Prefs.put("pass", passwordField.text);
         Client.getInstance().login(accountField.text, passwordField.text);
      }
   }
}
