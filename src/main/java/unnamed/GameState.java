/*
 * Runs the world screen as one shared instance. Its static lists (players, NPCs, monsters, ground
 * items, fireworks) and tables are filled from outside. Each frame onResume moves the camera onto
 * the local player and updates objects, projectiles, effect lists and tips, and paint then draws
 * them in layers in world coordinates before the screen-space overlays. Input goes first to an
 * open chat or dialog box and otherwise to the world. The soft keys lead through onAction to the
 * main panel or a chat input dialog.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The world screen: the local player and what the server puts around him (players, NPCs, monsters, ground items),
 * the effects and projectiles, on a plain background. Its left soft key opens the main panel.
 */
public class GameState extends Scene implements Listener {
   /**
    * Created on demand by getInstance and shared from then on.
    */
   public static GameState instance;

   // camera: top-left of the view in world coordinates, set each frame on the local player
   public static int offsetX;
   public static int offsetY;
   public static int viewWidth;
   public static int viewHeight;

   // what the world holds
   public static Buffer players = new Buffer("vCharInMap");
   public static Buffer actors = new Buffer("vMob");
   public static Buffer groundItems = new Buffer("vItemMap");
   public static Buffer npcs = new Buffer("vNpc");
   public static Buffer fireworks = new Buffer("vFirework");
   public static boolean showRocket;

   /**
    * The static block fills these tables at class load, so a lookup by index within range never
    * meets null.
    */
   public static EffectDef[] effectDefs = new EffectDef[200];
   public static DartType[] dartTypes = new DartType[10];
   public static SlotTable[] slotTables = new SlotTable[100];
   public static int[] itemIds = new int[200];
   public static Item[] itemPool = new Item[200];
   public static SlotTable[] itemSets = { new SlotTable(0), new SlotTable(0) };

   // zone list of the current map
   public static int[] types = new int[0];
   public static int[] amounts = new int[0];
   public static int[] used = new int[0];
   public static int[] max = new int[0];
   public static int areaIndex = -1;

   public static TipBubble activeTip = new TipBubble();
   public static boolean tipsEnabled = true;

   public static int drawnEffects; // effects and puffs drawn in this frame: past a few, the others are skipped
   public static boolean dirty;
   public static boolean busy;
   public static boolean inputLocked;
   public static boolean showTabHint;
   /**
    * -1 means nothing is selected; refresh resets both when the player follows no quest.
    */
   public static int selectedId = -1;
   public static byte selectedType = -1;
   public static int statusX = 5;
   public static int statusY = 5;

   // the captcha while one is up (its code), and its caption
   public static String captchaCode;
   public static String captionText = "";
   public static Object editor;

   /**
    * These are built once at class load through image, so a missing file gives a coloured box of
    * the stated size.
    */
   public static Image arrowImage = image("/mainImage/myTexture2darrow.png", 13, 16, 0xffcc00);
   public static Image upArrowImage = image("/mainImage/myTexture2dup.png", 12, 8, 0x40a040);
   public static Image downArrowImage = image("/mainImage/myTexture2ddown.png", 12, 8, 0xc04040);
   public static Image shadowImage = image("/mainImage/myTexture2dshadow.png", 24, 6, 0x404040);
   public static Image barBackground = image("/mainImage/myTexture2dbarBg.png", 60, 6, 0x603020);
   public static Image barFill = image("/mainImage/myTexture2dbarFill.png", 60, 6, 0xf0a020);
   public static Image buttonImage = image("/mainImage/myTexture2dbtn.png", 36, 20, 0xd8c8a8);
   public static Image buttonSelectedImage = image("/mainImage/myTexture2dbtnFocus.png", 36, 20, 0xf9ff4a);
   public static Image iconOn = image("/mainImage/myTexture2don.png", 20, 12, 0x40c040);
   public static Image iconOff = image("/mainImage/myTexture2doff.png", 20, 12, 0x808080);
   public static Image slotBackground = image("/mainImage/myTexture2dslot.png", 24, 24, 0xe7dfd2);

