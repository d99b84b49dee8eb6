package unnamed;

/** A character of the world: the local player, the others the server sends, and the pet. */
public class Player {
   /**
    * local is reached only through current(), and draw compares against this instance to pick the
    * local player's colour.
    */
   private static Player local = new Player();
   public static Player pet = new Player();
   static { pet.items = pet.equipped; } // the pet's panel rows read its body items as items

   public static Label activeChat;
   public static boolean chatActive;
   public static boolean paused;
   public static boolean hintsDisabled;

   // body part layout per frame: {slot of the part, dx, dy}
   public static int[][][] layoutTable = { { { 0, -13, 34 }, { 1, -8, 10 }, { 1, -9, 16 } } };

   public int charId;
   public String name = "";
   public String nickname = "";
   public int imageIndex;
   public int posX;
   public int posY;
   public int direction = 1;
   public int state;
   public int hp;
   public int maxHp;
   public int mp;
   public int maxMp;
   public int attack;
   public int defense;
   public int critRate;
   public int level;
   public int skinIndex;
   public int spriteIndex;
   public int typeIndex;
   public int partyId;
   public int rank;
   public int role;
   public int capacity;
   public int progress;
   public int maxProgress;
   public String statusText = "";
   public boolean dynamicStatus;
   public boolean hidden;
   public boolean locked;
   public boolean extendedMenu;
   public byte activeSlot;
   public String emptyText = "";
   public FrameOffset menuIcon = new FrameOffset();

   // money: gold pays for stat points, balance is compared to shop prices and shown as power,
   // coins and diamonds are shown in the panel header, money caps the trade amount
   public long gold;
   public long balance;
   public int coins;
   public int diamonds;
   public long money;
   public long score;
   public long totalScore;

   public int bonusA, bonusB, bonusC, bonusD, bonusE;
   public int nextA, nextB, nextC, nextD, nextE;
   public int rateA, rateB, rateC, rateD, rateE;
   public int multiplier = 1;

   // fixed slot arrays (null = empty slot); items are the storage, for the pet its body items
   public Item[] equipped = new Item[10];
   public Item[] bag = new Item[30];
   public Item[] storage = new Item[30];
   /**
    * items starts as the very same array as storage. When storage slots are filled in place, items
    * shows them too.
    */
   public Item[] items = storage;
   // shop lists per sub-tab; the reader replaces the rows
   public Item[][] tabItems = new Item[5][0];
   public ItemTemplate equippedItem;

   // skills and quests, set at login
   public ItemInfo[] skills = new ItemInfo[0];
   public QuestBook questBook = new QuestBook();
   public ProgressEntry[] messages = new ProgressEntry[0];
   public Buffer progressList = new Buffer("vProgress");
   public Buffer taskList = new Buffer("vTask");
   public ActiveQuest activeQuest;
   public Tutorial tutorial = new Tutorial();
   public Entry group;
   public Cursor clan;

   // fight
   public Widget target;
   public Actor altTarget;
   public Widget focusTarget;
   public Target primaryTarget;
   public Target secondaryTarget;
   public HomingMissile homingMissile;
   public boolean homingReady;
   public CameraTracker targetMarker;
   public String targetLabel;
   public boolean pendingHit;
   public boolean recovering;
   public boolean busy;

   public static Player current() {
      return local;
   }

   public static Player partner() {
      return pet;
   }

   public static void clearActiveChat() {
      activeChat = null;
   }

   public final void takeHit(int type, int value, boolean critical, boolean showText) {
      this.hp -= value;
      // At zero or below, hp stays at 0 and state becomes 14.
      if (this.hp <= 0) {
         this.hp = 0;
         this.state = 14;
      }
      if (showText) {
         // The damage shows as "-value" 40 pixels above the position. Critical hits use style 2
         // and others style 7.
         GameState.addFloatingText(new StringBuffer("-").append(value).toString(), this.posX, this.posY - 40, 0, 20, critical ? 2 : 7);
      }
   }

   public final void clearTarget() {
      this.primaryTarget = null;
      this.secondaryTarget = null;
   }

   public final void clearMarker() {
      this.targetMarker = null;
   }

   public final ProgressEntry findProgress(Notice notice) {
      for (int i = 0; i < this.progressList.size(); i++) {
         ProgressEntry entry = (ProgressEntry) this.progressList.elementAt(i);
         // Entries match by object identity, not by name. The entry must hold the same Notice
         // object as the quest book, which is why Reader rebuilds both lists together.
         if (entry.notice == notice) {
            return entry;
         }
      }
      return null;
   }

   public final String getStatusText() {
      // The balance gets thousands separators. A balance of 1234567 gives the status text followed
      // by " 1,234,567".
      return new StringBuffer(String.valueOf(this.statusText)).append(" ").append(NumberFormat.format(this.balance)).toString();
   }

   public final int getIconId() {
      return this.menuIcon.imageId;
   }

   public final void draw(DrawSurface g, int x, int y, int direction, int frame, boolean showName) {
      // The local player is drawn blue and everyone else green.
      g.setColor(this == local ? 0x2080ff : 0x20a040);
      g.fillRect(x - 8, y - 30, 16, 30);
      g.setColor(0xffe0b0);
      // The head shifts 2 pixels per unit of direction, so the way the player faces is visible.
      g.fillRect(x - 6 + direction * 2, y - 40, 12, 10);
      if (showName) {
         Fonts.plain.drawString(g, this.name, x, y - 54, 2);
      }
   }

   public final void paint(DrawSurface g) {
      draw(g, this.posX, this.posY, this.direction, 0, true);
   }

   public final void drawCentered(DrawSurface g, short[] frames, int x, int y, int anchor, boolean flip) {
      for (int i = 0; i < frames.length; i++) {
         Draw.drawFrame(g, frames[i], x, y, flip ? 2 : 0, 3);
      }
   }

   public final void drawCentered(DrawSurface g, int x, int y, int anchor, String text, boolean bordered) {
      Fonts.plain.drawString(g, text, x, y, 2);
   }
}
