/*
 * Tests the game's dialogs and full-screen scenes through Harness: logout, message and info boxes,
 * the text input over the panel, NPC chat paging, the big message, the two input forms and the
 * transport flight. Tests send server commands, press keys or tap at button coordinates, and check
 * the static MainCanvas dialog, scene and Label chat fields or the request sent. Helpers type
 * letters as key codes, close a message box that covers a form, turn a chat page once its cooldown
 * has run out, and start a flight.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import main.GameMidlet;

import org.junit.Test;

public class ScreensTest {
   private static String text(String[] lines) {
      return String.join(" ", lines);
   }

   private static void type(String s) throws Exception {
      // Each character's code is sent as a key code, so letters and digits reach text fields
      // directly while negative codes stay soft and direction keys.
      for (char c : s.toCharArray()) Harness.key(c);
   }

   /** A message box is up over the form, which stays; OK (fire) closes it. */
   private static void messageOver(Scene form) throws Exception {
      // The form must stay the current scene under the box; fire closes only the box.
      assertTrue(MainCanvas.activeDialog instanceof MessageBox);
      assertSame(form, MainCanvas.currentScene);
      Harness.key(-5);
      assertNull(MainCanvas.activeDialog);
   }

   /** A tap on the chat's OK button. */
   private static void nextPage() throws Exception {
      // Waits for the chat's cooldown to run out, since presses before that are ignored.
      Harness.waitFor(() -> Label.cooldown == 0);
      Command ok = Label.chatBox.okButton;
      Harness.tap(ok.x + 10, ok.y + 10);
   }

   private static Starfield fly(int seconds, int maxTime) throws Exception {
      Harness.send(Cmd.TRANSPORT, (short) seconds, (short) maxTime);
      Harness.waitFor(() -> MainCanvas.currentScene instanceof Starfield);
      return (Starfield) MainCanvas.currentScene;
   }

   @Test
   public void logoutClosesTheSessionAndShowsTheLoginScreen() throws Exception {
      Harness.world();
      // Calls the panel's action handler directly with the number 10019 and no argument.
      MainCanvas.mainScreen.onAction(10019, null);
      assertSame(MainCanvas.loginScreen, MainCanvas.currentScene);
      assertFalse(Session.getInstance().active);
      // The login screen comes back with an empty account field; Harness.login signs in again for
      // the tests that follow.
      assertEquals("", MainCanvas.loginScreen.accountField.text);
      Harness.login();
   }

   @Test
   public void messageBoxAndInfoDialogShowTheirTextAndCloseByOk() throws Exception {
      Harness.world();
      // With the flag true there is no button: fire leaves the box up, and only CLOSE_ALERT
      // removes it.
      Harness.send(Cmd.MESSAGE_BOX, true); // the alert: no button, the server closes it
      Harness.waitFor(() -> MainCanvas.activeDialog instanceof MessageBox);
      Harness.key(-5);
      assertNotNull(MainCanvas.activeDialog);
      Harness.send(Cmd.CLOSE_ALERT);
      Harness.waitFor(() -> MainCanvas.activeDialog == null);
      Harness.send(Cmd.MESSAGE_BOX, false, "The server will restart in 5 minutes.");
      Harness.waitFor(() -> MainCanvas.activeDialog instanceof MessageBox);
      assertEquals("The server will restart in 5 minutes.", text(((MessageBox) MainCanvas.activeDialog).lines));
      Harness.key(-5);
      assertNull(MainCanvas.activeDialog);
      Harness.send(Cmd.INFO, "Enter your gift code", (byte) 2);
      Harness.waitFor(() -> MainCanvas.activeDialog instanceof InfoScreen);
      InfoScreen info = (InfoScreen) MainCanvas.activeDialog;
      assertEquals("Enter your gift code", text(info.text));
      type("a7");
      // The INFO byte 2 gives a numeric field, so the letter a is dropped and only 7 is kept.
      assertEquals("7", info.field.text); // numeric field
      Harness.key(-6);
      assertNull(MainCanvas.activeDialog);
   }

   @Test
   public void inputOverlayTakesNativeAndKeyedTextAndHandsItToThePanel() throws Exception {
      Harness.world();
      Harness.send(Cmd.SHOW_FRIENDS, (byte) 1, 2, "Alice", true, "In the village");
      Harness.waitFor(() -> MainCanvas.mainScreen.active && MainCanvas.mainScreen.currentTab == 11);
      MenuScreen panel = MainCanvas.mainScreen;
      Harness.key(-2);
      Harness.key(-5);
      Harness.waitFor(() -> MainCanvas.popupMenu.visible); // the friend's commands
      Harness.key(-2);
      // The second command of the friend's popup opens the private-chat input.
      Harness.key(-5);
      InputDialog d = panel.dialog;
      assertTrue(d.visible);
      assertEquals(Language.cmdPrivateChat, d.command);
      TextBox box = (TextBox) Display.getDisplay(GameMidlet.midlet).getCurrent(); // native input on touch
      box.setString("hello");
      d.input.commandAction(new javax.microedition.lcdui.Command("Ok", javax.microedition.lcdui.Command.OK, 1), box);
      // Keyed editing goes on from the text the native box returned: delete cuts "hello" to
      // "hell", and ! is appended.
      Harness.key(-7); // delete: the last letter
      Harness.key('!');
      assertEquals("hell!", d.input.text);
      Harness.key(-6);
      DataInputStream m = Harness.expect(Cmd.PRIVATE_CHAT);
      assertEquals("hell!", m.readUTF());
      // The request sends the text, then friend 2's id.
      assertEquals(2, m.readInt());
      assertFalse(d.visible);
   }

   @Test
   public void npcChatTurnsItsPagesThenShowsTheQueuedMessage() throws Exception {
      Harness.world();
      Harness.send(Cmd.OBJECT, (byte) 1, 501, "Elder", 160, 100, (short) 1);
      // The newline splits the first chat into two pages; the second chat waits in pendingMessage
      // until those pages are done.
      Harness.send(Cmd.NPC_CHAT, "Welcome, traveller.\nThe herbs grow by the river.", 501);
      Harness.send(Cmd.NPC_CHAT, "Come back when you have them.", 501);
      Harness.waitFor(() -> "Come back when you have them.".equals(Label.pendingMessage));
      Label first = Label.chatBox;
      assertEquals("Welcome, traveller.", text(first.lines));
      // A press during the cooldown leaves the same box in place.
      Harness.key(-5); // too soon: the box is cooling down
      assertSame(first, Label.chatBox);
      nextPage();
      assertEquals("The herbs grow by the river.", text(Label.chatBox.lines));
      nextPage();
      assertEquals("Come back when you have them.", text(Label.chatBox.lines));
      assertNull(Label.pendingMessage);
      nextPage();
      assertNull(Label.chatBox);
      assertFalse(Player.chatActive);
      // Id 999 matches no object sent, so the chat is shown without an owner.
      Harness.send(Cmd.NPC_CHAT, "Nobody is here.", 999); // no NPC of that id: the chat has no owner
      Harness.waitFor(() -> Label.chatBox != null);
      Label lone = Label.chatBox;
      nextPage();
      assertNull(Label.chatBox);
      Harness.frames(2);
      // Once the ownerless box is closed and two frames have run, it is also gone from the entity
      // list.
      assertFalse(Entity.entities.contains(lone));
   }

   @Test
   public void bigMessageHoldsItsLinkAndClosesByNo() throws Exception {
      Harness.world();
      Harness.send(Cmd.OBJECT, (byte) 1, 502, "Trader", 260, 210, (short) 2);
      Harness.send(Cmd.BIG_MESSAGE, 502, "News: the market opens at noon.", "http://localhost/news");
      Harness.waitFor(() -> Label.dialogBox != null && Label.dialogBox.noButton != null);
      assertEquals("News: the market opens at noon.", text(Label.dialogBox.lines));
      // The link travels as the yes button's parameter rather than in the text.
      assertEquals("http://localhost/news", Label.dialogBox.yesButton.param);
      Harness.frames(2); // its scroller has run
      Command no = Label.dialogBox.noButton;
      Harness.tap(no.x + 10, no.y + 10);
      assertNull(Label.dialogBox);
      assertFalse(Player.chatActive);
   }

   @Test
   public void twoFieldFormNeedsBothFieldsThenSendsThem() throws Exception {
      Harness.world();
      Harness.send(Cmd.FORM2_OPEN);
      Harness.waitFor(() -> MainCanvas.currentScene instanceof Game);
      Game form = (Game) MainCanvas.currentScene;
      // Down moves to the second field, so the b goes there while the first stays empty.
      Harness.key(-2);
      type("b");
      Harness.key(-5);
      messageOver(form); // first field empty
      Harness.key(-1);
      type("a");
      Harness.key(-2);
      // Key code 8 erases the b, so the second field is empty again for the next check.
      Harness.key(8);
      Harness.key(-5);
      messageOver(form); // second field empty
      type("c");
      Harness.key(-5);
      DataInputStream m = Harness.expect(Cmd.FORM2);
      assertEquals("a", m.readUTF());
      assertEquals("c", m.readUTF());
      // Sending closes the form and returns to the game scene.
      assertSame(GameState.getInstance(), MainCanvas.currentScene);
   }

   @Test
   public void formNeedsEveryFieldThenSendsThem() throws Exception {
      Harness.world();
      Harness.send(Cmd.FORM_OPEN, "Register your shop", (byte) 3, "Name", "Street", "Motto");
      Harness.waitFor(() -> MainCanvas.currentScene instanceof TitledMenuScreen);
      TitledMenuScreen form = (TitledMenuScreen) MainCanvas.currentScene;
      assertEquals("Motto", form.fields[2].label);
      Harness.key(-2);
      type("b");
      Harness.key(-1);
      type("a");
      Harness.key(-5);
      messageOver(form); // last field empty
      LayoutParams street = form.fields[1];
      // A tap selects field 1 and opens the native box; the cancel command sent next returns
      // without changing the field.
      Harness.tap(street.x + 5, street.y + 5); // picks the field and opens the device's text box
      assertTrue(street.enabled);
      street.commandAction(new javax.microedition.lcdui.Command("", javax.microedition.lcdui.Command.CANCEL, 1), null);
      // From field 1, up reaches field 0 and wraps to the last field, so c goes into Motto.
      Harness.key(-1);
      Harness.key(-1);
      type("c");
      Harness.key(-5);
      DataInputStream m = Harness.expect(Cmd.FORM);
      // The request starts with the field count, then each field's text in order.
      assertEquals(3, m.readByte());
      assertEquals("a", m.readUTF());
      assertEquals("b", m.readUTF());
      assertEquals("c", m.readUTF());
      assertSame(GameState.getInstance(), MainCanvas.currentScene);
   }

   @Test
   public void transportFliesAndNotifiesOnArrival() throws Exception {
      Harness.world();
      Starfield ship = fly(1, 1);
      Harness.expect(Cmd.FINISHED);
      assertTrue(ship.finished);
      // A 1-second flight of 1 finishes at once, and the ship has moved at least half the screen
      // plus 30 pixels.
      assertTrue(ship.shift >= MainCanvas.screenWidth / 2 + 30);
   }

   @Test
   public void boostNeedsCoinsAndTheYesOfItsDialog() throws Exception {
      Harness.world();
      Player me = Player.current();
      me.coins = 0;
      Starfield ship = fly(0, 1000);
      // With no coins, the boost button is not offered.
      assertNull(ship.centerButton);
      me.coins = 3;
      // Resending the flight with coins present brings the button.
      Harness.send(Cmd.TRANSPORT, (short) 0, (short) 1000);
      Harness.waitFor(() -> ship.centerButton != null);
      Harness.key(-5);
      assertTrue(MainCanvas.activeDialog instanceof MessageBox);
      Harness.key(-7); // no
      assertNull(MainCanvas.activeDialog);
      Harness.key(-5);
      me.coins = 0;
      // Yes with no coins leaves the ship unboosted; the second yes, with coins back, boosts it,
      // closes the dialog, removes the button and still ends with FINISHED.
      Harness.key(-6); // yes, but the coins are gone
      assertFalse(ship.boosted);
      me.coins = 3;
      Harness.key(-6);
      assertTrue(ship.boosted);
      assertNull(MainCanvas.activeDialog);
      assertNull(ship.centerButton);
      Harness.expect(Cmd.FINISHED);
   }
}