   static {
      for (int i = 0; i < effectDefs.length; i++) {
         effectDefs[i] = new EffectDef();
         effectDefs[i].frames = new FrameOffset[3];
         for (int f = 0; f < 3; f++) {
            FrameOffset frame = new FrameOffset();
            // Defaults: effect def 150 gets frames whose imageId and offsetY are both 150 % 100 =
            // 50.
            frame.imageId = frame.offsetY = (byte) (i % 100);
            effectDefs[i].frames[f] = frame;
         }
      }
      for (int i = 0; i < dartTypes.length; i++) {
         dartTypes[i] = new DartType();
         dartTypes[i].speed = 2048;
      }
      for (int i = 0; i < slotTables.length; i++) {
         slotTables[i] = new SlotTable(0);
         // Each slot gets a FrameOffset of its own, so code that reads slots finds no nulls.
         for (int s = 0; s < slotTables[i].slots.length; s++) {
            slotTables[i].slots[s] = new FrameOffset();
         }
      }
      for (int s = 0; s < 3; s++) {
         // Both item sets share the same three FrameOffset objects, so a change through one set
         // shows in the other.
         itemSets[0].slots[s] = itemSets[1].slots[s] = new FrameOffset();
      }
      for (int i = 0; i < itemPool.length; i++) {
         itemPool[i] = new Item();
         itemPool[i].options = new ItemOption[] { new ItemOption() };
      }
   }

   /**
    * The view size is taken from the canvas once, at construction. The two soft keys carry actions
    * 1 and 2 back to onAction.
    */
   public GameState() {
      viewWidth = MainCanvas.screenWidth;
      viewHeight = MainCanvas.screenHeight;
      leftButton = new Command("Menu", this, 1, null);
      rightButton = new Command(Language.cmdChat, this, 2, null);
   }

   // an image of the resources, or a plain box of its size where the file is missing
   public static Image image(String path, int width, int height, int color) {
      // Both the loaded image and the fallback box go through ImageLoader.scaled, so callers
      // always get an image at display scale.
      Image img = ImageLoader.loadRaw(path);
      if (img == null) {
         img = Image.createImage(width, height);
         Graphics g = img.getGraphics();
         g.setColor(color);
         g.fillRect(0, 0, width, height);
      }
      return ImageLoader.scaled(img);
   }

   public static GameState getInstance() {
      if (instance == null) {
         instance = new GameState();
      }
      return instance;
   }

   // 1: the main panel; 2: the chats typed on the world screen; 3: the input dialog with that chat's command
   public final void onAction(int action, Object param) {
      // Actions other than 1, 2 and 3 do nothing.
      if (action == 1) {
         MainCanvas.mainScreen.openMainMenu();
         MainCanvas.mainScreen.enter();
      }
      if (action == 2) {
         Buffer chats = new Buffer("");
         // Each entry carries action 3 and its own label as the parameter, so the chosen label
         // reaches action 3 as both prompt and command.
         chats.addElement(new Command(Language.cmdWorldChat, this, 3, Language.cmdWorldChat));
         chats.addElement(new Command(Language.cmdChat, this, 3, Language.cmdChat));
         chats.addElement(new Command(Language.cmdGroupChat, this, 3, Language.cmdGroupChat));
         MainCanvas.popupMenu.show(chats, MainCanvas.screenWidth, MainCanvas.screenHeight);
      }
      if (action == 3) { // the input dialog that the canvas shows, handing its text to the main panel
         // The shared dialog becomes the main panel's dialog and listener, so the typed text goes
         // to the main panel, not to this screen.
         InputDialog d = MainCanvas.mainScreen.dialog = InputDialog.current();
         d.listener = MainCanvas.mainScreen;
         d.command = d.prompt = (String) param;
         d.input.setText("");
         d.input.inputMode = 0;
         d.visible = true;
         // In touch mode the native text editor opens at once.
         if (MainCanvas.touchMode) d.input.openNative();
      }
   }

