/*
 * End-to-end tests of the lists in the main screen's panel. Each test first brings the running
 * game to the world screen through Harness.world, which also drops the client's earlier output. It
 * then sends server messages that open or fill a tab, drives the panel with raw key codes or taps,
 * and reads the client's replies with Harness.expect. Key -2 moves the selection down a row, -1
 * moves it up, -5 fires and -4 switches the sub-mode. The input overlay is answered by closing the
 * device text box, setting the text and calling onAction. All tests share one game and one socket.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import org.junit.Test;

public class PanelListsTest {
   private static MenuScreen panel() { return MainCanvas.mainScreen; }

   /**
    * Fires with -5, the same code Harness.login uses on the login screen, then waits four frames
    * beyond the two that key already waits.
    */
   private static void fire() throws Exception { Harness.key(-5); Harness.frames(4); }

   private static void pick(int row) throws Exception {
      // At most 60 presses, so a list that never reaches the row ends the loop and the assert
      // below fails instead of hanging. For example, going from row 0 to row 3 sends -2 three
      // times.
      for (int k = 0; k < 60 && panel().selectedIndex != row; k++) Harness.key(panel().selectedIndex < row ? -2 : -1);
      assertEquals(row, panel().selectedIndex);
      fire();
   }

   private static void tapRow(int x, int row) throws Exception {
      // Rows are 24 pixels tall and the tap lands in the middle of one: row 2 with scrollOffset 0
      // is tapped at contentY + 60.
      Harness.tap(panel().contentX + x, panel().contentY + row * 24 + 12 - panel().scrollOffset);
      Harness.frames(12);
   }

   private static void sub(int mode) throws Exception {
      // -4 cycles the sub-modes; after five tries the mode must match or the test fails.
      for (int k = 0; k < 5 && panel().mode != mode; k++) Harness.key(-4);
      assertEquals(mode, panel().mode);
   }

   // the device's text box (touch) closed by its Cancel, back to the canvas
   private static void closeNative() {
      panel().dialog.input.commandAction(new javax.microedition.lcdui.Command("", javax.microedition.lcdui.Command.CANCEL, 1), null);
   }

   private static void ok(String text) throws Exception {
      // The overlay must already be up. The text is set only after the device box is closed, and
      // onAction(1, null) is the confirm step that the tests rely on to send the request.
      assertTrue(panel().dialog.visible);
      closeNative();
      panel().dialog.input.setText(text);
      panel().dialog.onAction(1, null);
   }

   // the overlay opened with a typed command, as its opener does
   private static void typed(String command, String text) throws Exception {
      // The overlay is created and linked to the panel only the first time; later calls reuse it
      // and just overwrite its command.
      if (panel().dialog == null) (panel().dialog = new InputDialog()).listener = panel();
      panel().dialog.command = command;
      panel().dialog.visible = true;
      ok(text);
   }

   // item records are arrays of fields
   private static void send(int cmd, Object... parts) throws Exception {
      java.util.List<Object> fields = new java.util.ArrayList<>();
      for (Object o : parts) {
         // An Object[] is flattened, so send(cmd, (byte) 2, potion(), herb()) writes the count and
         // then every field of both records in order.
         if (o instanceof Object[]) fields.addAll(java.util.Arrays.asList((Object[]) o));
         else fields.add(o);
      }
      Harness.send(cmd, fields.toArray());
   }

   /**
    * Reads a byte action and then an int id. Across these tests, FRIEND and ENEMY use 1 to add and
    * 2 to remove.
    */
   private static void expectByteInt(int cmd, int action, int id) throws Exception {
      DataInputStream m = Harness.expect(cmd);
      assertEquals(action, m.readByte());
      assertEquals(id, m.readInt());
   }

   private static Object[] item(int id, String name, int icon, int quantity, int slot, int serverId) {
      // One item record in wire order: short id, name, short icon, then fixed fields, with
      // quantity as the int after the second byte, slot as the next byte and serverId as the int
      // after that.
      return new Object[] {(short) id, name, (short) icon, (byte) 6, "", (byte) 0, quantity, (byte) slot, serverId, 0, 0, (byte) 0, 0};
   }

   /**
    * Potion is id 201 with icon 20, quantity 5 in slot 1 and server id 5004. Herb is 202 with icon
    * 21, quantity 3 in slot 2 and server id 5005. Gem is 130 with icon 25, quantity 1 in slot 0
    * and server id 8001.
    */
   private static Object[] potion() { return item(201, "Potion", 20, 5, 1, 5004); }

   private static Object[] herb() { return item(202, "Herb", 21, 3, 2, 5005); }

   private static Object[] gem() { return item(130, "Gem", 25, 1, 0, 8001); }

   private static String shown() {
      // Casts the active dialog to MessageBox, so the active dialog must be one.
      return String.join(" ", ((MessageBox) MainCanvas.activeDialog).lines);
   }

   private static void menuPick(int k) throws Exception {
      assertTrue(MainCanvas.popupMenu.visible);
      // Presses -2 k+1 times, one more than the option index, before -5 picks the option.
      for (int i = 0; i <= k; i++) Harness.key(-2);
      Harness.key(-5);
   }

   @Test
   public void messageLogKeepsTheNewestTwentyAndRepliesOrDeletes() throws Exception {
      Harness.world();
      // Sends 21 entries with ids 100 to 120.
      for (int k = 0; k < 21; k++) Harness.send(Cmd.LOG, 100 + k, "P" + k, true, "0|P" + k + "|Hi " + k);
      // Waiting for 120 at the front waits until the last message has been handled.
      Harness.waitFor(() -> panel().chatLogList.size() > 0 && ((Button) panel().chatLogList.elementAt(0)).player.charId == 120);
      // The panel keeps 20 entries, newest first, so entry 100 is dropped and 101 ends up at index
      // 19.
      assertEquals(20, panel().chatLogList.size());
      assertEquals(101, ((Button) panel().chatLogList.elementAt(19)).player.charId);
      panel().openMessageLog();
      panel().enter();
      boolean before = panel().chatVisible;
      pick(0);
      assertEquals(!before, panel().chatVisible);
      // Row 0 flips chatVisible and stores "viewchat" as 1 when shown and 0 when hidden.
      assertEquals(before ? 0 : 1, Prefs.getInt("viewchat"));
      pick(1);
      menuPick(0);
      assertEquals(Language.cmdPrivateChat, panel().dialog.command);
      ok("hello");
      DataInputStream m = Harness.expect(Cmd.PRIVATE_CHAT);
      assertEquals("hello", m.readUTF());
      assertEquals(120, m.readInt());
      pick(1);
      // On the same row, menu option 1 sends FRIEND with action 1 for the sender 120.
      menuPick(1);
      expectByteInt(Cmd.FRIEND, 1, 120);
   }

   @Test
   public void claimListClaimsOnlyAClaimableRow() throws Exception {
      Harness.world();
      // Of the three claims, only Day 2 has the flags false, true.
      Harness.send(Cmd.SKILLS, (byte) 3, "Day 1", "Claimed", 0, true, true, "Day 2", "Claim now", 100, false, true,
            "Day 3", "Locked", 500, false, false);
      Harness.send(Cmd.SHOW_CLAIMS);
      Harness.waitFor(() -> panel().active && panel().currentTab == 9);
      assertEquals(3, panel().itemCount);
      // Tap 20 pixels in from the right edge of the content.
      int x = panel().contentWidth - 20;
      tapRow(x, 0);
      tapRow(x, 2);
      tapRow(x, 1);
      // Rows 0 and 2 send no USE_SKILL; otherwise the first one read here would not carry 1, the
      // row of Day 2.
      assertEquals(1, Harness.expect(Cmd.USE_SKILL).readInt());
   }

   @Test
   public void playerMenuRunsThePickedCommandAfterTheSlideOut() throws Exception {
      Harness.world();
      Harness.send(Cmd.SHOW_PLAYER_MENU, 2, "Alice", true, "", (byte) 3, "Private chat", (short) 8001, "Add friend",
            (short) 8003, "Add enemy", (short) 10000);
      Harness.waitFor(() -> panel().active && panel().currentTab == 10);
      assertEquals(3, panel().playerMenuCommands.size());
      assertEquals(2, panel().otherPlayer.charId);
      pick(0);
      // The overlay opens only after the panel has slid out, so the test waits for it.
      Harness.waitFor(() -> panel().dialog != null && panel().dialog.visible);
      ok("hi");
      DataInputStream m = Harness.expect(Cmd.PRIVATE_CHAT);
      assertEquals("hi", m.readUTF());
      assertEquals(2, m.readInt());
      Harness.send(Cmd.SHOW_PLAYER_MENU, 2, "Alice", true, "", (byte) 3, "Private chat", (short) 8001, "Add friend",
            (short) 8003, "Add enemy", (short) 10000);
      Harness.waitFor(() -> panel().active && panel().currentTab == 10);
      pick(2);
      // Row 2, "Add enemy", sends ENEMY with action 1 for Alice, id 2, and closes the panel.
      expectByteInt(Cmd.ENEMY, 1, 2);
      assertFalse(panel().active);
   }

   @Test
   public void friendsChatAndRemoveAndEnemiesRemove() throws Exception {
      Harness.world();
      Harness.send(Cmd.SHOW_FRIENDS, (byte) 3, 2, "Alice", true, "In the village", 4, "Carl", true, "Fishing", 3, "Bob",
            false, "Offline");
      Harness.waitFor(() -> panel().active && panel().currentTab == 11);
      assertEquals(3, panel().itemCount);
      pick(0);
      menuPick(0);
      ok("hi Alice");
      DataInputStream m = Harness.expect(Cmd.PRIVATE_CHAT);
      assertEquals("hi Alice", m.readUTF());
      assertEquals(2, m.readInt());
      pick(2);
      // Row 2 is Bob, who is offline; the info box says so before menu option 1 removes him,
      // sending FRIEND with action 2 and his id 3.
      assertTrue(String.join(" ", panel().infoBox.lines).contains(Language.offlineLabel));
      menuPick(1);
      expectByteInt(Cmd.FRIEND, 2, 3);
      Harness.send(Cmd.SHOW_ENEMIES, (byte) 2, 8, "Zed", true, "Near the cave", 9, "Mort", false, "Offline");
      Harness.waitFor(() -> panel().currentTab == 16);
      pick(1);
      menuPick(1);
      // The enemy list is tab 16; row 1 is Mort, so removing him sends ENEMY with action 2 and id
      // 9.
      expectByteInt(Cmd.ENEMY, 2, 9);
   }

   @Test
   public void combineSendsTheChosenBagItemsAndTheResultStartsTheAnimation() throws Exception {
      Harness.world();
      send(Cmd.ITEMS, (byte) 1, (byte) 2, potion(), herb());
      Harness.send(Cmd.OBJECT, (byte) 1, 501, "Elder", 160, 100, (short) 1);
      Harness.send(Cmd.SHOW_COMBINE, (short) 1, (byte) 1, "Put two items here", (byte) 1, "Combine items");
      Harness.waitFor(() -> panel().active && panel().currentTab == 12);
      // Checks that the centre matches the x of the Elder object sent above, 160.
      assertEquals(160, panel().centerX); // the animation circles the combine NPC
      Harness.key(-4);
      int bag = Player.current().equipped.length;
      // Bag rows follow the equipped rows, so the row for bag slot 1 (potion) is equipped.length +
      // 1.
      pick(bag + 1);
      menuPick(0);
      pick(bag + 2);
      menuPick(0);
      pick(bag + 1);
      menuPick(0);
      // Picking the potion a second time shows msgAlreadyAdded, and the list stays at two items.
      assertEquals(Language.msgAlreadyAdded, shown());
      MainCanvas.activeDialog = null;
      assertEquals(2, panel().combineItems.size());
      Harness.key(-3);
      pick(2);
      // After -3, row 2 fires the combine: byte 1, a count of 2, then the ids 201 and 202 in the
      // order they were added.
      DataInputStream m = Harness.expect(Cmd.COMBINE);
      assertEquals(1, m.readByte());
      assertEquals(2, m.readByte());
      assertEquals(201, m.readShort());
      assertEquals(202, m.readShort());
      Harness.send(Cmd.COMBINE_RESULT, (byte) 1, (byte) 1);
      Harness.waitFor(() -> panel().combineResult == 1);
      // The result takes the potion's icon 20 and the herb's icon 21 as its sprites.
      assertEquals(20, panel().dotSprite);
      assertEquals(21, panel().highlightSprite);
      assertFalse(panel().done);
      // Allows up to 180 frames, in steps of 30, for the animation to finish.
      for (int k = 0; k < 6 && !panel().done; k++) Harness.frames(30);
      assertTrue(panel().done);
   }

   private static void expectTrade(int action, int slot, int amount) throws Exception {
      // Each TRADE message has a byte action, an int -1, a byte slot and an int amount; a money
      // offer uses slot -1, and the lock and accept steps use -1 for both slot and amount.
      DataInputStream m = Harness.expect(Cmd.TRADE);
      assertEquals(action, m.readByte());
      assertEquals(-1, m.readInt());
      assertEquals(slot, m.readByte());
      assertEquals(amount, m.readInt());
   }

   @Test
   public void tradeOffersAnAmountAndMoneyThenLocksAndAccepts() throws Exception {
      Harness.world();
      send(Cmd.ITEMS, (byte) 1, (byte) 2, potion(), herb());
      Harness.send(Cmd.SHOW_TRADE, 2, "Alice");
      Harness.waitFor(() -> panel().active && panel().currentTab == 13);
      assertEquals("Alice", panel().otherPlayer.name);
      send(Cmd.TRADE_UPDATE, 300, false, (byte) 1, gem());
      Harness.waitFor(() -> panel().partnerTradeItems.size() == 1);
      // The partner's money comes from the first field of TRADE_UPDATE.
      assertEquals(300, panel().partnerMoney);
      sub(2);
      pick(1); // the partner's money row: no item
      assertNull(panel().selectedItem);
      send(Cmd.TRADE_UPDATE, 300, false, (byte) 2, gem(), herb()); // an item added while the offer is shown
      // The new update is applied to the offer view while it is on screen.
      Harness.waitFor(() -> panel().itemCount == 5);
      sub(0);
      pick(Player.current().equipped.length + 1);
      menuPick(0);
      ok("3");
      // Offering 3 potions from bag slot 1 sends action 2 for slot 1 with amount 3.
      expectTrade(2, 1, 3);
      sub(1);
      assertEquals(4, panel().itemCount);
      pick(1);
      ok("200");
      expectTrade(2, -1, 200);
      pick(2);
      // Row 2 of the own offer sends action 5.
      expectTrade(5, -1, -1);
      send(Cmd.TRADE_UPDATE, 300, true, (byte) 1, gem());
      Harness.waitFor(() -> panel().partnerLocked);
      pick(3);
      Harness.key(-6);
      // Once the partner is locked, row 3 followed by key -6 sends action 7.
      expectTrade(7, -1, -1);
   }

   @Test
   public void choiceListUsesThePickedRowAfterTheSlideOut() throws Exception {
      Harness.world();
      Harness.send(Cmd.SHOW_CHOICES, (byte) 3, "Arena", "Forest", "Castle", (byte) 3, "5 players", "12 players", "2 players");
      Harness.waitFor(() -> panel().active && panel().currentTab == 14);
      assertEquals(3, panel().itemCount);
      pick(1);
      // USE carries the picked row, 1, and the panel closes.
      assertEquals(1, Harness.expect(Cmd.USE).readInt());
      assertFalse(panel().active);
   }

   @Test
   public void topListSendsTheTitleAndTheRow() throws Exception {
      Harness.world();
      Harness.send(Cmd.SHOW_TOP, "Top power", (byte) 3, (short) 1, "Alice", "99000", 1, (short) 2, "Bob", "87000", 2,
            (short) 3, "Carl", "50000", 3);
      Harness.waitFor(() -> panel().active && panel().currentTab == 15);
      assertEquals(3, panel().itemCount);
      pick(1);
      DataInputStream m = Harness.expect(Cmd.TOP_ROW);
      assertEquals("Top power", m.readUTF());
      // The byte is the picked row, 1, and not Bob's rank short 2 or his trailing int 2.
      assertEquals(1, m.readByte());
   }

   @Test
   public void flagListSelectsThePickedFlag() throws Exception {
      Harness.world();
      send(Cmd.SHOW_FLAGS, (byte) 2, gem(), herb());
      Harness.waitFor(() -> panel().active && panel().currentTab == 18);
      assertEquals(2, panel().itemCount);
      pick(1);
      menuPick(0);
      DataInputStream m = Harness.expect(Cmd.SELECT);
      // SELECT carries the row, 1, as an int and then a byte 1.
      assertEquals(1, m.readInt());
      assertEquals(1, m.readByte());
      assertFalse(panel().active);
   }

   @Test
   public void petShowsItsEquipmentDropsItAndTakesACommand() throws Exception {
      Harness.world();
      Harness.send(Cmd.PET, "Rex", 40, 60, 10, 20, (byte) 2, "Bite", (short) 33, (byte) 2, "", "", (short) 0, (byte) 0, "Level 10");
      send(Cmd.ITEMS, (byte) 3, (byte) 1, herb());
      Harness.send(Cmd.SHOW_PET);
      Harness.waitFor(() -> panel().active && panel().currentTab == 21);
      assertEquals("Rex", Player.partner().name);
      sub(0);
      pick(2);
      menuPick(0);
      DataInputStream m = Harness.expect(Cmd.ITEM);
      // Herb was sent in slot 2 with list type 3; dropping it from pet row 2 sends ITEM with
      // action 7 and slot 2.
      assertEquals(7, m.readByte());
      assertEquals(2, m.readByte());
      assertEquals(12, panel().itemCount); // ten body slots, two skills
      pick(10); // a skill row: no item
      assertNull(panel().selectedItem);
      sub(1);
      assertEquals(4, panel().itemCount);
      pick(3);
      // Row 3 of the command sub-mode sends EQUIP_SLOT 3 and also sets the pet's activeSlot
      // locally.
      assertEquals(3, Harness.expect(Cmd.EQUIP_SLOT).readByte());
      assertEquals(3, Player.partner().activeSlot);
   }

   private static void level(int level) throws Exception {
      // Resends the login's PLAYER message with only the fifth field, the level, changed.
      Harness.send(Cmd.PLAYER, 1, "Hero", 120, 160, level, 80, 100, 250000, 9000, 5000, 3, 40, (byte) 0, 21, false, (byte) 3);
      Harness.waitFor(() -> Player.current().level == level);
   }

   /** Tab 0's system rows: 3 opens the options (tab 20), 4 the settings (tab 19). */
   private static void systemRow(int row) throws Exception {
      // Key -6 opens the panel if it is closed; sub-mode 4 holds the system rows.
      if (!panel().active) Harness.key(-6);
      sub(4);
      pick(row);
      Harness.waitFor(() -> panel().currentTab == 23 - row);
   }

   @Test
   public void settingsAndOptionsStoreTheirChoicesAndSendTheListRequests() throws Exception {
      Harness.world();
      level(10);
      systemRow(4);
      int analog = Scene.controlMode, quality = ScreenManager.quality;
      pick(1);
      // Settings row 1 flips controlMode and stores it under "analog"; row 0 flips the stored
      // "lowGraphic" value.
      assertEquals(1 - analog, Scene.controlMode);
      assertEquals(Scene.controlMode, Prefs.getInt("analog"));
      pick(0);
      assertEquals(1 - quality, Prefs.getInt("lowGraphic"));
      Harness.key(-7);
      systemRow(3);
      pick(0);
      assertEquals(Language.inputTitle, panel().dialog.prompt);
      ok("123456"); // a code, then back to tab 0
      assertEquals(123456, Harness.expect(Cmd.CODE).readInt());
      systemRow(3);
      pick(1);
      // Options rows 1 and 2 send LIST and OTHER_LIST with action 0 and id -1.
      expectByteInt(Cmd.LIST, 0, -1);
      pick(2);
      expectByteInt(Cmd.OTHER_LIST, 0, -1);
      pick(3);
      assertEquals(8, panel().currentTab);
      Harness.key(-7);
      // Row 3 opens tab 8, and -7 returns to the options tab, 20.
      assertEquals(20, panel().currentTab);
      pick(4);
      // Row 4 is refused at level 10 but switches the scene to Game at level 12.
      assertEquals(Language.levelTooLowNotice, shown());
      MainCanvas.activeDialog = null;
      level(12);
      systemRow(3);
      pick(4);
      assertSame(Game.getInstance(), MainCanvas.currentScene);
   }

   @Test
   public void typedCommandsSendTheirRequests() throws Exception {
      Harness.world();
      typed(Language.cmdChat, "hi all");
      DataInputStream m = Harness.expect(Cmd.CHAT);
      assertEquals(0, m.readInt());
      assertEquals("hi all", m.readUTF());
      // CHAT carries int 0, the text, then int -1.
      assertEquals(-1, m.readInt());
      typed(Language.cmdGroupChat, "go team");
      m = Harness.expect(Cmd.GROUP_CHAT);
      assertEquals(4, m.readByte());
      assertEquals(3, m.readByte()); // the group of the PLAYER message
      assertEquals("go team", m.readUTF());
      typed(Language.cmdName, "Shop");
      assertEquals("Shop", Harness.expect(Cmd.NAME).readUTF());
      send(Cmd.ITEMS, (byte) 6, (byte) 1, herb());
      Harness.send(Cmd.SHOW_SHOP, "Market", (byte) 2, (byte) 3, (byte) 2, "Weapons", "", (byte) 1, (byte) 2, "Potions", "",
            (byte) 1, (byte) 2, "Your", "bag", (byte) 1);
      Harness.waitFor(() -> panel().active && panel().currentTab == 1);
      sub(2);
      pick(0);
      menuPick(0);
      ok("2");
      // After the amount 2, the overlay asks for a price in the first currency.
      Harness.waitFor(() -> panel().dialog.command.startsWith(Language.cmdShopCurrency0));
      ok("500");
      m = Harness.expect(Cmd.SHOP);
      assertEquals(0, m.readByte());
      assertEquals(5005, m.readInt());
      assertEquals(0, m.readByte());
      assertEquals(500, m.readInt());
      // SHOP carries action 0, the herb's server id 5005, currency 0, the price 500 and then the
      // amount 2.
      assertEquals(2, m.readInt());
      // This record has 1 as its sixth field, followed by option 87 and its text, fields that
      // item() never sends; its server id, 6006, comes later.
      send(Cmd.ITEMS, (byte) 6, (byte) 1, new Object[] {(short) 206, "Red gem", (short) 25, (byte) 6, "", (byte) 1, (short) 87,
            "Gem price", 1, 1, (byte) 0, 6006, 0, 30, (byte) 0, 0});
      Harness.waitFor(() -> Player.current().tabItems[2][0].serverId == 6006);
      pick(0);
      menuPick(0); // option 87: priced in the second currency
      ok("30");
      m = Harness.expect(Cmd.SHOP);
      // Skips the action byte and the server id int (5 bytes) to reach the currency byte, which is
      // 1 for this item.
      m.skipBytes(5);
      assertEquals(1, m.readByte());
      typed(Language.cmdPanelText, "Our clan");
      assertTrue(panel().popup.visible);
      assertEquals("Our clan", panel().popup.pendingText);
      // The typed panel text shows in the popup until -7 hides it.
      Harness.key(-7);
      Harness.waitFor(() -> !panel().popup.visible);
   }

   private static void refused(String command, String text, String message) throws Exception {
      typed(command, text);
      assertEquals(message, shown());
      // Clears the message box so the next refusal starts with no dialog open.
      MainCanvas.activeDialog = null;
   }

   @Test
   public void typedCommandsRefuseEmptyOrWrongNumbers() throws Exception {
      Harness.world();
      send(Cmd.ITEMS, (byte) 1, (byte) 2, potion(), herb());
      typed(Language.cmdWorldChat, "");
      assertFalse(panel().dialog.visible);
      Harness.frames(2);
      // An empty world chat closes the overlay, and after two frames nothing has been sent.
      assertEquals(0, Harness.in.available());
      refused(Language.cmdCode, "12345", Language.msgBadCode);
      // Five digits give msgBadCode, while a letter among six characters gives msgInvalidNumber.
      refused(Language.cmdCode, "12a456", Language.msgInvalidNumber);
      panel().selectedItem = Player.current().bag[1];
      refused(Language.cmdTradeAmount, "x", Language.msgBadAmount);
      refused(Language.cmdTradeAmount, "0", Language.msgBadAmount);
      // The selected potion has quantity 5, so "x", 0 and 6 are all refused as amounts.
      refused(Language.cmdTradeAmount, "6", Language.msgBadAmount);
      refused(Language.cmdTradeMoney, "x", Language.msgBadMoney);
      // A money offer of 5001 is refused as more than the player has.
      refused(Language.cmdTradeMoney, "5001", Language.msgNotEnoughMoney);
      refused(Language.cmdShopAmount + " ", "6", Language.msgBadAmount);
      refused(Language.cmdShopAmount + " ", "0", Language.msgBadAmount);
      // 99999999999 does not fit in an int, so it is refused as an amount and, below, as a price.
      refused(Language.cmdShopAmount + "  ", "99999999999", Language.msgBadAmount);
      refused(Language.cmdShopCurrency0, "99999999999", Language.msgBadMoney);
   }
}
