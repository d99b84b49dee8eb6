/*
 * Drives the main panel (MenuScreen) end to end through Harness. Each test builds a world, then
 * sends server commands as flat value lists in the order the client reads them. It then waits for
 * the panel to change and steers it with key codes, taps and pointer drags. Finally it reads the
 * panel's outgoing request field by field with Harness.expect. The helpers tab0, sub, row, fire,
 * pick and type combine into the usual path: open a tab, reach a row, fire it, choose a popup
 * command, fill the text input. They read the shared static MainCanvas panels, popup menu and
 * dialog rather than holding their own state.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import org.junit.Test;

public class PanelTest {
   /**
    * Reads MainCanvas.mainScreen afresh on every call rather than caching it, so each helper sees
    * whatever panel is current at that moment.
    */
   private static MenuScreen p() { return MainCanvas.mainScreen; }

   private static void world() throws Exception {
      Harness.world();
   }

   /** Opens tab 0 by the world's left soft key, then the sub-tab by the right key. */
   private static void tab0(int mode) throws Exception {
      Harness.key(-6);
      sub(mode);
   }

   private static void sub(int mode) throws Exception {
      // Bounded to 12 attempts, so a mode that never comes up ends in the assertion below instead
      // of looping forever.
      for (int k = 0; k < 12 && p().mode != mode; k++) {
         int was = p().mode;
         Harness.key(-4);
         // When the right key left the mode unchanged, one step down leaves the row that consumed
         // it, and the next pass tries again.
         if (p().mode == was) Harness.key(-2); // on the clan's option rows keys 4/6 pick a column
      }
      assertEquals(mode, p().mode);
   }

   /**
    * Runs frames while the key is held so the panel applies its held-key behaviour several times,
    * and one frame after release so the key-up is processed before the caller asserts.
    */
   private static void hold(int code, int frames) throws Exception {
      MainCanvas.canvas.keyPressed(code);
      Harness.frames(frames);
      MainCanvas.canvas.keyReleased(code);
      Harness.frames(1);
   }

   /**
    * Frames between press, drag and release let each pointer event be handled on its own. The x of
    * 100 is arbitrary; only the change in y is measured.
    */
   private static void drag(int fromY, int toY) throws Exception {
      MainCanvas.canvas.pointerPressed(100, fromY);
      Harness.frames(2);
      MainCanvas.canvas.pointerDragged(100, toY);
      Harness.frames(2);
      MainCanvas.canvas.pointerReleased(100, toY);
      Harness.frames(2);
   }

   /**
    * Three frames give the fired row time to open its popup or send its request.
    */
   private static void fire() throws Exception { Harness.key(-5); Harness.frames(3); }

   private static void row(int r) throws Exception {
      // Steps down until row r is selected, giving up after 50 presses; the assertion then reports
      // where it stopped.
      for (int k = 0; k < 50 && p().selectedIndex != r; k++) Harness.key(-2);
      assertEquals(r, p().selectedIndex);
   }

   private static void pick(int k) throws Exception {
      // Only steps down, at most five times, then fires whatever entry is selected.
      for (int i = 0; i < 5 && MainCanvas.popupMenu.selected != k; i++) Harness.key(-2);
      fire();
   }

   /** Types into the device's text box (touch input), OK there, then OK on the panel's input dialog. */
   private static void type(String text) throws Exception {
      type(p(), text);
   }

   /**
    * Two confirmations are needed: the native TextBox's OK hands the text to the panel's input,
    * and the left soft key then confirms the panel's own dialog.
    */
   private static void type(MenuScreen panel, String text) throws Exception {
      Display display = Display.getDisplay(main.GameMidlet.midlet);
      // On touch input the panel hands text entry to a native TextBox, so the test waits until
      // that box is the display's current screen.
      Harness.waitFor(() -> display.getCurrent() instanceof TextBox);
      TextBox box = (TextBox) display.getCurrent();
      box.setString(text);
      panel.dialog.input.commandAction(new javax.microedition.lcdui.Command("OK", javax.microedition.lcdui.Command.OK, 1), box);
      Harness.key(-6);
   }

   /**
    * Joining the wrapped info lines lets a contains check match text that the box split across
    * lines.
    */
   private static String info() { return String.join(" ", p().infoBox.lines); }

   /**
    * One item record in the field order the ITEMS command reads. Slot sits at index 10 and the
    * number 6000 + slot at index 11; that number comes back in SHOP requests, for example 6001 for
    * slot 1. Gold at index 12 is the price later shown and sent.
    */
   private static Object[] item(int slot, String name, int gold) {
      return new Object[] {(short) 110, name, (short) 11, (byte) 0, name + " text", (byte) 1, (short) 0, "Attack", 15, 1,
            (byte) slot, 6000 + slot, gold, 4, (byte) 0, 0};
   }

   private static void items(int list, Object[]... items) throws Exception {
      // ITEMS payload: list number byte, item count byte, then every item's fields flattened one
      // after another.
      java.util.List<Object> all = new java.util.ArrayList<>(java.util.Arrays.asList((byte) list, (byte) items.length));
      for (Object[] it : items) all.addAll(java.util.Arrays.asList(it));
      Harness.send(Cmd.ITEMS, all.toArray());
   }

   @Test
   public void taskTextScrollsAndTheHelpButtonOpensTheMap() throws Exception {
      world();
      Harness.send(Cmd.TASK, (byte) 2, "The lost herbs", "Help the elder", (byte) 2, "Talk to the elder", "Bring herbs",
            -1, 3, (byte) 1, 1, (byte) 2, "Reward: 500 gold", "Reward: 1 potion");
      Harness.waitFor(() -> Player.current().activeQuest != null);
      tab0(0);
      // Six is the count the paint derives from the quest text sent above; it is checked once
      // painting has run.
      Harness.waitFor(() -> p().taskLineCount == 6); // the paint counts the lines anew each frame
      hold(-2, 4);
      // Held down, the scroll stops at its maximum: all text lines at 12 pixels each, minus the
      // visible height of contentHeight - 60. For example, a contentHeight of 100 gives 72 - 40 =
      // 32.
      assertEquals(6 * 12 - (p().contentHeight - 60), p().textScroll);
      hold(-1, 4);
      assertEquals(0, p().textScroll);
      // The tap lands 25 pixels above the content's bottom edge, at its horizontal centre, where
      // the help button is; it switches to tab 4, the map.
      Harness.tap(p().contentX + p().contentWidth / 2, p().contentY + p().contentHeight - 25);
      Harness.waitFor(() -> p().currentTab == 4);
   }

   @Test
   public void bagItemShowsItsInfoAndEquipSendsItsBagIndex() throws Exception {
      world();
      // List 0 carries one Sword with Attack 12. List 1 carries the Long sword with Attack 20 and
      // the Plain sword, whose option count byte is 0.
      Harness.send(Cmd.ITEMS, (byte) 0, (byte) 1, (short) 101, "Sword", (short) 5, (byte) 0, "A sharp sword", (byte) 1,
            (short) 0, "Attack", 12, 1, (byte) 0, 5001, 100, 2, (byte) 0, 0);
      Harness.send(Cmd.ITEMS, (byte) 1, (byte) 2, (short) 103, "Long sword", (short) 7, (byte) 0, "Longer and sharper",
            (byte) 1, (short) 0, "Attack", 20, 1, (byte) 0, 5003, 300, 5, (byte) 0, 3600,
            (short) 104, "Plain sword", (short) 8, (byte) 0, "No options", (byte) 0, 1, (byte) 1, 5004, 0, 0, (byte) 0, 0);
      Harness.waitFor(() -> Player.current().bag[1] != null && Player.current().equipped[0] != null);
      tab0(1);
      // The item tab lists 40 rows regardless of how many items arrived.
      assertEquals(40, p().itemCount);
      row(10);
      fire();
      assertEquals("Long sword", p().selectedItem.template.name);
      // Delta is the option gain over what is already worn: Long sword's Attack 20 minus the
      // Sword's 12 gives 8.
      assertEquals(8, p().selectedItem.delta);
      assertTrue(info().contains("Longer and sharper"));
      assertTrue(info().contains("Attack +20"));
      assertTrue(info().contains(Language.remainingTimeLabel + ": " + p().selectedItem.formatRemaining()));
      pick(0);
      DataInputStream m = Harness.expect(Cmd.ITEM);
      // The second byte, 0, is the item's index in the bag; the test name ties this request to
      // equipping.
      assertEquals(4, m.readByte());
      assertEquals(0, m.readByte());
      assertNull(p().infoBox); // gone with its menu
      row(11); // an equipment item without options
      fire();
      // An item with no options has nothing to compare, which gives -1 rather than 0.
      assertEquals(-1, p().selectedItem.delta);
   }

   @Test
   public void statRowBuysPointsWithGoldAndSkillRowShowsItsInfo() throws Exception {
      world();
      // A questBook entry named Fireball with three levels, each with a title, a text and a
      // number; the level-2 text is "Hot".
      Harness.send(Cmd.NOTICES, (byte) 1, "Fireball", (short) 30, (byte) 3, 1000, "Fireball 1", "Small", 5000, "Fireball 2",
            "Hot", 20000, "Fireball 3", "Burning", (byte) 1);
      Harness.send(Cmd.STATS, 20, 21, 7, 10, 11, 3, 4, 5, 2, 1, 2, 1, 0, 1, 1, 100);
      Harness.waitFor(() -> Player.current().questBook.quests.length == 1 && Player.current().rateA == 7);
      tab0(2);
      // Six rows on the stat and skill tab; the stat row is row 0 and the skill's row is row 5.
      assertEquals(6, p().itemCount);
      row(0);
      fire();
      assertEquals(3, MainCanvas.popupMenu.commands.size());
      // The first popup command's text carries the rate of 7 sent in STATS, followed by the HP
      // label and the cost line.
      assertTrue(((Command) MainCanvas.popupMenu.commands.elementAt(0)).text.contains("\n7" + Language.hpLabel + "\n-1020"));
      pick(2);
      DataInputStream m = Harness.expect(Cmd.BUY);
      // The BUY request's second int, 100, is the last value of the STATS payload.
      assertEquals(0, m.readInt());
      assertEquals(100, m.readInt());
      row(5);
      fire();
      assertTrue(info().contains("Fireball"));
      pick(0); // the next level's title and text
      assertTrue(String.join(" ", ((MessageBox) MainCanvas.activeDialog).lines).contains("Hot"));
      // Cleared by hand so the next row and fire act on the panel rather than on the message box.
      MainCanvas.activeDialog = null;
      row(5);
      fire();
      pick(1); // show: the skill's info in a message
      assertTrue(String.join(" ", ((MessageBox) MainCanvas.activeDialog).lines).contains("Fireball"));
   }

   @Test
   public void clanListImageChooserThenOwnClanMessages() throws Exception {
      world();
      Player.current().clan = null;
      tab0(3);
      // With no clan, opening the clan tab sends a search with an empty query.
      assertEquals("", Harness.expect(Cmd.CLAN_SEARCH).readUTF());
      Harness.send(Cmd.CLAN_LIST, (byte) 2, 1, "Dragons", "Alice", 5, "Strong and kind", 12, 30, 900,
            2, "Wolves", "Bob", 3, "Night hunters", 8, 20, 400);
      // The list is ready once it shows four rows and the second clan's image id is registered.
      Harness.waitFor(() -> p().itemCount == 4 && ClanImage.containsId(2));
      row(3);
      fire();
      assertTrue(info().contains("Wolves"));
      // The Wolves record sent 8 and 20 as its member fields, shown together as 8/20.
      assertTrue(info().contains(": 8/20"));
      pick(1);
      // The second popup command sends the chosen clan's id, which is 2 for Wolves.
      assertEquals(2, Harness.expect(Cmd.CURSOR).readInt());
      // A CLAN record whose leading flag is false is shown as a clan being viewed; the panel lists
      // its members without making it the player's own clan.
      Harness.send(Cmd.CLAN, false, 2, "Wolves", "Bob", 3, "Night hunters", 8, 20, 400,
            (byte) 1, 3, "Bob", (byte) 0, "Leader", 1, 60, 7, 2, 8, (byte) 0);
      Harness.waitFor(() -> p().showClanMembers && p().itemCount == 3); // the viewed clan's members
      assertTrue(p().caption.endsWith("Wolves"));
      // Hidden by hand so the following keys reach the rows rather than the popup.
      MainCanvas.popupMenu.visible = false;
      row(0);
      fire();
      // The typed name is followed by an image chooser popup; the down and left-soft keys pick an
      // entry and confirm, which sends CLAN_IMAGE.
      type("Eagles");
      assertTrue(p().popup.visible);
      Harness.key(-2);
      Harness.key(-6);
      DataInputStream m = Harness.expect(Cmd.CLAN_IMAGE);
      assertEquals(2, m.readByte());
      assertEquals(((ClanImage) ClanImage.registry.elementAt(0)).typeId, m.readByte());
      assertEquals("Eagles", m.readUTF());
      // With the flag true, the record becomes the player's own clan: two members, then two clan
      // messages, the second a join request numbered 12 with Yes and No choices.
      Harness.send(Cmd.CLAN, true, 1, "Dragons", "Alice", 5, "Strong and kind", 12, 30, 900,
            (byte) 2, 2, "Alice", (byte) 0, "Leader", 1, 99, 10, 4, 8, 1, "Hero", (byte) 2, "Member", 1, 50, 2, 1, 8,
            (byte) 2, 11, (byte) 0, "Welcome all", (byte) 1, 2, (byte) 1, "Be kind", 0, 0, (byte) 0,
            12, (byte) 2, "Bob asks to join", (byte) 2, 0, (byte) 0, 0, 0, (byte) 2, "Yes", "No");
      Harness.waitFor(() -> Player.current().clan != null);
      assertEquals("Hero", ((ClanMember) p().clanMembers.elementAt(1)).name);
      // Receiving the own clan closes the image chooser that was still open.
      Harness.waitFor(() -> !p().popup.visible);
      assertTrue(p().showClanMembers); // the own clan's member page
      assertTrue(p().caption.endsWith("Dragons"));
      row(2);
      fire();
      assertTrue(info().contains("Alice") && info().contains(": 99"));
      MainCanvas.popupMenu.visible = false;
      // The right soft key closes the panel; reopening clan tab 3 then builds the own clan's rows.
      Harness.key(-7);
      Harness.waitFor(() -> !p().active);
      tab0(3);
      assertEquals(4, p().itemCount);
      row(3);
      fire();
      m = Harness.expect(Cmd.SELECT);
      // 12 is the number sent with the join request message in the CLAN payload above.
      assertEquals(12, m.readInt());
      assertEquals(1, m.readByte());
      row(0);
      fire(); // leaving is refused while others are in: a prompt without a request of its own
      assertEquals(Language.leavePromptText, p().dialog.prompt);
      type("x");
      // The leave prompt reuses the input dialog, but typing into it must not bring back the image
      // chooser from the earlier name prompt.
      assertFalse(p().popup.visible); // not the clan image chooser of the prompt before
      Harness.key(-7);
      Harness.key(-7); // delete the letter, then close
   }

   @Test
   public void mapShowsThePlanetOfThePlayerAndPansByKeysAndDrag() throws Exception {
      world();
      // Puts the player on map 7; the byte 1 just before it is read as planet 1, the map later
      // loaded.
      Harness.send(Cmd.PLAYER, 1, "Hero", 120, 160, 12, 80, 100, 250000, 9000, 5000, 3, 40, (byte) 1, 7, false, (byte) 3);
      Harness.waitFor(() -> MapInfo.mapId == 7);
      tab0(0);
      fire();
      assertEquals(4, p().currentTab);
      assertEquals(1, MapInfo.loadedMapId);
      // The camera's top sits half a view above y 84, so that y is in the middle of the view.
      assertEquals(84 - p().contentHeight / 2, p().cameraY); // centred on map 7 of planet 1
      hold(-2, 3);
      int y = p().cameraY;
      assertTrue(y > 84 - p().contentHeight / 2);
      drag(150, 130);
      // Dragging the pointer up by 20 pixels moves the camera down by 20, from 150 to 130.
      assertEquals(y + 20, p().cameraY);
      drag(150, 140); // a second drag goes on from there
      // The second drag starts from the camera position the first drag left; its 10 pixels add up
      // to 30 in all.
      assertEquals(y + 30, p().cameraY);
      Harness.key(-7);
      // The right soft key leaves the map and returns to tab 0.
      assertEquals(0, p().currentTab);
      // The same record with the byte before the map changed from 1 to 0 and map 21; the test
      // waits until that map is applied.
      Harness.send(Cmd.PLAYER, 1, "Hero", 120, 160, 12, 80, 100, 250000, 9000, 5000, 3, 40, (byte) 0, 21, false, (byte) 3);
      Harness.waitFor(() -> MapInfo.mapId == 21);
   }

   @Test
   public void systemRowsOpenTheirTabsAndLogOut() throws Exception {
      world();
      tab0(4);
      assertEquals(6, p().itemCount);
      row(0);
      fire();
      DataInputStream m = Harness.expect(Cmd.MENU_REQUEST);
      // Row 0 asks the server for menu 0, with -1 in the second byte; the reply SHOW_FLAGS is what
      // opens tab 18.
      assertEquals(0, m.readByte());
      assertEquals(-1, m.readByte());
      Harness.send(Cmd.SHOW_FLAGS, (byte) 0);
      Harness.waitFor(() -> p().currentTab == 18);
      Harness.key(-7);
      // Rows 3 and 4 switch to tabs 20 and 19 on the client alone, without sending a request.
      row(3);
      fire();
      assertEquals(20, p().currentTab);
      Harness.key(-7);
      row(4);
      fire();
      assertEquals(19, p().currentTab);
      Harness.key(-7);
      // With extendedMenu set, row 0 logs out instead. The flag is only needed while fire runs, so
      // it is reset straight after.
      Player.current().extendedMenu = true;
      row(0);
      fire();
      Player.current().extendedMenu = false;
      Harness.expect(Cmd.LOGOUT);
      Harness.waitFor(() -> MainCanvas.currentScene == MainCanvas.loginScreen);
      // Logs back in so the next test starts from a signed-in session.
      Harness.login();
   }

   @Test
   public void shopShowsPricesBuysPagesAndSells() throws Exception {
      world();
      items(4, item(0, "Axe", 200), item(1, "Bow", 180));
      items(5, item(0, "My ring", 900));
      // The byte after the title, 0 here, is read into shopKind; the later market sends 2. The
      // list lands on tab 1 with the two items from list 4.
      Harness.send(Cmd.SHOW_SHOP, "Village shop", (byte) 0, (byte) 2, (byte) 2, "Weapons", "", (byte) 1, (byte) 2, "Your", "bag", (byte) 1);
      Harness.waitFor(() -> p().active && p().currentTab == 1);
      assertEquals(2, p().itemCount);
      row(0);
      fire();
      assertTrue(((Command) MainCanvas.popupMenu.commands.elementAt(0)).text.contains("200"));
      pick(0);
      DataInputStream m = Harness.expect(Cmd.USE_ITEM);
      assertEquals(0, m.readByte());
      // The request carries the item's first field, 110 in every record built by item(), then the
      // row, 0.
      assertEquals(110, m.readInt());
      assertEquals(0, m.readInt());
      Harness.send(Cmd.SHOW_SHOP, "Market", (byte) 2, (byte) 2, (byte) 2, "Weapons", "", (byte) 3, (byte) 2, "Mine", "", (byte) 1);
      Harness.waitFor(() -> p().shopKind == 2);
      row(0);
      fire();
      pick(0);
      m = Harness.expect(Cmd.SHOP);
      // The leading 3 matches the byte sent after "Weapons" in this SHOW_SHOP; the first shop sent
      // 1 there. 6000 and 200 are slot 0's id and gold.
      assertEquals(3, m.readByte());
      assertEquals(6000, m.readInt());
      assertEquals(0, m.readByte());
      assertEquals(200, m.readInt());
      // Pressing up on the first row asks for another page rather than moving the selection.
      Harness.key(-1); // up at the top: the last page
      m = Harness.expect(Cmd.SHOP_PAGE);
      // SHOP_PAGE names list 4, the list the items() calls filled.
      assertEquals(4, m.readByte());
      assertEquals(-1, m.readInt());
      assertEquals(0, m.readByte());
      assertEquals(2, m.readInt());
      sub(1);
      row(0);
      fire();
      pick(0);
      // Selling asks for a price; the request carries the typed 900 and then a final int of 1.
      type("900");
      m = Harness.expect(Cmd.SHOP);
      assertEquals(0, m.readByte());
      assertEquals(6000, m.readInt());
      assertEquals(0, m.readByte());
      assertEquals(900, m.readInt());
      assertEquals(1, m.readInt());
   }

   @Test
   public void onAWideScreenTheSecondPanelTakesTheTapsAndKeysThatFallOnIt() throws Exception {
      world();
      // viewWidth is static and shared with other tests, so it is restored in the finally block.
      int width = MainCanvas.viewWidth;
      MainCanvas.viewWidth = 1000; // wide: the market has tab 17 beside it
      try {
         items(4, item(0, "Axe", 200));
         items(8, item(0, "My ring", 900), item(1, "My cape", 500));
         Harness.send(Cmd.SHOW_SHOP, "Market", (byte) 2, (byte) 2, (byte) 2, "Weapons", "", (byte) 1, (byte) 2, "Mine", "", (byte) 1);
         Harness.waitFor(() -> MainCanvas.secondScreen != null && MainCanvas.secondScreen.currentTab == 17);
         MenuScreen second = MainCanvas.secondScreen;
         // A tap 12 pixels under the second panel's content top selects its row 0 and opens the
         // popup there.
         Harness.tap(second.contentX + 20, second.contentY + 12);
         Harness.waitFor(() -> MainCanvas.popupMenu.visible);
         assertEquals(0, second.selectedIndex);
         Harness.key(-7);
         // After the tap, keys go to the second panel, so down moves its selection from 0 to 1.
         Harness.key(-2); // the keys follow the tap
         assertEquals(1, second.selectedIndex);
         fire();
         pick(0);
         // The second panel owns its own input dialog, so type is given that panel.
         type(second, "300");
         DataInputStream m = Harness.expect(Cmd.SHOP);
         assertEquals(0, m.readByte());
         // 6001 is slot 1's id, My cape in list 8.
         assertEquals(6001, m.readInt());
         assertEquals(0, m.readByte());
         assertEquals(300, m.readInt());
         // Each right soft key closes one layer: the popup, tab 17, then the market.
         for (int k = 0; k < 3; k++) Harness.key(-7); // back: the menu, tab 17, the market
         Harness.waitFor(() -> !p().active);
         Harness.send(Cmd.SHOW_SHOP, "Market", (byte) 2, (byte) 2, (byte) 2, "Weapons", "", (byte) 3, (byte) 2, "Mine", "", (byte) 1);
         Harness.waitFor(() -> MainCanvas.secondScreen != null && MainCanvas.secondScreen.currentTab == 17);
         // The new shop opens a fresh pair, and the keys go back to the market panel; SHOP_PAGE
         // for list 4 shows the key reached it.
         Harness.key(-1); // a new pair takes the keys on the market: up at the top is the last page
         assertEquals(4, Harness.expect(Cmd.SHOP_PAGE).readByte());
      } finally {
         MainCanvas.viewWidth = width;
      }
   }

   @Test
   public void storageBoxTakesAndTakesInItems() throws Exception {
      world();
      items(2, item(0, "Shield", 60));
      items(1, item(0, "Potion", 10));
      // Storage opens on tab 2; sub-tab 0 shows list 2 and sub-tab 1 shows list 1 starting at row
      // 10.
      Harness.send(Cmd.SHOW_STORAGE, (byte) 1);
      Harness.waitFor(() -> p().active && p().currentTab == 2);
      sub(0);
      row(0);
      fire();
      assertEquals("Shield", p().selectedItem.template.name);
      pick(0);
      DataInputStream m = Harness.expect(Cmd.ITEM);
      // The first byte tells the sub-tabs apart, 0 for the first and 1 for the second; the second
      // byte is the row's index in its list, 0 here.
      assertEquals(0, m.readByte());
      assertEquals(0, m.readByte());
      sub(1);
      row(10);
      fire();
      assertEquals("Potion", p().selectedItem.template.name);
      pick(0);
      m = Harness.expect(Cmd.ITEM);
      assertEquals(1, m.readByte());
      assertEquals(0, m.readByte());
   }

   @Test
   public void zonePickedSendsItsIndexAfterThePanelSlidesOut() throws Exception {
      world();
      // Three zones, each with a byte index and three ints.
      Harness.send(Cmd.SHOW_ZONES, (byte) 3, (byte) 0, 5, 5, 40, (byte) 1, 20, 20, 40, (byte) 2, 39, 39, 40);
      Harness.waitFor(() -> p().active && p().currentTab == 3);
      assertEquals(3, p().itemCount);
      row(1);
      fire();
      DataInputStream m = Harness.expect(Cmd.ZONE);
      assertEquals(1, m.readInt());
      // The chosen row 1 is followed by -1, and the request is already out by the time the panel
      // is inactive.
      assertEquals(-1, m.readInt());
      assertFalse(p().active);
   }

   @Test
   public void keysWrapTheRowAndTheScrollFollows() throws Exception {
      world();
      tab0(1);
      // With no row selected yet, up wraps to the last of the 40 rows. The scroll target jumps to
      // the maximum while the list is still scrolling toward it.
      Harness.key(-1); // up from no row: the last one
      assertEquals(39, p().selectedIndex);
      assertEquals(p().maxScroll, p().scrollTarget);
      Harness.key(-2);
      // Down on the last row wraps to row 0, and the scroll offset is set to 0 immediately instead
      // of easing there.
      assertEquals(0, p().selectedIndex);
      assertEquals(0, p().scrollOffset);
   }

   @Test
   public void marketPagesWrapAndTheNewPageSizesTheList() throws Exception {
      world();
      items(4, item(0, "Axe", 200), item(1, "Bow", 180));
      Harness.send(Cmd.SHOW_SHOP, "Market", (byte) 2, (byte) 2, (byte) 2, "Weapons", "", (byte) 3, (byte) 2, "Mine", "", (byte) 1);
      Harness.waitFor(() -> p().active && p().shopKind == 2);
      // Marks page 0 of list 0 as having 2 pages, so the market is on its last page.
      Harness.send(Cmd.PAGE, (byte) 0, (byte) 2);
      row(1);
      Harness.key(-2); // down at the bottom of the last page: page 0
      DataInputStream m = Harness.expect(Cmd.SHOP_PAGE);
      // Skips the byte, int and byte at the front of the request, 1 + 4 + 1 = 6 bytes, to reach
      // the page number.
      m.skipBytes(6);
      assertEquals(0, m.readInt());
      items(4, item(0, "Axe", 200));
      // A new page with its one item resizes the list to that item count.
      Harness.send(Cmd.PAGE, (byte) 0, (byte) 0);
      Harness.waitFor(() -> p().currentPages[0] == 0);
      assertEquals(1, p().itemCount);
   }
}