   // typed letters go to the input dialog
   public void onKey(int keyCode) {
      // Keys reach the dialog only while it is visible; otherwise they are dropped here.
      if (InputDialog.current().visible) InputDialog.current().handleKey(keyCode);
   }

   public static void updateCamera() {
      // The player sits at the horizontal centre and two thirds of the way down. Example: a player
      // at (300, 400) in a 240x320 view gives an offset of (180, 187).
      offsetX = Player.current().posX - viewWidth / 2;
      offsetY = Player.current().posY - viewHeight * 2 / 3;
   }

   public static void drawBackground(DrawSurface g) {
      // Translation is cleared first, so the background covers the whole screen whatever offset an
      // earlier draw left.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
      g.setColor(0x6fa8dc);
      // The sky takes the top two thirds and the ground the rest: on a 320-high screen that is
      // 0..213 and 213..320.
      g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight * 2 / 3);
      g.setColor(0x7cb342);
      g.fillRect(0, MainCanvas.screenHeight * 2 / 3, MainCanvas.screenWidth, MainCanvas.screenHeight - MainCanvas.screenHeight * 2 / 3);
   }

   public static void addFloatingText(String text, int x, int y, int dy, int time, int color) {
      // FloatText's own update moves it up and removes it from this list when its time runs out.
      Entity.entities.addElement(new FloatText(text, x, y, dy, time, color));
   }

   public final void spawnHitEffect(int x, int y) {
      Effect.spawn(81, x, y, 1);
   }

   public static int getCurrentMap() {
      return MapInfo.mapId;
   }

   public static Widget getFocusTarget() {
      return Player.current().focusTarget;
   }

   public static int getAreaIndex() {
      return areaIndex;
   }

   public static int getSelectedId() {
      return selectedId;
   }

   public static byte getSelectedType() {
      return selectedType;
   }

   // the task target (map id and kind) is kept only while the player follows a quest
   public static void refresh() {
      // The selection is kept only while a quest is active; otherwise both values go back to -1.
      if (Player.current().activeQuest == null) {
         selectedId = -1;
         selectedType = -1;
      }
   }

   public static boolean isBusy() {
      return busy;
   }

   public static void reset() {
      // This is recomputed on each call, from the player's state and busy; isLocked returns the
      // stored result.
      inputLocked = Player.current().state == 14 || busy;
   }

   public static boolean isLocked() {
      return inputLocked;
   }

   public static void hideAll() {
      Label.chatBox = null;
      Label.dialogBox = null;
      Player.activeChat = null;
      Player.chatActive = false;
   }

   public static void showNotice(Notice notice) {
      MainCanvas.showMessage(noticeText(notice));
   }

   public static void showNoticeDialog(Notice notice) {
      Label.showChat(noticeText(notice), 100000, null);
   }

   private static String noticeText(Notice notice) {
      // The name comes first and each description line follows after a newline; String.valueOf
      // turns a null name into "null".
      StringBuffer text = new StringBuffer(String.valueOf(notice.name));
      if (notice.descriptionLines != null) {
         for (int i = 0; i < notice.descriptionLines.length; i++) {
            text.append("\n").append(notice.descriptionLines[i]);
         }
      }
      return text.toString();
   }

   public static void drawMessageDialog(DrawSurface g) {
      if (Label.chatBox != null) {
         Label.chatBox.paint(g);
      }
   }

   public void handleInput() {
      // A chat box takes input first, then a dialog box; only with neither open do the world
      // painters and the scene's own handling run.
      if (Label.chatBox != null) {
         Label.chatBox.handleInput();
      } else if (Label.dialogBox != null) {
         Label.dialogBox.handleInput();
      } else {
         Painter.updateAll(offsetX, offsetY);
         super.handleInput();
      }
   }

   // per frame: camera, the world's objects, the effect lists and layers, the tutorial arrow and the tip bubble
   public void onResume() {
      updateCamera();
      for (int i = 0; i < npcs.size(); i++) {
         ((Widget) npcs.elementAt(i)).update();
      }
      // The extra pass, at index players.size(), handles the local player from Player.current()
      // after the others.
      for (int i = 0; i <= players.size(); i++) {
         Player p = i < players.size() ? (Player) players.elementAt(i) : Player.current();
         if (p.homingMissile != null) {
            p.homingMissile.update();
         }
         if (p.targetMarker != null) {
            p.targetMarker.update();
         }
      }
      // These lists are walked backwards so an entry that removes itself during update does not
      // make the loop skip the next one.
      for (int i = Entity.activeEffects.size() - 1; i >= 0; i--) {
         ((Entity) Entity.activeEffects.elementAt(i)).update();
      }
      for (int i = Entity.activePuffs.size() - 1; i >= 0; i--) {
         ((Entity) Entity.activePuffs.elementAt(i)).update();
      }
      // FloatText removes itself from this list inside update, which is why the walk goes
      // backwards.
      for (int i = Entity.entities.size() - 1; i >= 0; i--) {
         ((Entity) Entity.entities.elementAt(i)).update();
      }
      EffectManager.updateEffects();
      CameraFollow.updateBounce();
      activeTip.updateBubble();
      activeTip.updateQueue();
   }

   public void paint(DrawSurface g) {
      // The per-frame effect count starts again at zero.
      drawnEffects = 0;
      drawBackground(g);
      // From here to the later reset, drawing is in world coordinates. Each group is drawn over
      // the ones before it: ground items, layer 1, NPCs, monsters, layer 2, players, layer 3,
      // effects, puffs, entities, overlay, layer 4.
      g.translate(-offsetX, -offsetY);
      for (int i = 0; i < groundItems.size(); i++) {
         ((Sprites) groundItems.elementAt(i)).paint(g);
      }
      EffectManager.drawLayer1(g);
      for (int i = 0; i < npcs.size(); i++) {
         ((Widget) npcs.elementAt(i)).render(g);
      }
      for (int i = 0; i < actors.size(); i++) {
         ((Actor) actors.elementAt(i)).paint(g);
      }
      EffectManager.drawLayer2(g);
      for (int i = 0; i <= players.size(); i++) {
         Player p = i < players.size() ? (Player) players.elementAt(i) : Player.current();
         p.paint(g);
         // Effects tied to this player's charId are drawn at the player's position, right after
         // the player.
         EffectManager.drawEffectsByKind(g, p.posX, p.posY, p.charId);
         if (p.homingMissile != null) {
            p.homingMissile.render(g);
         }
         if (p.targetMarker != null) {
            p.targetMarker.render(g);
         }
      }
      EffectManager.drawLayer3(g);
      for (int i = 0; i < Entity.activeEffects.size(); i++) {
         ((Entity) Entity.activeEffects.elementAt(i)).draw(g);
      }
      for (int i = 0; i < Entity.activePuffs.size(); i++) {
         ((Entity) Entity.activePuffs.elementAt(i)).draw(g);
      }
      // the chat boxes (Label) are drawn by the canvas over the panels
      for (int i = 0; i < Entity.entities.size(); i++) {
         if (!(Entity.entities.elementAt(i) instanceof Label)) {
            ((Entity) Entity.entities.elementAt(i)).paint(g);
         }
      }
      MainCanvas.drawOverlay(g);
      EffectManager.drawLayer4(g);
      // Translation is cleared, so fireworks, the rocket, the captcha and the tip bubble are
      // placed in screen coordinates.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      // The walk goes backwards so removeElementAt(i) skips nothing. A spawner is removed once a
      // paint leaves it with no sparks.
      for (int i = fireworks.size() - 1; i >= 0; i--) {
         ParticleSpawner spawner = (ParticleSpawner) fireworks.elementAt(i);
         spawner.paint(g);
         if (spawner.sparks.size() == 0) {
            fireworks.removeElementAt(i);
         }
      }
      if (showRocket) {
         TrajectoryEffect.render(g);
      }
      if (captchaCode != null) {
         CaptchaPopup.drawCaptcha(g, Player.current().posX, Player.current().posY);
      }
      activeTip.drawBubble(g);
      // The scene's own painting runs last, over everything above.
      super.paint(g);
   }
}
