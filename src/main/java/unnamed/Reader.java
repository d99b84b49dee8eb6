/*
 * Runs as its own thread, reading framed messages from the server stream and turning each into
 * game state or an open screen. run reads a body length, a command byte and the body, then handle
 * switches on the command and reads the body with the short readers b, h, i, s and z. Helpers
 * decode items, fixed slot lists, people entries and clans. A message that fails is printed and
 * skipped. A failing stream ends the loop and closes the session if that session still reads this
 * stream.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/** Reads the game server's messages, [short length][byte command][fields], and hands each one to the code that shows it. */
public final class Reader implements Runnable {
   private final DataInputStream in;
   /**
    * d reads only the body of the current message and is replaced for each frame, so a handler
    * that reads past its body throws instead of shifting into the next frame.
    */
   private DataInputStream d;
   /**
    * tree is the one bean tree sprite, created by the first BEAN_TREE message; alert is the last
    * alert shown, so CLOSE_ALERT closes only that one.
    */
   private SummonSprite tree;
   private MessageBox alert;

   public Reader(DataInputStream in) {
      this.in = in;
   }

   public final void run() {
      try {
         while (true) {
            // The length counts only the body bytes after the command byte, so the body array is
            // sized before the command is read.
            byte[] data = new byte[in.readUnsignedShort()];
            int cmd = in.readByte();
            in.readFully(data);
            d = new DataInputStream(new ByteArrayInputStream(data));
            // Any exception while handling one message, including an EOF from reading past its
            // body, is printed, and the loop goes on with the next frame.
            try {
               handle(cmd);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (IOException e) {
         // The session is closed only if it is still active and still reads this stream, so a
         // reader whose stream was replaced ends without closing the newer session.
         Session session = Session.getInstance();
         if (session.active && session.in == in) {
            session.close();
         }
      }
   }

   /**
    * b returns a signed byte (-128 to 127), so every count, slot and list code read with it stays
    * within that range.
    */
   private int b() throws IOException { return d.readByte(); }
   private int h() throws IOException { return d.readShort(); }
   private int i() throws IOException { return d.readInt(); }
   private String s() throws IOException { return d.readUTF(); }
   private boolean z() throws IOException { return d.readBoolean(); }

   private String[] strs() throws IOException {
      // A string list is a byte count followed by that many strings; a count of 0 gives an empty
      // array.
      String[] a = new String[b()];
      for (int k = 0; k < a.length; k++) a[k] = s();
      return a;
   }

   /** An item: template id, name, icon, type, text, options (id, name, value; none: null), quantity, slot, server id,
    *  prices, kind, seconds left (0: none). */
   private Item item() throws IOException {
      Item it = new Item();
      // One template object is stored in both template and info, and the icon in both icon and
      // iconId, so the two fields in each pair read the same value.
      ItemTemplate t = it.template = it.info = new ItemTemplate();
      t.id = h();
      t.name = s();
      t.icon = t.iconId = (short) h();
      t.type = (byte) b();
      t.text = s();
      int n = b();
      // An option count of 0 leaves options and buttons null, not an empty array.
      it.options = it.buttons = n == 0 ? null : new ItemOption[n];
      for (int k = 0; k < n; k++) {
         ItemOption o = it.options[k] = new ItemOption();
         // Each option keeps a reference to its item's template in def.
         o.id = h(); o.name = s(); o.value = i(); o.def = t;
      }
      it.quantity = it.count = it.amount = i();
      it.slotIndex = b();
      it.serverId = i();
      t.price = it.goldPrice = i();
      it.gemPrice = i();
      it.kind = (byte) b();
      // Seconds become milliseconds; multiplying by 1000L makes the product a long, so 3000000
      // seconds gives 3000000000 without int overflow.
      it.remaining = i() * 1000L;
      return it;
   }

   private Item[] items() throws IOException {
      Item[] a = new Item[b()];
      for (int k = 0; k < a.length; k++) a[k] = item();
      return a;
   }

   /** The items of a list of fixed slots, each at its slotIndex; the other slots empty. */
   private void place(Item[] slots) throws IOException {
      // Every slot is cleared first, so a slot the message leaves out ends up empty; two items
      // with the same slotIndex leave the later one in place.
      for (int k = 0; k < slots.length; k++) slots[k] = null;
      for (int n = b(), k = 0; k < n; k++) {
         Item it = item();
         slots[it.slotIndex] = it;
      }
   }

   private Buffer fill(Buffer list, int kind) throws IOException {
      list.removeAllElements();
      // The list is emptied and then filled with items for kind 0 or people entries for any other
      // kind; it is returned so callers can chain.
      for (int n = b(), k = 0; k < n; k++) list.addElement(kind == 0 ? (Object) item() : button());
      return list;
   }

   /** A friend, enemy or log entry: the player (id, name), online, the text. */
   private Button button() throws IOException {
      // Each entry gets a new Player holding only an id and a name, separate from the players on
      // the map.
      Player p = new Player();
      p.charId = i();
      p.name = p.nickname = s();
      Button e = new Button(p.name);
      e.player = e.sender = p;
      e.online = z();
      e.text = s();
      return e;
   }

   private Cursor clan() throws IOException {
      Cursor c = new Cursor();
      c.id = i();
      c.name = s();
      c.leader = s();
      c.level = i();
      c.description = s();
      c.memberCount = i();
      c.maxMembers = i();
      c.points = i();
      return c;
   }

   /**
    * Looks up a map player by character id and falls back to the local player, so callers always
    * get a non-null player.
    */
   private static Player player(int id) {
      for (int k = 0; k < GameState.players.size(); k++)
         if (((Player) GameState.players.elementAt(k)).charId == id) return (Player) GameState.players.elementAt(k);
      return Player.current();
   }

   /**
    * Returns null when no NPC has the id; callers pass that null on as a chat or dialog owner or
    * as the marker target.
    */
   private static Widget npc(int id) {
      for (int k = 0; k < GameState.npcs.size(); k++)
         if (((Widget) GameState.npcs.elementAt(k)).id == id) return (Widget) GameState.npcs.elementAt(k);
      return null;
   }

   private void handle(int cmd) throws IOException {
      // Each case must read its fields in the order the server wrote them, since the readers only
      // advance through d.
      MenuScreen panel = MainCanvas.mainScreen;
      Player me = Player.current();
      switch (cmd) {
         case Cmd.PLAYER:
            me.charId = i(); me.name = me.nickname = s(); me.posX = i(); me.posY = i(); me.level = i();
            me.hp = i(); me.maxHp = i(); me.gold = i(); me.balance = i(); me.money = i(); me.coins = i(); me.diamonds = i();
            // The current map id is read as a byte, the other map id as an int.
            MapInfo.currentMapId = b(); MapInfo.mapId = i();
            me.extendedMenu = z();
            (me.group = new Entry()).id = b();
            // setup runs only after every PLAYER field has been stored.
            GameState.getInstance().setup();
            break;
         case Cmd.STATS: // the five bonus rows: value (the price's base), next, rate each
            me.bonusA = i(); me.nextA = i(); me.rateA = i();
            me.bonusB = i(); me.nextB = i(); me.rateB = i();
            me.bonusC = i(); me.nextC = i(); me.rateC = i();
            me.bonusD = i(); me.nextD = i(); me.rateD = i();
            me.bonusE = i(); me.nextE = i(); me.rateE = i();
            me.multiplier = i();
            break;
         case Cmd.ITEMS: {
            int list = b();
            // List codes 0 to 3 fill fixed slot arrays (equipped, bag, storage, the pet's equipped
            // slots); code 4 and up replaces a shop sub-tab, so code 6 sets tabItems[2].
            if (list < 4) place(list == 0 ? me.equipped : list == 1 ? me.bag : list == 2 ? me.storage : Player.partner().equipped);
            else me.tabItems[list - 4] = items();
            break;
         }
         case Cmd.SKILLS:
            me.skills = new ItemInfo[b()];
            for (int k = 0; k < me.skills.length; k++) {
               ItemInfo f = me.skills[k] = new ItemInfo();
               f.name = s(); f.description = s(); f.price = i(); f.claimed = z(); f.unlocked = z();
            }
            break;
         case Cmd.NOTICES:
            // Each NOTICES message replaces every notice and empties the progress list, so
            // progress not resent is lost.
            me.questBook.quests = new Notice[b()];
            me.progressList.removeAllElements();
            for (int k = 0; k < me.questBook.quests.length; k++) {
               Notice n = me.questBook.quests[k] = new Notice();
               n.name = s(); n.descriptionLines = new String[0]; n.icon = h();
               n.levels = new ProgressEntry[b()];
               // maxLevel always equals the number of levels read.
               n.maxLevel = n.levels.length;
               for (int l = 0; l < n.levels.length; l++) {
                  n.levels[l] = new ProgressEntry();
                  n.levels[l].required = i();
                  n.levels[l].title = s(); n.levels[l].text = s();
               }
               // A negative progress byte adds no entry; 0 or more adds an entry whose level and
               // progress are both that value.
               int progress = b();
               if (progress >= 0) {
                  ProgressEntry e = new ProgressEntry();
                  e.notice = n; e.progress = e.level = progress;
                  me.progressList.addElement(e);
               }
            }
            break;
         case Cmd.TASK: {
            ActiveQuest q = new ActiveQuest();
            // Both string lists are read first; stepCounts then gets one int per step name.
            q.stepLabels = strs(); q.stepNames = strs(); q.stepCounts = new int[q.stepNames.length];
            for (int k = 0; k < q.stepCounts.length; k++) q.stepCounts[k] = i();
            q.stepIndex = b(); q.progress = i(); q.rewardLines = strs();
            me.activeQuest = q;
            break;
         }
         case Cmd.CLAN: {
            // own tells whether this is the player's own clan: an own clan goes to me.clan and
            // clanMembers and drops any viewed clan, while another clan is stored only as the
            // viewed one.
            boolean own = z();
            Cursor c = clan();
            Buffer members = new Buffer("vMember");
            for (int n = b(), k = 0; k < n; k++) {
               ClanMember m = new ClanMember();
               m.id = i(); m.name = s(); m.category = (byte) b(); m.description = s();
               m.minLevel = i(); m.maxLevel = i(); m.stack = i();
               m.playerCountNow = i(); m.expSpaceMax = i();
               members.addElement(m);
            }
            // Dialog.entries is a shared static list that every CLAN message, own or not, clears
            // and refills.
            Dialog.entries.removeAllElements();
            for (int n = b(), k = 0; k < n; k++) {
               Dialog e = new Dialog();
               e.id = i(); e.type = b(); e.text = s(); e.categoryId = b(); e.rank = i(); e.lines = strs(); e.count = i(); e.max = i();
               String[] actions = strs();
               // An empty action list is stored as null.
               e.actions = actions.length == 0 ? null : actions;
               Dialog.entries.addElement(e);
            }
            if (own) { me.clan = c; panel.clanMembers = members; panel.viewedClanMembers = null; panel.viewedClan = null; }
            else { panel.viewedClan = c; panel.viewedClanMembers = members; }
            panel.showClanList = panel.showClanMessages = false; // the member page
            panel.showClanMembers = true;
            if (panel.active && panel.currentTab == 0 && panel.mode == 3) panel.refreshHeaders(); // the clan page is shown
            break;
         }
         case Cmd.CLAN_LIST:
            // The whole clan list array is replaced by each message.
            panel.clanList = new Cursor[b()];
            for (int k = 0; k < panel.clanList.length; k++) panel.clanList[k] = clan();
            if (panel.active && panel.currentTab == 0 && panel.mode == 3) panel.refreshHeaders(); // the clan page is shown
            break;
         case Cmd.PET: {
            Player pet = Player.partner();
            pet.name = s(); pet.hp = i(); pet.maxHp = i(); pet.mp = i(); pet.maxMp = i();
            // The pet's rows are rebuilt from the message, one ProgressEntry per row.
            pet.messages = new ProgressEntry[b()];
            for (int k = 0; k < pet.messages.length; k++) {
               ProgressEntry e = pet.messages[k] = new ProgressEntry();
               String name = s();
               int icon = h();
               // An empty name leaves the row with no template, only its progress and emptyText.
               if (name.length() > 0) { e.info = new ItemTemplate(); e.info.name = name; e.info.icon = icon; }
               e.progress = b(); e.emptyText = s();
            }
            break;
         }
         case Cmd.OBJECT: {
            // kind 0 adds a player, 1 an NPC widget of 24 by 32, 2 an actor, and any other value a
            // ground item owned by the id; type is read for every kind but used only by widgets
            // and ground items.
            int kind = b(), id = i();
            String name = s();
            int x = i(), y = i(), type = h();
            if (kind == 0) {
               Player p = new Player();
               p.charId = id; p.name = p.nickname = name; p.posX = x; p.posY = y;
               GameState.players.addElement(p);
            } else if (kind == 1) {
               Widget w = new Widget(type, id, x, y, 24, 32);
               w.setText(name);
               GameState.npcs.addElement(w);
            } else if (kind == 2) {
               Actor a = new Actor();
               a.id = id; a.x = x; a.y = y;
               GameState.actors.addElement(a);
            } else {
               Sprites g = new Sprites();
               g.template = new ItemTemplate();
               g.template.id = (short) type; g.template.name = name; g.ownerId = id; g.x = x; g.y = y;
               GameState.groundItems.addElement(g);
            }
            break;
         }
         case Cmd.SHOW_SHOP: {
            MenuScreen.baseTitle = s();
            int kind = b();
            // Sub-tab labels go into tab 1 of labelsByTab; pageCounts and currentPages get one
            // slot per sub-tab, and current pages start at 0.
            String[][] labels = panel.labelsByTab[1] = new String[b()][];
            panel.pageCounts = new int[labels.length];
            panel.currentPages = new int[labels.length];
            for (int k = 0; k < labels.length; k++) { labels[k] = strs(); panel.pageCounts[k] = b(); }
            panel.openShopMenu(kind);
            panel.enter();
            // For kind 2, a second screen with the consignment menu opens only when the view is
            // wider than two default panels.
            if (kind == 2 && MainCanvas.viewWidth > 2 * MenuScreen.defaultPanelWidth) {
               MainCanvas.secondScreen = new MenuScreen();
               MainCanvas.secondScreen.openConsignmentMenu();
               MainCanvas.secondScreen.enter();
            }
            break;
         }
         case Cmd.PAGE:
            // Java evaluates the index before the right side, so the sub-tab byte comes first and
            // its page number second; the list is laid out again only while the shop tab is
            // current.
            panel.currentPages[b()] = b();
            if (panel.currentTab == 1) panel.setupShopList();
            break;
         case Cmd.SHOW_STORAGE:
            panel.boxItemCount = b();
            panel.openBoxMenu();
            panel.enter();
            break;
         case Cmd.SHOW_ZONES: {
            GameState g = GameState.getInstance();
            int n = b();
            g.types = new int[n]; g.amounts = new int[n]; g.used = new int[n]; g.max = new int[n];
            for (int k = 0; k < n; k++) { g.types[k] = b(); g.amounts[k] = i(); g.used[k] = i(); g.max[k] = i(); }
            panel.openZoneMenu();
            panel.enter();
            break;
         }
         case Cmd.LOG:
            panel.addChatMessage(button());
            break;
         case Cmd.SHOW_CLAIMS:
            panel.openClaimMenu();
            panel.enter();
            break;
         case Cmd.SHOW_PLAYER_MENU: {
            Button target = button();
            panel.playerMenuCommands.removeAllElements();
            // Arguments are evaluated left to right, so each command reads its text and then its
            // id, and all commands share the same target entry.
            for (int n = b(), k = 0; k < n; k++) panel.playerMenuCommands.addElement(new Command(s(), panel, h(), target));
            panel.openPlayerMenu(target.player);
            panel.enter();
            break;
         }
         case Cmd.SHOW_FRIENDS:
            fill(panel.friendList, 1);
            panel.openFriendMenu();
            panel.enter();
            break;
         case Cmd.SHOW_ENEMIES:
            fill(panel.enemyList, 1);
            panel.openEnemyMenu();
            panel.enter();
            break;
         case Cmd.SHOW_COMBINE:
            panel.combineNpcType = h();
            // Every NPC is checked, so if several match, the last one sets the centre: its x, and
            // halfway up its height from its y.
            for (int k = 0; k < GameState.npcs.size(); k++) { // the combine animation circles the combine NPC
               Widget w = (Widget) GameState.npcs.elementAt(k);
               if (w.kind == panel.combineNpcType) { panel.centerX = w.x; panel.centerY = w.y - w.height / 2; }
            }
            panel.helpLines = strs();
            panel.textLines = strs();
            panel.combineItems.removeAllElements();
            panel.openCombineMenu();
            panel.enter();
            break;
         case Cmd.COMBINE_RESULT:
            // The first byte starts the animation and the second is the result, in that order.
            panel.startCombineAnimation(b());
            panel.combineResult = (byte) b();
            break;
         case Cmd.SHOW_TRADE: {
            // The partner is a new Player with only an id and a name.
            Player partner = new Player();
            partner.charId = i(); partner.name = partner.nickname = s();
            panel.open(partner);
            panel.enter();
            break;
         }
         case Cmd.TRADE_UPDATE:
            panel.partnerMoney = i();
            panel.partnerLocked = z();
            fill(panel.partnerTradeItems, 0);
            // The partner's list is laid out again only while the panel is at tab 13 in mode 2;
            // otherwise only the stored data changes.
            if (panel.currentTab == 13 && panel.mode == 2) panel.layoutTradeList(false);
            break;
         case Cmd.SHOW_CHOICES:
            panel.labelsA = strs();
            panel.labelsB = strs();
            panel.openChoiceMenu();
            panel.enter();
            break;
         case Cmd.SHOW_TOP:
            panel.title = s();
            panel.topList.removeAllElements();
            for (int n = b(), k = 0; k < n; k++) {
               Entry e = new Entry();
               e.id = h(); e.name = s(); e.text = s(); e.count = i();
               panel.topList.addElement(e);
            }
            panel.openTopMenu();
            panel.enter();
            break;
         case Cmd.SHOW_FLAGS:
            fill(panel.flagList, 0);
            panel.openFlagMenu();
            panel.enter();
            break;
         case Cmd.SHOW_PET:
            panel.openPetMenu();
            panel.enter();
            break;
         case Cmd.NPC_CHAT:
            Label.queueMessage(s(), npc(i()));
            break;
         case Cmd.BIG_MESSAGE: {
            Widget owner = npc(i());
            Label.showDialog(s(), 100000, owner);
            // The yes command takes a second string from the message and id 1000; no has id 1001
            // and no string.
            Label.dialogBox.yesButton = new Command(Language.yesText, Label.dialogBox, 1000, s());
            Label.dialogBox.noButton = new Command(Language.noText, Label.dialogBox, 1001, null);
            if (MainCanvas.touchMode) { // placed as the message box places its two buttons, on the chat's button row
               // On a 240-wide screen, yes starts at 120 - 68 - 5 = 47 and no at 125, leaving a
               // 10-pixel gap around the centre, both 35 pixels above the bottom.
               Label.dialogBox.yesButton.x = MainCanvas.screenWidth / 2 - 68 - 5;
               Label.dialogBox.noButton.x = MainCanvas.screenWidth / 2 + 5;
               Label.dialogBox.yesButton.y = Label.dialogBox.noButton.y = MainCanvas.screenHeight - 35;
            }
            break;
         }
         case Cmd.FORM2_OPEN:
            Game.getInstance().setup();
            break;
         case Cmd.FORM_OPEN: {
            String title = s();
            String[] labels = strs();
            TitledMenuScreen form = TitledMenuScreen.getInstance();
            // open creates one field per label before the labels are copied in.
            form.open(labels.length, title);
            for (int k = 0; k < labels.length; k++) form.fields[k].label = labels[k];
            break;
         }
         case Cmd.MESSAGE_BOX: // the alert has no button and stays until the server closes it; a text has OK
            if (z()) (alert = new MessageBox()).showAlert();
            else MainCanvas.showMessage(s());
            break;
         case Cmd.CLOSE_ALERT:
            // Only the alert this reader showed is closed; any other dialog on top stays.
            if (MainCanvas.activeDialog == alert) MainCanvas.closePopup();
            break;
         case Cmd.INFO:
            // The text is read before the trailing byte.
            new InfoScreen().showText(s(), null, b());
            break;
         case Cmd.TRANSPORT: {
            Starfield ship = Starfield.getInstance();
            // The transport's seconds and maxTime are read as shorts before the screen is entered.
            ship.seconds = (short) h();
            ship.maxTime = (short) h();
            ship.enter();
            break;
         }
         case Cmd.BEAN_TREE: {
            int id = i(), x = i(), y = i();
            // The sprite is created and added to the NPCs only once; id, x and y are read every
            // time but used only at creation.
            if (tree == null) {
               tree = new SummonSprite(0, id, x, y, 40, 60);
               GameState.npcs.addElement(tree);
            }
            tree.name = s(); tree.imageId = h(); tree.count = b(); tree.maxCount = b(); tree.targetCount = b();
            tree.timeLeft = i(); tree.growing = z(); tree.harvesting = z();
            // The bean position arrays are rebuilt at maxCount length, and one x, y byte pair is
            // read per bean.
            tree.beanX = new int[tree.maxCount];
            tree.beanY = new int[tree.maxCount];
            for (int k = 0; k < tree.maxCount; k++) { tree.beanX[k] = b(); tree.beanY[k] = b(); }
            tree.refreshInfo = true;
            break;
         }
         case Cmd.CAPTCHA: {
            GameState.captchaCode = s();
            GameState.captionText = s();
            int state = b();
            // A state of 1, 2 or 3 sets exactly one of the three flags; any other value clears all
            // three.
            CaptchaPopup.shaking = state == 1;
            CaptchaPopup.closePending = state == 2;
            CaptchaPopup.resetPending = state == 3;
            break;
         }
         case Cmd.TIP:
            // The tip text is read before its byte value.
            GameState.activeTip.queueMessage(s(), b());
            break;
         case Cmd.TUTORIAL:
            me.tutorial = new Tutorial();
            me.tutorial.stage = (short) h();
            me.tutorial.step = b();
            break;
         case Cmd.DART:
            // Arguments are read in parameter order; a thrower id that matches no map player falls
            // back to the local player.
            Dart.spawn(i(), i(), false, b(), i(), player(i()), b());
            break;
         case Cmd.MISSILE: {
            Player owner = player(i());
            // One Target serves as both primary and secondary target; its position is copied from
            // the victim when the message arrives.
            Target t = owner.primaryTarget = owner.secondaryTarget = new Target();
            t.victim = player(i()); t.x = t.victim.posX; t.y = t.victim.posY; t.hitType = b(); t.hitValue = i(); t.hitCount = 1;
            // The missile reads a byte and then two ints, after the target's fields.
            owner.homingMissile = new HomingMissile(owner, b(), null, i(), i());
            break;
         }
         case Cmd.EFFECT:
            Effect.spawn(h(), i(), i(), b());
            break;
         case Cmd.LAYER_EFFECT:
            EffectManager.addEffect(new Effect(h(), i(), i(), b(), b(), b()));
            break;
         case Cmd.FIREWORKS:
            GameState.fireworks.addElement(new ParticleSpawner(i(), i(), h(), b()));
            break;
         case Cmd.ROCKET:
            // The rocket effect copies the current screen size before the show flag is set.
            TrajectoryEffect.screenWidth = MainCanvas.screenWidth;
            TrajectoryEffect.screenHeight = MainCanvas.screenHeight;
            GameState.showRocket = z();
            break;
         case Cmd.MARKER:
            // The target may be null when no NPC has the id; the marker is still created with a
            // lock timer of 40.
            me.target = npc(i());
            (me.targetMarker = new CameraTracker(me, new SpriteSet())).lockTimer = 40;
            break;
      }
   }
}
