package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Menu screen with tabbed panels, scrollable item lists and info popups.
 */
public final class MenuScreen implements Listener, Drawable {
    public boolean active;
    // Panel bounds; a tap outside them closes the screen
    /** Frame position. */
    public int originX;
    public int originY;
    /** Frame dimensions. */
    public int panelWidth;
    public int panelHeight;
    // Height of one list row in pixels
    public int rowHeight;
    public static int columnWidth;
    public int scrollTarget;
    /** Item list scroll position. */
    public int scrollOffset;
    public int scrollVelocity;
    public int scrollStep;
    /** Largest scroll position. */
    public int maxScroll;
    // Saved scroll position for each mode
    public int[] savedScrolls;
    public int slideTarget;
    public int slideX;
    // Drag-panned view position and its limits
    public int cameraX;
    public int cameraY;
    public int mapMaxX;
    public int mapMaxY;
    // Vertical scroll of the text shown in mode 0 of tab 0
    public int textScroll;
    public static Image textureImage = ImageLoader.load("/mainImage/myTexture2dbantay.png");
    public static Image backgroundImage;
    public ItemPanel popup;
    public Buffer combineItems = new Buffer("vItemCombine");
    public int tradeMoney;
    public int partnerMoney;
    public boolean tradeLocked;
    public boolean partnerLocked;
    public boolean tradeAccepted;
    public String title;
    public InputDialog dialog;
    public Command closeButton;
    public int currentTab;
    public int mode;
    public int tabStripX;
    public int[] selectionIndices;
    public int[] savedSelections;
    public String[][] tabLabels;
    public String[][] mainTabLabels;
    public String[] labelsA;
    public String labelsB[];
    public static String altLabels[];
    public static String altNameList[];
    public static String sideLabels[];
    public static int defaultIndex;
    public String combineRows[][];
    /** Pages per mode. */
    public int pageCounts[];
    public int[] currentPages;
    public static String boxTabLabels[][];
    public static String combineTabLabels[][];
    public static String zoneTabLabels[][];
    public static String mapTabLabels[][];
    public static String tradeTabLabels[][];
    public static String petTabLabels[][];
    public String labelsByTab[][][];
    public int boxItemCount;
    public int itemCount;
    // Last selected row per tab, stored when a delayed action fires.
    private int[] savedCursors;
    public static int planet0MapIds[];
    public static int planet0MapX[];
    public static int planet0MapY[];
    public static int[] planet1MapIds;
    public static int[] planet1MapX;
    public static int planet1MapY[];
    public static int planet2MapIds[];
    public static int planet2MapX[];
    public static int[] planet2MapY;
    public static int[][] mapIdTable;
    public static int[][] mapXTable;
    public static int[][] mapYTable;
    public Item selectedItem;
    public Cursor viewedClan;
    public Dialog selectedMessage;
    public ClanMember selectedMember;
    public Cursor[] clanList;
    public Buffer viewedClanMembers;
    public Buffer clanMembers;
    public Buffer chatLogList;
    public Buffer playerMenuCommands;
    public Buffer friendList;
    public Buffer myTradeItems;
    public Buffer partnerTradeItems;
    public Buffer topList;
    public Buffer enemyList;
    public Buffer flagList;
    public Command backButton;
    public static int defaultPanelWidth;
    private int panelSide;
    public Player otherPlayer;
    public int shopKind;
    // Content area of the panel
    public int contentX;
    public int contentY;
    public int contentWidth;
    public int contentHeight;
    public Label infoBox;
    public int tooltipIconId;
    public int tooltipPartIds[];
    // Highlighted row, -1 in touch mode
    public int selectedIndex;
    public int selectedColumn;
    private boolean selectionBuilt;
    public boolean showClanList;
    public boolean showClanMessages;
    public boolean showClanMembers;
    private int dragFrames;
    private int pressY;
    private int dragHistory[];
    private boolean dragging;
    private boolean stoppedFling;
    private int fireDelay;
    private int momentum;
    // View position and pointer state captured when a drag begins
    public int cameraStartX;
    public int cameraStartY;
    public boolean mapDragStarted;
    public int mapTapX;
    public int mapTapY;
    public int combineButtonState;
    public int helpButtonState;
    public boolean isReady;
    public int hoveredTab;
    public String[][] entryLabels;
    public String caption;
    public String emptyText;
    public HintBox animator;
    public int slideStep;
    public int slideCarry;
    public boolean commandPending;
    private String[] petCommandLabels;
    private int[] zoneLoadColors;
    public String[] helpLines;
    public String[] textLines;
    public Image coinIcon;
    public Image diamondIcon;
    public static Image upArrowImage;
    public static Image downArrowImage;
    public static String baseTitle;
    public int taskTextX;
    public int taskTextTop;
    public int pageHeight;
    public int barValue;
    public int taskLineCount;
    public int taskView;
    public int wrapWidth;
    public int currentY;
    private int playerMapX;
    private int playerMapY;
    // Key-driven cursor position
    private int mapCursorX;
    private int mapCursorY;
    public static boolean helpShown;
    public boolean closeRequested;
    public boolean chatVisible;
    private int contextRow;
    private Player focusPlayer;
    public boolean pickPending;
    public boolean canSell;
    public boolean canEquip;
    public int promptDelay;
    public byte combineResult;
    public int combineNpcType;
    public int centerX;
    public int centerY;
    private int orbitRadius;
    private int currentAngle;
    private int baseAngle;
    private int angleStep;
    private int orbitCount;
    private int spinSpeed;
    private int[] orbitDx;
    private int[] orbitDy;
    private int[] orbitXs;
    private int[] orbitYs;
    private int imageIndex;
    private int combineMode;
    private int phaseTimer;
    private int blinkTimer;
    private int animStep;
    private boolean growing;
    private boolean dirty;
    private boolean isFrozen;
    public boolean done;
    public short dotSprite;
    public short highlightSprite;
    public short markerZ;
    public int categoryIndex;
    public String[] primaryLabels;
    public String[] secondaryLabels;
    public static String[] tabNames;
    public static String[] subTabNames;
    public static String[] actionNames;
    public static int lastTab;
    public String[][] optionLabels;
    public int[] optionValues;
    public int[] optionIds;
    public static String[][] inventoryTabLabels;
    public static String[][] skillTabLabels;
    public static String[][] socialTabLabels;
    public Cursor[] equipSlots;
    public boolean refreshPending;
    public boolean closePending;
    public int rowCount;
    public int[] entryValues;
    public static int sharedValue;
    public int selectedRow;
    public int equipLevel;
    public int drawBack;
    public int clearItemType;
    public int processedTab;
    public int pageIndex;
    public int[] tabValues;
    public static String[] extraOptionLabels;
    public Cursor[] quantityCursors;
    public int equipCategory;
    public int[] slotValues;
    public int panelType;
    public boolean animFlag;
    public int equipDisplayCount;
    public int[] scrollPositions;
    public int currentState;
    public int touchY;
    public boolean visible;
    public boolean needsRefresh;
    public boolean locked;
    public static int textPixelWidth;
    public int layoutWidth;
    public int[] rowHeightCache;
    public int[] mainScrollCache;
    public static int[] subScrollCache;
    public Buffer extraList;
    public Command selectedCommand;
    public Player targetPlayer;
    public int groupLevel;
    public int[] skillSlots;
    public boolean resetInput;
    public boolean showPanel;
    public int lastMouseX;
    public int lastMouseY;
    public boolean drawSplit;
    public int focusedSlot;
    public int switchTimer;
    public boolean showHeader;
    public static int tickCount;
    public int visibleRows;
    public int scrollSpeed;
    public int[] scoreTable;
    public static int[] columnX;
    public static int[] columnY;
    public Cursor[] cachedEntries;
    public int colWidth;
    public int modeSelectIndex;
    public String[] itemDetails;
    public static String[] headerLabels;
    public static String[] settingsLabels;
    public static String[][] categoryLabels;

    static
    {
        ImageLoader.load("/mainImage/myTexture2dbtX.png");
        MenuScreen.altLabels = new String[] { Language.text112, Language.text63, Language.text111, Language.text48, Language.text113, Language.text27 };
        MenuScreen.altNameList = new String[] { Language.highGraphicsLabel, Language.text112 };
        MenuScreen.sideLabels = new String[] { Language.text297, Language.text108, Language.text109, Language.text37, Language.text293 };
        MenuScreen.defaultIndex = 0;
        MenuScreen.boxTabLabels = new String[][] { Language.storageTab, Language.bagTab };
        MenuScreen.combineTabLabels = new String[][] { Language.combineTab, Language.bagTab };
        MenuScreen.zoneTabLabels = new String[][] { Language.textList16 };
        MenuScreen.mapTabLabels = new String[][] { Language.textList13 };
        MenuScreen.tradeTabLabels = new String[][] { Language.bagTab, Language.myOfferTab, Language.partnerOfferTab };
        MenuScreen.petTabLabels = Language.textTable3;
        // For each planet, the id, x and y arrays are parallel: entry i of each describes the same
        // map, so all three must keep the same length and order. Positions are map-image pixels,
        // offset by contentX and contentY when drawn.
        MenuScreen.planet0MapIds = new int[] { 21, 0, 1, 2, 24, 3, 4, 5, 6, 27, 28, 29, 30, 42, 47, 46 };
        MenuScreen.planet0MapX = new int[] { 39, 42, 105, 93, 61, 93, 142, 165, 210, 100, 165, 220, 233, 10, 125, 125 };
        MenuScreen.planet0MapY = new int[] { 28, 60, 48, 96, 88, 131, 136, 95, 32, 200, 189, 167, 120, 110, 20, 20 };
        MenuScreen.planet1MapIds = new int[] { 22, 7, 8, 9, 25, 11, 12, 13, 10, 31, 32, 33, 34, 43 };
        MenuScreen.planet1MapX = new int[] { 55, 30, 93, 80, 24, 149, 219, 220, 233, 170, 148, 195, 148, 10 };
        MenuScreen.planet1MapY = new int[] { 136, 84, 69, 34, 25, 42, 32, 110, 192, 70, 106, 156, 210, 57 };
        MenuScreen.planet2MapIds = new int[] { 23, 14, 15, 16, 26, 17, 18, 20, 19, 35, 36, 37, 38, 44 };
        MenuScreen.planet2MapX = new int[] { 90, 95, 144, 234, 231, 122, 176, 158, 205, 54, 105, 159, 231, 27 };
        MenuScreen.planet2MapY = new int[] { 10, 43, 20, 36, 69, 87, 112, 167, 160, 151, 173, 207, 194, 29 };
        // lookup tables, one row per MapInfo.currentMapId
        MenuScreen.mapIdTable = new int[][] { MenuScreen.planet0MapIds, MenuScreen.planet1MapIds, MenuScreen.planet2MapIds };
        MenuScreen.mapXTable = new int[][] { MenuScreen.planet0MapX, MenuScreen.planet1MapX, MenuScreen.planet2MapX };
        MenuScreen.mapYTable = new int[][] { MenuScreen.planet0MapY, MenuScreen.planet1MapY, MenuScreen.planet2MapY };
        MenuScreen.defaultPanelWidth = 240;
        MenuScreen.downArrowImage = ImageLoader.load("/mainImage/myTexture2ddown.png");
        MenuScreen.upArrowImage = ImageLoader.load("/mainImage/myTexture2dup.png");
        MenuScreen.helpShown = true;
    }

    public MenuScreen()
    {
        this.closeButton = new Command(Language.selectLabel, 0);
        // Indexed by currentTab. Screens with a single heading get one empty label group so
        // setupPanel counts one tab. Slots 1, 5 and 6 stay null and need labels before setupPanel
        // runs for them.
        String[][][] labels = new String[22][][];
        labels[0] = this.mainTabLabels = Language.textTable2;
        labels[2] = MenuScreen.boxTabLabels;
        labels[3] = MenuScreen.zoneTabLabels;
        labels[4] = MenuScreen.mapTabLabels;
        labels[7] = new String[][] { { "" } };
        labels[8] = new String[][] { { "" } };
        labels[9] = new String[][] { { "" } };
        labels[10] = new String[][] { { "" } };
        labels[11] = new String[][] { { "" } };
        labels[12] = MenuScreen.combineTabLabels;
        labels[13] = MenuScreen.tradeTabLabels;
        labels[14] = new String[][] { { "" } };
        labels[15] = new String[][] { { "" } };
        labels[16] = new String[][] { { "" } };
        labels[17] = new String[][] { { "" } };
        labels[18] = new String[][] { { "" } };
        labels[19] = new String[][] { { "" } };
        labels[20] = new String[][] { { "" } };
        labels[21] = MenuScreen.petTabLabels;
        this.labelsByTab = labels;
        this.chatLogList = new Buffer("logChat");
        this.playerMenuCommands = new Buffer("vPlayerMenu");
        this.friendList = new Buffer("vFriend");
        this.myTradeItems = new Buffer("vMyGD");
        this.partnerTradeItems = new Buffer("vFriendGD");
        this.topList = new Buffer("vTop");
        this.enemyList = new Buffer("vEnemy");
        this.flagList = new Buffer("vFlag");
        this.panelSide = 0;
        this.shopKind = -1;
        this.dragHistory = new int[3];
        this.cameraStartY = 0;
        this.mapDragStarted = false;
        // cameraX and cameraY are still 0 at this point.
        this.mapTapX = MainCanvas.dragStartX + this.cameraX;
        this.mapTapY = MainCanvas.dragStartY + this.cameraY;
        this.combineButtonState = -1;
        this.helpButtonState = -1;
        this.hoveredTab = -1;
        this.caption = "";
        this.emptyText = "";
        this.petCommandLabels = new String[] { Language.text4, Language.text3, Language.text2, Language.text6 };
        // One colour per zone load type; paintZoneRows indexes this array by type, so types must
        // be 0..2.
        this.zoneLoadColors = new int[] { 43520, 14743570, 14155776 };
        this.coinIcon = ImageLoader.load("/mainImage/myTexture2dimgMoney.png");
        this.diamondIcon = ImageLoader.load("/mainImage/myTexture2dimgDiamond.png");
        this.pageHeight = 140;
        this.barValue = -1;
        this.taskView = 0;
        this.currentY = 0;
        this.combineResult = -1;
        this.dirty = true;
        this.isFrozen = false;
        this.done = true;
        this.resetSelectionMemory();
        this.backButton = new Command("", this, 1003, null);
        this.backButton.icon = ImageLoader.load("/mainImage/myTexture2dbtX.png");
    }

    public final void resetSelectionMemory() {
        // Remembers one tab per screen type, -1 for none. It is sized from labelsByTab so every
        // currentTab has a slot.
        int[] savedSelections = new int[this.labelsByTab.length];
        for (int i = 0; i < savedSelections.length; ++i) {
            savedSelections[i] = -1;
        }
        this.savedSelections = savedSelections;
    }

    /**
     * Map-image position of the current map on the current planet, or -1 if the map is not listed.
     * MapInfo.currentMapId selects the table row and must be 0..2.
     */
    private static int findMapX() {
        for (int i = 0; i < MenuScreen.mapIdTable[MapInfo.currentMapId].length; ++i) {
            if (MapInfo.mapId == MenuScreen.mapIdTable[MapInfo.currentMapId][i]) {
                return MenuScreen.mapXTable[MapInfo.currentMapId][i];
            }
        }
        return -1;
    }

    private static int findMapY() {
        for (int i = 0; i < MenuScreen.mapIdTable[MapInfo.currentMapId].length; ++i) {
            if (MapInfo.mapId == MenuScreen.mapIdTable[MapInfo.currentMapId][i]) {
                return MenuScreen.mapYTable[MapInfo.currentMapId][i];
            }
        }
        return -1;
    }

    /**
     * Same lookup for the map that GameState.itemIds gives for the equipped item; -1 when nothing
     * is equipped.
     */
    private static int findTargetMapX() {
        if (Player.current().equippedItem == null) {
            return -1;
        }
        for (int i = 0; i < MenuScreen.mapIdTable[MapInfo.currentMapId].length; ++i) {
            if (GameState.itemIds[Player.current().equippedItem.id] == MenuScreen.mapIdTable[MapInfo.currentMapId][i]) {
                return MenuScreen.mapXTable[MapInfo.currentMapId][i];
            }
        }
        return -1;
    }

    private static int findTargetMapY() {
        if (Player.current().equippedItem == null) {
            return -1;
        }
        for (int i = 0; i < MenuScreen.mapIdTable[MapInfo.currentMapId].length; ++i) {
            if (GameState.itemIds[Player.current().equippedItem.id] == MenuScreen.mapIdTable[MapInfo.currentMapId][i]) {
                return MenuScreen.mapYTable[MapInfo.currentMapId][i];
            }
        }
        return -1;
    }

    /**
     * Resets the panel for the screen in currentTab. Side 0 puts it at the left edge; side 1 puts
     * it against the right edge of the view and starts it off screen. It also sizes the per-tab
     * cursor and scroll memory, so it must run before any list setup that reads
     * savedScrolls[mode].
     */
    private void setupPanel(final int side) {
        this.infoBox = null;
        this.shopKind = -1;
        this.panelWidth = MenuScreen.defaultPanelWidth;
        this.panelHeight = MainCanvas.screenHeight;
        this.originX = 0;
        this.originY = 0;
        this.rowHeight = 24;
        this.panelSide = side;
        if (side == 0) {
            this.contentX = 2;
            this.contentY = 80;
            this.contentWidth = this.panelWidth - 4;
            this.contentHeight = this.panelHeight - 96;
            this.slideX = this.contentWidth;
            this.slideTarget = 0;
            this.originX = 0;
        }
        else if (side == 1) {
            this.contentWidth = this.panelWidth - 4;
            this.contentX = MainCanvas.viewWidth - this.contentWidth;
            this.contentY = 80;
            this.contentHeight = this.panelHeight - 96;
            this.originX = this.contentX - 2;
            this.slideX = -(MainCanvas.viewWidth + this.panelWidth);
            this.slideTarget = MainCanvas.viewWidth - this.panelWidth;
        }
        // columnWidth is static, so all MenuScreen instances share it; building a second panel
        // overwrites the value the first one uses. With panelWidth 240 it is 47, or 52 when there
        // are fewer than five tabs.
        MenuScreen.columnWidth = this.panelWidth / 5 - 1;
        this.mode = 0;
        this.tabLabels = this.labelsByTab[this.currentTab];
        if (this.tabLabels.length < 5) {
            MenuScreen.columnWidth += 5;
        }
        // Centres the tab strip in the content area. Two 52 px tabs with contentX 2 and
        // contentWidth 236 start at 2 + 118 - 52 = 68.
        this.tabStripX = this.contentX + this.contentWidth / 2 - this.tabLabels.length * MenuScreen.columnWidth / 2;
        this.savedCursors = new int[this.tabLabels.length];
        this.savedScrolls = new int[this.tabLabels.length];
        for (int i = 0; i < this.tabLabels.length; ++i) {
            // A saved cursor of -1 means no row: touch mode starts with nothing selected, key mode
            // starts on the first row.
            this.savedCursors[i] = (MainCanvas.touchMode ? -1 : 0);
        }
        // Reopens the tab last chosen on this screen, clamped to the tabs that exist now, because
        // a screen's label set can shrink (see openBoxMenu).
        if (this.savedSelections[this.currentTab] != -1) {
            this.mode = this.savedSelections[this.currentTab];
        }
        if (this.mode < 0) {
            this.mode = 0;
        }
        if (this.mode > this.tabLabels.length - 1) {
            this.mode = this.tabLabels.length - 1;
        }
        // Clearing the animator makes drawTaskText build a new one sized to the current text.
        this.animator = null;
    }

    public final void openChoiceMenu() {
        this.currentTab = 14;
        this.setupPanel(0);
        this.setupChoiceList();
        // Opens in place, without the slide-in.
        this.slideTarget = 0;
        this.slideX = 0;
    }

    /**
     * Opens the map from the task tab. Refused while GameState is locked, and does nothing when
     * helpShown is false. It does not call setupPanel, so the map keeps the current panel layout.
     */
    private void openMapMenu() {
        GameState.reset();
        if (GameState.isLocked()) {
            MainCanvas.showMessage(Language.text122);
            return;
        }
        if (!MenuScreen.helpShown) {
            return;
        }
        if (CameraFollow.matchesTarget(2, 0)) {
            CameraFollow.pendingAction = true;
            GameState.activeTip.queueMessage(Language.text123, 0);
        }
        this.currentTab = 4;
        this.tabLabels = this.labelsByTab[this.currentTab];
        this.tabStripX = this.contentX + this.contentWidth / 2 - this.tabLabels.length * MenuScreen.columnWidth / 2;
        this.slideTarget = 0;
        this.slideX = 0;
        this.setupMap();
    }

    public final void openClaimMenu() {
        this.currentTab = 9;
        this.setupPanel(0);
        // One row per skill.
        this.itemCount = Player.current().skills.length;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        this.scrollOffset = this.scrollTarget = this.savedScrolls[this.mode];
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }
        // This list goes back to the top when the saved offset is past the end, where most lists
        // clamp it to maxScroll.
        if (this.scrollOffset > this.maxScroll) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }
        this.selectedIndex = (MainCanvas.touchMode ? -1 : 0);
    }

    public final void openConsignmentMenu() {
        this.currentTab = 17;
        this.setupPanel(1);
        this.layoutEquipList();
        // shopKind is set after setupPanel, which resets it to -1.
        this.shopKind = 2;
        this.mode = 0;
    }

    /**
     * Same scroll rule as the other list setups. maxScroll is the total row height minus the
     * visible height, at least 0, and the saved offset is clamped into 0..maxScroll. Twenty 24 px
     * rows in a 224 px area give maxScroll 256.
     */
    public final void layoutEquipList() {
        this.rowHeight = 24;
        this.itemCount = Player.current().tabItems[4].length;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollOffset = this.scrollTarget = this.savedScrolls[this.mode];
        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }
        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }
        this.selectedIndex = (MainCanvas.touchMode ? -1 : 0);
    }

    public final void openBagMenu() {
        this.currentTab = 7;
        this.setupPanel(1);
        this.setupBagList();
        this.mode = 0;
    }

    /**
     * The newest message goes first, and the log keeps at most 20.
     */
    public final void addChatMessage(final Button message) {
        this.chatLogList.insertElementAt(message, 0);
        if (this.chatLogList.size() > 20) {
            this.chatLogList.removeElementAt(this.chatLogList.size() - 1);
        }
    }

    private void layoutPlayerMenu() {
        this.rowHeight = 24;
        this.itemCount = this.playerMenuCommands.size();
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollOffset = this.scrollTarget = this.savedScrolls[this.mode];
        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }
        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }
        this.selectedIndex = (MainCanvas.touchMode ? -1 : 0);
    }

    public final void openFlagMenu() {
        this.currentTab = 18;
        this.setupPanel(0);
        this.rowHeight = 24;
        this.selectedIndex = (MainCanvas.touchMode ? -1 : 0);
        this.layoutFlagList();
    }

    private void layoutFlagList() {
        this.itemCount = this.flagList.size();
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollOffset = this.scrollTarget = this.savedScrolls[this.mode];
        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }
        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }
        if (this.selectedIndex > this.itemCount - 1) {
            this.selectedIndex = this.itemCount - 1;
        }
        this.slideTarget = 0;
        this.slideX = 0;
    }

    public final void openPlayerMenu(final Player player) {
        this.currentTab = 10;
        this.setupPanel(0);
        this.layoutPlayerMenu();
        this.otherPlayer = player;
    }

    public final void openFriendMenu() {
        this.currentTab = 11;
        this.setupPanel(0);
        this.rowHeight = 24;
        this.selectedIndex = (MainCanvas.touchMode ? -1 : 0);
        this.layoutFriendList();
    }

    public final void openEnemyMenu() {
        this.currentTab = 16;
        this.setupPanel(0);
        this.rowHeight = 24;
        this.selectedIndex = (MainCanvas.touchMode ? -1 : 0);
        this.layoutEnemyList();
    }

    public final void openTopMenu() {
        this.currentTab = 15;
        this.setupPanel(0);
        this.rowHeight = 24;
        this.selectedIndex = (MainCanvas.touchMode ? -1 : 0);
        this.layoutTopList();
    }

    private void layoutTopList() {
        this.itemCount = this.topList.size();
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollOffset = this.scrollTarget = this.savedScrolls[this.mode];
        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }
        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }
        if (this.selectedIndex > this.itemCount - 1) {
            this.selectedIndex = this.itemCount - 1;
        }
        this.slideTarget = 0;
        this.slideX = 0;
    }

    public final void layoutFriendList() {
        this.itemCount = this.friendList.size();
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollOffset = this.scrollTarget = this.savedScrolls[this.mode];
        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }
        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }
        if (this.selectedIndex > this.itemCount - 1) {
            this.selectedIndex = this.itemCount - 1;
        }
        this.slideTarget = 0;
        this.slideX = 0;
    }

    private void layoutEnemyList()
    {
        this.itemCount = this.enemyList.size();
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollOffset = this.scrollTarget = this.savedScrolls[this.mode];
        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }
        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }
        if (this.selectedIndex > this.itemCount - 1) {
            this.selectedIndex = this.itemCount - 1;
        }
        this.slideTarget = 0;
        this.slideX = 0;
    }

    public final void openMessageLog() {
        this.currentTab = 8;
        this.setupPanel(0);
        this.setupMessageLog();
        this.mode = 0;
    }

    public final void openShopMenu(final int categoryId) {
        this.currentTab = 1;
        this.setupPanel(0);
        this.mode = 0;
        this.setupShopList();
        // shopKind is set after setupPanel, which resets it to -1.
        this.shopKind = categoryId;
    }

    public final void openBoxMenu() {
        this.currentTab = 2;
        // Views wider than two default panels (480 px) drop the bag tab and show the bag in a
        // second MenuScreen on the right. The static label arrays are replaced, so every instance
        // sees the new set.
        if (MainCanvas.viewWidth > 2 * MenuScreen.defaultPanelWidth) {
            MenuScreen.boxTabLabels = new String[][] { Language.storageTab };
        }
        else {
            MenuScreen.boxTabLabels = new String[][] { Language.storageTab, Language.bagTab };
        }
        this.labelsByTab[2] = MenuScreen.boxTabLabels;
        this.setupPanel(0);
        if (this.mode == 0) {
            this.setupBoxList();
        }
        if (this.mode == 1) {
            this.setupBagList();
        }
        if (MainCanvas.viewWidth > 2 * MenuScreen.defaultPanelWidth) {
            MainCanvas.secondScreen = new MenuScreen();
            // A single empty label group makes the second panel a one-tab bag view.
            MainCanvas.secondScreen.labelsByTab[7] = new String[][] { { "" } };
            MainCanvas.secondScreen.openBagMenu();
            MainCanvas.secondScreen.enter();
        }
    }

    public final void openCombineMenu() {
        this.currentTab = 12;
        if (MainCanvas.viewWidth > 2 * MenuScreen.defaultPanelWidth) {
            MenuScreen.combineTabLabels = new String[][] { Language.combineTab };
        }
        else {
            MenuScreen.combineTabLabels = new String[][] { Language.combineTab, Language.bagTab };
        }
        this.labelsByTab[this.currentTab] = MenuScreen.combineTabLabels;
        this.setupPanel(0);
        if (this.mode == 0) {
            this.layoutCombineList();
        }
        if (this.mode == 1) {
            this.setupBagList();
        }
        if (MainCanvas.viewWidth > 2 * MenuScreen.defaultPanelWidth) {
            MainCanvas.secondScreen = new MenuScreen();
            MainCanvas.secondScreen.labelsByTab[7] = new String[][] { { "" } };
            MainCanvas.secondScreen.openBagMenu();
            MainCanvas.secondScreen.enter();
        }
        this.combineResult = -1;
        this.done = true;
    }

    public final void layoutCombineList() {
        // One extra row for the combine button.
        this.itemCount = this.combineItems.size() + 1;
        this.rowHeight = 24;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollOffset = this.scrollTarget = this.savedScrolls[this.mode];
        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }
        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }
        this.selectedIndex = (MainCanvas.touchMode ? -1 : 0);
    }

    public final void openPetMenu() {
        this.currentTab = 21;
        // Labels are reloaded from Language every time the pet menu opens.
        MenuScreen.petTabLabels = Language.textTable3;
        this.labelsByTab[21] = MenuScreen.petTabLabels;
        this.petCommandLabels = new String[] { Language.text4, Language.text3, Language.text2, Language.text6 };
        this.setupPanel(0);
        if (this.mode == 0) {
            this.setupPetItemList();
        }
        if (this.mode == 1) {
            this.setupPetCommandList();
        }
        if (this.mode == 2) {
            this.setupBagList();
        }
    }

    /**
     * Rebuilds the list for the restored tab; mode 0 (task text) needs no list.
     */
    public final void openMainMenu() {
        this.currentTab = 0;
        this.setupPanel(0);
        if (this.mode == 1) {
            this.setupBagList();
        }
        if (this.mode == 2) {
            this.setupStatList();
        }
        if (this.mode == 3) {
            if (this.mainTabLabels.length == 4) {
                this.setupItemList();
            }
            else {
                this.openMenu();
            }
        }
        if (this.mode == 4) {
            this.setupItemList();
        }
    }

    public final void openZoneMenu() {
        this.currentTab = 3;
        this.setupPanel(0);
        this.setupZoneList();
        this.slideTarget = 0;
        this.slideX = 0;
    }

    /**
     * Builds the item info box. Lines are joined with "\n", and each starts with a pipe-delimited
     * tag that passes through Fonts.plain.wrap into the Label. Reads selectedItem as well as msg,
     * so selectedItem must already be set.
     */
    private void buildItemTooltip(final Item msg) {
        String text = "";
        if (msg.info.rank != Player.current().rank) {
            if (msg.info.rank == 0) {
                text = new StringBuffer(String.valueOf(text)).append("\n|7|1|").append(Language.text124).toString();
            }
            else if (msg.info.rank == 1) {
                text = new StringBuffer(String.valueOf(text)).append("\n|7|1|").append(Language.text125).toString();
            }
            else if (msg.info.rank == 2) {
                text = new StringBuffer(String.valueOf(text)).append("\n|7|1|").append(Language.text126).toString();
            }
        }
        text = new StringBuffer(String.valueOf(text)).append("|0|1|").append(msg.info.text).toString();
        if (msg.buttons != null) {
            for (int i = 0; i < msg.buttons.length; ++i) {
                final String label = msg.buttons[i].getText();
                if (!label.equals("")) {
                    text = new StringBuffer(String.valueOf(text)).append("\n|1|1|").append(label).toString();
                }
            }
        }
        String countLine;
        // remaining is a long; any positive value adds the countdown line.
        if (this.selectedItem.remaining > 0L) {
            text = new StringBuffer(String.valueOf(text)).append("\n|5|1|").append(Language.remainingTimeLabel).append(": ").append(this.selectedItem.formatRemaining()).toString();
        }
        if (this.selectedItem.info.count > 1) {
            countLine = new StringBuffer(String.valueOf(Language.text128)).append(": ").append(this.selectedItem.info.count).toString();
            // Counts above the player's capacity are shown together with a capacity line, under a
            // different tag.
            if (this.selectedItem.info.count > Player.current().capacity) {
                text = new StringBuffer(String.valueOf(text)).append("\n|3|1|").append(countLine).toString();
                text = new StringBuffer(String.valueOf(text)).append("\n|3|1|").append(Language.capacityLabel).append(": ").append(Player.current().capacity).toString();
            }
            else {
                text = new StringBuffer(String.valueOf(text)).append("\n|6|1|").append(countLine).toString();
            }
        }
        else {
            text = new StringBuffer(String.valueOf(text)).append("\n|6|1|").toString();
        }
        // Stores the comparison value that paintItemSlot draws.
        this.selectedItem.delta = getOptionDelta(this.selectedItem);
        text = new StringBuffer(String.valueOf(text)).append("\n--").toString();
        text = new StringBuffer(String.valueOf(text)).append("\n|6|").append(msg.info.duration).toString();
        this.infoBox = new Label();
        this.configurePopup(this.infoBox, text);
        this.tooltipIconId = msg.info.lines;
        this.tooltipPartIds = null;
        this.focusPlayer = null;
    }

    /**
     * Lays out an info box 160 px wide at the panel's left edge, with text wrapped to 150 px.
     * Height is 15 - delay + 12 per line + 10, so three lines give 54, and the box is lifted until
     * its bottom matches the popup menu's bottom.
     */
    private void configurePopup(final Label msg, final String text) {
        msg.width = 160;
        msg.x = 3 + this.originX;
        msg.lines = Fonts.plain.wrap(text, msg.width - 10);
        // The large timer keeps the box up until infoBox is replaced or cleared.
        msg.timer = 10000000;
        msg.owner = null;
        msg.delay = 7;
        msg.height = 15 - msg.delay + msg.lines.length * 12 + 10;
        msg.y = MainCanvas.popupMenu.bottom - msg.height;
        msg.offsetY = 10;
    }

    private void buildMessageTooltip(final Dialog message) {
        this.infoBox = new Label();
        String text = new StringBuffer("|0|").append(message.text).toString();
        text = new StringBuffer(String.valueOf(text)).append("\n|1|").append(ClanMember.categoryLabel(message.categoryId)).toString();
        for (int i = 0; i < this.clanMembers.size(); ++i) {
            final ClanMember member = (ClanMember)this.clanMembers.elementAt(i);
            if (message.rank != member.id) {
                continue;
            }
            text = new StringBuffer(String.valueOf(text)).append("\n|4|").append(Language.text153).append(": ").append(member.stack).toString();
            text = new StringBuffer(String.valueOf(text)).append("\n|5|").append(Language.text154).append(": ").append(member.minLevel).append(Language.text157).toString();
            text = new StringBuffer(String.valueOf(text)).append("\n|5|").append(Language.text155).append(": ").append(member.maxLevel).append(Language.text157).toString();
            this.tooltipPartIds = new int[] { member.iconId, member.iconX, member.iconY };
            break;
        }
        text = new StringBuffer(String.valueOf(text)).append("\n--").toString();
        for (int j = 0; j < message.lines.length; ++j) {
            text = new StringBuffer(String.valueOf(text)).append("\n").append(message.lines[j]).toString();
        }
        if (message.type == 1) {
            text = new StringBuffer(String.valueOf(text)).append("\n|6|").append(Language.text158).append(" ").append(message.count).append("/").append(message.max).toString();
        }
        this.configurePopup(this.infoBox, text);
        this.focusPlayer = null;
    }

    private void showMemberInfo(ClanMember newEntry) {
        Label infoLabel;
        String text = "|0|1|" + newEntry.name;

        String statsTag = "\n|2|1|";
        if (newEntry.category == 0) {
            statsTag = "\n|7|1|";
        }
        if (newEntry.category == 1) {
            statsTag = "\n|1|1|";
        }
        if (newEntry.category == 2) {
            statsTag = "\n|0|1|";
        }

        text += statsTag + ClanMember.categoryLabel(newEntry.category);
        text += "\n|2|1|" + Language.text159 + ": " + newEntry.playerCountNow;
        text += "\n--";

        text += "\n|5|" + Language.text154 + ": " + newEntry.minLevel + Language.text157;

        text += "\n|5|" + Language.text155 + ": " + newEntry.maxLevel + Language.text157;

        text += "\n|4|" + Language.text153 + ": " + newEntry.stack;

        text += "\n|6|" + Language.text160 + ": " + newEntry.expSpaceMax;

        infoLabel = new Label();

        configurePopup(infoLabel, text);
        infoBox = infoLabel;

        tooltipPartIds = new int[]{newEntry.firstRewardId, newEntry.secondRewardId, newEntry.thirdRewardId};
        selectedItem = null;
        focusPlayer = null;
    }

    private void showClanInfo(Cursor cursor) {
        Label infoLabel;
        String text = "|0|" + cursor.name;

        String[] wrapped = Fonts.small.wrap(cursor.description, contentWidth - 30 * 2);
        for (int i = 0; i < wrapped.length; i++) {
            text += "\n|2|" + wrapped[i];
        }
        text += "\n--";

        text += "\n|7|" + Language.text161 + ": " + cursor.level;

        text += "\n|1|" + Language.manaCostLabel + ": " + cursor.manaCost;

        text += "\n|4|" + Language.text164 + ": " + cursor.memberCount + "/" + cursor.maxMembers;

        text += "\n|4|" + Language.text165 + ": " + cursor.range;

        text += "\n|4|" + Language.durationLabel + ": " + TimeFormat.formatSeconds(cursor.duration);

        infoLabel = new Label();

        configurePopup(infoLabel, text);
        infoBox = infoLabel;

        tooltipIconId = ClanImage.findById((byte) cursor.id).pixels[0];
        selectedItem = null;
    }

    private void showCompareInfo(Notice notice, ProgressEntry current, ProgressEntry next) {
        Label infoLabel;
        String text = "|0|" + notice.name;

        for (int i = 0; i < notice.descriptionLines.length; i++) {
            text += "\n|4|" + notice.descriptionLines[i];
        }
        text += "\n--";

        if (current != null) {
            text += "\n|2|" + Language.currentLevelLabel + ": " + current.level;
            text += "\n|5|" + NumberFormat.replace(notice.valueTemplate, "#", current.value + "");
            text += "\n|5|" + Language.text257 + current.rate + (notice.valueType == 1 ? "%" : "");
            text += "\n|5|" + Language.text258 + ": " + current.duration + Language.text259;
            text += "\n--";
            if (current.level == notice.maxLevel) {
                text += "\n|0|" + Language.maxLevelText;
            } else {
                text += "\n|1|" + Language.text261 + next.required + " " + Language.goldUnit;
                text += "\n|4|" + NumberFormat.replace(notice.valueTemplate, "#", next.value + "");
            }
        } else {
            text += "\n|2|" + Language.notLearnedText;
            text += "\n|1|" + Language.text264 + MathUtil.formatCountM(next.required) + " "
                    + Language.goldUnit;
            text += "\n|4|" + NumberFormat.replace(notice.valueTemplate, "#", next.value + "");
            text += "\n|4|" + Language.text257 + next.rate + (notice.valueType == 1 ? "%" : "");
            text += "\n|4|" + Language.text258 + ": " + next.duration + Language.text259;
        }

        selectedItem = null;

        tooltipPartIds = null;

        focusPlayer = null;
        infoLabel = new Label();

        configurePopup(infoLabel, text);
        infoBox = infoLabel;

        tooltipIconId = 0;
    }

    /**
     * Makes the panel active. The back button sits at the top on touch screens and in the
     * bottom-right corner otherwise; the chat box is closed and all sounds stop.
     */
    public final void enter() {
        if (MainCanvas.touchMode) {
            backButton.x = 156;
            backButton.y = 3;
        } else {
            backButton.x = MainCanvas.screenWidth - 19;
            backButton.y = MainCanvas.screenHeight - 19;
        }
        backButton.active = false;

        Label.chatBox = null;
        Audio.stopAll();
        active = true;
        closeRequested = false;
        Draw.reset();
    }

    /**
     * While the input dialog is open, soft keys 12 and 13 and key 5 (or a tap on the matching
     * command) run its left, right and centre commands, and the last key code goes to the dialog.
     * All keys and pointer state are then consumed, so the panel does not react in the same frame.
     */
    public final void updateSoftKeys() {
        final InputDialog shownDialog = dialog;
        if (shownDialog != null && shownDialog.visible) {
            if (shownDialog.leftCommand != null
                    && (MainCanvas.keys[12] || Scene.isPressed(shownDialog.leftCommand))
                    && shownDialog.leftCommand != null) {
                shownDialog.leftCommand.activate();
            }
            if (shownDialog.rightCommand != null
                    && (MainCanvas.keys[13] || Scene.isPressed(shownDialog.rightCommand))
                    && shownDialog.rightCommand != null) {
                shownDialog.rightCommand.activate();
            }
            if (shownDialog.centerCommand != null
                    && (MainCanvas.keys[5] || Scene.isPressed(shownDialog.centerCommand))
                    && shownDialog.centerCommand != null) {
                shownDialog.centerCommand.activate();
            }
            if (shownDialog.visible && MainCanvas.lastKeyCode != 0) {
                shownDialog.handleKey(MainCanvas.lastKeyCode);
                MainCanvas.lastKeyCode = 0;
            }
            MainCanvas.clearKeys();
            MainCanvas.resetPointer();
            return;
        }
    }

    /**
     * Per-frame input for the panel. Returns early while the main screen's combine animation runs,
     * while external audio plays, while a popup is open, and while the panel is closing or
     * inactive. Otherwise the back button, the right soft key and the select keys are checked
     * before the per-screen handlers.
     */
    public final void handleInput() {
        if (!MainCanvas.mainScreen.done) {
            return;
        }
        if (Audio.externalPlaying) {
            return;
        }
        if ((popup != null) && popup.visible) {
            popup.handleInput();
            return;
        }
        if (closeRequested) {
            return;
        }
        if (!active) {
            return;
        }

        if (backButton.isActivated()) {
            backButton.activate();
            return;
        }
        // Right soft key: on the map it goes back to the main menu; everywhere else it leaves the
        // screen.
        if (MainCanvas.keys[13]) {
            if (currentTab == 4) {
                openMainMenu();
                slideTarget = 0;

                slideX = 0;
            } else {
                leaveScreen();
                return;
            }
        }

        if ((MainCanvas.keys[12]) || (MainCanvas.keys[5])) {
            // A select key runs closeButton's action when it has one; otherwise the selected row
            // fires after 2 frames.
            if (closeButton.action > 0) {
                onAction(closeButton.action, closeButton.param);
            } else {
                fireDelay = 2;
            }
        }

        // A tap outside the panel closes the screen
        if (equals(MainCanvas.mainScreen) && MainCanvas.secondScreen == null && MainCanvas.pressed
                && !MainCanvas.isInside(originX, originY, panelWidth, panelHeight) && !dragging) {
            leaveScreen();
            return;
        }

        if (!selectionBuilt) {
            handleTabBarInput();
        }
        switch (currentTab) {
            case 1:
            case 17:
                handleListInput();
                break;
            case 0:

                // The task text and the map handle their own input and return before the keys are
                // cleared.
                if (mode == 0) {
                    scrollTaskText();
                    MainCanvas.resetPointer();
                    return;
                }

                if (mode == 1) {
                    handleListInput();
                }

                if (mode == 2) {
                    handleListInput();
                }

                if (mode == 3) {
                    if (mainTabLabels.length == 4) {
                        handleListInput();
                    } else {
                        refreshAndMove();
                    }
                }

                if (mode == 4) {
                    handleListInput();
                }
                break;
            case 13:
                handleSelectionMode();
                break;
            case 3:

                handleListInput();
                break;
            case 4:

                scrollMap();
                MainCanvas.resetPointer();
                return;
            case 10:

                handleListInput();
                break;
            case 9:

                handleListInput();
                break;
            case 7:

                handleListInput();
                break;
            case 18:

                handleListInput();
                break;
            case 11:
            case 16:

                handleListInput();
                break;
            case 14:

                handleListInput();
                break;
            case 15:

                handleListInput();
                break;
            case 12:

                handleConfirm();
                break;
            case 8:

                handleListInput();
                break;
            case 2:

                handleListInput();
                break;
            case 19:

                handleListInput();
                break;
            case 20:

                handleListInput();
                break;
            case 21:

                if (mode == 0) {
                    handleListInput();
                }

                if (mode == 1) {
                    handleListInput();
                }

                if (mode == 2) {
                    handleListInput();
                }
                break;
            default:
                break;
        }
        MainCanvas.clearKeys();
        MainCanvas.resetPointer();
    }

    private void handleSelectionMode() {
        if (mode == 0) {

            if (equals(MainCanvas.mainScreen)) {
                handleListInput();

            }

            if (equals(MainCanvas.secondScreen)) {
                handleListInput();
            }

        }

        if ((mode == 1) || (mode == 2)) {

            handleListInput();
        }

    }

    /**
     * Footer rows are, in order, money, lock and confirm, at itemCount - 3, - 2 and - 1, as
     * paintTradeList and handleTradeSelection expect.
     */
    public final void layoutTradeList(boolean mine) {
        // Item rows plus three footer rows
        itemCount = mine ? myTradeItems.size() + 3 : partnerTradeItems.size() + 3;
        rowHeight = 24;

        selectedIndex = (MainCanvas.touchMode ? -1 : 0);

        maxScroll = (itemCount * rowHeight - contentHeight);
        if (maxScroll < 0) {
            maxScroll = 0;
        }

        scrollOffset = scrollTarget = savedScrolls[mode];
        if (scrollOffset < 0) {
            scrollTarget = 0;
            scrollOffset = 0;
        }
        if (scrollOffset > maxScroll) {
            scrollOffset = scrollTarget = maxScroll;
        }
    }

    /**
     * Starts a trade by clearing both offers, both money amounts and all lock and accept flags. On
     * screens wider than 480 px the partner's offer moves to a second panel, and the main panel
     * keeps only the bag and the player's own offer.
     */
    public final void open(Player partner) {
        currentTab = 13;

        labelsByTab[currentTab] = tradeTabLabels;
        tradeAccepted = false;
        tradeLocked = false;
        partnerLocked = false;
        myTradeItems.removeAllElements();
        partnerTradeItems.removeAllElements();
        tradeMoney = 0;
        partnerMoney = 0;

        // Wide screens show the second list in its own panel
        if (MainCanvas.screenWidth > 2 * defaultPanelWidth) {
            MainCanvas.secondScreen = new MenuScreen();
            MainCanvas.secondScreen.currentTab = 13;

            MainCanvas.secondScreen.labelsByTab[currentTab] = new String[][]{Language.partnerOfferTab};

            MainCanvas.secondScreen.setupPanel(1);

            MainCanvas.secondScreen.layoutTradeList(false);

            MainCanvas.mainScreen.labelsByTab[currentTab] = new String[][]{Language.bagTab,
                    Language.myOfferTab};

            MainCanvas.secondScreen.enter();
            MainCanvas.secondScreen.otherPlayer = partner;
        }

        // Only the main panel is reset to the left side here; a second panel keeps the side-1
        // setup from above.
        if (equals(MainCanvas.mainScreen)) {
            setupPanel(0);
        }

        if (mode == 0) {
            setupBagList();
        }

        if (mode == 1) {
            layoutTradeList(true);
        }

        if (mode == 2) {
            layoutTradeList(false);
        }
        otherPlayer = partner;
    }

    /**
     * Draws one side's offer. Item rows come first. The last three rows are the money line, then
     * the lock button (own side) or the partner's lock state, then the confirm row, which shows a
     * button only when both sides are locked.
     */
    private void paintTradeList(DrawSurface g, boolean mine) {

        g.setColor(16711680);

        g.setClip(contentX, contentY, contentWidth, contentHeight);

        g.translate(0, -scrollOffset);
        Vector currentList = mine ? myTradeItems : partnerTradeItems;
        for (int i = 0; i < itemCount; i++) {
            int rowX = contentX + 36;
            int rowY = contentY + i * rowHeight;
            int rowW = contentWidth - 36;
            int rowH = rowHeight - 1;

            int btnX = contentX;
            int btnY = contentY + i * rowHeight;
            int btnH = rowHeight - 1;

            if ((rowY - scrollOffset > contentY + contentHeight)
                    || (rowY - scrollOffset < contentY - rowHeight)) {
                continue;
            }
            if (i == itemCount - 1) {
                if (mine) {
                    g.setColor(15196114);

                    g.fillRect(btnX, rowY, contentWidth, rowH);

                    if (!tradeLocked) {
                        if (!partnerLocked) {
                            Fonts.bold.drawString(g,
                                    new StringBuffer().append(Language.text196)
                                            .append(Language.text188).toString(),
                                    contentX + contentWidth / 2, rowY + rowH / 2 - 4, 2);
                        } else {
                            Fonts.bold.drawString(g,
                                    new StringBuffer().append(Language.text196)
                                            .append(Language.text190).toString(),
                                    contentX + contentWidth / 2, rowY + rowH / 2 - 4, 2);
                        }
                    } else {

                        if (partnerLocked) {
                            g.setColor(15196114);

                            g.fillRect(btnX, rowY, contentWidth, rowH);

                            g.drawImage(i == selectedIndex ? GameState.buttonSelectedImage : GameState.buttonImage,
                                    contentX + contentWidth - 5, rowY + 2, Anchor.TOP_LEFT);

                            (i == selectedIndex ? Fonts.highlight : Fonts.bold).drawString(g,
                                    Language.text195, contentX + contentWidth - 22, rowY + 7, 2);

                            Fonts.bold.drawString(g,
                                    new StringBuffer().append(Language.text196)
                                            .append(Language.text190).toString(),
                                    contentX + 5, rowY + rowH / 2 - 4, 0);
                        } else {
                            Fonts.bold.drawString(g,
                                    new StringBuffer().append(Language.text196)
                                            .append(Language.text188).toString(),
                                    contentX + contentWidth / 2, rowY + rowH / 2 - 4, 2);
                        }
                    }
                }

            } else if (i == itemCount - 2) {
                if (mine) {

                    g.setColor(15196114);

                    g.fillRect(btnX, rowY, contentWidth, rowH);

                    if (!tradeAccepted) {

                        if (!tradeLocked) {
                            g.drawImage(i == selectedIndex ? GameState.buttonSelectedImage : GameState.buttonImage,
                                    contentX + contentWidth - 5, rowY + 2, Anchor.TOP_LEFT);

                            (i == selectedIndex ? Fonts.highlight : Fonts.bold).drawString(g,
                                    Language.text198, contentX + contentWidth - 22, rowY + 7, 2);

                            Fonts.bold.drawString(g,
                                    new StringBuffer().append(Language.text197)
                                            .append(Language.text188).toString(),
                                    contentX + 5, rowY + rowH / 2 - 4, 0);
                        } else {

                            g.drawImage(i == selectedIndex ? GameState.buttonSelectedImage : GameState.buttonImage,
                                    contentX + contentWidth - 5, rowY + 2, Anchor.TOP_LEFT);

                            (i == selectedIndex ? Fonts.highlight : Fonts.bold).drawString(g,
                                    Language.text91, contentX + contentWidth - 22, rowY + 7, 2);

                            Fonts.bold.drawString(g,
                                    new StringBuffer().append(Language.text197)
                                            .append(Language.text190).toString(),
                                    contentX + 5, rowY + rowH / 2 - 4, 0);
                        }
                    }
                } else {

                    if (!partnerLocked) {

                        Fonts.bold.drawString(g, Language.text189, contentX + contentWidth / 2,
                                rowY + rowH / 2 - 4, 2);
                    } else {

                        Fonts.bold.drawString(g, Language.text191, contentX + contentWidth / 2,
                                rowY + rowH / 2 - 4, 2);
                    }
                }

            } else if (i == itemCount - 3) {

                g.setColor(tradeLocked ? 13748667 : i == selectedIndex ? 16383818 : 15196114);

                g.fillRect(rowX, rowY, rowW, rowH);

                g.setColor(tradeLocked ? 13748667 : i == selectedIndex ? 7300181 : 9993045);

                g.fillRect(btnX, btnY, 34, btnH);

                g.drawImage(coinIcon, btnX + 17, btnY + btnH / 2, 3);

                Fonts.bold.drawString(g,
                        new StringBuffer()
                                .append(NumberFormat
                                        .format(mine ? tradeMoney : this.partnerMoney))
                                .append(" ").append(Language.coinsUnit).toString(),
                        rowX + 5, rowY + 11, 0);

                Fonts.small.drawString(g, Language.text199, rowX + 5, rowY, 0);

            } else {

                if (currentList.size() == 0) {
                    return;
                }

                g.setColor(tradeLocked ? 13748667 : i == selectedIndex ? 16383818 : 15196114);

                g.fillRect(rowX, rowY, rowW, rowH);

                g.setColor(tradeLocked ? 13748667 : i == selectedIndex ? 9541120 : 9993045);

                g.fillRect(btnX, btnY, 34, btnH);

                Item item = (Item) currentList.elementAt(i);

                if (item != null) {
                    Fonts.bold.drawString(g, item.template.name, rowX + 5, rowY + 1, 0);

                    String name = "";

                    if (item.options != null) {
                        if ((item.options.length > 0) && (item.options[0] != null)) {
                            name += item.options[0].getText();
                        }

                        Fonts color = Fonts.plain;

                        if ((item.expireTime < 0) && (item.template.type != 5)) {
                            color = Fonts.red;
                        }

                        if (item.options.length > 1) {
                            for (int n = 1; n < item.options.length; n++) {
                                if (item.options[n] != null) {
                                    name += "," + item.options[n].getText();
                                }
                            }
                        }

                        color.drawString(g, name, rowX + 5, rowY + 11, 0);
                    }

                    Draw.drawFrame(g, item.template.iconId,
                            btnX + 17 - (item.quantity > 1 ? 8 : 0),
                            btnY + btnH / 2, 0, 3);

                    if (item.quantity > 1) {
                        Fonts.plain.drawString(g, new StringBuffer().append("x").append(item.quantity).toString(),
                                btnX + 34 - 15, btnY + 6, 0);
                    }
                }
            }
        }

        paintScrollArrows(g);
    }

    /**
     * Pans the map. Held direction keys move the cursor 5 px per frame and centre the camera on
     * it. A drag moves the camera by the pointer's travel since the press. At the end both axes
     * are clamped to 0..mapMax.
     */
    private void scrollMap() {
        if (MainCanvas.keyHold[2]) {
            mapCursorY -= 5;
            cameraY = mapCursorY - (contentY + contentHeight / 2);
            if (mapCursorY < contentY) {
                mapCursorY = contentY;
            }
        }

        if (MainCanvas.keyHold[8]) {
            mapCursorY += 5;
            cameraY = mapCursorY - (contentY + contentHeight / 2);
            if (mapCursorY > contentY + 200) {
                mapCursorY = contentY + 200;
            }
        }

        if (MainCanvas.keyHold[4]) {
            mapCursorX -= 5;
            cameraX = mapCursorX - contentWidth / 2;
            // The cursor stays within x 16..250 and y contentY..contentY + 200.
            if (mapCursorX < 16) {
                mapCursorX = 16;
            }
        }

        if (MainCanvas.keyHold[6]) {
            mapCursorX += 5;
            cameraX = mapCursorX - contentWidth / 2;
            if (mapCursorX > 250) {
                mapCursorX = 250;
            }
        }

        if (MainCanvas.dragging) {
            dragging = true;
            if (!mapDragStarted) {
                cameraStartX = cameraX;
                cameraStartY = cameraY;
                mapDragStarted = true;
            }
            // Camera = camera at drag start + (press point - pointer), so dragging 30 px left
            // moves the view 30 px right.
            cameraX = cameraStartX + (MainCanvas.dragStartX - MainCanvas.pointerX);
            cameraY = cameraStartY + (MainCanvas.dragStartY - MainCanvas.pointerY);
        }
        if (MainCanvas.pressed) {
            mapDragStarted = false;
            MainCanvas.dragStartX = MainCanvas.pointerX;
            MainCanvas.dragStartY = MainCanvas.pointerY;
            // The tap point in map coordinates, which drawMap uses to find the tapped slot.
            mapTapX = MainCanvas.dragStartX + cameraX;
            mapTapY = MainCanvas.dragStartY + cameraY;
        }

        if (MainCanvas.pointerReleased) {
            dragging = false;
        }

        if (cameraX < 0) {
            cameraX = 0;
        }
        if (cameraX > mapMaxX) {
            cameraX = mapMaxX;
        }

        if (cameraY < 0) {
            cameraY = 0;
        }
        if (cameraY > mapMaxY) {
            cameraY = mapMaxY;
        }
    }

    private void handleConfirm() {
        if (mode == 0) {
            handleListInput();

            // combineButtonState 1 tells drawCombineList to show the button pressed when a release
            // lands on it.
            combineButtonState = -1;
            if ((selectedIndex == combineItems.size()) && (MainCanvas.pointerReleased)) {
                MainCanvas.pointerReleased = false;
                combineButtonState = 1;
            }
        }

        if (mode == 1) {
            handleListInput();
        }

    }

    /**
     * Scrolls the task text by 5 px per frame while a key is held, and handles the help button
     * below the text.
     */
    private void scrollTaskText() {

        if (MainCanvas.keyHold[2]) {
            textScroll -= 5;
        }
        if (MainCanvas.keyHold[8]) {
            textScroll += 5;
        }
        if (textScroll < 0) {
            textScroll = 0;
        }
        // Text height is 12 px per line against the visible height less 60: 30 lines with
        // contentHeight 224 give 360 - 164 = 196.
        int maxScroll = taskLineCount * 12 - (contentHeight - 60);
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        if (textScroll > maxScroll) {
            textScroll = maxScroll;
        }

        if (animator != null) {
            if (!MainCanvas.touchMode) {
                animator.position = textScroll;
            }
            animator.update();
        }

        int btnW = 70;

        int helpX = contentX + contentWidth / 2 - btnW / 2;
        int btnH = (MainCanvas.screenHeight > 300 ? 20 : 15);
        int helpY = contentY + contentHeight - btnH - 15;

        int px = MainCanvas.pointerX;
        int py = MainCanvas.pointerY;

        helpButtonState = -1;

        if (helpShown) {

            GameState.refresh();
            // The hit box is 70 px wide and 30 tall from helpY. A press resets drawing and fires
            // after 2 frames, which runs openMapMenu through dispatchMode.
            if ((!GameState.isBusy()) && (px >= helpX) && (px <= helpX + btnW) && (py >= helpY)
                    && (py <= helpY + 30)) {

                // A press that ends a drag of the text does not count.
                if ((animator != null) && animator.dragging) {
                    return;
                }

                helpButtonState = 1;
                if (MainCanvas.pressed) {
                    Draw.reset();
                    fireDelay = 2;
                    MainCanvas.resetPointer();
                }
            }
        }
    }

    /**
     * Turns on left/right column selection on the clan page (tab 0, mode 3, five main tabs). Row 0
     * gets one column per label group, and rows past 1 outside the clan search list get one
     * column. While selectionBuilt is set, handleInput skips tab switching so left and right move
     * the column.
     */
    private void buildSelection() {
        selectionBuilt = false;

        if ((currentTab == 0) && (mainTabLabels.length == 5) && (mode == 3)) {
            selectionBuilt = false;

            if (selectedIndex == 0) {

                selectionIndices = new int[entryLabels.length];

                for (int n = 0; n < selectionIndices.length; n++) {
                    selectionIndices[n] = n;
                }

                selectionBuilt = true;

                return;
            }

            // The caption row never gets columns, and neither do the rows of the clan search list.
            if (selectedIndex != 1) {
                if (showClanList) {
                    return;
                }

                if (selectedIndex > 0) {

                    selectionIndices = new int[1];

                    for (int n = 0; n < selectionIndices.length; n++) {
                        selectionIndices[n] = n;
                    }

                    selectionBuilt = true;
                    return;
                }
            }
        }
    }

    /**
     * Left and right move the column. On row 0 they wrap over the button bar; on message rows they
     * wrap over that message's actions. Does nothing until buildSelection has filled
     * selectionIndices.
     */
    private void moveSelection() {
        if (selectionIndices == null) {
            return;
        }

        if (MainCanvas.keys[4]) {

            selectedMessage = getSelectedDialog();

            selectedColumn--;
            if ((selectedIndex == 0) && (selectedColumn < 0)) {
                selectedColumn = selectionIndices.length - 1;
            }

            if ((selectedIndex > 1) && showClanMessages && (selectedMessage.actions != null) && (selectedColumn < 0)) {
                selectedColumn = selectedMessage.actions.length - 1;
                return;
            }
        } else if (MainCanvas.keys[6]) {
            selectedMessage = getSelectedDialog();

            selectedColumn++;
            if ((selectedIndex == 0) && (selectedColumn > selectionIndices.length - 1)) {
                selectedColumn = 0;
            }

            if ((selectedIndex > 1) && showClanMessages && (selectedMessage.actions != null)
                    && (selectedColumn > selectedMessage.actions.length - 1)) {
                selectedColumn = 0;
            }
        }
    }

    private void refreshAndMove() {
        handleListInput();
        moveSelection();
    }

    /**
     * Turns the pointer's x into a column on the clan page. Row 0 uses the centred button bar,
     * columnWidth per button. Message rows use action buttons 40 px wide that end 2 px before the
     * right edge. With contentX 2, contentWidth 236 and two actions, the buttons start at 156, and
     * pointerX 200 is column 1.
     */
    private void pickColumn()  {
        if (this.currentTab != 0 || this.mode != 3 || this.mainTabLabels.length != 5)
            return;

        if (this.selectedIndex == -1)
            return;

        int slotStart = 0;

        if (this.selectedIndex == 0) {
            slotStart = this.contentX + this.contentWidth / 2 - this.entryLabels.length * columnWidth / 2;
            this.selectedColumn = (MainCanvas.pointerX - slotStart) / columnWidth;
        } else {
            this.selectedMessage = this.getSelectedDialog();
            if (this.selectedMessage != null && this.selectedMessage.actions != null) {
                slotStart = this.contentX + this.contentWidth - 2 - this.selectedMessage.actions.length * 40;
                this.selectedColumn = (MainCanvas.pointerX - slotStart) / 40;
            }
        }

        // Integer division rounds toward zero, so a pointer just left of the first button would
        // come out as 0; it is set to -1 instead.
        if (MainCanvas.pointerX < slotStart)
            this.selectedColumn = -1;
    }

    /**
     * Shared list input. Up and down keys move the row with wrap-around, a drag scrolls, a still
     * press or a short tap selects the row under the pointer, and a quick release starts a fling.
     * The chosen row is acted on later, in update(), when fireDelay runs out.
     */
    private void handleListInput() {
        // An empty list ignores keys and touch, so no drag or fling state is started.
        if (this.itemCount <= 0)
            return;

        boolean scrollTriggered = false;

        if (MainCanvas.keys[2]) {
            scrollTriggered = true;
            this.selectedIndex--;
            if (this.selectedIndex < 0) {
                // On a paged shop list in the main panel, moving above the first row requests the
                // previous page (the last page when on page 0) instead of wrapping. Nothing else
                // changes this frame.
                if (equals(MainCanvas.mainScreen) && this.shopKind == 2) {
                    if (mode <= 3) {
                        if (pageCounts[mode] > 1) {
                            Audio.playClick();
                            if (currentPages[mode] <= 0) {
                                Client.getInstance().sendShopPage((byte) 4, -1, (byte)mode, pageCounts[mode] - 1, -1);
                            } else {
                                Client.getInstance().sendShopPage((byte) 4, -1, (byte)mode, currentPages[mode] - 1, -1);
                            }
                            return;
                        }
                    }
                }

                // Wraps to the last row. While the clan column selection is built it wraps to no
                // row instead.
                this.selectedIndex = this.itemCount - 1;
                if (this.selectionBuilt) {
                    this.selectedIndex = -1;
                }
            }
            // Stores the cursor for this mode so that switching tabs back restores it.
            this.savedCursors[this.mode] = this.selectedIndex;
            this.selectedColumn = 0;
            buildSelection();
        } else if (MainCanvas.keys[8]) {
            scrollTriggered = true;
            this.selectedIndex++;
            if (this.selectedIndex > this.itemCount - 1) {
                if (equals(MainCanvas.mainScreen) && this.shopKind == 2) {
                    if (mode <= 3) {
                        if (pageCounts[mode] > 1) {
                            Audio.playClick();
                            if (currentPages[mode] >= pageCounts[mode] - 1) {
                                Client.getInstance().sendShopPage((byte) 4, -1, (byte)mode, 0, -1);
                            } else {
                                Client.getInstance().sendShopPage((byte) 4, -1, (byte)mode, currentPages[mode] + 1, -1);
                            }
                            return;
                        }
                    }
                }
                this.selectedIndex = 0;
            }
            this.savedCursors[this.mode] = this.selectedIndex;
            this.selectedColumn = 0;
            buildSelection();
        }

        if (scrollTriggered) {
            // Keeps the selected row near the middle of the content area. Row 10 with rowHeight 24
            // and contentHeight 224 gives 240 - 112 = 128, then the value is clamped to
            // 0..maxScroll.
            this.scrollTarget = this.selectedIndex * this.rowHeight - this.contentHeight / 2;
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
            // Landing on the first row skips the easing, so a wrap is not animated across the
            // whole list.
            if (this.selectedIndex == this.itemCount || this.selectedIndex == 0) {
                this.scrollOffset = this.scrollTarget;
            }
        }

        if (MainCanvas.dragging) {
            this.isReady = false;

            // First drag frame inside the content area: all three history samples get the current
            // y, so the first delta is 0. A touch that lands while a fling is running only stops
            // it (stoppedFling) and will not select a row.
            if (!this.dragging && MainCanvas.isInside(this.contentX, this.contentY, this.contentWidth, this.contentHeight)) {
                for (int i = 0; i < this.dragHistory.length; i++) {
                    this.dragHistory[i] = MainCanvas.pointerY;
                }

                this.pressY = MainCanvas.pointerY;
                this.dragging = true;
                this.stoppedFling = this.momentum != 0;
                this.momentum = 0;
            } else if (this.dragging) {
                this.dragFrames++;

                // Holding still for more than 5 frames selects the row under the pointer. pressY
                // becomes -1000 so the release is not taken as a tap as well.
                if (this.dragFrames > 5 && this.pressY == MainCanvas.pointerY) {
                    if (!this.stoppedFling) {
                        this.pressY = -1000;
                        // Row under the pointer in list coordinates is (scrollTarget + pointerY -
                        // contentY) / rowHeight. With scrollTarget 48, pointerY 130 and contentY
                        // 80 that is 98 / 24 = row 4. Rows past the end give -1.
                        this.selectedIndex = (this.scrollTarget + MainCanvas.pointerY - this.contentY) / this.rowHeight;
                        if (this.selectedIndex >= this.itemCount) {
                            this.selectedIndex = -1;
                        }
                        this.pickColumn();
                    }
                }

                int deltaY;
                // Any movement since the last frame drops the selection, so scrolling never leaves
                // a row highlighted.
                if ((deltaY = MainCanvas.pointerY - this.dragHistory[0]) != 0) {
                    if (this.selectedIndex != -1) {
                        this.selectedIndex = -1;
                        this.selectedColumn = -1;
                    }
                }

                // dragHistory holds the last three pointer y values, newest first; the fling on
                // release reads them.
                for (int j = this.dragHistory.length - 1; j > 0; j--) {
                    this.dragHistory[j] = this.dragHistory[j - 1];
                }

                this.dragHistory[0] = MainCanvas.pointerY;
                this.scrollTarget -= deltaY;

                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }

                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }

                // Past either end the list follows the finger at half speed; the easing pulls it
                // back after release.
                if (this.scrollOffset < 0 || this.scrollOffset > this.maxScroll) {
                    deltaY /= 2;
                }

                this.scrollOffset -= deltaY;
            }
        }

        if (MainCanvas.pointerReleased && this.dragging) {
            this.isReady = true;
            int deltaY = MainCanvas.pointerY - this.dragHistory[0];
            MainCanvas.pointerReleased = false;

            // a short, still release counts as a tap on the row under the pointer
            if (MathUtil.abs(deltaY) < 20 && MathUtil.abs(MainCanvas.pointerY - this.pressY) < 20 && !this.stoppedFling) {
                // Besides moving less than 20 px, a tap must not be the touch that stopped a
                // fling. The tapped row fires 10 frames later.
                this.momentum = 0;
                this.scrollTarget = this.scrollOffset;
                this.pressY = -1000;
                this.selectedIndex = (this.scrollTarget + MainCanvas.pointerY - this.contentY) / this.rowHeight;
                if (this.selectedIndex >= this.itemCount) {
                    this.selectedIndex = -1;
                }
                this.pickColumn();
                this.dragFrames = 0;
                this.fireDelay = 10;
                Loader.markBusy();
            } else if (this.selectedIndex != -1 && this.dragFrames > 5) {
                this.dragFrames = 0;
                this.fireDelay = 1;
            } else if (this.selectedIndex == -1 && !this.stoppedFling) {
                // After an overscroll the target goes back to the nearest end instead of starting
                // a fling.
                if (this.scrollOffset < 0) {
                    this.scrollTarget = 0;
                } else if (this.scrollOffset > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                } else {
                    int flingDelta;
                    int step;

                    // The sum telescopes to pointerY - dragHistory[2], the movement over the last
                    // three frames. More than 10 px either way starts a fling of fixed strength
                    // 1000 in the direction of the finger.
                    if ((flingDelta = MainCanvas.pointerY - this.dragHistory[0] + (this.dragHistory[0] - this.dragHistory[1]) + (this.dragHistory[1] - this.dragHistory[2])) > 10) {
                        step = 10;
                    } else if (flingDelta < -10) {
                        step = -10;
                    } else {
                        step = 0;
                    }

                    this.momentum = -step * 100;
                }
            }

            // pointerReleased is consumed so that no other handler sees the same release.
            this.dragging = false;
            this.dragFrames = 0;
            MainCanvas.pointerReleased = false;
        }
    }

    /**
     * Switches between the tabs of the current screen with the left and right keys or a tap on the
     * tab strip. It is ignored while the list or the task text is being dragged, so a drag that
     * ends over the strip does not switch tabs.
     */
    private void handleTabBarInput() {
        if (this.animator != null && this.animator.dragging) {
            return;
        }

        if (this.dragging) {
            return;
        }

        int previousMode = this.mode;

        if (MainCanvas.keys[6]) {
            this.mode++;
            if (this.mode >= this.tabLabels.length) {
                this.mode = 0;
            }

            this.selectedIndex = this.savedCursors[this.mode];
            // savedSelections keeps the chosen tab for each screen, so setupPanel reopens it next
            // time.
            this.savedSelections[this.currentTab] = this.mode;
        }

        if (MainCanvas.keys[4]) {
            this.mode--;
            if (this.mode < 0) {
                this.mode = this.tabLabels.length - 1;
            }

            this.selectedIndex = this.savedCursors[this.mode];
            this.savedSelections[this.currentTab] = this.mode;
        }

        this.hoveredTab = -1;

        for (int i = 0; i < this.tabLabels.length; i++) {
            // One hit box per label: columnWidth - 1 wide and 25 tall at y 52, matching the boxes
            // drawMenuTabs draws.
            if (MainCanvas.isInside(this.tabStripX + i * this.columnWidth, 52, this.columnWidth - 1, 25)) {
                this.hoveredTab = i;
                if (MainCanvas.pointerReleased) {
                    this.mode = i;
                    this.savedSelections[this.currentTab] = i;
                    MainCanvas.pointerReleased = false;
                    this.selectedIndex = this.savedCursors[this.mode];

                    // Tapping the tab that is already open, with no fling running, scrolls back to
                    // the top and clears the selection.
                    if (previousMode == this.mode && this.momentum == 0) {
                        this.scrollTarget = 0;
                        this.selectedIndex = MainCanvas.touchMode ? -1 : 0;
                    }
                    break;
                }
            }
        }

        if (previousMode != this.mode) {
            // A tab change rebuilds the list for the new mode.
            Loader.markBusy();
            switch (this.currentTab) {
                case 0: {
                    if (this.mode == 0) {
                        this.resetTaskScroll();
                    }

                    if (this.mode == 1) {
                        this.setupBagList();
                    }

                    if (this.mode == 2) {
                        this.setupStatList();
                    }

                    if (this.mode == 3) {
                        if (this.mainTabLabels.length > 4) {
                            this.openMenu();
                        } else {
                            this.setupItemList();
                        }
                    }

                    if (this.mode == 4) {
                        this.setupItemList();
                    }
                    break;
                }
                case 1: {
                    this.setupShopList();
                    break;
                }
                case 2: {
                    if (this.mode == 0) {
                        this.setupBoxList();
                    }
                    if (this.mode == 1) {
                        this.setupBagList();
                    }
                    break;
                }
                case 3: {
                    this.setupZoneList();
                    break;
                }
                case 12: {
                    if (this.mode == 0) {
                        this.layoutCombineList();
                    }

                    if (this.mode == 1) {
                        this.setupBagList();
                    }
                    break;
                }
                case 13: {
                    if (this.mode == 0) {
                        if (equals(MainCanvas.mainScreen)) {
                            this.setupBagList();
                        } else if (equals(MainCanvas.secondScreen)) {
                            this.layoutTradeList(false);
                        }
                    }

                    if (this.mode == 1) {
                        this.layoutTradeList(true);
                    }

                    if (this.mode == 2) {
                        this.layoutTradeList(false);
                    }
                    break;
                }
                case 21: {
                    if (this.mode == 0) {
                        this.setupPetItemList();
                    }
                    if (this.mode == 1) {
                        this.setupPetCommandList();
                    }
                    if (this.mode == 2) {
                        this.setupBagList();
                    }
                    break;
                }
            }

            // The setup calls above reset selectedIndex, so the saved cursor is restored
            // afterwards.
            this.selectedIndex = this.savedCursors[this.mode];
        }
    }

    private void setupPetCommandList() {
        this.itemCount = petCommandLabels.length;
        this.rowHeight = 24;
        this.selectedIndex = MainCanvas.touchMode ? -1 : 0;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.scrollOffset = this.scrollTarget = this.savedScrolls[this.mode];

        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }

        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }
    }

    private void setupItemList() {
        Loader.markBusy();
        Loader.clearBusy();
        this.itemCount = altLabels.length;
        this.rowHeight = 24;
        this.selectedIndex = MainCanvas.touchMode ? -1 : 0;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.scrollOffset = this.scrollTarget = this.savedScrolls[this.mode];

        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }

        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }
    }

    /**
     * Counts the clan page rows and picks the buttons for its header. Two header rows come first
     * (button bar and caption), so itemCount is the list size plus 2. entryLabels depends on
     * having a clan, on which list is shown, on coins and on the member count.
     */
    public final void refreshHeaders() {
        if (showClanList) {
            this.itemCount = (clanList == null ? 2 : clanList.length + 2);
            caption = Language.noPartnerTitle;
        } else if (showClanMembers) {
            emptyText = "";
            this.itemCount = (viewedClanMembers == null ? clanMembers.size() : this.viewedClanMembers.size()) + 2;
            this.caption = new StringBuffer(String.valueOf(Language.partnerTitle)).append(" ").append(viewedClan != null ? viewedClan.name : Player.current().clan.name).toString();
        } else if (showClanMessages) {
            this.itemCount = Dialog.entries.size() + 2;
            caption = Language.partnerListTitle;
            emptyText = "";
        }

        if (Player.current().clan == null) {
            this.entryLabels = new String[][]{Language.soloOptionMain, Language.soloOptionSide};
        } else if (!showClanMembers) {
            if (clanMembers.size() > 1) {
                this.entryLabels = new String[][]{Language.listOptionMain, Language.listOptionSide, Language.listOptionShared};
            } else {
                this.entryLabels = new String[][]{Language.listOptionShared};
            }
        } else if (Player.current().coins > 0) {
            this.entryLabels = new String[][]{Language.viewOptionShared, Language.viewOptionSide};
        } else if (clanMembers.size() > 1) {
            this.entryLabels = new String[][]{Language.viewOptionShared, Language.viewOptionSide, Language.viewOptionMain, Language.viewOptionEnd};
        } else {
            this.entryLabels = new String[][]{Language.viewOptionShared, Language.viewOptionMain, Language.viewOptionEnd};
        }

        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.scrollOffset = this.scrollTarget = this.savedScrolls[this.mode];

        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }

        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }
    }

    /**
     * Opens the clan page. With a clan it lists messages; without one it lists clans and sends an
     * empty clan search. Needs savedCursors from a setupPanel with at least four tabs.
     */
    public final void openMenu() {
        GameState.inputLocked = false;
        this.rowHeight = 24;

        if (this.savedCursors != null) {
            // A saved cursor of 0 would land on the button bar, so it becomes -1 (no row).
            if (this.savedCursors[3] == 0) {
                this.savedCursors[3] = -1;
            }
        }

        this.itemCount = 2;
        if (Player.current().clan != null) {
            this.showClanMessages = true;
            this.showClanMembers = false;
            this.showClanList = false;
        } else {
            this.showClanMessages = false;
            this.showClanMembers = false;
            this.showClanList = true;
        }

        if (Player.current().clan != null) {
            this.itemCount = Dialog.entries.size() + 2;
        }

        this.refreshHeaders();
        this.selectedColumn = -1;

        // One InputDialog is created on first use and shared by every prompt of this screen. Its
        // input sits 35 px above the bottom of the screen.
        if (this.dialog == null) {
            this.dialog = new InputDialog();
            this.dialog.input.y = MainCanvas.screenHeight - 35 - InputDialog.current().input.height;
            this.dialog.init();
            this.dialog.listener = MainCanvas.mainScreen;
        }

        if (Player.current().clan == null) {
            this.emptyText = Language.noPartnerHint;
            Client.getInstance().sendClanSearch("");
        }

        this.selectedIndex = this.savedCursors[this.mode];
        if (MainCanvas.touchMode) {
            this.selectedIndex = -1;
        }
    }

    public final void layoutMessageLog() {
        this.itemCount = this.chatLogList.size() + 1;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.scrollOffset = this.scrollTarget = this.savedScrolls[this.mode];

        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }

        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }

        this.slideTarget = 0;
        this.slideX = 0;
    }

    private void setupMessageLog() {
        this.rowHeight = 24;
        this.layoutMessageLog();
        this.selectedIndex = MainCanvas.touchMode ? -1 : 0;
    }

    public final void setupShopList() {
        this.rowHeight = 24;

        if (this.mode == this.tabLabels.length - 1 && MainCanvas.secondScreen == null && this.shopKind != 2) {
            this.itemCount = Player.current().bag.length + Player.current().equipped.length;
        } else {
            this.itemCount = Player.current().tabItems[this.mode].length;
        }

        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.scrollOffset = this.scrollTarget = this.savedScrolls[this.mode];

        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }

        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }

        this.selectedIndex = MainCanvas.touchMode ? -1 : 0;
    }

    private void setupStatList() {
        this.rowHeight = 30;
        this.itemCount = Player.current().questBook.quests.length + 5;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.scrollOffset = this.scrollTarget = this.savedScrolls[this.mode];

        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }

        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }

        this.selectedIndex = MainCanvas.touchMode ? -1 : 0;
    }

    private void setupChoiceList() {
        this.rowHeight = 24;
        this.itemCount = labelsA.length;
        // maxScroll is not clamped to 0 here, so it is negative when all rows fit. handleListInput
        // then clamps the target to 0, and the down arrow stays hidden.
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        this.scrollTarget = 0;
        this.scrollOffset = 0;
        this.selectedIndex = MainCanvas.touchMode ? -1 : 0;
    }

    private void setupZoneList() {
        this.rowHeight = 24;
        this.itemCount = GameState.getInstance().types.length;
        // As in setupChoiceList, maxScroll may be negative here, and the list always opens at the
        // top.
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        this.scrollTarget = 0;
        this.scrollOffset = 0;
        this.selectedIndex = MainCanvas.touchMode ? -1 : 0;
    }

    private void setupBoxList() {
        this.itemCount = Player.current().storage.length;
        this.rowHeight = 24;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.scrollOffset = this.scrollTarget = this.savedScrolls[this.mode];

        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }

        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }

        this.selectedIndex = MainCanvas.touchMode ? -1 : 0;
    }

    private void setupPetItemList() {
        this.rowHeight = 24;
        Item[] otherItems = Player.partner().equipped;
        ProgressEntry[] otherMessages = Player.partner().messages;
        // The partner's equipped items come first, then its progress entries.
        this.itemCount = otherItems.length + otherMessages.length;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        this.scrollOffset = this.scrollTarget = this.savedScrolls[this.mode];

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }

        if (this.scrollOffset > this.maxScroll) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }
        this.selectedIndex = MainCanvas.touchMode ? -1 : 0;
    }

    private void setupBagList() {
        this.rowHeight = 24;
        Item[] equipItems = Player.current().equipped;
        Item[] bagItems = Player.current().bag;
        // Equipped rows come first, then bag rows. Row r is equipped[r] while r < equipped.length,
        // otherwise bag[r - equipped.length]. drawBagList, showItemMenu, showBoxItemMenu and
        // actions 1001, 2000, 2001, 2003 and 2005 all use this split.
        this.itemCount = equipItems.length + bagItems.length;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        this.scrollOffset = this.scrollTarget = this.savedScrolls[this.mode];

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }

        // Here an offset past the end resets to the top; the equip and player lists clamp it to
        // maxScroll instead.
        if (this.scrollOffset > this.maxScroll) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }
        this.selectedIndex = MainCanvas.touchMode ? -1 : 0;
    }

    /**
     * Prepares tab 4 and does nothing when helpShown is false. The map image, "/img/map" +
     * currentMapId + ".png", is reloaded only when the planet has changed.
     */
    private void setupMap() {
        if (!helpShown)
            return;

        if (MapInfo.loadedMapId != MapInfo.currentMapId) {
            if (DrawSurface.mode == 1) {
                Draw.cachedImage = null;
                GameState.dirty = false;
                System.gc();
            }

            backgroundImage = ImageLoader.load(new StringBuffer("/img/map").append(MapInfo.currentMapId).append(".png").toString());
            MapInfo.loadedMapId = MapInfo.currentMapId;
        }

        this.cameraX = MenuScreen.findMapX() - this.contentWidth / 2;
        // Centres the camera on the player's slot; the expression reduces to findMapY() -
        // contentHeight / 2. findMapX/Y return -1 when the current map is not in the table, and
        // scrollMap clamps the camera on the next frame.
        this.cameraY = MenuScreen.findMapY() + this.contentY - (this.contentY + this.contentHeight / 2);
        this.cameraStartX = this.cameraX;
        this.cameraStartY = this.cameraY;
        // The limits assume a map area 250 wide and 220 tall. A 236 × 224 content area allows 14
        // px of horizontal pan and none vertically.
        this.mapMaxX = 250 - this.contentWidth;
        this.mapMaxY = 220 - this.contentHeight;

        if (this.mapMaxX < 0) {
            this.mapMaxX = 0;
        }

        if (this.mapMaxY < 0) {
            this.mapMaxY = 0;
        }

        for (int slot = 0; slot < MenuScreen.mapIdTable[MapInfo.currentMapId].length; slot++) {
            if (MapInfo.mapId == MenuScreen.mapIdTable[MapInfo.currentMapId][slot]) {
                this.mapCursorX = MenuScreen.mapXTable[MapInfo.currentMapId][slot] + this.contentX;
                this.mapCursorY = MenuScreen.mapYTable[MapInfo.currentMapId][slot] + this.contentY + 5;
                break;
            }
        }

        this.playerMapX = MenuScreen.findMapX() + this.contentX;
        this.playerMapY = MenuScreen.findMapY() + this.contentY;
        MenuScreen.findTargetMapX();
        MenuScreen.findTargetMapY();
    }

    private void resetTaskScroll() {
        this.textScroll = 0;
    }

    /**
     * Per-frame animation: shop paging, the panel slide, close handling, fling, then scroll
     * easing.
     */
    private void updateScrollAnimation() {
        // Paged shop lists (shopKind 2) on the main panel turn the page when a released list was
        // pulled more than 50 px past either end. Clearing isReady makes one release request only
        // one page. Going up from page 0 wraps to the last page, and going down from the last page
        // wraps to page 0.
        if (this.isReady) {
            if (equals(MainCanvas.mainScreen)) {
                if (this.shopKind == 2) {
                    if (pageCounts[mode] > 1) {
                        if (this.scrollOffset < -50) {
                            Audio.playClick();
                            this.isReady = false;
                            if (currentPages[mode] <= 0) {
                                Client.getInstance().sendShopPage((byte) 4, -1, (byte)mode, pageCounts[mode] - 1, -1);
                            } else {
                                Client.getInstance().sendShopPage((byte) 4, -1, (byte)mode, currentPages[mode] - 1, -1);
                            }
                        } else if (this.scrollOffset > this.maxScroll + 50) {
                            this.isReady = false;
                            Audio.playClick();
                            if (currentPages[mode] >= pageCounts[mode] - 1) {
                                Client.getInstance().sendShopPage((byte) 4, -1, (byte)mode, 0, -1);
                            } else {
                                Client.getInstance().sendShopPage((byte) 4, -1, (byte)mode, currentPages[mode] + 1, -1);
                            }
                        }
                    }
                }
            }
        }

        int target;

        if (this.slideX != (target = this.slideTarget)) {
            if (!this.dragging) {
                // Eases slideX toward slideTarget by about half the remaining gap each frame.
                // slideStep is the gap times 4, slideCarry adds it up, an eighth of the carry is
                // applied, and the low four bits are kept for the next frame. Going from slideX
                // 240 to 0, the step of -960 moves slideX by -120 to 120, then by -60 to 60, and
                // so on.
                this.slideStep = target - this.slideX << 2;
                this.slideCarry += this.slideStep;
                this.slideX += this.slideCarry >> 3;
                this.slideCarry &= 15;
            }
        }

        // Snaps the last few pixels so the slide ends exactly on target. The close check below and
        // the back button in paintPanel (drawn only when slideX == slideTarget) both need an exact
        // match.
        if (Math.abs(this.slideTarget - this.slideX) < 10) {
            this.slideX = this.slideTarget;
        }

        // A close request slides the panel out by its content width; the check below finishes the
        // close once the slide gets there.
        if (this.closeRequested) {
            this.closeRequested = false;
            this.slideTarget = this.contentWidth;
        }

        // once the panel has slid fully out, close it and run the pending action
        if (this.slideTarget >= this.contentWidth - 10) {
            if (this.slideX >= this.contentWidth - 10) {
                // Only a left-side panel (panelSide 0) is deactivated here, and its combine list
                // is emptied.
                if (this.panelSide == 0) {
                    this.active = false;
                    this.clearItems();
                    if (this.pickPending) {
                        this.pickPending = false;
                        // A pending pick is sent only while the player has hp above 0 and state is
                        // not 14. Tab 3 sends the zone, tab 14 the choice index.
                        if (Player.current().hp > 0) {
                            if (Player.current().state != 14) {
                                Audio.playClick();
                                if (this.currentTab == 3) {
                                    Client.getInstance().sendZone(this.selectedIndex, -1);
                                } else if (this.currentTab == 14)  {
                                    Client.getInstance().sendUse(this.selectedIndex);
                                }
                            }
                        }
                    }

                    // playerMenuCommands must still hold an entry at selectedIndex here; the list
                    // is emptied right after.
                    if (this.commandPending) {
                        this.commandPending = false;
                        ((Command) this.playerMenuCommands.elementAt(this.selectedIndex)).activate();
                    }

                    this.playerMenuCommands.removeAllElements();
                    this.otherPlayer = null;
                }
            }
        }

        if (this.momentum != 0) {
            if (!this.dragging) {
                // Fling: momentum is in hundredths of a pixel per frame and loses a tenth each
                // frame. A momentum of -1000 moves the target by 10, 9, 8 ... pixels and stops
                // once its size drops below 100.
                this.scrollTarget += this.momentum / 100;

                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                } else if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                } else {
                    // The offset follows the target directly only inside the range. At either end
                    // the target is clamped and the easing below brings the offset back, which
                    // also undoes an overscroll.
                    this.scrollOffset = this.scrollTarget;
                }

                this.momentum = this.momentum * 9 / 10;
                if (this.momentum < 100 && this.momentum > -100) {
                    this.momentum = 0;
                }
            }
        }

        if (this.scrollOffset != this.scrollTarget) {
            if (!this.dragging) {
                // Eases scrollOffset toward scrollTarget by about a quarter of the gap each frame,
                // with scrollVelocity holding the low four bits of the sub-pixel remainder. From 0
                // to 100: a step of 400 moves the offset by 25; next, 300 moves it by 18 and
                // carries 12.
                this.scrollStep = this.scrollTarget - this.scrollOffset << 2;
                this.scrollVelocity += this.scrollStep;
                this.scrollOffset += this.scrollVelocity >> 4;
                this.scrollVelocity &= 15;
            }
        }

        // The scroll position of the current mode is saved every frame, so the next layout call
        // for that mode restores it.
        this.savedScrolls[this.mode] = this.scrollOffset;
    }

    /**
     * Draws the info box and its picture. In order of preference that is three character parts
     * from tooltipPartIds, a player, or a single frame; -1 in tooltipIconId means no frame. Then
     * it adds the up or down comparison arrow for items other than type 5.
     */
    private void paintItemSlot(DrawSurface graphics) {
        if (this.infoBox != null) {
            if (this.infoBox.lines == null)
                return;

            this.infoBox.draw(graphics);
            SlotTable iconSet2;
            SlotTable iconSet3;
            SlotTable iconSet1;
            int labelX = this.infoBox.x + 13;
            int labelY = this.infoBox.y + 11;

            if (this.currentTab == 0 && this.mode == 3) {
                if (this.showClanList) {
                    labelX -= 5;
                } else if (this.tooltipPartIds != null || this.focusPlayer != null) {
                    labelX = this.infoBox.x + 21;
                    labelY = this.infoBox.y + 40;
                }
            }

            if (this.tooltipPartIds != null) {
                iconSet1 = GameState.slotTables[this.tooltipPartIds[0]];
                iconSet2 = GameState.slotTables[this.tooltipPartIds[1]];
                iconSet3 = GameState.slotTables[this.tooltipPartIds[2]];
                Draw.drawFrame(graphics, iconSet1.slots[Player.layoutTable[0][0][0]].imageId, labelX + Player.layoutTable[0][0][1] + iconSet1.slots[Player.layoutTable[0][0][0]].offsetX, labelY - Player.layoutTable[0][0][2] + iconSet1.slots[Player.layoutTable[0][0][0]].offsetY, 0, 0);
                Draw.drawFrame(graphics, iconSet2.slots[Player.layoutTable[0][1][0]].imageId, labelX + Player.layoutTable[0][1][1] + iconSet2.slots[Player.layoutTable[0][1][0]].offsetX, labelY - Player.layoutTable[0][1][2] + iconSet2.slots[Player.layoutTable[0][1][0]].offsetY, 0, 0);
                Draw.drawFrame(graphics, iconSet3.slots[Player.layoutTable[0][2][0]].imageId, labelX + Player.layoutTable[0][2][1] + iconSet3.slots[Player.layoutTable[0][2][0]].offsetX, labelY - Player.layoutTable[0][2][2] + iconSet3.slots[Player.layoutTable[0][2][0]].offsetY, 0, 0);
            } else if (this.focusPlayer != null) {
                this.focusPlayer.draw(graphics, labelX + 5, labelY + 25, 1, 0, true);
            } else if (this.tooltipIconId != -1) {
                Draw.drawFrame(graphics, this.tooltipIconId, labelX, labelY, 0, 3);
            }

            if (this.selectedItem != null) {
                if (this.selectedItem.info.type != 5) {
                    if (this.selectedItem.delta > 0) {
                        graphics.drawImage(upArrowImage, labelX - 7, labelY + 13, 3);
                        Fonts.small.drawString(graphics, new StringBuffer(String.valueOf(MathUtil.abs(this.selectedItem.delta))).toString(), labelX + 1, labelY + 8, 0);
                    } else if (this.selectedItem.delta < 0) {

                        if (this.selectedItem.delta == -1)
                            return;

                        graphics.drawImage(downArrowImage, labelX - 7, labelY + 13, 3);
                        Fonts.bold.drawString(graphics, new StringBuffer(String.valueOf(MathUtil.abs(this.selectedItem.delta))).toString(), labelX + 1, labelY + 8, 0);
                    }
                }
            }
        }
    }

    private void paintTopList(DrawSurface graphics) {
        graphics.setClip(this.contentX, contentY, contentWidth, this.contentHeight);
        graphics.translate(0, -this.scrollOffset);
        graphics.setColor(0);
        for (int index = 0; index < this.itemCount; index++) {
            int boxX = this.contentX;
            int boxY = contentY + index * this.rowHeight;
            int innerHeight = this.rowHeight - 1;
            int textX = this.contentX + 24;
            int rowY = contentY + index * this.rowHeight;
            int textWidth = this.contentWidth - 24;
            int barHeight = this.rowHeight - 1;
            graphics.setColor(index == this.selectedIndex ? 16383818 : 15196114);
            graphics.fillRect(textX, rowY, textWidth, barHeight);
            graphics.setColor(index == this.selectedIndex ? 9541120 : 9993045);
            graphics.fillRect(boxX, boxY, 24, innerHeight);
            Entry entry = (Entry) this.topList.elementAt(index);
            SlotTable iconSet = GameState.slotTables[entry.id];
            Draw.drawFrame(graphics, iconSet.slots[Player.layoutTable[0][0][0]].imageId, boxX + iconSet.slots[Player.layoutTable[0][0][0]].offsetX, boxY + 3 + iconSet.slots[Player.layoutTable[0][0][0]].offsetY, 0, 0);
            graphics.setClip(this.contentX, contentY + this.scrollOffset, this.contentWidth, this.contentHeight);
            Fonts.small.drawString(graphics, entry.name, textX + 5, rowY, 0);
            Fonts.plain.drawString(graphics, entry.text, textX + textWidth - 5, rowY + 5, 1);
            Fonts.plain.drawString(graphics, new StringBuffer(String.valueOf(Language.countLabel)).append(": ").append(entry.count).toString(), textX + 5, rowY + 11, 0);
        }
        this.paintScrollArrows(graphics);
    }

    /**
     * Draws the whole panel. It first clears any translation left by earlier painting, then shifts
     * by the slide and the panel origin. While a combine result is pending, the main panel draws
     * only the combine scene and a second panel draws nothing.
     */
    public final void paintPanel(DrawSurface g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate(-slideX, 0);
        g.translate(originX, originY);
        if (MainCanvas.mainScreen.combineResult != -1) {
            if (equals(MainCanvas.mainScreen)) {
                drawOrbit(g);
                return;
            }
        } else {
            ButtonPainter.drawPanel(originX, originY, panelWidth, panelHeight, g);
            drawHeader(g);
            drawStatusBar(g);
            drawMenuTabs(g);
            switch (currentTab) {
                case 0:
                    switch (mode) {
                        case 0:
                            drawTaskText(g);
                            break;
                        case 1:
                            drawBagList(g);
                            break;
                        case 2:
                            paintStatRows(g);
                            break;
                        case 3:
                            if (mainTabLabels.length == 4) {
                                paintNameRows(g);
                                break;
                            } else {
                                drawClanPage(g);
                                break;
                            }
                        case 4:
                            paintNameRows(g);
                            break;
                    }
                    break;
                case 1:
                    paintShopRows(g);
                    break;
                case 2:
                    switch (mode) {
                        case 0:
                            drawBoxItems(g);
                            break;
                        case 1:
                            drawBagList(g);
                            break;
                    }
                    break;
                case 3:
                    paintZoneRows(g);
                    break;
                case 4:
                    drawMap(g);
                    break;
                case 7:
                    drawBagList(g);
                    break;
                case 8:
                    drawChatLog(g);
                    break;
                case 9:
                    drawClaimList(g);
                    break;
                case 10:
                    drawPlayerMenu(g);
                    break;
                case 11:
                    drawFriendList(g);
                    break;
                case 12:
                    if (mode == 0) {
                        drawCombineList(g);
                    }
                    if (mode == 1) {
                        drawBagList(g);
                    }
                    break;
                case 13:
                    switch (mode) {
                        case 0:
                            if (equals(MainCanvas.mainScreen)) {
                                drawBagList(g);
                            } else {
                                paintTradeList(g, false);
                            }
                            break;
                        case 1:
                            paintTradeList(g, true);
                            break;
                        case 2:
                            paintTradeList(g, false);
                            break;
                    }
                    break;
                case 14:
                    paintChoiceRows(g);
                    break;
                case 15:
                    paintTopList(g);
                    break;
                case 16:
                    drawEnemyList(g);
                    break;
                case 17:
                    paintShopRows(g);
                    break;
                case 18:
                    drawFlagList(g);
                    break;
                case 19:
                    drawSettingsList(g);
                    break;
                case 20:
                    drawOptionsList(g);
                    break;
                case 21:
                    switch (mode) {
                        case 0:
                            paintPetItems(g);
                            break;
                        case 1:
                            paintPetCommands(g);
                            break;
                        case 2:
                            drawBagList(g);
                            break;
                    }
                    break;
                default:
                    break;
            }
            GameState.drawMessageDialog(g);
            paintItemSlot(g);
            // The back button appears only after the slide has settled.
            if (slideX == slideTarget) backButton.render(g);

            if (animator != null && animator.visible) {
                animator.draw(g);
            }
            if (popup != null && popup.visible) popup.render(g);
        }
    }

    private void paintPetCommands(DrawSurface g) {
        g.setClip(contentX, contentY, contentWidth, contentHeight);
        g.translate(0, -scrollOffset);

        for (int i = 0; i < petCommandLabels.length; i++) {
            int x = contentX;
            int y = contentY + i * rowHeight;
            int w = contentWidth - 1;
            int h = rowHeight - 1;

            if (y - scrollOffset > contentY + contentHeight || y - scrollOffset < contentY - rowHeight)
                continue;

            g.setColor(i == selectedIndex ? 0xf9ff4a : 0xe7dfd2);
            g.drawRect(x, y, w, h);

            Fonts.bold.drawString(g, petCommandLabels[i], contentX + contentWidth / 2, y + 6, 2);
        }

        paintScrollArrows(g);
    }

    private void paintPetItems(DrawSurface g) {
        g.setColor(0xff0000);
        g.setClip(contentX, contentY, contentWidth, contentHeight);
        g.translate(0, -scrollOffset);

        Item[] items = Player.partner().items;
        ProgressEntry[] messages = Player.partner().messages;

        for (int i = 0; i < items.length + messages.length; i++) {
            boolean isItem = i < items.length;
            int messageIndex = i - items.length;
            int x = contentX + 36;
            int y = contentY + i * rowHeight;
            int w = contentWidth - 36;
            int h = rowHeight - 1;

            int iconX = contentX;
            int iconY = contentY + i * rowHeight;
            int iconW = 34;
            int iconH = rowHeight - 1;

            if (y - scrollOffset > contentY + contentHeight || y - scrollOffset < contentY - rowHeight)
                continue;

            Item item = isItem ? items[i] : null;

            g.setColor(i == selectedIndex ? 0xf9ff4a : isItem ? 0xe7dfd2 : 0xefece7);
            g.fillRect(x, y, w, h);
            g.setColor(i == selectedIndex ? 0x919600 : isItem ? 0x987b55 : 0xb49f84);
            g.fillRect(iconX, iconY, iconW, iconH);

            // Equipped items get a darker slot while the menu is on tab 12
            if (item != null && item.selected && MainCanvas.mainScreen.currentTab == 12) {
                g.setColor(i == selectedIndex ? 0x6b6f0b : 0x5c482d);
                g.fillRect(iconX, iconY, iconW, iconH);
            }

            if (item != null) {
                Fonts.plain.drawString(g, item.info.name, x + 5, y + 1, 0);
                String str = "";
                if (item.options != null) {
                    if (item.options.length > 0 && item.options[0] != null)
                        str += item.options[0].getText();
                    Fonts font = Fonts.highlight;

                    if (item.slotIndex < 0 && item.info.type != 5)
                        font = Fonts.small;

                    if (item.options.length > 1)
                        for (int j = 1; j < 2; j++)
                            if (item.options[j] != null)
                                str += ("," + item.options[j].getText());

                    font.drawString(g, str, x + 5, y + 11, 0);
                }

                Draw.drawFrame(g, item.info.icon, iconX + iconW / 2 - (item.count > 1 ? 8 : 0), iconY + iconH / 2, 0, 3);
                if (item.count > 1)
                    Fonts.plain.drawString(g, ("x" + item.count), iconX + iconW - 15, iconY + 6, 0);
            } else if (!isItem) {
                ProgressEntry msg;
                if ((msg = messages[messageIndex]).info != null) {
                    Fonts.highlight.drawString(g, msg.info.name, x + 5, y + 1, 0);

                    Fonts.plain.drawString(g, (Language.levelLabel + ": " + msg.progress), x + 5, y + 11, 0);

                    Draw.drawFrame(g, msg.info.icon, iconX + iconW / 2, iconY + iconH / 2, 0, 3);
                } else {
                    Fonts.plain.drawString(g, msg.emptyText, x + 5, y + 5, 0);

                    Draw.drawFrame(g, GameState.itemPool[98].options[0].value, iconX + iconW / 2, iconY + iconH / 2, 0, 3);
                }
            }
        }

        paintScrollArrows(g);
    }

    /**
     * Arrows are placed in screen coordinates, because list painters leave the graphics translated
     * by the scroll offset. On a paged shop list both arrows stay visible to show that pulling
     * past either end changes the page.
     */
    private void paintScrollArrows(DrawSurface g) {

        g.translate(-g.getTranslateX(), -g.getTranslateY());

        //Scroll up arrow
        if ((scrollOffset > 24
                && itemCount > 0) ||
                (equals(MainCanvas.mainScreen)
                        && shopKind == 2
                        && pageCounts[mode] > 1))
            g.drawRegion(Sprites.arrow, 0, 0, 9, 6, 1, contentX + contentWidth - 12, contentY + 3, 0);

        //Scroll down arrow
        if ((scrollOffset < maxScroll
                && itemCount > 0) ||
                (equals(MainCanvas.mainScreen)
                        && shopKind == 2
                        && pageCounts[mode] > 1))
            g.drawRegion(Sprites.arrow, 0, 0, 9, 6, 0, contentX + contentWidth - 12, contentY + contentHeight - 8, 0);
    }

    private void paintNameRows(DrawSurface g) {
        g.setClip(contentX, contentY, contentWidth, contentHeight);
        g.translate(0, -scrollOffset);
        for (int i = 0; i < altLabels.length; i++) {
            int x = contentX;
            int y = contentY + i * rowHeight;
            int w = contentWidth - 1;
            int h = rowHeight - 1;

            if (y - scrollOffset > contentY + contentHeight || y - scrollOffset < contentY - rowHeight)
                continue;

            g.setColor(i == selectedIndex ? 0xf9ff4a : 0xe7dfd2);
            g.drawRect(x, y, w, h);

            Fonts.bold.drawString(g, altLabels[i], contentX + contentWidth / 2, y + 6, 2);
        }

        paintScrollArrows(g);
    }

    /**
     * Rows 0..4 are the fixed upgrades with their next price; rows from 5 on list quests with
     * their level and next requirement.
     */
    private void paintStatRows(DrawSurface g) {
        g.setColor(0xff0000);
        g.setClip(contentX, contentY, contentWidth, contentHeight);
        g.translate(0, -scrollOffset);
        int count = Player.current().questBook.quests.length;
        for (int i = 0; i < count + 5; i++) {
            int x = contentX + 30;
            int y = contentY + i * rowHeight;
            int w = contentWidth - 30;
            int h = rowHeight - 1;

            int iconX = contentX;
            int iconY = contentY + i * rowHeight;

            if (y - scrollOffset > contentY + contentHeight || y - scrollOffset < contentY - rowHeight)
                continue;

            g.setColor(i == selectedIndex ? 0xf9ff4a : 0xe7dfd2);
            g.drawRect(x, y, w, h);

            g.drawImage(GameState.slotBackground, iconX, iconY, 0);

            if (i == 0) {
                Draw.drawFrame(g, 567, iconX + 4, iconY + 4, 0, 0);
                String str = Language.bonusTitleA + " " + Language.currentLabel + ": " + NumberFormat.format(Player.current().bonusA);
                Fonts.bold.drawString(g, str, x + 5, y + 3, 0);
                Fonts.plain.drawString(g, (NumberFormat.format(Player.current().bonusA + 1000) + " " + Language.costLabel + ": " + Language.nextLabel + " " + Player.current().nextA), x + 5, y + 15, 0);
            }
            if (i == 1) {
                Draw.drawFrame(g, 569, iconX + 4, iconY + 4, 0, 0);
                String str = Language.bonusTitleB + " " + Language.currentLabel + ": " + NumberFormat.format(Player.current().bonusB);
                Fonts.bold.drawString(g, str, x + 5, y + 3, 0);
                Fonts.plain.drawString(g, (NumberFormat.format(Player.current().bonusB + 1000) + " " + Language.costLabel + ": " + Language.nextLabel + " " + Player.current().nextB), x + 5, y + 15, 0);
            }
            if (i == 2) {
                Draw.drawFrame(g, 568, iconX + 4, iconY + 4, 0, 0);
                String str = Language.bonusTitleC + " " + Language.currentLabel + ": " + NumberFormat.format(Player.current().bonusC);
                Fonts.bold.drawString(g, str, x + 5, y + 3, 0);
                Fonts.plain.drawString(g, (NumberFormat.format(Player.current().bonusC * 100) + " " + Language.costLabel + ": " + Language.nextLabel + " " + Player.current().nextC), x + 5, y + 15, 0);
            }
            if (i == 3) {
                Draw.drawFrame(g, 721, iconX + 4, iconY + 4, 0, 0);
                String str = Language.bonusTitleD + " " + Language.currentLabel + ": " + NumberFormat.format(Player.current().bonusD);
                Fonts.bold.drawString(g, str, x + 5, y + 3, 0);
                Fonts.plain.drawString(g, (NumberFormat.format(500000 + Player.current().bonusD * 100000) + " " + Language.costLabel + ": " + Language.nextLabel + " " + Player.current().nextD), x + 5, y + 15, 0);
            }
            if (i == 4) {
                Draw.drawFrame(g, 719, iconX + 4, iconY + 4, 0, 0);
                String str = Language.bonusTitleE + " " + Language.currentLabel + ": " + Player.current().bonusE + "%";
                // Same price as row 4 of showUpgradeOptions: 50,000,000, times 5 per level, kept
                // in a long.
                long nextE = 50000000L;
                for (int j = 0; j < Player.current().bonusE; j++)
                    nextE *= 5L;
                Fonts.bold.drawString(g, str, x + 5, y + 3, 0);
                Fonts.plain.drawString(g, (NumberFormat.format(nextE) + " " + Language.costLabel + ": " + Language.nextLabel + " " + Player.current().nextE), x + 5, y + 15, 0);
            }
            if (i >= 5) {
                Notice notice = Player.current().questBook.quests[i - 5];
                Draw.drawFrame(g, notice.icon, iconX + 4, iconY + 4, 0, 0);
                ProgressEntry message = Player.current().findProgress(notice);
                if (message != null) {
                    Fonts.bold.drawString(g, notice.name, x + 5, y + 3, 0);
                    Fonts.highlight.drawString(g, Language.levelLabel + ": " + message.progress, x + w - 5, y + 3, 1);

                    // A quest at maxLevel has no next level to read from notice.levels.
                    if (message.progress == notice.maxLevel) {
                        Fonts.plain.drawString(g, Language.completedText, x + 5, y + 15, 0);
                    } else {
                        ProgressEntry level = notice.levels[message.progress];
                        Fonts.plain.drawString(g, Language.levelLabel + " " + (message.progress + 1) + " " + Language.requiresLabel + " " + level.required + " " + Language.costLabel, x + 5, y + 15, 0);
                    }
                } else {
                    ProgressEntry level = notice.levels[0];
                    Fonts.highlight.drawString(g, notice.name, x + 5, y + 3, 0);
                    Fonts.plain.drawString(g, Language.unlockLabel + " " + MathUtil.formatCountM(level.required) + " " + Language.unitSuffix, x + 5, y + 15, 0);
                }
            }
        }
        paintScrollArrows(g);
    }

    private void paintChoiceRows(DrawSurface g) {
        g.setColor(0xff0000);
        g.setClip(contentX, contentY, contentWidth, contentHeight);
        g.translate(0, -scrollOffset);
        for (int i = 0; i < labelsA.length; i++) {
            int y = contentY + i * rowHeight;
            int h = rowHeight - 1;

            if (y - scrollOffset > contentY + contentHeight || y - scrollOffset < contentY - rowHeight)
                continue;

            g.setColor(i == selectedIndex ? 0xf9ff4a : 0xe7dfd2);
            g.drawRect(contentX, y, contentWidth, h);

            Fonts.bold.drawString(g, labelsA[i], 5, y + 1, 0);
            Fonts.small.drawString(g, labelsB[i], 5, y + 11, 0);
        }

        paintScrollArrows(g);
    }

    private void paintZoneRows(DrawSurface g) {
        g.setColor(0xff0000);
        g.setClip(contentX, contentY, contentWidth, contentHeight);
        g.translate(0, -scrollOffset);
        int[] queueCount = GameState.getInstance().amounts;
        int[] queueType = GameState.getInstance().types;
        for (int i = 0; i < queueType.length; i++) {
            int x = contentX + 36;
            int y = contentY + i * rowHeight;
            int w = contentWidth - 36;
            int h = rowHeight - 1;

            int iconX = contentX;
            int iconY = contentY + i * rowHeight;
            int iconW = 34;
            int iconH = rowHeight - 1;

            if (y - scrollOffset > contentY + contentHeight || y - scrollOffset < contentY - rowHeight)
                continue;

            g.setColor(i == selectedIndex ? 0xf9ff4a : 0xe7dfd2);
            g.fillRect(x, y, w, h);
            // Zone types index zoneLoadColors, so they must be 0..2. A count of -1 hides the
            // numbers.
            g.setColor(zoneLoadColors[queueType[i]]);
            g.fillRect(iconX, iconY, iconW, iconH);
            if (queueCount[i] != -1) {
                if (queueType[i] != 1)
                    Fonts.plain.drawString(g, "" + queueCount[i], iconX + iconW / 2, y + 6, 2);
                else
                    Fonts.small.drawString(g, "" + queueCount[i], iconX + iconW / 2, y + 6, 2);
                Fonts.plain.drawString(g, (GameState.getInstance().used[i] + "/" + GameState.getInstance().max[i]), x + 5, y + 6, 0);
            }
        }

        paintScrollArrows(g);
    }

    /**
     * The shop's last tab shows the bag instead, unless there is a second panel or the shop is
     * paged. Paged shops (shopKind 2) show pull hints at both ends, a spinner once the pull passes
     * 50 px, and a placeholder for an empty page.
     */
    private void paintShopRows(DrawSurface g) {
        if ((currentTab == 1
                && mode == tabLabels.length - 1
                && MainCanvas.secondScreen == null
                && shopKind != 2)) {
            drawBagList(g);
            return;
        }
        g.setColor(0xff0000);
        g.setClip(contentX, contentY, contentWidth, contentHeight);
        if (shopKind == 2 && equals(MainCanvas.mainScreen)) {
            if (mode <= 3 && MainCanvas.touchMode) {
                if (scrollOffset < -50) MainCanvas.drawSpinner(contentX + contentWidth / 2, contentY + 30, g);
                else if (scrollOffset < 0)
                    Fonts.small.drawString(g, Language.pullDownHint, contentX + contentWidth / 2, contentY + 15, 2);
                else if (maxScroll >= 0) {
                    if (scrollOffset > maxScroll + 50)
                        MainCanvas.drawSpinner(contentX + contentWidth / 2, contentY + contentHeight - 30, g);
                    else if (scrollOffset > maxScroll)
                        Fonts.small.drawString(g, Language.pullUpHint, contentX + contentWidth / 2, contentY + contentHeight - 25, 2);
                }
            }

            if (Player.current().tabItems[mode].length == 0 && currentTab != 17) {
                Fonts.small.drawString(g, Language.emptyListText, contentX + contentWidth / 2, contentY + contentHeight / 2 - 10, 2);
                return;
            }
        }
        g.translate(0, -scrollOffset);
        Item[] items = Player.current().tabItems[mode];

        // The consignment screen (tab 17) and mode 4 of a paged shop both list tabItems[4].
        if (shopKind == 2 && (mode == 4 || currentTab == 17)) {
            items = Player.current().tabItems[4];
            if (items.length == 0) {
                Fonts.small.drawString(g, Language.emptyListText, contentX + contentWidth / 2, contentY + contentHeight / 2 - 10, 2);
                return;
            }
        }

        final int count = items.length;

        for (int i = 0; i < count; i++) {
            int x = contentX + 26;
            int y = contentY + i * rowHeight;
            int w = contentWidth - 26;
            int h = rowHeight - 1;
            int iconX = contentX;
            int iconY = contentY + i * rowHeight;
            int iconW = 24;
            int iconH = rowHeight - 1;

            if (y - scrollOffset > contentY + contentHeight || y - scrollOffset < contentY - rowHeight)
                continue;

            g.setColor(i == selectedIndex ? 0xf9ff4a : 0xe7dfd2);
            g.fillRect(x, y, w, h);
            g.setColor(i == selectedIndex ? 0x919600 : 0x987b55);
            g.fillRect(iconX, iconY, iconW, iconH);

            Item item;

            if ((item = items[i]) != null) {
                if (item.locked && shopKind == 2 && mode <= 3 && !equals(MainCanvas.secondScreen))
                    Fonts.highlight.drawString(g, item.info.name, x + 5, y + 1, 0);
                else
                    Fonts.plain.drawString(g, item.info.name, x + 5, y + 1, 0);

                String str = "";
                if (item.options != null && item.options.length >= 1) {
                    if (item.options[0] != null)
                        str += item.options[0].getText();
                    Fonts font = Fonts.highlight;
                    if (item.slotIndex < 0 && item.info.type != 5)
                        font = Fonts.small;
                    if (shopKind == 2 && item.options.length > 1 && item.tradeState != -1) {
                        str += "";
                    }
                    if (shopKind != 2 || (shopKind == 2 && item.tradeState <= 1))
                        font.drawString(g, str, x + 5, y + 11, 0);

                    str = "";
                    if (item.options.length > 1
                            && (shopKind != 2 || (shopKind == 2 && item.tradeState == 0))
                            && item.options[1] != null) {
                        font.drawString(g, str + item.options[1].getText(), x + w - 5, y + 11, 1);
                    }
                }

                if (item.goldPrice != 0 || item.gemPrice != 0) {
                    if (shopKind != 2 && item.sellFlag == 0) {
                        if (item.goldPrice > 0)
                            Fonts.small.drawString(g, (MathUtil.formatCountM(item.goldPrice) + " " + Language.goldLabel), x + w - 2, y + 1, 1);
                        if (item.gemPrice > 0)
                            Fonts.small.drawString(g, (MathUtil.formatCountM(item.gemPrice) + " " + Language.gemsLabel), x + w - 2, y + 1, 1);
                    }

                    if (shopKind == 2 && mode <= 3 && !equals(MainCanvas.secondScreen)) {
                        if (item.goldPrice > 0)
                            Fonts.small.drawString(g, MathUtil.formatCountK(item.goldPrice), x + w - 2, y + 1, 1);
                        if (item.gemPrice > 0)
                            Fonts.highlight.drawString(g, (MathUtil.formatCountK(item.gemPrice) + Language.gemsLabel), x + w - 2, y + 1, 1);
                    }
                }

                Draw.drawFrame(g, item.info.icon, iconX + iconW / 2 - (item.count > 1 ? 8 : 0), iconY + iconH / 2, 0, 3);
                if (item.count > 1)
                    Fonts.plain.drawString(g, ("x" + item.count), iconX + iconW - 15, iconY + 6, 0);
            }

            // Offer state 1 shows the offered price and state 2 the accepted price; -1 marks a
            // missing gold or gem price.
            if (shopKind == 2 && (equals(MainCanvas.secondScreen) || mode == 4) && item != null && item.tradeState != 0) {
                if (item.tradeState == 1) {
                    Fonts.small.drawString(g, Language.offeredLabel, x + w - 5, y + 1, 1);
                    if (item.goldPrice != -1)
                        Fonts.small.drawString(g, (MathUtil.formatCountK(item.goldPrice)) + " " + Language.goldLabel, x + w - 5, y + 11, 1);
                    else if (item.gemPrice != -1)
                        Fonts.small.drawString(g, (MathUtil.formatCountK(item.gemPrice)) + " " + Language.gemsLabel, x + w - 5, y + 11, 1);
                } else if (item.tradeState == 2) {
                    Fonts.bold.drawString(g, Language.acceptedLabel, x + w - 5, y + 1, 1);
                    if (item.goldPrice != -1)
                        Fonts.bold.drawString(g, (MathUtil.formatCountK(item.goldPrice)) + " " + Language.goldLabel, x + w - 5, y + 11, 1);
                    else if (item.gemPrice != -1)
                        Fonts.bold.drawString(g, (MathUtil.formatCountK(item.gemPrice)) + " " + Language.gemsLabel, x + w - 5, y + 11, 1);
                }
            }
        }

        paintScrollArrows(g);
    }

    private void drawBoxItems(DrawSurface graphics) {
        graphics.setColor(16711680);
        graphics.clipRect(contentX, contentY, contentWidth, contentHeight);
        graphics.translate(0, -scrollOffset);
        Item[] items;
        int count = (items = Player.current().items).length;
        for (int row = 0; row < count; row++) {
            int textX = contentX + 36;
            int textY = contentY + row * rowHeight;
            int textWidth = contentWidth - 36;
            int textHeight = rowHeight - 1;
            int iconX = contentX;
            int iconY = contentY + row * rowHeight;
            int iconHeight = rowHeight - 1;
            if (textY - scrollOffset <= contentY + contentHeight && textY - scrollOffset >= contentY - rowHeight) {
                graphics.setColor(row == selectedIndex ? 16383818 : 15196114);
                graphics.fillRect(textX, textY, textWidth, textHeight);
                graphics.setColor(row == selectedIndex ? 9541120 : 9993045);
                graphics.fillRect(iconX, iconY, 34, iconHeight);
                Item item;
                if ((item = items[row]) != null) {
                    Fonts.bold.drawString(graphics, item.info.name, textX + 5, textY + 1, 0);
                    String text = "";
                    if (item.options != null) {
                        if (item.options.length > 0 && item.options[0] != null) {
                            text = text + item.options[0].getText();
                        }
                        Fonts fonts = Fonts.plain;
                        if (item.durability < 0 && item.info.type != 5) {
                            fonts = Fonts.red;
                        }
                        if (item.options.length > 1) {
                            for (int k = 1; k < item.options.length; k++) {
                                if (item.options[k] != null) {
                                    text = text + "," + item.options[k].getText();
                                }
                            }
                        }
                        fonts.drawString(graphics, text, textX + 5, textY + 11, 0);
                    }
                    Draw.drawFrame(graphics, item.info.icon, iconX + 17 - (item.count > 1 ? 8 : 0), iconY + iconHeight / 2, 0, 3);
                    if (item.count > 1) {
                        Fonts.small.drawString(graphics, "x" + item.count, iconX + 34 - 15, iconY + 6, 0);
                    }
                }
            }
        }
        paintScrollArrows(graphics);
    }

    // The first two rows are headers, so list entries start at row 2.
    private ClanMember getSelectedEntry() {
        if (selectedIndex < 2) {
            return null;
        }
        // Valid member rows are 2..size + 1.
        if (selectedIndex > (viewedClanMembers != null ? viewedClanMembers.size() : clanMembers.size()) + 1) {
            return null;
        }
        if (viewedClanMembers != null) {
            return (ClanMember) viewedClanMembers.elementAt(selectedIndex - 2);
        }
        return (ClanMember) clanMembers.elementAt(selectedIndex - 2);
    }

    private Dialog getSelectedDialog() {
        if (selectedIndex < 2) {
            return null;
        }
        if (selectedIndex > Dialog.entries.size() + 1) {
            return null;
        }
        return (Dialog) Dialog.entries.elementAt(selectedIndex - 2);
    }

    private Cursor getSelectedSlot() {
        if (selectedIndex < 2) {
            return null;
        }
        if (selectedIndex > clanList.length + 1) {
            return null;
        }
        return clanList[selectedIndex - 2];
    }

    /**
     * Row 0 is the chat switch. Message rows read chatLogList[row - 1] and show the third "|"
     * field of the text, so every message text needs at least three fields.
     */
    private void drawChatLog(DrawSurface graphics) {
        graphics.clipRect(contentX, contentY, contentWidth, contentHeight);
        graphics.translate(0, -scrollOffset);
        graphics.setColor(0);
        if (chatLogList.size() == 0) {
            Fonts.bold.drawString(graphics, Language.emptyQueueText, contentX + contentWidth / 2, contentY + contentHeight / 2 - Fonts.plain.lineHeight / 2 + 24, 2);
        }
        for (int row = 0; row < itemCount; row++) {
            int iconX = contentX;
            int iconY = contentY + row * rowHeight;
            int iconHeight = rowHeight - 1;
            int textX = contentX + 24;
            int textY = contentY + row * rowHeight;
            int textWidth = contentWidth - 24;
            int textHeight = rowHeight - 1;
            if (row == 0) {
                graphics.setColor(15196114);
                graphics.fillRect(iconX, textY, contentWidth, textHeight);
                graphics.drawImage(row == selectedIndex ? GameState.buttonSelectedImage : GameState.buttonImage, contentX + contentWidth - 5, textY + 2, Anchor.TOP_LEFT);
                Fonts fonts = row == selectedIndex ? Fonts.highlight : Fonts.bold;
                fonts.drawString(graphics, Language.headerButtonText, contentX + contentWidth - 22, textY + 7, 2);
                Fonts.small.drawString(graphics, chatVisible ? Language.chatShownText : Language.chatHiddenText, contentX + 5, textY + textHeight / 2 - 4, 0);
            } else {
                graphics.setColor(row == selectedIndex ? 16383818 : 15196114);
                graphics.fillRect(textX, textY, textWidth, textHeight);
                graphics.setColor(row == selectedIndex ? 9541120 : 9993045);
                graphics.fillRect(iconX, iconY, 24, iconHeight);
                Button button = (Button) chatLogList.elementAt(row - 1);
                SlotTable slotTable = GameState.slotTables[button.sender.imageIndex];
                Draw.drawFrame(graphics, slotTable.slots[Player.layoutTable[0][0][0]].imageId, iconX + slotTable.slots[Player.layoutTable[0][0][0]].offsetX, iconY + 3 + slotTable.slots[Player.layoutTable[0][0][0]].offsetY, 0, 0);
                graphics.clipRect(contentX, contentY + scrollOffset, contentWidth, contentHeight);
                Fonts.highlight.drawString(graphics, button.sender.nickname, textX + 5, textY, 0);
                if (!button.alert) {
                    Fonts.plain.drawString(graphics, MathUtil.split(button.text, "|", 0)[2], textX + 5, textY + 11, 0);
                } else {
                    Fonts.red.drawString(graphics, MathUtil.split(button.text, "|", 0)[2], textX + 5, textY + 11, 0);
                }
            }
        }
        paintScrollArrows(graphics);
    }

    private void drawFlagList(DrawSurface graphics) {
        graphics.clipRect(contentX, contentY, contentWidth, contentHeight);
        graphics.translate(0, -scrollOffset);
        graphics.setColor(0);
        for (int row = 0; row < itemCount; row++) {
            int textX = contentX + 26;
            int textY = contentY + row * rowHeight;
            int textWidth = contentWidth - 26;
            int textHeight = rowHeight - 1;
            int iconX = contentX;
            int iconY = contentY + row * rowHeight;
            int iconHeight = rowHeight - 1;
            if (textY - scrollOffset <= contentY + contentHeight && textY - scrollOffset >= contentY - rowHeight) {
                graphics.setColor(row == selectedIndex ? 16383818 : 15196114);
                graphics.fillRect(textX, textY, textWidth, textHeight);
                graphics.setColor(row == selectedIndex ? 9541120 : 9993045);
                graphics.fillRect(iconX, iconY, 24, iconHeight);
                Item item;
                if ((item = (Item) flagList.elementAt(row)) != null) {
                    Fonts.bold.drawString(graphics, item.info.name, textX + 5, textY + 1, 0);
                    String text = "";
                    if (item.options != null && item.options.length >= 1) {
                        if (item.options[0] != null) {
                            text = text + item.options[0].getText();
                        }
                        Fonts.plain.drawString(graphics, text, textX + 5, textY + 11, 0);
                        Draw.drawFrame(graphics, item.info.icon, iconX + 12 - (item.count > 1 ? 8 : 0), iconY + iconHeight / 2, 0, 3);
                    }
                }
            }
        }
        paintScrollArrows(graphics);
    }

    private void drawEnemyList(DrawSurface graphics) {
        graphics.clipRect(contentX, contentY, contentWidth, contentHeight);
        graphics.translate(0, -scrollOffset);
        graphics.setColor(0);
        if (itemCount == 0) {
            Fonts.bold.drawString(graphics, Language.emptyEntryListText, contentX + contentWidth / 2, contentY + contentHeight / 2 - Fonts.plain.lineHeight / 2, 2);
            return;
        }
        for (int row = 0; row < itemCount; row++) {
            int iconX = contentX;
            int iconY = contentY + row * rowHeight;
            int iconHeight = rowHeight - 1;
            int textX = contentX + 24;
            int textY = contentY + row * rowHeight;
            int textWidth = contentWidth - 24;
            int textHeight = rowHeight - 1;
            graphics.setColor(row == selectedIndex ? 16383818 : 15196114);
            graphics.fillRect(textX, textY, textWidth, textHeight);
            graphics.setColor(row == selectedIndex ? 9541120 : 9993045);
            graphics.fillRect(iconX, iconY, 24, iconHeight);
            Button button = (Button) enemyList.elementAt(row);
            SlotTable slotTable = GameState.slotTables[button.sender.imageIndex];
            Draw.drawFrame(graphics, slotTable.slots[Player.layoutTable[0][0][0]].imageId, iconX + slotTable.slots[Player.layoutTable[0][0][0]].offsetX, iconY + 3 + slotTable.slots[Player.layoutTable[0][0][0]].offsetY, 0, 0);
            graphics.clipRect(contentX, contentY + scrollOffset, contentWidth, contentHeight);
            if (button.online) {
                Fonts.highlight.drawString(graphics, button.sender.nickname, textX + 5, textY, 0);
                Fonts.plain.drawString(graphics, button.text, textX + 5, textY + 11, 0);
            } else {
                Fonts.small.drawString(graphics, button.sender.nickname, textX + 5, textY, 0);
                Fonts.small.drawString(graphics, button.text, textX + 5, textY + 11, 0);
            }
        }
        paintScrollArrows(graphics);
    }

    private void drawFriendList(DrawSurface graphics) {
        graphics.clipRect(contentX, contentY, contentWidth, contentHeight);
        graphics.translate(0, -scrollOffset);
        graphics.setColor(0);
        if (itemCount == 0) {
            Fonts.bold.drawString(graphics, Language.emptySideListText, contentX + contentWidth / 2, contentY + contentHeight / 2 - Fonts.plain.lineHeight / 2, 2);
            return;
        }
        for (int row = 0; row < itemCount; row++) {
            int iconX = contentX;
            int iconY = contentY + row * rowHeight;
            int iconHeight = rowHeight - 1;
            int textX = contentX + 24;
            int textY = contentY + row * rowHeight;
            int textWidth = contentWidth - 24;
            int textHeight = rowHeight - 1;
            graphics.setColor(row == selectedIndex ? 16383818 : 15196114);
            graphics.fillRect(textX, textY, textWidth, textHeight);
            graphics.setColor(row == selectedIndex ? 9541120 : 9993045);
            graphics.fillRect(iconX, iconY, 24, iconHeight);
            Button button = (Button) friendList.elementAt(row);
            SlotTable slotTable = GameState.slotTables[button.sender.imageIndex];
            Draw.drawFrame(graphics, slotTable.slots[Player.layoutTable[0][0][0]].imageId, iconX + slotTable.slots[Player.layoutTable[0][0][0]].offsetX, iconY + 3 + slotTable.slots[Player.layoutTable[0][0][0]].offsetY, 0, 0);
            graphics.clipRect(contentX, contentY + scrollOffset, contentWidth, contentHeight);
            if (button.online) {
                Fonts.highlight.drawString(graphics, button.sender.nickname, textX + 5, textY, 0);
                Fonts.plain.drawString(graphics, button.text, textX + 5, textY + 11, 0);
            } else {
                Fonts.small.drawString(graphics, button.sender.nickname, textX + 5, textY, 0);
                Fonts.small.drawString(graphics, button.text, textX + 5, textY + 11, 0);
            }
        }
        paintScrollArrows(graphics);
    }

    private void drawPlayerMenu(DrawSurface graphics) {
        graphics.clipRect(contentX, contentY, contentWidth, contentHeight);
        graphics.translate(0, -scrollOffset);
        for (int row = 0; row < playerMenuCommands.size(); row++) {
            int rowX = contentX;
            int rowY = contentY + row * rowHeight;
            int rowWidth = contentWidth - 1;
            int rowInnerHeight = rowHeight - 1;
            if (rowY - scrollOffset <= contentY + contentHeight && rowY - scrollOffset >= contentY - rowHeight) {
                Command command = (Command) playerMenuCommands.elementAt(row);
                graphics.setColor(row == selectedIndex ? 16383818 : 15196114);
                graphics.fillRect(rowX, rowY, rowWidth, rowInnerHeight);
                Fonts.bold.drawString(graphics, command.text, contentX + contentWidth / 2, rowY + 6, 2);
            }
        }
        paintScrollArrows(graphics);
    }

    /**
     * Row 0 is the button bar and row 1 the caption; then come clans, members or messages. With
     * itemCount 2 the empty text is shown, plus the hint lines when the player is the only member.
     */
    private void drawClanPage(DrawSurface graphics) {
        graphics.clipRect(contentX, contentY, contentWidth, contentHeight);
        graphics.translate(-slideX, -scrollOffset);
        graphics.setColor(0);
        int tabsX = contentX + contentWidth / 2 - entryLabels.length * columnWidth / 2;
        if (itemCount == 2) {
            Fonts.bold.drawString(graphics, emptyText, contentX + contentWidth / 2, contentY + 24 + contentHeight / 2 - Fonts.plain.lineHeight / 2, 2);
            if (showClanMessages && clanMembers.size() == 1) {
                for (int line = 0; line < Language.hintLines.length; line++) {
                    Fonts.bold.drawString(graphics, Language.hintLines[line], contentX + contentWidth / 2, contentY + 24 + contentHeight / 2 - Language.hintLines.length * 12 / 2 + line * 12, 2);
                }
            }
        }
        for (int row = 0; row < itemCount; row++) {
            int iconX = contentX;
            int iconY = contentY + row * rowHeight;
            int iconHeight = rowHeight - 1;
            int textX = contentX + 24;
            int textY = contentY + row * rowHeight;
            int textWidth = contentWidth - 24;
            int textHeight = rowHeight - 1;
            if (textY - scrollOffset <= contentY + contentHeight && textY - scrollOffset >= contentY - rowHeight) {
                if (row == 0) {
                    // Tab bar: one column per label group.
                    for (int tab = 0; tab < entryLabels.length; tab++) {
                        graphics.setColor(tab == selectedColumn && row == selectedIndex ? 16383818 : 15723751);
                        graphics.fillRect(tabsX + tab * columnWidth, textY, columnWidth - 1, 23);
                        for (int line = 0; line < entryLabels[tab].length; line++) {
                            Fonts.small.drawString(graphics, entryLabels[tab][line], tabsX + tab * columnWidth + columnWidth / 2, contentY + line * 11, 2);
                        }
                    }
                    continue;
                }
                if (row == 1) {
                    graphics.setColor(row == selectedIndex ? 16383818 : 15196114);
                    graphics.fillRect(contentX, textY, contentWidth, textHeight);
                    if (caption != null) {
                        Fonts.bold.drawString(graphics, caption, contentX + contentWidth / 2, textY + 6, 2);
                    }
                } else if (showClanList) {
                    if (clanList != null && clanList.length != 0) {
                        graphics.setColor(row == selectedIndex ? 16383818 : 15196114);
                        graphics.fillRect(textX, textY, textWidth, textHeight);
                        graphics.setColor(row == selectedIndex ? 9541120 : 9993045);
                        graphics.fillRect(iconX, iconY, 24, iconHeight);
                        if (ClanImage.containsId(clanList[row - 2].id)) {
                            if (ClanImage.findById((byte) clanList[row - 2].id).pixels != null) {
                                Draw.drawFrame(graphics, ClanImage.findById((byte) clanList[row - 2].id).pixels[0], iconX + 12, iconY + iconHeight / 2, 0, Anchor.CENTER);
                            }
                        } else {
                            // A clan id with no cached image is registered with only its typeId;
                            // its icon appears on a later frame once pixels is set.
                            ClanImage clanImage;
                            (clanImage = new ClanImage()).typeId = clanList[row - 2].id;
                            if (!ClanImage.containsId(clanImage.typeId)) {
                                ClanImage.register(clanImage);
                            }
                        }
                        Fonts.highlight.drawString(graphics, clanList[row - 2].name, textX + 5, textY, 0);
                        Fonts.plain.drawString(graphics, clanList[row - 2].description, textX + 5, textY + 11, 0);
                        Fonts.bold.drawString(graphics, clanList[row - 2].memberCount + "/" + clanList[row - 2].maxMembers, textX + textWidth - 5, textY, 1);
                    }
                } else if (showClanMembers) {
                    graphics.setColor(row == selectedIndex ? 16383818 : 15196114);
                    graphics.fillRect(textX, textY, textWidth, textHeight);
                    graphics.setColor(row == selectedIndex ? 9541120 : 9993045);
                    graphics.fillRect(iconX, iconY, 24, iconHeight);
                    ClanMember entry = viewedClanMembers != null ? (ClanMember) viewedClanMembers.elementAt(row - 2) : (ClanMember) clanMembers.elementAt(row - 2);
                    SlotTable slotTable = GameState.slotTables[59];
                    Draw.drawFrame(graphics, slotTable.slots[Player.layoutTable[0][0][0]].imageId, iconX + slotTable.slots[Player.layoutTable[0][0][0]].offsetX, iconY + 3 + slotTable.slots[Player.layoutTable[0][0][0]].offsetY, 0, 0);
                    Fonts fonts = Fonts.bold;
                    if (entry.category == 0) {
                        fonts = Fonts.highlight;
                    } else if (entry.category == 1) {
                        fonts = Fonts.highlight;
                    } else if (entry.category == 2) {
                        fonts = Fonts.highlight;
                    }
                    fonts.drawString(graphics, entry.name, textX + 5, textY, 0);
                    Fonts.plain.drawString(graphics, Language.descriptionLabel + ": " + entry.description, textX + 5, textY + 11, 0);
                    Fonts.bold.drawString(graphics, Language.minLevelLabel + ": " + entry.minLevel, textX + textWidth - 5, textY, 1);
                    Fonts.bold.drawString(graphics, Language.actionLabel + ": " + entry.maxLevel, textX + textWidth - 5, textY + 11, 1);
                } else if (showClanMessages && Dialog.entries.size() != 0) {
                    Dialog message = (Dialog) Dialog.entries.elementAt(row - 2);
                    graphics.setColor(row == selectedIndex && message.actions == null ? 16383818 : 15196114);
                    graphics.fillRect(iconX, iconY, textWidth + 24, textHeight);
                    message.drawAt(graphics, iconX, iconY);
                    if (message.actions != null) {
                        int actionsX = contentX + contentWidth - 2 - message.actions.length * 40;
                        for (int k = 0; k < message.actions.length; k++) {
                            if (k == selectedColumn && row == selectedIndex) {
                                graphics.drawImage(GameState.buttonSelectedImage, actionsX + k * 40 + 20, textY + textHeight / 2, Anchor.CENTER);
                                Fonts.highlight.drawString(graphics, message.actions[k], actionsX + k * 40 + 20, textY + 6, 2);
                            } else {
                                graphics.drawImage(GameState.buttonImage, actionsX + k * 40 + 20, textY + textHeight / 2, Anchor.CENTER);
                                Fonts.bold.drawString(graphics, message.actions[k], actionsX + k * 40 + 20, textY + 6, 2);
                            }
                        }
                    }
                }
            }
        }
        paintScrollArrows(graphics);
    }

    private void drawClaimList(DrawSurface graphics) {
        graphics.clipRect(contentX, contentY, contentWidth, contentHeight);
        graphics.translate(0, -scrollOffset);
        graphics.setColor(0);
        if (itemCount == 0) {
            Fonts.bold.drawString(graphics, Language.emptyStatusListText, contentX + contentWidth / 2, contentY + contentHeight / 2 - Fonts.plain.lineHeight / 2, 2);
            return;
        }
        if (Player.current().skills == null) {
            return;
        }
        // Nothing is drawn while the skill count differs from itemCount; the list must be laid out
        // again first.
        if (Player.current().skills.length != itemCount) {
            return;
        }
        for (int row = 0; row < itemCount; row++) {
            int rowX = contentX;
            int rowY = contentY + row * rowHeight;
            int rowWidth = contentWidth;
            int rowInnerHeight = rowHeight - 1;
            ItemInfo itemInfo = Player.current().skills[row];
            graphics.setColor(row == selectedIndex && itemInfo != null && (!itemInfo.claimed && !itemInfo.unlocked || itemInfo.claimed && itemInfo.unlocked) ? 16383818 : 15196114);
            graphics.fillRect(rowX, rowY, rowWidth, rowInnerHeight);
            if (itemInfo != null) {
                if (!itemInfo.unlocked) {
                    Fonts.plain.drawString(graphics, itemInfo.name, rowX + 5, rowY, 0);
                    Fonts.small.drawString(graphics, itemInfo.price + " " + Language.currencyName, rowX + rowWidth - 5, rowY, 1);
                    Fonts.red.drawString(graphics, itemInfo.description, rowX + 5, rowY + 11, 0);
                } else if (itemInfo.unlocked && !itemInfo.claimed) {
                    Fonts.plain.drawString(graphics, itemInfo.name, rowX + 5, rowY, 0);
                    Fonts.plain.drawString(graphics, Language.pricePrefix + itemInfo.price + " " + Language.currencyName, rowX + 5, rowY + 11, 0);
                    if (row == selectedIndex) {
                        graphics.drawImage(GameState.buttonSelectedImage, rowX + rowWidth - 20, rowY + rowInnerHeight / 2, Anchor.CENTER);
                        Fonts.highlight.drawString(graphics, Language.actionLabel, rowX + rowWidth - 20, rowY + 6, 2);
                    } else {
                        graphics.drawImage(GameState.buttonImage, rowX + rowWidth - 20, rowY + rowInnerHeight / 2, Anchor.CENTER);
                        Fonts.bold.drawString(graphics, Language.actionLabel, rowX + rowWidth - 20, rowY + 6, 2);
                    }
                } else if (itemInfo.unlocked && itemInfo.claimed) {
                    Fonts.small.drawString(graphics, itemInfo.name, rowX + 5, rowY, 0);
                    Fonts.small.drawString(graphics, itemInfo.description, rowX + 5, rowY + 11, 0);
                }
            }
        }
        paintScrollArrows(graphics);
    }

    private void drawDetailPanel(DrawSurface graphics) {

        if (Player.current().clan == null) {
            Draw.drawFrame(graphics, Player.current().getIconId(), 25, 51, 0, 33);
            Fonts.bold.drawString(graphics, Language.text158, (contentWidth - 50) / 2 + 50, 20, 2);
        } else if (!showClanMembers && (Player.current().clan != null)) {
            Draw.drawFrame(graphics, Player.current().getIconId(), 25, 51, 0, 33);
            Cursor clan = Player.current().clan;
            Fonts.bold.drawString(graphics, clan.name, 45 + 15, 4, 0, Fonts.plain);
            Fonts.small.drawString(graphics, new StringBuffer().append(Language.leaderLabel).append(": ").append(clan.leader).toString(), 45 + 15, 16, 0, Fonts.plain);
            Fonts.small.drawString(graphics, new StringBuffer().append(Language.text165).append(": ").append(clan.level).toString(), 45 + 15, 27, 0, Fonts.plain);
            Formatter.drawWrapped(graphics, clan.description, 45 + 15, 38, contentWidth - 70, rowHeight, Fonts.small);
        } else {
            Cursor clan = viewedClan != null ? viewedClan : Player.current().clan;
            Draw.drawFrame(graphics, Player.current().getIconId(), 25, 51, 0, 33);
            Fonts.bold.drawString(graphics, clan.name, 45 + 15, 4, 0, Fonts.plain);
            Fonts.small.drawString(graphics, new StringBuffer().append(Language.text164).append(": ").append(clan.memberCount).append("/").append(clan.maxMembers).toString(), 45 + 15, 16, 0, Fonts.plain);
            Fonts.small.drawString(graphics, new StringBuffer().append(Language.text161).append(": ").append(clan.points).toString(), 45 + 15, 27, 0, Fonts.plain);
            Formatter.drawWrapped(graphics, clan.description, 45 + 15, 38, contentWidth - 70, rowHeight, Fonts.small);
        }

    }

    /**
     * Hidden on the partner's side of a trade.
     */
    private void drawStatusBar(DrawSurface graphics) {
        if (currentTab == 13 &&
                (mode == 2 || equals(MainCanvas.secondScreen))) {
            return;
        }
        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        graphics.setColor(0xB49F84);
        graphics.fillRect(originX + 1, panelHeight - 15, panelWidth - 2, 14);

        graphics.setColor(0xCE5E0C);
        graphics.fillRect(originX + 1, panelHeight - 15, panelWidth - 2, 1);

        graphics.drawImage(coinIcon, originX + 21, panelHeight - 7, 3);
        graphics.drawImage(diamondIcon, originX + 100, panelHeight - 8, 3);

        Fonts.small.drawString(graphics, new StringBuffer().append(Player.current().coins).toString(), originX + 34, panelHeight - 13, 0, Fonts.plain);
        Fonts.small.drawString(graphics, new StringBuffer().append(Player.current().diamonds).toString(), originX + 110, panelHeight - 13, 0, Fonts.plain);

    }

    private void drawMenuTabs(DrawSurface graphics) {

        // screens with a single title instead of tabs
        if (currentTab == 20) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, Language.text48, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 19) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, Language.text113, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 18) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, Language.text112, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 13 &&
                (equals(MainCanvas.secondScreen))) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, Language.partnerOfferHeading, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 12 && MainCanvas.secondScreen != null) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, Language.text133, contentX + contentWidth / 2, 59, 2);
            return;

        } else if (currentTab == 11) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, Language.friendsHeading, contentX + contentWidth / 2, 59, 2);
            return;

        } else if (currentTab == 16) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, Language.enemiesHeading, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 15) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, title, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 2 && MainCanvas.secondScreen != null) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, Language.storageHeading, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 9) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, Language.text272, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 3) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, Language.text64, tabStripX + columnWidth / 2, 59, 2);
            return;
        } else if (currentTab == 14) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, Language.text275, tabStripX + columnWidth / 2, 59, 2);
            return;
        } else if (currentTab == 4) {
            Fonts.plain.drawString(graphics, Language.text118, tabStripX + columnWidth / 2, 59, 2);
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            return;
        } else if (currentTab == 7) {
            Fonts.plain.drawString(graphics, Language.bagHeading, tabStripX + columnWidth / 2, 59, 2);
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            return;
        } else if (currentTab == 17) {
            Fonts.plain.drawString(graphics, Language.text279, tabStripX + columnWidth / 2, 59, 2);
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            return;
        } else if (currentTab == 8) {
            Fonts.plain.drawString(graphics, Language.text37, tabStripX + columnWidth / 2, 59, 2);
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            return;
        } else if (currentTab == 10) {
            Fonts.plain.drawString(graphics, Language.text274, tabStripX + columnWidth / 2, 59, 2);
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            return;
        }

        if (mode == 3 && mainTabLabels.length != 4) {
            graphics.translate(-slideX, 0);
        }

        for (int tab = 0; tab < tabLabels.length; ++tab) {
            graphics.setColor(tab == mode ? 0x67D988 : 0xFFF0B0);
            Painter.drawPanel(graphics, tabStripX + tab * columnWidth, 52, columnWidth - 1, 25, tab == mode ? 1 : 0, true);
            if (tab == hoveredTab) {
                graphics.drawImage(Sprites.arrow, tabStripX + tab * columnWidth + columnWidth / 2, 62, 3);
            }
            Fonts font = tab == mode ? Fonts.highlight : Fonts.plain;
            // Each label group needs at least two strings. A non-empty second string is drawn as a
            // second line; otherwise the first string is centred alone.
            if (!tabLabels[tab][1].equals("")) {
                font.drawString(graphics, tabLabels[tab][0], tabStripX + tab * columnWidth + columnWidth / 2, 53, 2);
                font.drawString(graphics, tabLabels[tab][1], tabStripX + tab * columnWidth + columnWidth / 2, 64, 2);
            } else {
                font.drawString(graphics, tabLabels[tab][0], tabStripX + tab * columnWidth + columnWidth / 2, 59, 2);
            }
            // On tab 0 with five tabs, an arrow under the fourth tab blinks every 4th tick while
            // GameState.showTabHint is set.
            if (currentTab == 0 && (tabLabels.length == 5 && GameState.showTabHint && MainCanvas.tick % 4 == 0)) {
                graphics.drawImage(Sprites.arrow, tabStripX + 3 * columnWidth + columnWidth / 2, 77, 33);
            }
        }

        graphics.setColor(0xCE5E0C);
        graphics.fillRect(1, 78, panelWidth - 2, 1);
    }

    private static void drawVersionInfo(DrawSurface graphics) {
        Fonts.bold.drawString(graphics, new StringBuffer().append(Language.versionLabel).append(" ").append("0.9.1").toString(), 45 + 15, 4, 0, Fonts.plain);
        Fonts.small.drawString(graphics, new StringBuffer().append(Language.playerNameLabel).append(": ").append(Player.current().name).toString(), 45 + 15, 16, 0, Fonts.plain);
        Fonts.small.drawString(graphics, new StringBuffer().append(Language.text49).append(" ").append(BasicData.names[BasicData.current])
                .append(":").toString(), 45 + 15, 27, 0, Fonts.plain);
        Fonts.small.drawString(graphics, Session.instance.server.name.equals("") ? Language.text306 : Session.instance.server.name, 45 + 15, 39, 0, Fonts.plain);
    }

    private static void drawHelpText(DrawSurface graphics) {
        Fonts.small.drawString(graphics, Language.text217, 45 + 15, 4, 0, Fonts.plain);
        Fonts.small.drawString(graphics, Language.text192, 45 + 15, 16, 0, Fonts.plain);
        Fonts.small.drawString(graphics, Language.text193, 45 + 15, 27, 0, Fonts.plain);
        Fonts.small.drawString(graphics, Language.text194, 45 + 15, 38, 0, Fonts.plain);
    }

    private void drawPlayerStats(DrawSurface graphics) {
        drawPlayerInfo(graphics, Player.current());
    }

    private static void drawTrialInfo(DrawSurface graphics) {
        Fonts.bold.drawString(graphics, new StringBuffer().append(Language.text117).append(" ").append(MapInfo.level).toString(), 45 + 15, 4, 0, Fonts.plain);
        Fonts.small.drawString(graphics, MapInfo.description, 45 + 15, 16, 0, Fonts.plain);
        Fonts.small.drawString(graphics, new StringBuffer().append(Language.text67).append(": ").append(Language.textList3[Player.current().typeIndex]).toString(), 45 + 15, 27, 0, Fonts.plain);
        Fonts.bold.drawString(graphics, new StringBuffer().append(MapInfo.level).toString(), 25, 27, 2);
    }

    // Difference between the item's first option and that of the equipped item of the same type.
    public final int getOptionDelta(Item item) {
        // Returns -1 for no item and for no options; paintItemSlot draws no arrow for -1.
        if (item == null) {
            return -1;
        }
        if (item.isEquipment()) {
            if (item.options == null) {
                return -1;
            }
            // When the options array exists, its first entry must be non-null.
            ItemOption option = item.options[0];
            Item equipped = null;
            for (int slot = 0; slot < Player.current().equipped.length; slot++) {
                Item candidate;
                if ((candidate = Player.current().equipped[slot]) != null && candidate.options != null && candidate.template.type == item.template.type) {
                    equipped = candidate;
                    break;
                }
            }
            // With nothing of this type equipped, the whole first option value counts as the gain.
            if (equipped == null) {
                return option.value;
            }
            int delta;
            if (equipped != null && equipped.options != null) {
                delta = option.value - equipped.options[0].value;
            } else {
                delta = option.value;
            }
            return delta;
        }
        // Non-equipment always gives 0, which draws no arrow.
        return 0;
    }

    private static void drawWorldInfo(DrawSurface graphics) {

        Fonts.bold.drawString(graphics, Language.textList3[MapInfo.nameIndex], 45 + 15, 4, 0);
        Fonts.small.drawString(graphics, MapInfo.description, 45 + 15, 16, 0);

        Fonts.bold.drawString(graphics, new StringBuffer().append(Language.text261).append(": ").toString(), 45 + 15, 27, 0);
        if (GameState.getAreaIndex() < 0 || GameState.getAreaIndex() > MapInfo.areaNames.length - 1)
            Fonts.small.drawString(graphics, Language.noAreaText, 45 + 15, 38, 0);
        else
            Fonts.small.drawString(graphics, MapInfo.areaNames[GameState.getAreaIndex()], 45 + 15, 38, 0);
    }

    /**
     * With an empty list only helpLines are shown, without arrows; otherwise the items are drawn,
     * followed by the combine button row.
     */
    private void drawCombineList(DrawSurface graphics) {
        graphics.setColor(0xFF0000);
        graphics.setClip(contentX, contentY, contentWidth, contentHeight);
        graphics.translate(0, -scrollOffset);
        if (combineItems.size() == 0) {
            if (helpLines != null) {
                for (int line = 0; line < helpLines.length; ++line) {
                    Fonts.plain.drawString(graphics, helpLines[line], contentX + contentWidth / 2,
                            contentY + contentHeight / 2 - helpLines.length * 14 / 2 + line * 14 + 5, 2);
                }
            }
        } else {
            for (int row = 0; row < combineItems.size() + 1; ++row) {
                int textX = contentX + 36;
                int rowY = contentY + row * rowHeight;
                int textWidth = contentWidth - 36;
                int boxHeight = rowHeight - 1;
                int iconX = contentX;
                int iconY = contentY + row * rowHeight;
                int iconHeight = rowHeight - 1;
                if (rowY - scrollOffset > contentY + contentHeight) {
                    continue;
                }
                if (rowY - scrollOffset < contentY - rowHeight) {
                    continue;
                }

                if (row == combineItems.size()) { // combine button
                    if (combineItems.size() > 0) {
                        if (!MainCanvas.touchMode && row == selectedIndex) {
                            graphics.setColor(0xF9FF4A);
                            graphics.fillRect(iconX, rowY, contentWidth, boxHeight + 2);
                        }
                        if (row == selectedIndex && combineButtonState == 1 || !MainCanvas.touchMode && row == selectedIndex) {
                            graphics.drawImage(GameState.buttonSelectedImage,
                                    contentX + contentWidth / 2,
                                    rowY + boxHeight / 2 + 1, Anchor.CENTER);
                            Fonts.highlight.drawString(graphics, Language.text133,
                                    contentX + contentWidth / 2,
                                    rowY + boxHeight / 2 - 4, 2);
                        } else {
                            graphics.drawImage(GameState.buttonImage,
                                    contentX + contentWidth / 2,
                                    rowY + boxHeight / 2 + 1, Anchor.CENTER);
                            Fonts.plain.drawString(graphics, Language.text133,
                                    contentX + contentWidth / 2,
                                    rowY + boxHeight / 2 - 4, 2);
                        }
                    }
                } else { // item row
                    graphics.setColor(row == selectedIndex ? 0xF9FF4A : 0xE7DFD2);
                    graphics.fillRect(textX, rowY, textWidth, boxHeight);
                    graphics.setColor(row == selectedIndex ? 0x919600 : 0x987B55);
                    graphics.fillRect(iconX, iconY, 34, iconHeight);

                    Item item;
                    if ((item = (Item) combineItems
                            .elementAt(row)) != null) {
                        Fonts.highlight.drawString(graphics, item.template.name, textX + 5, rowY + 1, 0);
                        String optionText = "";
                        if (item.options != null) {
                            if (item.options.length > 0 && item.options[0] != null) {
                                optionText = new StringBuffer().append(optionText).append(item.options[0].getText()).toString();
                            }
                            Fonts font = Fonts.plain;
                            if (item.status < 0 && item.template.type != 5) {
                                font = Fonts.red;
                            }

                            if (item.options.length > 1) {
                                for (int option = 1; option < item.options.length; ++option) {
                                    if (item.options[option] != null) {
                                        optionText = new StringBuffer()
                                                .append(optionText).append(",")
                                                .append(item.options[option].getText())
                                                .toString();
                                    }
                                }
                            }
                            font.drawString(graphics, optionText, textX + 5, rowY + 11, 0);
                        }
                        Draw.drawFrame(graphics, item.template.iconId,
                                iconX + 17 - (item.quantity > 1 ? 8 : 0), iconY
                                + iconHeight / 2, 0, 3);
                        if (item.quantity > 1) {
                            Fonts.small.drawString(graphics, new StringBuffer().append(
                                    "x").append(item.quantity).toString(), iconX + 34 - 15, iconY + 6, 0);
                        }
                    }
                }
            }
            paintScrollArrows(graphics);
        }
    }

    private void drawBagList(DrawSurface graphics) {
        graphics.setColor(0xFF0000);
        graphics.setClip(contentX, contentY, contentWidth, contentHeight);
        graphics.translate(0, -scrollOffset);

        Item[] equipped = Player.current().equipped;
        Item[] bag = Player.current().bag;
        for (int row = 0; row < equipped.length + bag.length; ++row) {
            boolean isEquipped = row < equipped.length;
            int equippedIndex = row;
            int bagIndex = row - equipped.length;
            int textX = contentX + 36;
            int rowY = contentY + row * rowHeight;
            int textWidth = contentWidth - 36;
            int boxHeight = rowHeight - 1;
            int iconX = contentX;
            int iconY = contentY + row * rowHeight;
            int iconHeight = rowHeight - 1;
            if (rowY - scrollOffset <= contentY + contentHeight) {
                if (rowY - scrollOffset < contentY - rowHeight) {
                    continue;
                }
                Item item = isEquipped
                        ? equipped[equippedIndex]
                        : bag[bagIndex];
                graphics.setColor(row == selectedIndex ? 0xF9FF4A : (isEquipped ? 0xE7DFD2 : 0xEFECE7));
                graphics.fillRect(textX, rowY, textWidth, boxHeight);
                graphics.setColor(row == selectedIndex ? 0x919600
                        : (isEquipped ? 0x987B55 : 0xB49F84));
                graphics.fillRect(iconX, iconY, 34, iconHeight);
                // Items already in the combine list get a darker icon box while the main panel is
                // on tab 12.
                if (item != null && item.selected && MainCanvas.mainScreen.currentTab == 12) {
                    graphics.setColor(row == selectedIndex ? 0x6B6F0B : 0x5C482D);
                    graphics.fillRect(iconX, iconY, 34, iconHeight);
                }
                if (item != null) {
                    Fonts.highlight.drawString(graphics, item.template.name, textX + 5, rowY + 1, 0);
                    String optionText = "";
                    if (item.options != null) {
                        if (item.options.length > 0 && item.options[0] != null) {
                            optionText = new StringBuffer().append(optionText).append(item.options[0].getText()).toString();
                        }
                        Fonts font = Fonts.plain;
                        if (item.status < 0 && item.template.type != 5) {
                            font = Fonts.red;
                        }

                        if (item.options.length > 1) {
                            // Only the first two options are listed in the bag.
                            for (int option = 1; option < 2; ++option) {
                                if (item.options[option] != null) {
                                    optionText = new StringBuffer()
                                            .append(optionText).append(",")
                                            .append(item.options[option].getText())
                                            .toString();
                                }
                            }
                        }
                        font.drawString(graphics, optionText, textX + 5, rowY + 11, 0);
                    }
                    Draw.drawFrame(graphics, item.template.iconId,
                            iconX + 17 - (item.quantity > 1 ? 8 : 0), iconY
                            + iconHeight / 2, 0, 3);
                    if (item.quantity > 1) {
                        Fonts.small.drawString(graphics, new StringBuffer().append(
                                "x").append(item.quantity).toString(), iconX + 34 - 15, iconY + 6, 0);
                    }
                }
            }
        }

        paintScrollArrows(graphics);
    }

    private void drawXpBar(DrawSurface graphics) {

        Fonts.small.drawString(graphics, new StringBuffer().append(Language.text159).append(": ").append(NumberFormat.format(Player.partner().balance)).toString(), originX + 60, 4, 0, Fonts.plain);


        if (Player.partner().balance > 0L) {
            Fonts.small.drawString(graphics, Player.partner().dynamicStatus ? Player.partner().getStatusText() : Player.partner().statusText, originX + 60, 16, 0, Fonts.plain);
        }
        if (Player.partner().rank > 0) {
            Fonts.small.drawString(graphics, new StringBuffer().append(Language.attackLabel).append(" :").append(Player.partner().rank).toString(), originX + 60, 27, 0, Fonts.plain);
        }

        // Checking maxProgress above 0 also avoids dividing by zero below. Progress 30 of 120 on
        // an 80 px fill image shows 20 px.
        if (Player.partner().maxProgress > 0) {
            Fonts.small.drawString(graphics, Language.progressLabel, originX + 60, 38, 0, Fonts.plain);
            graphics.drawImage(GameState.barBackground, originX + 100, 38 + 3, 0);
            // clip the fill image to the current progress
            int barWidth = Player.partner().progress * DrawSurface.getImageWidth(GameState.barFill) / Player.partner().maxProgress;
            graphics.setClip(originX + 100, 41, barWidth, 20);
            graphics.drawImage(GameState.barFill, originX + 100, 38 + 3, 0);

        }


        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    private void drawPlayerInfo(DrawSurface graphics, Player player) {
        Fonts.bold.drawString(graphics, player.name, originX + 60, 4, 0, Fonts.plain);
        // Same bar rule as drawXpBar: nothing is drawn and nothing is divided when maxProgress is
        // 0.
        if (player.maxProgress > 0) {
            Fonts.small.drawString(graphics, Language.progressLabel, originX + 60, 16, 0, Fonts.plain);
            graphics.drawImage(GameState.barBackground, originX + 95, 19, 0);
            // clip the fill image to the current progress
            int barWidth = player.progress * DrawSurface.getImageWidth(GameState.barFill) / player.maxProgress;
            graphics.setClip(originX + 95, 19, barWidth, 20);
            graphics.drawImage(GameState.barFill, originX + 95, 19, 0);
        }
        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        if (player.balance > 0L) {
            Fonts.small.drawString(graphics, player.dynamicStatus ? player.getStatusText() : player.statusText, originX + 60, 27, 0, Fonts.plain);
        }
        Fonts.small.drawString(graphics, new StringBuffer().append(Language.text159).append(": ").append(NumberFormat.format(player.balance)).toString(), originX + 60, 38, 0, Fonts.plain);
    }

    private void drawPlayerHeader(DrawSurface graphics) {
        Fonts.plain.drawString(graphics, Player.current().name, originX + 45 + (panelWidth - 50) / 2, 2, 2);

        Fonts.small.drawString(graphics, Language.scoreLabel, originX + 45 + (panelWidth - 50) / 2, 14, 2);

        // the score line shakes every other half of a 20-tick cycle
        Fonts.plain.drawString(graphics, new StringBuffer().append(
                (NumberFormat.format(Player.current().score))).append("").toString(), originX + (MainCanvas.tick % 20 > 10 ? MainCanvas.tick % 4 / 2 : 0) + 45 + (panelWidth - 50) / 2, 26, 2);


        Fonts.small.drawString(graphics, new StringBuffer().append(Language.totalScoreLabel).append(": ").append(NumberFormat.format(Player.current().totalScore)).toString(), originX + (MainCanvas.tick % 20 > 10 ? MainCanvas.tick % 4 / 2 : 0) + 45 + (panelWidth - 50) / 2, 38, 2);
    }

    private void drawItemDetail(DrawSurface graphics) {

       // On the shop's bag tab the header shows the player's stats instead.
       if (mode == tabLabels.length - 1 && MainCanvas.secondScreen == null) {
           drawPlayerStats(graphics);
           return;
       }
       // With no row selected the header shows the title and, in paged shops, page currentPages +
       // 1 of pageCounts.
       if (selectedIndex < 0) {
           if (shopKind != 2) {
               Fonts.plain.drawString(graphics, Language.text219, originX + 60, 14, 0);
               Fonts.plain.drawString(graphics, baseTitle, originX + 60, 26, 0);
           } else {
               Fonts.plain.drawString(graphics, Language.text219, originX + 60, 5, 0);
               Fonts.plain.drawString(graphics, baseTitle, originX + 60, 17, 0);
               Fonts.plain.drawString(graphics, new StringBuffer().append(Language.text289).append(" ").append(currentPages[mode] + 1).append("/").append(pageCounts[mode]).toString(),
                       originX + 60, 29, 0);
           }
           return;
       }
       // Only rows inside tabItems[mode] show a name and price; the price turns green when the
       // balance covers it.
       if (mode >= 0 && mode <= Player.current().tabItems.length - 1 && selectedIndex >= 0 && selectedIndex <= Player.current().tabItems[mode].length - 1) {
           Item shopItem;
           if ((shopItem = Player.current().tabItems[mode][selectedIndex]) != null) {
               String priceText;
               if (equals(MainCanvas.mainScreen) && mode <= 3 && shopKind == 2) {
                   Fonts.bold.drawString(graphics, new StringBuffer().append(Language.text289).append(" ").append(currentPages[mode] + 1).append("/").append(pageCounts[mode]).toString(),
                           originX + 55, 4, 0);
               }
               Fonts.bold.drawString(graphics, shopItem.template.name, originX + 55, 24, 0);
               priceText = new StringBuffer().append(Language.text128).append(" ").append(MathUtil.formatCountM(shopItem.template.price)).toString();
               if (shopItem.template.price > Player.current().balance) {
                   Fonts.small.drawString(graphics, priceText, originX + 55, 35, 0);
               } else {
                   Fonts.green.drawString(graphics, priceText, originX + 55, 35, 0);
               }
           }
       }
   }

   private void drawCountHeader(DrawSurface graphics) {
       String countText = new StringBuffer().append(Language.text130).append(": ")
               .append(boxItemCount).append("/")
               .append(Player.current().storage.length)
               .append(" ").append(Language.text131).toString();
       Fonts.bold.drawString(graphics, Language.storageHeading, 60, 4, 0);
       Fonts.small.drawString(graphics, countText, 60, 16, 0);
   }

    private void drawMainStats(DrawSurface graphics) {
        // HP / MP
        Fonts.bold.drawString(graphics,
                Language.hpLabel + ": " + Player.current().hp + " / " + Player.current().maxHp,
                originX + 60, 2, 0, Fonts.plain);

        Fonts.bold.drawString(graphics,
                Language.mpLabel + ": " + Player.current().mp + " / " + Player.current().maxMp,
                originX + 60, 14, 0, Fonts.plain);

        // ATK
        Fonts.bold.drawString(graphics,
                Language.attackLabel + ": " + Player.current().attack,
                originX + 60, 26, 0, Fonts.plain);

        // DEF + Crit
        Fonts.bold.drawString(graphics,
                Language.defenseLabel + ": " + Player.current().defense + ", " +
                Language.critRateLabel + ": " + Player.current().critRate + "%",
                originX + 60, 38, 0, Fonts.plain);
    }

    /**
     * Draws the 50 px header of the current screen, clipped to the area above the content. Tab 0
     * mode 4 falls through to the version info at the end; every other case returns.
     */
    private void drawHeader(DrawSurface graphics) {
        graphics.setClip(originX + 1, originY, panelWidth - 2, contentY - 2);
        graphics.setColor(9993045);
        graphics.fillRect(originX, originY, panelWidth - 2, 50);

        switch (currentTab) {
            case 0:
                if (mode == 0) { 
                    Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 51, 0, 33); 
                    drawPlayerStats(graphics); 
                }
                if (mode == 1) { 
                    Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 51, 0, 33); 
                    drawMainStats(graphics); 
                }
                if (mode == 2) { 
                    Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 51, 0, 33); 
                    drawPlayerHeader(graphics); 
                }
                if (mode == 3) { 
                    if (mainTabLabels.length == 5) {
                        drawDetailPanel(graphics); 
                    } else {
                        Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 51, 0, 33); 
                        drawVersionInfo(graphics); 
                    }
                }
                if (mode == 4) {
                    break;
                }
                return;
            case 1:
                if (mode == tabLabels.length - 1 && MainCanvas.secondScreen == null) {
                    Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 49, 0, 33);
                } else {
                    Draw.drawFrame(graphics, Player.current().menuIcon.imageId, originX + 25, 49, 0, 33);
                }
                drawItemDetail(graphics);
                return;
            case 2:
                if (mode == 0) { Draw.drawFrame(graphics, 526, originX + 25, 49, 0, 33); drawCountHeader(graphics); }
                if (mode == 1) { Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 49, 0, 33); drawMainStats(graphics); }
                return;
            case 3:
                Draw.drawFrame(graphics, 561, originX + 25, 49, 0, 33);
                drawTrialInfo(graphics);
                return;
            case 4:
                Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 49, 0, 33);
                drawWorldInfo(graphics);
                return;
            case 7:
            case 17:
                Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 51, 0, 33);
                drawPlayerStats(graphics);
                return;
            case 8:
                Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 51, 0, 33);
                drawPlayerStats(graphics);
                return;
            case 9:
                Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 51, 0, 33);
                drawPlayerStats(graphics);
                return;
            case 10:
                if (otherPlayer == null) {
                    return;
                }
                Draw.drawFrame(graphics, otherPlayer.getIconId(), originX + 25, 51, 0, 33);
                drawPlayerInfo(graphics, otherPlayer);
                return;

            case 11:
            case 16:
                Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 51, 0, 33);
                drawPlayerStats(graphics);
                return;

            case 12:
                if (mode == 0) { 
                    Draw.drawFrame(graphics, 1410, originX + 25, 51, 0, 33); 
                    drawTextLines(graphics); 
                }
                if (mode == 1) {
                    Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 51, 0, 33); 
                    drawPlayerStats(graphics); 
                }
                return;
            case 13:
                if(mode == 0 || mode == 1) {
                    if (this.equals(MainCanvas.mainScreen)) {
                        Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 51, 0, 33); 
                        drawHelpText(graphics);
                    }                 
                    if (this.equals(MainCanvas.secondScreen) && otherPlayer != null) {
                        Draw.drawFrame(graphics, otherPlayer.getIconId(), originX + 25, 51, 0, 33); 
                        drawPlayerInfo(graphics, otherPlayer);                
                    }
                }
                if(mode == 2 && otherPlayer != null) {
                    Draw.drawFrame(graphics, otherPlayer.getIconId(), originX + 25, 51, 0, 33); 
                    drawPlayerInfo(graphics, otherPlayer); 
                }
                return;
            case 14:
                Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 49, 0, 33);
                drawWorldInfo(graphics);
                return;
            case 15:
                Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 51, 0, 33);
                drawPlayerStats(graphics);
                return;
            case 18:
                Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 51, 0, 33);
                drawPlayerStats(graphics);
                return;
            case 19:
                Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 51, 0, 33);
                drawVersionInfo(graphics);
                return;
            case 20:
                Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 51, 0, 33);
                drawVersionInfo(graphics);
                return;
            case 21:
                if(mode == 0) {
                    Draw.drawFrame(graphics, Player.partner().getIconId(), originX + 25, 51, 0, 33); 
                    drawXpBar(graphics); 
                }
                if(mode == 1) {
                    Draw.drawFrame(graphics, Player.partner().getIconId(), originX + 25, 51, 0, 33); 
                    drawPartnerStats(graphics); 
                }
                if(mode == 2) {
                    Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 51, 0, 33); 
                    drawMainStats(graphics); 
                }
                return;
            default:
                return;
        }
        Draw.drawFrame(graphics, Player.current().getIconId(), originX + 25, 51, 0, 33);
        drawVersionInfo(graphics);
    }

    private void drawPartnerStats(DrawSurface g) {
        Fonts.plain.drawString(g, "HP: " + Player.partner().hp + "/" + Player.partner().maxHp, originX + 60, 4, 0, Fonts.bold);
        Fonts.plain.drawString(g, "MP: " + Player.partner().mp + "/" + Player.partner().maxMp, originX + 60, 16, 0, Fonts.plain);
        Fonts.bold.drawString(g, Language.critRateLabel + ": " + Player.partner().critRate + "   " + Language.defenseLabel + ": " + Player.partner().defense, originX + 60, 27, 0, Fonts.plain);
        Fonts.bold.drawString(g, Language.text5 + " :" + petCommandLabels[Player.partner().activeSlot], originX + 60, 38, 0, Fonts.plain);
    }

    private void drawTextLines(DrawSurface g) {
        if (textLines != null) {
            for (int i = 0; i < textLines.length; i++) {
                Fonts.plain.drawString(g, textLines[i], originX + 45 + (panelWidth - 50) / 2, 5 + i * 14, 2);
            }
        }
    }  

    /**
     * Draws the planet map under the camera: the background, the player marker at its slot, the
     * name of the slot under the cursor (keys) or under the last tap (touch), and edge arrows
     * toward the selected slot when it is out of view.
     */
    private void drawMap(DrawSurface g) {
        g.setClip(contentX, contentY, contentWidth, contentHeight);
        g.translate(-cameraX, -cameraY);
        g.drawImage(backgroundImage, contentX, contentY, 0);

        int direction = Player.current().spriteIndex;
        Draw.drawFrame(g,
                GameState.itemSets[direction].slots[Player.layoutTable[0][0][0]].imageId,
                playerMapX, playerMapY + 5, 0, 3);

        int arrowAnchor = 2;
        // Labels near the left or right edge are anchored so they stay inside the map.
        if (playerMapX <= 40) {
            arrowAnchor = 0;
        }
        if (playerMapX >= 220) {
            arrowAnchor = 1;
        }

        Fonts.bold.drawString(g, MapInfo.label, playerMapX, playerMapY - 12, arrowAnchor, Fonts.plain);

        int selectedSlot = -1;
        if (GameState.getSelectedId() != -1) {
            for (int k = 0; k < mapIdTable[MapInfo.currentMapId].length; k++) {
                if (mapIdTable[MapInfo.currentMapId][k] == GameState.getSelectedId()) {
                    selectedSlot = k;
                    break;
                }
                selectedSlot = 4;
            }

            if (MainCanvas.tick % 4 > 0) {
                g.drawImage(UiImages.cursorSprite,
                        contentX + mapXTable[MapInfo.currentMapId][selectedSlot],
                        contentY + mapYTable[MapInfo.currentMapId][selectedSlot],
                        3);
            }
        }

        if (!MainCanvas.useSmallLayout) {
            g.drawImage(textureImage, mapCursorX, mapCursorY, Anchor.TOP_LEFT);
            for (int k = 0; k < mapXTable[MapInfo.currentMapId].length; k++) {
                int slotX = mapXTable[MapInfo.currentMapId][k] + contentX;
                int slotY = mapYTable[MapInfo.currentMapId][k] + contentY;
                // A slot counts as hit within 15 px of its position in either direction.
                if (MathUtil.inRect(slotX - 15, slotY - 15, 30, 30, mapCursorX, mapCursorY)) {
                    int anchor = 2;
                    if (slotX <= 20) {
                        anchor = 0;
                    }
                    if (slotX >= 220) {
                        anchor = 1;
                    }

                    Fonts.bold.drawString(g,
                            MapInfo.labels[mapIdTable[MapInfo.currentMapId][k]],
                            slotX, slotY - 12, anchor, Fonts.plain);
                    break;
                }
            }
        } else if (!mapDragStarted) {
            for (int k = 0; k < mapXTable[MapInfo.currentMapId].length; k++) {
                int slotX = mapXTable[MapInfo.currentMapId][k] + contentX;
                int slotY = mapYTable[MapInfo.currentMapId][k] + contentY;
                if (MathUtil.inRect(slotX - 15, slotY - 15, 30, 30, mapTapX, mapTapY)) {
                    int anchor = 2;
                    if (slotX <= 30) {
                        anchor = 0;
                    }
                    if (slotX >= 220) {
                        anchor = 1;
                    }

                    g.drawImage(textureImage, slotX, slotY, Anchor.TOP_LEFT);
                    Fonts.bold.drawString(g,
                            MapInfo.labels[mapIdTable[MapInfo.currentMapId][k]],
                            slotX, slotY - 12, anchor, Fonts.plain);
                    break;
                }
            }
        }

        // The edge arrows below are drawn in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());

        if (selectedSlot == -1) {
            return;
        }

        // Arrows pointing towards the selected slot when it lies outside the visible area
        if (mapXTable[MapInfo.currentMapId][selectedSlot] + contentX < cameraX) {
            g.drawRegion(Sprites.arrow, 0, 0, 9, 6, 5, contentX + 5,
                    contentY + contentHeight / 2 - 4, 0);
        }

        if (cameraX + contentWidth < mapXTable[MapInfo.currentMapId][selectedSlot] + contentX) {
            g.drawRegion(Sprites.arrow, 0, 0, 9, 6, 6,
                    contentX + contentWidth - 5,
                    contentY + contentHeight / 2 - 4,
                    Anchor.TOP_LEFT);
        }

        if (mapYTable[MapInfo.currentMapId][selectedSlot] < cameraY) {
            g.drawRegion(Sprites.arrow, 0, 0, 9, 6, 1,
                    contentX + contentWidth / 2,
                    contentY + 5,
                    Anchor.BOTTOM_LEFT);
        }

        if (mapYTable[MapInfo.currentMapId][selectedSlot] > cameraY + contentHeight) {
            g.drawRegion(Sprites.arrow, 0, 0, 9, 6, 0,
                    contentX + contentWidth / 2,
                    contentY + contentHeight - 5,
                    Anchor.CENTER);
        }
    }

    /**
     * Draws tab 0 mode 0: with taskView 0 the active quest's steps and rewards, or a hint when
     * there is no quest; with taskView 1 the task list. taskLineCount is counted while drawing,
     * and the animator is built from it once, on the first draw after setupPanel cleared it.
     */
    private void drawTaskText(DrawSurface g)
    {
        int bottomGap;
        bottomGap = ((MainCanvas.screenHeight > 300) ? 20 : 15);
        if(helpShown)
        {
            GameState.refresh();
            if(!GameState.isBusy())
            {
                g.drawImage(helpButtonState == 1 ? GameState.iconOn : GameState.iconOff, contentX + contentWidth / 2, contentY + contentHeight - bottomGap , 3);
                Fonts.bold.drawString(g, Language.text118, contentX + contentWidth / 2, (contentY + contentHeight) - (bottomGap + 5), 2);
            }
        }
        taskTextX = contentX + 5;
        taskTextTop = contentY + 14;
        currentY = taskTextTop;
        g.setClip(contentX, contentY, contentWidth, contentHeight - 35);
        if(animator != null)
        {
            if(animator.position > 0)
                g.drawRegion(Sprites.arrow, 0, 0, 9, 6, 1, (contentX + contentWidth) - 12, contentY + 3, 0);
            if(animator.position < animator.maxOffset)
                g.drawRegion(Sprites.arrow, 0, 0, 9, 6, 0, (contentX + contentWidth) - 12, (contentY + contentHeight) - 45, 0);
            g.translate(0, -animator.position);
        }
        taskLineCount = 0;
        if(taskView == 0)
        {
            boolean highlighted = false;
            if(Player.current().activeQuest != null)
            {
                for(int j = 0; j < Player.current().activeQuest.stepLabels.length; j++)
                {
                    Fonts.plain.drawString(g, Player.current().activeQuest.stepLabels[j], contentX + contentWidth / 2, (currentY - 5) + j * 12, 2);
                    taskLineCount++;
                }

                currentY += (Player.current().activeQuest.stepLabels.length - 1) * 12;
                int lastNamedStep = 0;
                String lastStepLine = null;
                for(int step = 0; step < Player.current().activeQuest.stepNames.length; step++)
                    if(Player.current().activeQuest.stepNames[step] != null)
                    {
                        lastNamedStep = step;
                        String stepLine = "- " + Player.current().activeQuest.stepNames[step];
                        if(Player.current().activeQuest.stepCounts[step] != -1)
                        {
                            // Only the first step not yet done is highlighted. The highlighted
                            // line shifts by up to a pixel during the second half of every 20-tick
                            // cycle.
                            if(Player.current().activeQuest.stepIndex == step)
                            {
                                if(Player.current().activeQuest.stepCounts[step] != 1)
                                    stepLine = stepLine + " (" + Player.current().activeQuest.progress + "/" + Player.current().activeQuest.stepCounts[step] + ")";
                                if(Player.current().activeQuest.progress != Player.current().activeQuest.stepCounts[step])
                                {
                                    Fonts font = Fonts.plain;
                                    if(!highlighted)
                                    {
                                        highlighted = true;
                                        font = Fonts.highlight;
                                    }
                                    font.drawString(g, stepLine, taskTextX + 5 + ((font == Fonts.highlight && MainCanvas.tick % 20 > 10) ? MainCanvas.tick % 4 / 2 : 0), currentY += 12, 0);
                                } else
                                {
                                    Fonts.bold.drawString(g, stepLine, taskTextX + 5, currentY += 12, 0);
                                }
                            } else
                            if(Player.current().activeQuest.stepIndex > step)
                            {
                                if(Player.current().activeQuest.stepCounts[step] != 1)
                                    stepLine = stepLine + " (" + Player.current().activeQuest.stepCounts[step] + "/" + Player.current().activeQuest.stepCounts[step] + ")";
                                Fonts.plain.drawString(g, stepLine, taskTextX + 5, currentY += 12, 0);
                            } else
                            {
                                if(Player.current().activeQuest.stepCounts[step] != 1)
                                    stepLine = stepLine + " 0/" + Player.current().activeQuest.stepCounts[step];
                                Fonts font = Fonts.plain;
                                if(!highlighted)
                                {
                                    highlighted = true;
                                    font = Fonts.highlight;
                                }
                                font.drawString(g, stepLine, taskTextX + 5 + ((font == Fonts.highlight && MainCanvas.tick % 20 > 10) ? MainCanvas.tick % 4 / 2 : 0), currentY += 12, 0);
                            }
                        } else
                        if(Player.current().activeQuest.stepIndex > step)
                        {
                            Fonts.plain.drawString(g, stepLine, taskTextX + 5, currentY += 12, 0);
                        } else
                        {
                            Fonts font = Fonts.plain;
                            if(!highlighted)
                            {
                                highlighted = true;
                                font = Fonts.highlight;
                            }
                            font.drawString(g, stepLine, taskTextX + 5 + ((font == Fonts.highlight && MainCanvas.tick % 20 > 10) ? MainCanvas.tick % 4 / 2 : 0), currentY += 12, 0);
                        }
                        taskLineCount++;
                    } else
                    if(Player.current().activeQuest.stepIndex <= step)
                    {
                        lastStepLine = "- " + Player.current().activeQuest.stepNames[lastNamedStep];
                        Fonts font = Fonts.plain;
                        if(!highlighted)
                        {
                            highlighted = true;
                            font = Fonts.highlight;
                        }
                        font.drawString(g, lastStepLine, taskTextX + 5 + ((font == Fonts.highlight && MainCanvas.tick % 20 > 10) ? MainCanvas.tick % 4 / 2 : 0), currentY += 12, 0);
                    }

                currentY += 5;
                for(int i = 0; i < Player.current().activeQuest.rewardLines.length; i++)
                {
                    Fonts.plain.drawString(g, Player.current().activeQuest.rewardLines[i], taskTextX + 5, currentY += 12, 0);
                    taskLineCount++;
                }

            } else
            {
                GameState.refresh();
                int mapId = GameState.getSelectedId();
                GameState.refresh();
                byte itemType = GameState.getSelectedType();
                String hint = null;
                if(mapId == -3 || itemType == -3)
                    hint = Language.textList7[3];
                else
                if(Player.current().activeQuest == null && Player.current().tutorial.stage == 9 && Player.current().tutorial.state == 0)
                    hint = Language.text71;
                else
                {
                    // Without a valid target type and map there is no hint, and drawing stops
                    // here.
                    if(itemType < 0 || mapId < 0)
                        return;
                    hint = Language.textList7[0] + Sprites.items[itemType].name + Language.textList7[1] + MapInfo.labels[mapId] + Language.textList7[2];
                }
                String hintLines[] = Fonts.plain.wrap(hint, 150);
                for(int line = 0; line < hintLines.length; line++)
                {
                    if(line == 0)
                    {
                        Fonts.plain.drawString(g, hintLines[line], taskTextX + 5, currentY = taskTextTop, 0);
                        continue;
                    }
                    Fonts.plain.drawString(g, hintLines[line], taskTextX + 5, currentY += 12, 0);
                }

            }
        } else
        if(taskView == 1)
        {
            currentY = taskTextTop - 12;
            for(int i = 0; i < Player.current().taskList.size(); i++)
            {
                Task task = (Task)Player.current().taskList.elementAt(i);
                Fonts.plain.drawString(g, task.description, taskTextX + 5, currentY += 12, 0);
                if(task.progress == task.goal)
                    Fonts.plain.drawString(g, (task.kind == 0 ? Language.text97 : Language.text98) + " " + Sprites.items[task.itemIndex].name + " (" + task.progress + "/" + task.goal + ")", taskTextX + 5, currentY += 12, 0);
                else
                    Fonts.highlight.drawString(g, (task.kind == 0 ? Language.text97 : Language.text98) + " " + Sprites.items[task.itemIndex].name + " (" + task.progress + "/" + task.goal + ")", taskTextX + 5, currentY += 12, 0);
                // Three lines per task are counted up front; drawWrappedText adds the extra
                // wrapped lines.
                taskLineCount += 3;
                wrapWidth = pageHeight - 25;
                drawWrappedText(g, Fonts.plain, task.title, taskTextX + 5, currentY += 12, 0);
                currentY += 12;
            }

        }
        // Built once. Later changes to the line count are not picked up until animator is set back
        // to null.
        if(animator == null)
        {
            animator = new HintBox();
            animator.setup(taskLineCount, 12, contentX, contentY, contentWidth, contentHeight - bottomGap - 40, true, 1);
        }
    }

    private void drawWrappedText(DrawSurface g, Fonts font, String text, int px, int py, int axis)
    {
        int delta = 0;
        if(MainCanvas.useSmallLayout && MainCanvas.screenWidth >= 320)
            delta = 20;
        else
            delta = 10;
        String lines[] = font.wrap(text, wrapWidth - delta);
        for(int k = 0; k < lines.length; k++)
        {
            if(k == 0)
            {
                font.drawString(g, lines[k], px, py, axis);
                continue;
            }
            // Only lines near the current scroll row are drawn
            if(k < barValue + 15 && k > barValue - 15)
                font.drawString(g, lines[k], px, py += 12, axis);
            else
                py += 12;
            currentY += 12;
            taskLineCount++;
        }

    }

    /**
     * Unmarks the combine items in the bag before emptying the list, so their darker slot in
     * drawBagList goes away.
     */
    private void clearItems()
    {
        for(int i = 0; i < combineItems.size(); i++)
            ((Item)combineItems.elementAt(i)).selected = false;

        combineItems.removeAllElements();
    }

    /**
     * Closes the panel at once. It cancels an unaccepted trade, drops the map image and the second
     * panel, clears input and drag state, and deactivates the panel. leaveScreen instead returns
     * sub-screens to their parent menu.
     */
    public final void resetState()
    {
        if ((dialog != null && currentTab == 13) && dialog.done) {
            dialog = null;
        }
        if(currentTab == 13 && !tradeAccepted)
        {
            Client.getInstance().sendTrade((byte)3, -1, (byte)-1, -1);
        }
        Loader.reset();
        GameState.dirty = true;
        MapInfo.selectedIndex = -1;
        backgroundImage = null;
        System.gc();
        selectionBuilt = false;
        closeRequested = true;
        CameraFollow.resetCamera();
        MainCanvas.secondScreen = null;
        MainCanvas.resetPointer();
        MainCanvas.clearKeys();
        pressY = 0;
        dragFrames = 0;
        dragging = false;
        active = false;
    }

    /**
     * Leaves the current screen. The map, flag (18), settings (19), options (20) and pet (21)
     * screens go back to the main menu, and the chat, friend and enemy lists go back to the
     * options menu. Zone and choice screens close when a pick is pending (the pick is sent after
     * the slide-out); other screens slide out.
     */
    public final void leaveScreen()
    {
        if ((dialog != null && currentTab == 13) && dialog.done) {
            dialog = null;
        }
        if(currentTab == 13 && !tradeAccepted)
        {
            Client.getInstance().sendTrade((byte)3, -1, (byte)-1, -1);
        }
        Loader.reset();
        GameState.dirty = true;
        MapInfo.selectedIndex = -1;
        backgroundImage = null;
        System.gc();
        selectionBuilt = false;
        if(currentTab == 4)
        {
            openMainMenu();
            slideTarget = 0;
            slideX = 0;
        } else
        if(currentTab == 3 || currentTab == 14)
        {
            if(pickPending)
                closeRequested = true;
            else
            {
                openMainMenu();
                slideTarget = 0;
                slideX = 0;
            }
        } else
        if(currentTab == 18 || currentTab == 19 || currentTab == 20 || currentTab == 21)
        {
            openMainMenu();
            slideTarget = 0;
            slideX = 0;
        } else
        if(currentTab == 8 || currentTab == 11 || currentTab == 16)
        {
            openOptionsMenu();
            slideTarget = 0;
            slideX = 0;
        } else
        {
            closeRequested = true;
        }
        CameraFollow.resetCamera();
        MainCanvas.secondScreen = null;
        MainCanvas.resetPointer();
        MainCanvas.clearKeys();
        pressY = 0;
        dragFrames = 0;
        dragging = false;
    }

    /**
     * Per-frame update. A pending sell or equip price prompt blocks everything else. After that
     * the animator and popup tick, scrolling eases, and a fired selection is dispatched by screen
     * type.
     */
    public final void update() {
        // canSell and canEquip are set by onChatSend after a valid amount; the price dialog opens
        // 20 frames later. Its command gets one trailing space for sell and two for equip, which
        // is how onChatSend tells the two price answers apart.
        if (canSell) {
            promptDelay++;
            if (promptDelay == 20) {
                promptDelay = 0;
                canSell = false;
                dialog.input.setText("");
                dialog.prompt = new StringBuffer(String.valueOf(Language.sellPrompt)).append(" ").toString();
                dialog.command = new StringBuffer(String.valueOf(Language.cmdShopCurrency0)).append(" ").toString();
                dialog.input.caption = Language.confirmCaption;
                dialog.value = "";
                dialog.visible = true;
                dialog.input.inputMode = 1;
                if (MainCanvas.touchMode) {
                    dialog.input.openNative();
                }
            }
            return;
        }
        if (canEquip) {
            promptDelay++;
            if (promptDelay == 20) {
                promptDelay = 0;
                canEquip = false;
                dialog.input.setText("");
                dialog.prompt = new StringBuffer(String.valueOf(Language.equipPrompt)).append("  ").toString();
                dialog.command = new StringBuffer(String.valueOf(Language.cmdShopCurrency1)).append("  ").toString();
                dialog.input.caption = Language.confirmCaption;
                dialog.value = "";
                dialog.visible = true;
                dialog.input.inputMode = 1;
                if (MainCanvas.touchMode) {
                    dialog.input.openNative();
                }
            }
            return;
        }
        if (animator != null) {
            animator.tick();
        }
        if (popup != null && popup.visible) {
            popup.tick();
            return;
        }
        updateScrollAnimation();
        // Delayed action: once the countdown ends, the handler for the current screen type runs.
        if (fireDelay > 0) {
            // fireDelay is set to 10 by a tap, to 1 after a long press and to 2 by the select
            // keys.
            fireDelay--;
            if (fireDelay == 0) {
                savedCursors[mode] = selectedIndex;
                System.out.println(new StringBuffer("DO FIRE AT ").append(selectedIndex).append("TYPE = ").append(currentTab).toString());
                switch (currentTab) {
                    case 0:
                        dispatchMode();
                        break;
                    case 1:
                    case 17:
                        showItemTooltip();
                        break;
                    case 2:
                        showBoxItemMenu();
                        break;
                    case 3:
                        pickAndClose();
                        break;
                    case 4:
                        closeMap();
                        break;
                    case 7:
                        // On wide screens, the bag panel next to the storage box opens the box
                        // menu instead of the bag menu.
                        if (equals(MainCanvas.secondScreen) && MainCanvas.mainScreen.currentTab == 2) {
                            showBoxItemMenu();
                            return;
                        }
                        showItemMenu();
                        break;
                    case 8:
                        handleChatSelection();
                        break;
                    case 9:
                        claimSelected();
                        break;
                    case 10:
                        runCommandOnClose();
                        break;
                    case 11:
                        selectFriend();
                        break;
                    case 12:
                        handleCombineSelection();
                        break;
                    case 13:
                        handleTradeSelection();
                        break;
                    case 14:
                        pickAndClose();
                        break;
                    case 15:
                        sellItem();
                        break;
                    case 16:
                        selectEnemy();
                        break;
                    case 18:
                        selectFlag();
                        break;
                    case 19:
                        activateSetting();
                        break;
                    case 20:
                        activateOption();
                        break;
                    case 21:
                        handlePetSelection();
                        break;
                    default:
                        break;
                }
            }
        }
        if (dialog != null) {
            dialog.tick();
        }
        for (int i = 0; i < Dialog.entries.size(); i++) {
            ((Dialog) Dialog.entries.elementAt(i)).tick();
        }
        updateCombineAnimation();
    }

    private void handlePetSelection() {
        if (mode == 0) {
            if (selectedIndex == -1) {
                return;
            }
            Buffer commands = new Buffer("");
            // Rows past the partner's equipped items have no item and clear the info box.
            selectedItem = selectedIndex < Player.partner().equipped.length ? Player.partner().equipped[selectedIndex] : null; // a skill row: no item
            if (selectedItem != null) {
                commands.addElement(new Command(Language.dropLabel, this, 2006, selectedItem));
                MainCanvas.popupMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
                buildItemTooltip(selectedItem);
            } else {
                infoBox = null;
            }
        }
        if (mode == 1) {
            selectPetCommand();
        }
        if (mode == 2) {
            showItemMenu();
        }
    }

    private void selectPetCommand() {
        if (selectedIndex == -1) {
            return;
        }
        // activeSlot indexes petCommandLabels in drawPartnerStats, so it must stay within 0..3;
        // the local copy is updated at once.
        Client.getInstance().sendEquipSlot((byte) selectedIndex);
        Player.partner().activeSlot = (byte) selectedIndex;
    }

    private void sellItem() {
        if (selectedIndex < 0) {
            return;
        }
        Client.getInstance().sendTopRow(title, (byte) selectedIndex);
    }

    private void handleTradeSelection() {
        if (mode == 0 && equals(MainCanvas.mainScreen)) {
            showItemMenu();
            return;
        }
        if (mode == 0 && equals(MainCanvas.secondScreen) || mode == 2) {
            // Partner rows past the end of the list give no item and clear the info box.
            if (selectedIndex >= partnerTradeItems.size()) {
                selectedItem = null;
            } else if (equals(MainCanvas.secondScreen)) {
                selectedItem = (Item) MainCanvas.secondScreen.partnerTradeItems.elementAt(selectedIndex);
            } else {
                selectedItem = (Item) MainCanvas.mainScreen.partnerTradeItems.elementAt(selectedIndex);
            }
            Buffer commands;
            (commands = new Buffer("")).addElement(new Command(Language.takeLabel, this, 8000, selectedItem));
            if (selectedItem != null) {
                MainCanvas.popupMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
                buildItemTooltip(selectedItem);
            } else {
                infoBox = null;
            }
        }
        if (mode == 1) {
            // Footer rows. Money can be changed only while unlocked. The lock row locks (trade
            // message 5) or, when unlocking, leaves the screen and cancels with message 3. Confirm
            // asks only when both sides are locked and nothing is accepted yet.
            if (selectedIndex == itemCount - 3) {
                if (tradeLocked) {
                    return;
                }
                promptTradeMoney();
            } else if (selectedIndex == itemCount - 2) {
                if (!tradeAccepted) {
                    tradeLocked = !tradeLocked;
                    if (tradeLocked) {
                        Client.getInstance().sendTrade((byte) 5, -1, (byte) -1, -1);
                    } else {
                        leaveScreen();
                        Audio.playClick();
                        Client.getInstance().sendTrade((byte) 3, -1, (byte) -1, -1);
                    }
                } else {
                    tradeAccepted = false;
                }
            } else if (selectedIndex == itemCount - 1) {
                if (tradeLocked && !tradeAccepted && partnerLocked) {
                    MainCanvas.showDialog(Language.combineConfirmText, new Command(Language.yesText, this, 7002, null), new Command(Language.noText, this, 4005, null));
                }
            } else {
                if (tradeLocked) {
                    return;
                }
                selectedItem = (Item) MainCanvas.mainScreen.myTradeItems.elementAt(selectedIndex);
                Buffer commands;
                (commands = new Buffer("")).addElement(new Command(Language.takeLabel, this, 8000, selectedItem));
                if (selectedItem != null) {
                    MainCanvas.popupMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
                    buildItemTooltip(selectedItem);
                } else {
                    infoBox = null;
                }
            }
        }
        if (MainCanvas.touchMode) {
            selectedIndex = -1;
        }
    }

    /**
     * The row after the last item is the combine button, and choosing it sends the whole list.
     * Item rows open a popup to remove the item.
     */
    private void handleCombineSelection() {
        if (mode == 0) {
            if (selectedIndex == -1) {
                return;
            }
            if (combineItems.size() == 0) {
                return;
            }
            if (selectedIndex == combineItems.size()) {
                combineButtonState = -1;
                selectedIndex = MainCanvas.touchMode ? -1 : 0;
                Audio.playClick();
                Client.getInstance().sendCombine((byte) 1, combineItems);
                return;
            }
            if (selectedIndex > combineItems.size() - 1) {
                return;
            }
            selectedItem = (Item) MainCanvas.mainScreen.combineItems.elementAt(selectedIndex);
            Buffer commands;
            (commands = new Buffer("")).addElement(new Command(Language.removeLabel, this, 6001, selectedItem));
            if (selectedItem != null) {
                MainCanvas.popupMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
                buildItemTooltip(selectedItem);
            } else {
                infoBox = null;
            }
        }
        if (mode == 1) {
            showItemMenu();
        }
    }

    private void runCommandOnClose() {
        if (selectedIndex == -1) {
            return;
        }
        commandPending = true;
        leaveScreen();
    }

    /**
     * Builds the popup for a shop row. Regular tabs get a buy command for each positive price, or
     * a sell or no-price command when both prices are 0. Paged shops use -1 for a missing price
     * and their own action codes.
     */
    private void showItemTooltip() {
        selectedItem = null;
        if (selectedIndex < 0) {
            return;
        }
        Buffer commands = new Buffer("");
        // With a second panel every tab is a shop tab; without one the last tab is the bag,
        // handled by the shopKind 0 branch.
        if (mode < tabLabels.length - (MainCanvas.secondScreen != null ? 0 : 1) && currentTab != 17) {
            selectedItem = Player.current().tabItems[mode][selectedIndex];
            if (selectedItem != null) {
                if (selectedItem.goldPrice == 0 && selectedItem.gemPrice == 0) {
                    if (selectedItem.sellPrice != 0) {
                        commands.addElement(new Command(new StringBuffer(String.valueOf(Language.sellPriceText)).append("\n").append(MathUtil.formatCountM(selectedItem.sellPrice)).append(" \n").append(Language.currencyLabel).toString(), this, 3004, selectedItem));
                    } else {
                        commands.addElement(new Command(new StringBuffer(String.valueOf(Language.noPriceText)).append("\n").append(Language.noPriceDetail).toString(), this, 3000, selectedItem));
                    }
                } else {
                    if (shopKind != 2) {
                        if (selectedItem.goldPrice > 0) {
                            commands.addElement(new Command(new StringBuffer(String.valueOf(Language.buyForText)).append("\n").append(selectedItem.goldPrice).append("\n").append(Language.goldLabel).toString(), this, 3000, selectedItem));
                        }
                        if (selectedItem.gemPrice > 0) {
                            commands.addElement(new Command(new StringBuffer(String.valueOf(Language.buyForText)).append("\n").append(selectedItem.gemPrice).append("\n").append(Language.gemLabel).toString(), this, 3001, selectedItem));
                        }
                    } else {
                        if (selectedItem.goldPrice != -1) {
                            commands.addElement(new Command(new StringBuffer(String.valueOf(Language.buyForText)).append("\n").append(MathUtil.formatCountM(selectedItem.goldPrice)).append("\n").append(Language.goldLabel).toString(), this, 10016, selectedItem));
                        }
                        if (selectedItem.gemPrice != -1) {
                            commands.addElement(new Command(new StringBuffer(String.valueOf(Language.buyForText)).append("\n").append(MathUtil.formatCountM(selectedItem.gemPrice)).append("\n").append(Language.gemLabel).toString(), this, 10017, selectedItem));
                        }
                    }
                }
            }
        } else if (shopKind == 0) {
            Item[] equippedItems = Player.current().equipped;
            int inEquip;
            if ((inEquip = selectedIndex < equippedItems.length ? 1 : 0) == 0) {
                byte slot = (byte) (selectedIndex - equippedItems.length);
                Item item;
                if ((item = Player.current().bag[slot]) != null) {
                    selectedItem = item;
                }
            } else {
                Item item;
                if ((item = Player.current().equipped[selectedIndex]) != null) {
                    selectedItem = item;
                }
            }
            if (selectedItem != null) {
                commands.addElement(new Command(Language.detailsLabel, this, 3002, selectedItem));
            }
        } else {
            if (currentTab == 17) {
                new StringBuffer("SELECT = ").append(selectedIndex).append("----------------").toString();
                selectedItem = Player.current().tabItems[4][selectedIndex];
                if (selectedItem != null)
                    new StringBuffer("curr item id= ").append(Player.current().tabItems[4][selectedIndex].id).toString();
            } else {
                selectedItem = Player.current().tabItems[mode][selectedIndex];
            }
            if (selectedItem != null) {
                if (selectedItem.kind == 0) {
                    if (selectedItem.hasFlag(87)) {
                        commands.addElement(new Command(Language.deactivateLabel, this, 10013, selectedItem));
                    } else {
                        commands.addElement(new Command(Language.activateLabel, this, 10012, selectedItem));
                    }
                } else if (selectedItem.kind == 1) {
                    commands.addElement(new Command(Language.openLabel, this, 10014, selectedItem));
                    commands.addElement(new Command(Language.giftLabel, this, 10018, selectedItem));
                } else if (selectedItem.kind == 2) {
                    commands.addElement(new Command(Language.readLabel, this, 10015, selectedItem));
                }
            }
        }
        if (selectedItem != null) {
            MainCanvas.popupMenu.show(commands, this.originX, (selectedIndex + 1) * rowHeight - this.scrollOffset + contentY);
            buildItemTooltip(selectedItem);
            return;
        }
        this.infoBox = null;
    }

    private void claimSelected() {
        if (selectedIndex < 0) {
            return;
        }
        if (Player.current().skills[selectedIndex].unlocked && !Player.current().skills[selectedIndex].claimed) {
            if (!MainCanvas.touchMode) {
                Client.getInstance().sendUseSkill(selectedIndex);
                return;
            }
            // On touch screens only a tap on the claim button, the rightmost 40 px, claims the
            // skill.
            if (MainCanvas.pointerX > contentX + contentWidth - 40) {
                Client.getInstance().sendUseSkill(selectedIndex);
            }
        }
    }

    /**
     * Popup for a bag or equipped row; state 14 refuses it. While the main panel is on combine
     * (12) or trade (13), the only action adds the item there. Otherwise the popup offers use or
     * remove, plus drop on the left panel or details on the right.
     */
    private void showItemMenu() {
        if (Player.current().state == 14) {
            MainCanvas.showMessage(Language.actionBlockedText);
            return;
        }
        if (selectedIndex == -1) {
            return;
        }
        selectedItem = null;
        Buffer commands = new Buffer("");
        Item[] equippedItems = Player.current().equipped;
        int inEquip;
        if ((inEquip = selectedIndex < equippedItems.length ? 1 : 0) == 0) {
            byte slot = (byte) (selectedIndex - equippedItems.length);
            Item item;
            if ((item = Player.current().bag[slot]) != null) {
                selectedItem = item;
                if (MainCanvas.mainScreen.currentTab == 12) {
                    commands.addElement(new Command(Language.addToCombineLabel, this, 6000, selectedItem));
                } else if (MainCanvas.mainScreen.currentTab == 13) {
                    commands.addElement(new Command(Language.addToTradeLabel, this, 7000, selectedItem));
                } else if (item.isEquipment()) {
                    commands.addElement(new Command(Language.useLabel, this, 2000, selectedItem));
                    if (Player.current().extendedMenu) {
                        commands.addElement(new Command(Language.quickUseLabel, this, 2005, selectedItem));
                    }
                } else {
                    commands.addElement(new Command(Language.useLabel, this, 2001, selectedItem));
                }
            }
        } else {
            Item item;
            if ((item = Player.current().equipped[selectedIndex]) != null) {
                selectedItem = item;
                commands.addElement(new Command(Language.removeLabel, this, 2002, selectedItem));
            }
        }
        if (selectedItem != null) {
            if (MainCanvas.mainScreen.currentTab != 12 && MainCanvas.mainScreen.currentTab != 13) {
                if (panelSide == 0) {
                    commands.addElement(new Command(Language.dropLabel, this, 2003, selectedItem));
                }
                if (panelSide == 1) {
                    commands.addElement(new Command(Language.detailsLabel, this, 3002, selectedItem));
                }
            }
            MainCanvas.popupMenu.show(commands, this.originX, (selectedIndex + 1) * rowHeight - this.scrollOffset + contentY);
            buildItemTooltip(selectedItem);
            return;
        }
        this.infoBox = null;
    }

    private void handleMenuChoice() {
        if (selectedIndex < 0) {
            return;
        }
        if (!Player.current().extendedMenu) {
            switch (selectedIndex) {
                case 0:
                    Client.getInstance().sendMenuRequest((byte) 0, (byte) -1);
                    Audio.playClick();
                    return;
                case 1:
                    if (Player.current().state == 14) {
                        MainCanvas.showMessage(Language.actionBlockedText);
                        return;
                    }
                    Client.getInstance().requestStore();
                    return;
                case 2:
                    MainCanvas.closeMenus();
                    if (Player.current().level < 5) {
                        MainCanvas.showMessage(Language.levelTooLowText);
                        return;
                    }
                    if (dialog == null) {
                        dialog = new InputDialog();
                        dialog.input.y = MainCanvas.screenHeight - 35 - InputDialog.current().input.height;
                        dialog.init();
                        dialog.listener = MainCanvas.mainScreen;
                    }
                    dialog.prompt = Language.namePromptText;
                    dialog.command = Language.cmdName;
                    dialog.input.caption = Language.okLabel;
                    dialog.value = "";
                    dialog.visible = true;
                    dialog.input.inputMode = 0;
                    if (MainCanvas.touchMode) {
                        dialog.input.openNative();
                        return;
                    }
                    break;
                case 3:
                    openOptionsMenu();
                    return;
                case 4:
                    openSettingsMenu();
                    return;
                case 5:
                    Assets.open();
                    return;
                case 6:
                    if (Session.instance.active) {
                        Loader.reset();
                        Loader.start();
                        return;
                    }
                    break;
                default:
                    return;
            }
        } else {
            switch (selectedIndex) {
                case 0:
                    returnToLogin();
                    return;
                case 1:
                    Client.getInstance().sendMenuRequest((byte) 0, (byte) -1);
                    Audio.playClick();
                    return;
                case 2:
                    if (Player.current().state == 14) {
                        MainCanvas.showMessage(Language.actionBlockedText);
                        return;
                    }
                    Client.getInstance().requestStore();
                    return;
                case 3:
                    MainCanvas.closeMenus();
                    if (Player.current().level < 5) {
                        MainCanvas.showMessage(Language.levelTooLowText);
                        return;
                    }
                    if (dialog == null) {
                        dialog = new InputDialog();
                        dialog.input.y = MainCanvas.screenHeight - 35 - InputDialog.current().input.height;
                        dialog.init();
                        dialog.listener = MainCanvas.mainScreen;
                    }
                    dialog.prompt = Language.namePromptText;
                    dialog.command = Language.cmdName;
                    dialog.input.caption = Language.okLabel;
                    dialog.value = "";
                    dialog.visible = true;
                    dialog.input.inputMode = 0;
                    if (MainCanvas.touchMode) {
                        dialog.input.openNative();
                        return;
                    }
                    break;
                case 4:
                    openOptionsMenu();
                    return;
                case 5:
                    openSettingsMenu();
                    return;
                case 6:
                    Assets.open();
                    return;
                case 7:
                    if (Session.instance.active) {
                        Loader.reset();
                        Loader.start();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private static void returnToLogin() {
        Audio.playClick();
        Client.getInstance().logout();
    }

    private void showResetPrompt() {
        dialog.prompt = Language.resetLabel;
        dialog.command = Language.cmdPanelText;
        dialog.input.caption = Language.resetCaption;
        dialog.value = "";
        dialog.visible = true;
        dialog.input.inputMode = 0;
        if (MainCanvas.touchMode) {
            dialog.input.openNative();
        }
    }

    private void showLeavePrompt() {
        dialog.prompt = Language.leavePromptText;
        dialog.command = "";
        dialog.input.caption = Language.okLabel;
        dialog.value = "";
        dialog.visible = true;
        dialog.input.inputMode = 0;
        if (MainCanvas.touchMode) {
            dialog.input.openNative();
        }
    }

    private void showConfirmPrompt() {
        dialog.prompt = Language.confirmPromptText;
        dialog.command = "";
        dialog.input.caption = Language.resetLabel;
        dialog.value = "";
        dialog.visible = true;
        dialog.input.inputMode = 0;
        if (MainCanvas.touchMode) {
            dialog.input.openNative();
        }
    }

    private void promptTradeMoney() {
        if (dialog == null) {
            dialog = new InputDialog();
            dialog.input.y = MainCanvas.screenHeight - 35 - InputDialog.current().input.height;
            dialog.init();
            dialog.listener = MainCanvas.mainScreen;
        }
        dialog.prompt = Language.revokePromptText;
        dialog.command = Language.cmdTradeMoney;
        dialog.input.caption = Language.confirmCaption;
        dialog.value = "";
        dialog.visible = true;
        dialog.input.inputMode = 1;
        if (MainCanvas.touchMode) {
            dialog.input.openNative();
        }
    }

    private void promptTradeAmount() {
        if (dialog == null) {
            dialog = new InputDialog();
            dialog.input.y = MainCanvas.screenHeight - 35 - InputDialog.current().input.height;
            dialog.init();
            dialog.listener = MainCanvas.mainScreen;
        }
        dialog.prompt = Language.buyPromptText;
        dialog.command = Language.cmdTradeAmount;
        dialog.input.caption = Language.buyCaption;
        dialog.value = "";
        dialog.visible = true;
        dialog.input.inputMode = 1;
        if (MainCanvas.touchMode) {
            dialog.input.openNative();
        }
    }

    private void showWarningPrompt() {
        dialog.prompt = Language.warningText;
        dialog.command = "";
        dialog.input.caption = Language.warningText;
        dialog.value = "";
        dialog.visible = true;
        dialog.input.inputMode = 0;
        if (MainCanvas.touchMode) {
            dialog.input.openNative();
        }
    }

    public final void openIconPicker() {
        if (popup == null) {
            popup = new ItemPanel();
        }
        popup.pendingText = dialog.input.text;
        popup.open(false);
        dialog.visible = false;
    }

    // Builds the markup shown in the info box for a list entry: name, online state and detail line.
    private void showContactTooltip(Button button) {
        String nameLine = new StringBuffer("|0|1|").append(button.player.name).toString();
        String header = new StringBuffer(String.valueOf(nameLine)).append("\n").toString();
        String withStatus;
        if (button.online) {
            withStatus = new StringBuffer(String.valueOf(header)).append("|4|1|").append(Language.onlineLabel).toString();
        } else {
            withStatus = new StringBuffer(String.valueOf(header)).append("|3|1|").append(Language.offlineLabel).toString();
        }
        String withSeparator = new StringBuffer(String.valueOf(withStatus)).append("\n--").toString();
        String text = new StringBuffer(String.valueOf(withSeparator)).append("\n|5|").append(Language.statusLabel).append(": ").append(button.text).toString();
        infoBox = new Label();
        configurePopup(infoBox, text);
        focusPlayer = button.player;
        selectedItem = null;
    }

    private void selectEnemy() {
        if (selectedIndex < 0) {
            return;
        }
        if (enemyList.size() == 0) {
            return;
        }
        Buffer commands = new Buffer("");
        contextRow = selectedIndex;
        commands.addElement(new Command(Language.acceptLabel, this, 10000, (Button) enemyList.elementAt(contextRow)));
        commands.addElement(new Command(Language.declineLabel, this, 10001, (Button) enemyList.elementAt(contextRow)));
        MainCanvas.popupMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
        showContactTooltip((Button) enemyList.elementAt(selectedIndex));
    }

    private void selectFriend() {
        if (selectedIndex < 0) {
            return;
        }
        if (friendList.size() == 0) {
            return;
        }
        Buffer commands = new Buffer("");
        // contextRow keeps the row so that onChatSend can address the private message.
        contextRow = selectedIndex;
        commands.addElement(new Command(Language.okLabel, this, 8001, (Button) friendList.elementAt(contextRow)));
        commands.addElement(new Command(Language.declineLabel, this, 8002, (Button) friendList.elementAt(contextRow)));
        MainCanvas.popupMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
        showContactTooltip((Button) friendList.elementAt(selectedIndex));
    }

    private void selectFlag() {
        if (selectedIndex < 0) {
            return;
        }
        Buffer commands = new Buffer("");
        contextRow = selectedIndex;
        commands.addElement(new Command(Language.createLabel, this, 10030, null));
        commands.addElement(new Command(Language.cancelLabel, this, 10031, null));
        MainCanvas.popupMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
    }

    /**
     * Row 0 is the show/hide chat switch, saved as "viewchat". Message rows start at 1, so
     * contextRow is selectedIndex - 1.
     */
    private void handleChatSelection() {
        if (selectedIndex == 0) {
            chatVisible = !chatVisible;
            Prefs.putInt("viewchat", chatVisible ? 1 : 0);
            if (MainCanvas.touchMode) {
                selectedIndex = -1;
            }
            return;
        }
        if (selectedIndex < 0) {
            return;
        }
        if (chatLogList.size() == 0) {
            return;
        }
        Buffer commands = new Buffer("");
        contextRow = selectedIndex - 1;
        commands.addElement(new Command(Language.okLabel, this, 8001, (Button) chatLogList.elementAt(contextRow)));
        commands.addElement(new Command(Language.deleteLabel, this, 8003, (Button) chatLogList.elementAt(contextRow)));
        MainCanvas.popupMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
        showMessageInfo((Button) chatLogList.elementAt(selectedIndex - 1));
    }

    /**
     * Acts on the selected clan page row and column. Without a clan: on row 0, column 0 opens the
     * cmdPanelText prompt and column 1 sends request 1; row 1 reloads the clan list or asks to
     * join the viewed clan; list rows open a clan or member popup. With a clan, the row 0 buttons
     * switch between messages and members or send the listed requests.
     */
    private void handleClanSelection() {
        this.tooltipPartIds = null;
        this.focusPlayer = null;
        if (this.selectedIndex < 0) {
            this.selectedColumn = -1;
            return;
        }
        Player me = Player.current();
        if (me.clan == null) {
            if (this.selectedIndex == 0) {
                if (this.selectedColumn == 0) {
                    this.showResetPrompt();
                } else if (this.selectedColumn == 1) {
                    Audio.playClick();
                    this.showConfirmPrompt();
                    Client.getInstance().sendRequest((byte) 1, (byte) -1, null);
                }
            } else if (this.selectedIndex != -1) {
                if (this.selectedIndex == 1) {
                    if (this.showClanList) {
                        Client.getInstance().sendClanSearch("");
                    } else if (this.showClanMembers && this.viewedClan != null) {
                        MainCanvas.showDialog(new StringBuffer(String.valueOf(Language.text174)).append(this.viewedClan.name).toString(), new Command(Language.yesText, this, 4000, this.viewedClan), new Command(Language.noText, this, 4005, this.viewedClan));
                    }
                } else if (this.showClanList) {
                    this.viewedClan = this.getSelectedSlot();
                    if (this.viewedClan != null) {
                        Buffer buf = new Buffer("");
                        buf.addElement(new Command(Language.text176, this, 4000, this.viewedClan));
                        buf.addElement(new Command(Language.text177, this, 4001, this.viewedClan));
                        MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                        this.showClanInfo(this.getSelectedSlot());
                    }
                } else if (this.showClanMembers) {
                    this.selectedMember = this.getSelectedEntry();
                    if (this.selectedMember != null) {
                        Buffer buf = new Buffer("");
                        buf.addElement(new Command(Language.closeLabel, this, 8000, this.viewedClan));
                        MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                        this.showMemberInfo(this.selectedMember);
                    }
                }
            }
        } else if (this.selectedIndex == 0) {
            if (this.showClanMessages) {
                if (this.selectedColumn == 0) {
                    if (this.clanMembers.size() > 1) {
                        this.showLeavePrompt();
                    } else {
                        this.viewedClanMembers = null;
                        this.showClanList = false;
                        this.showClanMembers = true;
                        this.showClanMessages = false;
                        this.itemCount = this.clanMembers.size() + 2;
                        this.refreshHeaders();
                    }
                }
                if (this.selectedColumn == 1) {
                    Client.getInstance().sendChat(1, null, -1);
                }
                if (this.selectedColumn == 2) {
                    this.viewedClanMembers = null;
                    this.showClanList = false;
                    this.showClanMembers = true;
                    this.showClanMessages = false;
                    this.itemCount = this.clanMembers.size() + 2;
                    this.refreshHeaders();
                }
            } else if (this.showClanMembers) {
                if (this.selectedColumn == 0) {
                    this.showClanList = false;
                    this.showClanMembers = false;
                    this.showClanMessages = true;
                    this.itemCount = Dialog.entries.size() + 2;
                    this.refreshHeaders();
                }
                if (this.selectedColumn == 1) {
                    if (this.clanMembers.size() > 1) {
                        Client.getInstance().sendRefresh();
                    } else {
                        this.showWarningPrompt();
                    }
                }
                if (this.selectedColumn == 2) {
                    if (this.clanMembers.size() > 1) {
                        this.showWarningPrompt();
                    } else {
                        Client.getInstance().sendRequest((byte) 3, (byte) -1, null);
                    }
                }
                if (this.selectedColumn == 3) {
                    Client.getInstance().sendRequest((byte) 3, (byte) -1, null);
                }
            }
        } else if (this.selectedIndex == 1) {
            if (this.showClanList) {
                Client.getInstance().sendClanSearch("");
            }
        } else if (this.showClanList) {
            this.viewedClan = this.getSelectedSlot();
            if (this.viewedClan != null) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(Language.text177, this, 4001, this.viewedClan));
                MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                this.showClanInfo(this.getSelectedSlot());
            }
        } else if (this.showClanMembers) {
            this.selectedMember = this.getSelectedEntry();
            if (this.selectedMember != null) {
                Buffer buf = new Buffer("");
                if (this.viewedClanMembers != null) {
                    buf.addElement(new Command(Language.closeLabel, this, 8000, null));
                } else if (this.clanMembers != null) {
                    // The actions offered depend on the player's role and the member's category.
                    // Role 2, or the player's own entry, gets 8000. Roles below 2 get more by
                    // category. Role 0 also gets 5001, plus 5003 for category 1. Any role below
                    // the member's category adds 5004.
                    if (Player.current().charId == this.selectedMember.id || Player.current().role == 2) {
                        buf.addElement(new Command(Language.closeLabel, this, 8000, this.selectedMember));
                    }
                    if (Player.current().role < 2 && Player.current().charId != this.selectedMember.id) {
                        if (this.selectedMember.category == 0 || this.selectedMember.category == 1) {
                            buf.addElement(new Command(Language.closeLabel, this, 8000, this.selectedMember));
                        }
                        if (this.selectedMember.category == 2) {
                            buf.addElement(new Command(Language.text178, this, 5002, this.selectedMember));
                        }
                        if (Player.current().role == 0) {
                            buf.addElement(new Command(Language.text179, this, 5001, this.selectedMember));
                            if (this.selectedMember.category == 1) {
                                buf.addElement(new Command(Language.text180, this, 5003, this.selectedMember));
                            }
                        }
                    }
                    if (Player.current().role < this.selectedMember.category) {
                        buf.addElement(new Command(Language.text181, this, 5004, this.selectedMember));
                    }
                }
                MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                this.showMemberInfo(this.selectedMember);
            }
        } else if (this.showClanMessages) {
            this.selectedMessage = this.getSelectedDialog();
            if (this.selectedMessage != null) {
                if (this.selectedMessage.type == 0) {
                    Buffer buf = new Buffer("");
                    buf.addElement(new Command(Language.closeLabel, this, 8000, this.selectedMessage));
                    MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                    this.buildMessageTooltip(this.selectedMessage);
                } else if (this.selectedMessage.type == 1) {
                    // A type 1 message from another player is removed once a column has been
                    // chosen.
                    if (this.selectedMessage.ownerId != Player.current().charId && this.selectedColumn != -1) {
                        Client.getInstance().sendRemove(this.selectedMessage.id);
                    }
                } else if (this.selectedMessage.type == 2 && this.selectedMessage.actions != null) {
                    if (this.selectedColumn == 0) {
                        Client.getInstance().sendSelect(this.selectedMessage.id, (byte) 1);
                    } else if (this.selectedColumn == 1) {
                        Client.getInstance().sendSelect(this.selectedMessage.id, (byte) 0);
                    }
                }
            }
        }
        if (MainCanvas.closing) {
            this.selectedColumn = -1;
            this.selectedIndex = -1;
        }
    }

    private void dispatchMode() {
        if (this.mode == 0) {
            this.openMapMenu();
        }
        if (this.mode == 1) {
            this.showItemMenu();
        }
        if (this.mode == 2) {
            this.showUpgradeOptions();
        }
        if (this.mode == 3) {
            if (this.mainTabLabels.length == 4) {
                this.handleMenuChoice();
            } else {
                this.handleClanSelection();
            }
        }
        if (this.mode == 4) {
            this.handleMenuChoice();
        }
    }

    private void showUpgradeOptions() {
        if (this.selectedIndex < 0) {
            return;
        }
        if (Player.current().state == 14) {
            MainCanvas.showMessage(Language.text225);
            return;
        }
        // rows after the first five upgrade rows list quests
        if (this.selectedIndex != 0 && this.selectedIndex != 1 && this.selectedIndex != 2 && this.selectedIndex != 3 && this.selectedIndex != 4) {
            // Quest rows: the quest index is selectedIndex - 5, as in paintStatRows and
            // setupStatList.
            int k = this.selectedIndex - 5;
            Notice notice = Player.current().questBook.quests[k];
            ProgressEntry progress = Player.current().findProgress(notice);
            ProgressEntry nextReq = null;
            Buffer buf = new Buffer("");
            if (progress != null) {
                if (progress.level == notice.maxLevel) {
                    buf.addElement(new Command(Language.text135, this, 9003, notice));
                    buf.addElement(new Command(Language.closeLabel, 2));
                } else {
                    nextReq = notice.levels[progress.level];
                    buf.addElement(new Command(Language.text133, this, 9002, nextReq));
                    buf.addElement(new Command(Language.text135, this, 9003, notice));
                }
            } else {
                nextReq = notice.levels[0];
                buf.addElement(new Command(Language.text265, this, 9004, nextReq));
            }
            MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
            this.showCompareInfo(notice, progress, nextReq);
            return;
        }
        long gold = Player.current().gold;
        int costA = Player.current().bonusA;
        int costB = Player.current().bonusB;
        int costC = Player.current().bonusC;
        int costD = Player.current().bonusD;
        if (this.selectedIndex == 0) {
            if (gold < Player.current().bonusA + 1000) {
                MainCanvas.showMessage(new StringBuffer(String.valueOf(Language.notEnoughGoldPrefix)).append(Player.current().gold).append(Language.notEnoughGoldMiddle).append(Player.current().bonusA + 1000).toString());
                return;
            }
            // Bulk prices are the sum of n single purchases, each 20 dearer than the one before: n
            // * (2 * first + 20 * (n - 1)) / 2, since 18 * 10 = 20 * 9 and 18 * 110 = 20 * 99.
            // With bonusA 0 one buy costs 1000, ten cost 10900 and a hundred cost 199000. Gold
            // below the ten-buy price gets a yes/no dialog; more gold adds the 10x choice, then
            // the 100x choice.
            if (gold > costA && gold < (10 * (2 * (costA + 1000) + 18 * 10)) / 2) {
                MainCanvas.showDialog(new StringBuffer(String.valueOf(Language.buyConfirmPrefix)).append(costA + 1000).append(Language.buyConfirmMiddle).append(Player.current().rateA).append(Language.buyConfirmSuffixA).toString(), new Command(Language.buyLabel, this, 9000, null), new Command(Language.text91, this, 4007, null));
                return;
            }
            if (gold >= (10 * (2 * (costA + 1000) + 18 * 10)) / 2 && gold < (100 * (2 * (costA + 1000) + 18 * 110)) / 2) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.buyLabel)).append("\n").append(Player.current().rateA).append(Language.hpLabel).append("\n").append("-").append(costA + 1000).toString(), this, 9000, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.buyLabel)).append("\n").append(10 * Player.current().rateA).append(Language.hpLabel).append("\n").append("-").append((10 * (2 * (costA + 1000) + 18 * 10)) / 2).toString(), this, 9006, null));
                MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                this.showUpgradeInfo(this.selectedIndex);
            }
            if (gold >= (100 * (2 * (costA + 1000) + 18 * 110)) / 2) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.buyLabel)).append("\n").append(Player.current().rateA).append(Language.hpLabel).append("\n").append("-").append(costA + 1000).toString(), this, 9000, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.buyLabel)).append("\n").append(10 * Player.current().rateA).append(Language.hpLabel).append("\n").append("-").append((10 * (2 * (costA + 1000) + 18 * 10)) / 2).toString(), this, 9006, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.buyLabel)).append("\n").append(100 * Player.current().rateA).append(Language.hpLabel).append("\n").append("-").append((100 * (2 * (costA + 1000) + 18 * 110)) / 2).toString(), this, 9007, null));
                MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                this.showUpgradeInfo(this.selectedIndex);
            }
        }
        if (this.selectedIndex == 1) {
            if (Player.current().gold < Player.current().bonusB + 1000) {
                MainCanvas.showMessage(new StringBuffer(String.valueOf(Language.notEnoughGoldPrefix)).append(Player.current().gold).append(Language.notEnoughGoldMiddle).append(Player.current().bonusB + 1000).toString());
                return;
            }
            if (gold > costB && gold < (10 * (2 * (costB + 1000) + 18 * 10)) / 2) {
                MainCanvas.showDialog(new StringBuffer(String.valueOf(Language.buyConfirmPrefix)).append(costB + 1000).append(Language.buyConfirmMiddle).append(Player.current().rateB).append(Language.buyConfirmSuffixB).toString(), new Command(Language.buyLabel, this, 9000, null), new Command(Language.text91, this, 4007, null));
                return;
            }
            if (gold >= (10 * (2 * (costB + 1000) + 18 * 10)) / 2 && gold < (100 * (2 * (costB + 1000) + 18 * 110)) / 2) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.buyLabel)).append("\n").append(Player.current().rateB).append(Language.mpLabel).append("\n").append("-").append(costB + 1000).toString(), this, 9000, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.buyLabel)).append("\n").append(10 * Player.current().rateB).append(Language.mpLabel).append("\n").append("-").append((10 * (2 * (costB + 1000) + 18 * 10)) / 2).toString(), this, 9006, null));
                MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                this.showUpgradeInfo(this.selectedIndex);
            }
            if (gold >= (100 * (2 * (costB + 1000) + 18 * 110)) / 2) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.buyLabel)).append("\n").append(Player.current().rateB).append(Language.mpLabel).append("\n").append("-").append(costB + 1000).toString(), this, 9000, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.buyLabel)).append("\n").append(10 * Player.current().rateB).append(Language.mpLabel).append("\n").append("-").append((10 * (2 * (costB + 1000) + 18 * 10)) / 2).toString(), this, 9006, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.buyLabel)).append("\n").append(100 * Player.current().rateB).append(Language.mpLabel).append("\n").append("-").append((100 * (2 * (costB + 1000) + 18 * 110)) / 2).toString(), this, 9007, null));
                MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                this.showUpgradeInfo(this.selectedIndex);
            }
        }
        if (this.selectedIndex == 2) {
            if (Player.current().gold < Player.current().bonusC * Player.current().multiplier) {
                MainCanvas.showMessage(new StringBuffer(String.valueOf(Language.notEnoughGoldPrefix)).append(Player.current().gold).append(Language.notEnoughGoldMiddle).append(costC * 100).toString());
                return;
            }
            // Same sum with a step of 1, then scaled by multiplier: ten buys cost (2 * costC + 9)
            // * 5 * multiplier, so costC 5 gives 95 * multiplier.
            if (gold > costC && gold < (10 * (2 * costC + 9)) / 2 * Player.current().multiplier) {
                MainCanvas.showDialog(new StringBuffer(String.valueOf(Language.buyConfirmPrefix)).append(costC * 100).append(Language.buyConfirmMiddle).append(Player.current().rateC).append(Language.buyConfirmSuffixC).toString(), new Command(Language.buyLabel, this, 9000, null), new Command(Language.text91, this, 4007, null));
                return;
            }
            if (gold >= ((10 * (2 * costC + 9)) / 2) * Player.current().multiplier && gold < ((100 * (2 * costC + 99)) / 2) * Player.current().multiplier) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.buyLabel)).append("\n").append(Player.current().rateC).append("\n").append(Language.attackLabel).append("\n").append("-").append(costC * 100).toString(), this, 9000, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.buyLabel)).append("\n").append(10 * Player.current().rateC).append("\n").append(Language.attackLabel).append("\n").append("-").append(((10 * (2 * costC + 9)) / 2) * Player.current().multiplier).toString(), this, 9006, null));
                MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                this.showUpgradeInfo(this.selectedIndex);
            }
            if (gold >= (100 * (2 * costC + 99)) / 2 * Player.current().multiplier) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.buyLabel)).append("\n").append(Player.current().rateC).append("\n").append(Language.attackLabel).append("\n").append("-").append((costC * 100)).toString(), this, 9000, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.buyLabel)).append("\n").append(10 * Player.current().rateC).append("\n").append(Language.attackLabel).append("\n").append("-").append(((10 * (2 * costC + 9)) / 2) * Player.current().multiplier).toString(), this, 9006, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.buyLabel)).append("\n").append(100 * Player.current().rateC).append("\n").append(Language.attackLabel).append("\n").append("-").append(((100 * (2 * costC + 99)) / 2) * Player.current().multiplier).toString(), this, 9007, null));
                MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                this.showUpgradeInfo(this.selectedIndex);
            }
        }
        if (this.selectedIndex == 3) {
            if (Player.current().gold < 50000 + Player.current().bonusD * 1000) {
                MainCanvas.showMessage(new StringBuffer(String.valueOf(Language.notEnoughGoldPrefix)).append(NumberFormat.format(Player.current().gold)).append(Language.notEnoughGoldMiddle).append(NumberFormat.format(50000 + Player.current().bonusD * 1000)).toString());
                return;
            }
            // Reduces to costD + 5; the dialog shows it in units of 100000.
            int price = (1 * (2 * (costD + 5) + 5 * 0)) / 2;
            MainCanvas.showDialog(new StringBuffer(String.valueOf(Language.buyConfirmPrefix)).append(NumberFormat.format(price * 100000)).append(Language.buyConfirmMiddle).append(Player.current().rateD).append(Language.buyConfirmSuffixD).toString(), new Command(Language.buyLabel, this, 9000, null), new Command(Language.text91, this, 4007, null));
            return;
        }
        if (this.selectedIndex == 4) {
            // The price grows fivefold per level: 50,000,000 * 5^bonusE, so level 2 costs
            // 1,250,000,000. It is a long because level 3 already exceeds the int range.
            long mult = 50000L;
            mult *= 1000;
            for (int i = 0; i < Player.current().bonusE; i++) {
                mult *= 5;
            }
            if (Player.current().gold < mult) {
                MainCanvas.showMessage(new StringBuffer(String.valueOf(Language.notEnoughGoldPrefix)).append(NumberFormat.format(Player.current().gold)).append(Language.notEnoughGoldMiddle).append(NumberFormat.format(mult)).toString());
                return;
            }
            MainCanvas.showDialog(new StringBuffer(String.valueOf(Language.buyConfirmPrefix)).append(NumberFormat.format(mult)).append(Language.buyConfirmMiddle).append(Player.current().rateE).append(Language.buyConfirmSuffixE).toString(), new Command(Language.buyLabel, this, 9000, null), new Command(Language.text91, this, 4007, null));
            return;
        }
    }

    private void showMessageInfo(Button b) {
        String msg = new StringBuffer("|0|1|").append(b.player.nickname).toString();
        msg = new StringBuffer(String.valueOf(msg)).append("\n").toString();
        msg = new StringBuffer(String.valueOf(msg)).append("\n--").toString();
        String[] infos = MathUtil.split(b.text, "|", 0);
        msg = new StringBuffer(String.valueOf(msg)).append("\n|5|").append(infos[2]).toString();
        this.infoBox = new Label();
        this.configurePopup(this.infoBox, msg);
        this.focusPlayer = b.player;
        this.selectedItem = null;
    }

    private void showUpgradeInfo(int type) {
        String msg = "";
        int gold = 0;
        if (this.selectedIndex == 0) {
            gold = Player.current().bonusA + 1000;
        }
        if (this.selectedIndex == 1) {
            gold = Player.current().bonusB + 1000;
        }
        if (this.selectedIndex == 2) {
            gold = Player.current().bonusC * Player.current().multiplier;
        }
        msg = new StringBuffer(String.valueOf(msg)).append("|5|2|").append(Language.text84).append(" ").append(gold).append(" ").append(Language.goldUnit).toString();
        if (type == 0) {
            msg = new StringBuffer(String.valueOf(msg)).append("\n|5|2|").append(Language.text266).toString();
        }
        if (type == 1) {
            msg = new StringBuffer(String.valueOf(msg)).append("\n|5|2|").append(Language.text267).toString();
        }
        if (type == 2) {
            msg = new StringBuffer(String.valueOf(msg)).append("\n|5|2|").append(Language.text268).toString();
        }
        this.selectedItem = null;
        this.tooltipPartIds = null;
        this.focusPlayer = null;
        this.tooltipIconId = -1;
        this.infoBox = new Label();
        this.configurePopup(this.infoBox, msg);
    }

    private void closeMap() {
        backgroundImage = null;
        MapInfo.currentMap = -1;
        System.gc();
        Draw.reset();
        this.openMainMenu();
        this.slideTarget = 0;
        this.slideX = 0;
    }

    private void pickAndClose() {
        if (this.selectedIndex == -1) {
            return;
        }
        this.pickPending = true;
        MainCanvas.mainScreen.leaveScreen();
    }

    /**
     * Replaces the last line of the current info box, so infoBox must exist with lines.
     */
    public final void setProgress(int cur, int total) {
        this.infoBox.lines[this.infoBox.lines.length - 1] = new StringBuffer(String.valueOf(Language.text158)).append(" ").append(cur).append("/").append(total).toString();
    }

    /**
     * Storage rows (mode 0 of the main panel) offer 1000, plus 2000 when not locked. Bag rows
     * offer 1001 with 2000 or 2001 depending on the lock, and equipped rows offer 1002. Every item
     * also gets 2003.
     */
    private void showBoxItemMenu() {
        if (this.selectedIndex < 0) {
            return;
        }
        this.selectedItem = null;
        Item entry = null;
        Buffer options = new Buffer("");
        if (this.mode == 0 && !this.equals(MainCanvas.secondScreen)) {
            entry = Player.current().items[this.selectedIndex];
            if (entry != null) {
                if (entry.isLocked()) {
                    if (Player.current().equipped[(entry.options[0].def.typeIndex)] != null) {
                        options.addElement(new Command(Language.text200, this, 1000, entry));
                    } else {
                        options.addElement(new Command(Language.text200, this, 1000, entry));
                    }
                } else {
                    options.addElement(new Command(Language.text200, this, 1000, entry));
                    options.addElement(new Command(Language.text84, this, 2000, entry));
                }
                this.selectedItem = entry;
            }
        }
        if (this.mode == 1 || this.equals(MainCanvas.secondScreen)) {
            boolean isEquipped = this.selectedIndex < Player.current().equipped.length;
            if (!isEquipped) {
                byte extraIndex = (byte) (this.selectedIndex - Player.current().equipped.length);
                entry = Player.current().bag[extraIndex];
                if (entry != null) {
                    options.addElement(new Command(Language.text137, this, 1001, entry));
                    if (entry.isLocked()) {
                        options.addElement(new Command(Language.text84, this, 2000, entry));
                    } else {
                        options.addElement(new Command(Language.text84, this, 2001, entry));
                    }
                    this.selectedItem = entry;
                }
            } else {
                entry = Player.current().equipped[this.selectedIndex];
                if (entry != null) {
                    options.addElement(new Command(Language.text138, this, 1002, entry));
                    this.selectedItem = entry;
                }
            }
        }
        if (this.selectedItem != null) {
            options.addElement(new Command(Language.text201, this, 2003, this.selectedItem));
            MainCanvas.popupMenu.show(options, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
            this.buildItemTooltip(this.selectedItem);
        } else {
            this.infoBox = null;
        }
    }

    public final void showConfirm(byte type, String message, byte cmd, byte subCmd) {
        MainCanvas.closePopup();
        Slot s = new Slot();
        s.kind = type;
        s.value = subCmd;
        s.index = cmd;
        MainCanvas.showDialog(message, new Command(Language.yesText, this, 2004, s), new Command(Language.noText, this, 4005, null));
    }

    public final void showPrompt(byte type, String message, short cmd) {
        Slot s = new Slot();
        s.kind = type;
        s.value = cmd;
        MainCanvas.showDialog(message, new Command(Language.yesText, this, 3003, s), new Command(Language.noText, this, 4005, null));
    }

    /**
     * Runs popup and dialog commands by action code. Each block is a separate if, so only the
     * matching code acts. Most blocks read selectedIndex, which must still be the row the popup
     * was opened for.
     */
    public final void onAction(int action, Object param)
    {
        if(action == 6001)
        {
            Item item;
            (item = (Item)param).selected = false;
            MainCanvas.mainScreen.combineItems.removeElement(item);
            if(MainCanvas.mainScreen.mode == 0)
                MainCanvas.mainScreen.layoutCombineList();
        }
        if(action == 6000)
        {
            Item item = (Item)param;
            // An item template can be added to the combine list only once.
            for(int k = 0; k < MainCanvas.mainScreen.combineItems.size(); k++)
            {
                Item existing;
                if((existing = (Item)MainCanvas.mainScreen.combineItems.elementAt(k)).template.id == item.template.id)
                {
                    MainCanvas.showMessage(Language.msgAlreadyAdded);
                    return;
                }
            }

            item.selected = true;
            MainCanvas.mainScreen.combineItems.addElement(item);
            if(MainCanvas.mainScreen.mode == 0)
                MainCanvas.mainScreen.layoutCombineList();
        }
        if(action == 7000)
        {
            if(tradeLocked)
            {
                MainCanvas.showMessage(Language.msgBusy);
                return;
            }
            Item item = (Item)param;
            // A bag slot can be offered only once. Stacks of more than one first ask for an amount
            // and are added from onChatSend.
            for(int l = 0; l < MainCanvas.mainScreen.myTradeItems.size(); l++)
            {
                Item existing;
                if((existing = (Item)MainCanvas.mainScreen.myTradeItems.elementAt(l)).slotIndex == item.slotIndex)
                {
                    MainCanvas.showMessage(Language.msgAlreadyAdded);
                    return;
                }
            }

            if(item.quantity > 1)
            {
                promptTradeAmount();
                return;
            }
            item.selected = true;
            // The offer holds a copy carrying the template, extra data and slot index; the bag
            // item itself is only marked selected.
            Item copy;
            (copy = new Item()).template = item.template;
            copy.extra = item.extra;
            copy.slotIndex = item.slotIndex;
            MainCanvas.mainScreen.myTradeItems.addElement(copy);
            Client.getInstance().sendTrade((byte)2, -1, (byte)copy.slotIndex, copy.quantity);
        }
        if(action == 7001)
        {
            Item item;
            (item = (Item)param).selected = false;
            MainCanvas.mainScreen.myTradeItems.removeElement(item);
            if(MainCanvas.mainScreen.mode == 1)
                MainCanvas.mainScreen.layoutTradeList(true);
            Client.getInstance().sendTrade((byte)4, -1, (byte)item.slotIndex, -1);
        }
        if(action == 7002)
        {
            tradeAccepted = true;
            MainCanvas.closePopup();
            Client.getInstance().sendTrade((byte)7, -1, (byte)-1, -1);
            leaveScreen();
        }
        if(action == 8003)
        {
            Button button = (Button)param;
            Client.getInstance().sendFriend((byte)1, button.player.charId);
        }
        if(action == 8002)
        {
            Button button = (Button)param;
            Client.getInstance().sendFriend((byte)2, button.player.charId);
        }
        if(action == 8001)
        {
            Button button = (Button)param;
            focusPlayer = button.player; // tab 10 lets its player go before the text is sent
            if(dialog == null)
            {
                dialog = new InputDialog();
                dialog.input.y = MainCanvas.screenHeight - 35 - InputDialog.current().input.height;
                dialog.init();
                dialog.listener = MainCanvas.mainScreen;
            }
            dialog.command = Language.cmdPrivateChat;
            dialog.input.hint = (new StringBuffer(String.valueOf(Language.lblChatTo))).append(" ").append(button.player.name).toString();
            dialog.prompt = "";
            dialog.visible = true;
            dialog.input.inputMode = 0;
            if(MainCanvas.touchMode)
                dialog.input.openNative();
        }
        if(action == 1000)
            Client.getInstance().sendItem((byte)0, (byte)selectedIndex);
        if(action == 1001)
        {
            // Bag slot from the row: with 7 equipped slots, row 9 is bag slot 2. The index travels
            // as a byte, so it must stay within 127.
            byte index = (byte)(selectedIndex - Player.current().equipped.length);
            Client.getInstance().sendItem((byte)1, index);
        }
        if(action == 1003)
            leaveScreen();
        if(action == 1002)
            Client.getInstance().sendItem((byte)3, (byte)selectedIndex);
        if(action == 2000)
        {
            byte index = (byte)(selectedIndex - Player.current().equipped.length);
            Client.getInstance().sendItem((byte)4, index);
        }
        if(action == 2001)
        {
            Item item = (Item)param;
            boolean inBody = selectedIndex < Player.current().equipped.length;
            byte index = 0;
            if(!inBody)
                index = (byte)(selectedIndex - Player.current().equipped.length);
            Client.getInstance().sendMoveItem((byte)0, (byte)(inBody ? 0 : 1), (byte)(inBody ? selectedIndex : index), (short)-1);
            // Using either of these two templates also closes the menu.
            if(item.template.id == 193 || item.template.id == 194)
                MainCanvas.mainScreen.leaveScreen();
        }
        if(action == 2005)
        {
            byte index = (byte)(selectedIndex - Player.current().equipped.length);
            Client.getInstance().sendItem((byte)6, index);
        }
        if(action == 2006)
        {
            Client.getInstance().sendItem((byte)7, (byte)selectedIndex);
        }
        if(action == 2002)
            Client.getInstance().sendItem((byte)5, (byte)selectedIndex);
        if(action == 2003)
        {
            boolean inBody = selectedIndex < Player.current().equipped.length;
            byte index = 0;
            if(!inBody)
                index = (byte)(selectedIndex - Player.current().equipped.length);
            Client.getInstance().sendMoveItem((byte)1, (byte)(inBody ? 0 : 1), (byte)(inBody ? selectedIndex : index), (short)-1);
        }
        if(action == 2004)
        {
            MainCanvas.closePopup();
            Slot slot;
            byte row = (byte)(slot = (Slot)param).row;
            byte column = (byte)slot.column;
            // Slot type 0 sends move kind 3; any other type sends kind 2.
            Client.getInstance().sendMoveItem((byte)(slot.type != 0 ? 2 : 3), row, column, (short)-1);
        }
        if(action == 3000)
        {
            Item item = (Item)param;
            Client.getInstance().sendUseItem((byte)0, item.template.id, 0);
        }
        if(action == 3001)
        {
            Item item = (Item)param;
            MainCanvas.popupMenu.hide();
            Client.getInstance().sendUseItem((byte)1, item.template.id, 0);
        } 
        if(action == 3002)
        {
            MainCanvas.closePopup();
            // Slots split at 6: rows 0..5 go as type 0 with their own index, later rows as type 1
            // counted from 6, so row 8 is sent as (1, 2).
            Client.getInstance().sendSlot((byte)0, (byte)(selectedIndex <= 5 ? 0 : 1), (short)(selectedIndex < 6 ? selectedIndex : selectedIndex - 6));
        }
        if(action == 3003)
        {
            MainCanvas.closePopup();
            Slot slot = (Slot)param;
            Client.getInstance().sendSlot((byte)1, (byte)slot.type, (short)slot.column);
        }
        if(action == 3004)
        {
            Item item = (Item)param;
            Client.getInstance().sendUseItem((byte)3, item.template.id, 0);
        }
        Cursor cursor;
        if(action == 4000 && (cursor = (Cursor)param) != null)
        {
            MainCanvas.closePopup();
            Client.getInstance().sendChat(2, null, cursor.id);
        }
        Cursor target;
        if(action == 4001 && (target = (Cursor)param) != null)
        {
            Audio.play();
            emptyText = Language.waitText;
            Client.getInstance().sendCursorRequest(target.id);
        }
        if(action == 4005)
            MainCanvas.closePopup();
        if(action == 4007)
            MainCanvas.closePopup();
        if(action == 4006)
        {
            Dialog request = (Dialog)param;
            Client.getInstance().sendAccept(request.id);
        }
        if(action == 5001)
        {
            ClanMember info = (ClanMember)param;
            Client.getInstance().sendReply(info.id, (byte)0);
        }
        if(action == 5002)
        {
            ClanMember info = (ClanMember)param;
            Client.getInstance().sendReply(info.id, (byte)1);
        }
        if(action == 5003)
        {
            ClanMember info = (ClanMember)param;
            Client.getInstance().sendReply(info.id, (byte)2);
        }
        if(action == 5004)
        {
            ClanMember info = (ClanMember)param;
            Client.getInstance().sendReply(info.id, (byte)-1);
        }
        if(action == 9000)
        {
            Client.getInstance().sendBuy(selectedIndex, 1);
            MainCanvas.closePopup();
            Audio.play();
        }
        if(action == 9006)
        {
            Client.getInstance().sendBuy(selectedIndex, 10);
            MainCanvas.closePopup();
            Audio.play();
        }
        if(action == 9007)
        {
            Client.getInstance().sendBuy(selectedIndex, 100);
            MainCanvas.closePopup();
            Audio.play();
        }
        if(action == 9002)
        {
            ProgressEntry message = (ProgressEntry)param;
            MainCanvas.showMessage(new StringBuffer(String.valueOf(Language.infoPrefix)).append(message.title).append(Language.infoMiddle).append(message.text).append(Language.infoSuffix).toString());
        }
        if(action == 9003)
            if(MainCanvas.touchMode)
            {
                GameState.hideAll();
                GameState.showNotice((Notice)param);
            } else
            {
                GameState.hideAll();
                GameState.showNoticeDialog((Notice)param);
            }
        if(action == 9004)
        {
            ProgressEntry message = (ProgressEntry)param;
            MainCanvas.showMessage(new StringBuffer(String.valueOf(Language.infoPrefix)).append(message.title).append(Language.infoMiddle).append(message.text).append(Language.infoSuffix).toString());
        }
        if(action == 10000)
        {
            Button button = (Button)param;
            Client.getInstance().sendEnemy((byte)1, button.player.charId);
        }
        if(action == 10001)
        {
            Button button = (Button)param;
            Client.getInstance().sendEnemy((byte)2, button.player.charId);
            Audio.play();
        }
        if(action == 10012)
        {
            if(dialog == null)
            {
                dialog = new InputDialog();
                dialog.input.y = MainCanvas.screenHeight - 35 - InputDialog.current().input.height;
                dialog.init();
                dialog.listener = MainCanvas.secondScreen == null ? MainCanvas.mainScreen : MainCanvas.secondScreen;
            }
            dialog.input.inputMode = 1;
            dialog.input.setText("");
            if(selectedItem.quantity == 1)
            {
                dialog.command = Language.cmdShopCurrency0;
                dialog.input.hint = Language.hintAmount;
            } else
            {
                dialog.command = (new StringBuffer(String.valueOf(Language.cmdShopAmount))).append(" ").toString();
                dialog.input.hint = Language.cmdShopAmount;
            }
            dialog.prompt = "";
            dialog.visible = true;
            if(MainCanvas.touchMode)
                dialog.input.openNative();
        }
        if(action == 10013)
        {
            if(dialog == null)
            {
                dialog = new InputDialog();
                dialog.input.y = MainCanvas.screenHeight - 35 - InputDialog.current().input.height;
                dialog.init();
                dialog.listener = MainCanvas.secondScreen == null ? MainCanvas.mainScreen : MainCanvas.secondScreen;
            }
            dialog.input.inputMode = 1;
            dialog.input.setText("");
            if(selectedItem.quantity == 1)
            {
                dialog.command = Language.cmdShopCurrency1;
                dialog.input.hint = Language.hintAmount;
            } else
            {
                dialog.command = (new StringBuffer(String.valueOf(Language.cmdShopAmount))).append("  ").toString();
                dialog.input.hint = Language.cmdShopAmount;
            }
            dialog.prompt = "";
            dialog.visible = true;
            if(MainCanvas.touchMode)
                dialog.input.openNative();
        }
        if(action == 10014)
        {
            Item item = (Item)param;
            Client.getInstance().sendShop((byte)1, item.serverId, (byte)-1, -1, -1);
            Audio.play();
        }
        if(action == 10015)
        {
            Item item = (Item)param;
            Client.getInstance().sendShop((byte)2, item.serverId, (byte)-1, -1, -1);
            Audio.play();
        }
        if(action == 10016)
        {
            Item item = (Item)param;
            Client.getInstance().sendShop((byte)3, item.serverId, (byte)0, item.goldPrice, -1);
            Audio.play();
        }
        if(action == 10017)
        {
            Item item = (Item)param;
            Client.getInstance().sendShop((byte)3, item.serverId, (byte)1, item.gemPrice, -1);
            Audio.play();
        }
        if(action == 10018)
        {
            Item item = (Item)param;
            Client.getInstance().sendShop((byte)5, item.serverId, (byte)-1, -1, -1);
            Audio.play();
        }
        if(action == 10019)
        {
            (Session.getInstance()).close();
            Prefs.put("acc", "");
            Prefs.put("pass", "");
            (MainCanvas.loginScreen.passwordField).setText("");
            (MainCanvas.loginScreen.accountField).setText("");
            MainCanvas.loginScreen.autoLogin = false;
            MainCanvas.loginScreen.refresh();
            MainCanvas.closePopup();
            leaveScreen();
        }
        if(action == 10020)
            MainCanvas.closePopup();
        if(action == 10030)
        {
            Client.getInstance().sendSelect((byte)1, (byte)selectedIndex);
            MainCanvas.mainScreen.resetState();
        }
        if(action == 10031)
            (Session.getInstance()).close();
    }

    /**
     * Handles text sent from the shared InputDialog; dialog.command names the pending request.
     * Several commands differ only by trailing spaces, so each prompt must keep the exact string
     * it sets when it opens.
     */
    public final void onChatSend(String text, String extra)
    {
        if(dialog.input.text == null || dialog.input.text.equals("") || text.equals("") || text == null)
        {
            dialog.visible = false;
            return;
        }
        if(dialog.command.equals(Language.cmdWorldChat))
        {
            Audio.play();
            dialog.visible = false;
            Client.getInstance().sendWorldChat(text);
            return;
        }
        if(dialog.command.equals(Language.cmdChat))
        {
            Audio.play();
            dialog.visible = false;
            Client.getInstance().sendChat(0, text, -1);
            return;
        }
        if(dialog.command.equals(Language.cmdPanelText))
        {
            if(dialog.input.text == "")
            {
                GameState.activeTip.queueMessage(Language.msgEmptyPanelText, 0);
                return;
            }
            openIconPicker();
            return;
        }
        if(dialog.command.equals(Language.cmdGroupChat))
        {
            if(dialog.input.text == "")
            {
                GameState.activeTip.queueMessage(Language.msgEmptyGroupText, 0);
                return;
            }
            Client.getInstance().sendGroupChat((byte)4, (byte)(Player.current()).group.id, dialog.input.text);
            dialog.visible = false;
            return;
        }
        if(dialog.command.equals(Language.cmdCode))
        {
            try
            {
                int code = Integer.parseInt(dialog.input.text);
                dialog.visible = false;
                dialog.input.inputMode = 0;
                leaveScreen();
                // Non-numeric input fails the parse and shows msgInvalidNumber while the screen
                // stays open. A number that is not exactly 6 characters long, such as "12345",
                // leaves the screen and shows msgBadCode.
                if(dialog.input.text.length() != 6 || dialog.input.text.equals(""))
                {
                    MainCanvas.showMessage(Language.msgBadCode);
                    return;
                }
                Client.getInstance().sendCode(code);
            }
            catch(Exception e)
            {
                MainCanvas.showMessage(Language.msgInvalidNumber);
            }
            return;
        }
        if(dialog.command.equals(Language.cmdName))
        {
            if(dialog.input.text.equals(""))
                return;
            Client.getInstance().sendName(dialog.input.text);
            dialog.visible = false;
            leaveScreen();
            return;
        }
        if(dialog.command.equals(Language.cmdPrivateChat))
        {
            dialog.visible = false;
            Button button = null;
            // The recipient comes from the row saved in contextRow on the chat (8) and friend (11)
            // screens, or from focusPlayer on the player menu (10). Messages to the player's own
            // charId are dropped.
            if(currentTab == 8)
                button = (Button)chatLogList.elementAt(contextRow);
            else
            if(currentTab == 11)
                button = (Button)friendList.elementAt(contextRow);
            else
            if(currentTab == 10)
                (button = new Button("")).player = focusPlayer;
            if(button.player.charId == (Player.current()).charId)
                return;
            Client.getInstance().sendPrivateChat(text, button.player.charId);
            return;
        }
        if(dialog.command.equals(Language.cmdTradeAmount))
        {
            int amount;
            try
            {
                amount = Integer.parseInt(dialog.input.text);
            }
            catch(Exception e)
            {
                MainCanvas.showMessage(Language.msgBadAmount);
                dialog.visible = false;
                dialog.input.inputMode = 0;
                return;
            }
            // The amount must be between 1 and the stack's quantity. A copy with that quantity
            // joins the offer, and the bag item is only marked selected.
            if(amount <= 0 || amount > selectedItem.quantity)
            {
                MainCanvas.showMessage(Language.msgBadAmount);
                dialog.visible = false;
                dialog.input.inputMode = 0;
                return;
            }
            selectedItem.selected = true;
            Item item;
            (item = new Item()).template = selectedItem.template;
            item.quantity = amount;
            item.slotIndex = selectedItem.slotIndex;
            item.extra = selectedItem.extra;
            MainCanvas.mainScreen.myTradeItems.addElement(item);
            Client.getInstance().sendTrade((byte)2, -1, (byte)item.slotIndex, item.quantity);
            dialog.visible = false;
            dialog.input.inputMode = 0;
            return;
        }
        // This is an identity comparison. It matches only while command still holds the same
        // String that promptTradeMoney assigned.
        if(dialog.command == Language.cmdTradeMoney)
        {
            int amount = 0;
            try
            {
                amount = Integer.parseInt(dialog.input.text);
            }
            catch(Exception e)
            {
                MainCanvas.showMessage(Language.msgBadMoney);
                dialog.visible = false;
                dialog.input.inputMode = 0;
                return;
            }
            // Amounts above Player.current().money are refused; tradeMoney changes only after this
            // check.
            if(amount > Player.current().money)
            {
                MainCanvas.showMessage(Language.msgNotEnoughMoney);
                dialog.visible = false;
                dialog.input.inputMode = 0;
                return;
            }
            tradeMoney = amount;
            Client.getInstance().sendTrade((byte)2, -1, (byte)-1, amount);
            dialog.visible = false;
            dialog.input.inputMode = 0;
            return;
        }
        if(dialog.command.equals(Language.cmdShopCurrency0))
        {
            try
            {
                Client.getInstance().sendShop((byte)0, selectedItem.serverId, (byte)0, Integer.parseInt(dialog.input.text), 1);
            }
            catch(NumberFormatException e)
            {
                MainCanvas.showMessage(Language.msgBadMoney);
            }
            dialog.visible = false;
            return;
        }
        // One trailing space: the sell price for part of a stack, sent with selectedItem.amount.
        if(dialog.command.equals((new StringBuffer(String.valueOf(Language.cmdShopCurrency0))).append(" ").toString()))
        {
            try
            {
                Client.getInstance().sendShop((byte)0, selectedItem.serverId, (byte)0, Integer.parseInt(dialog.input.text), (byte)selectedItem.amount);
            }
            catch(NumberFormatException e)
            {
                MainCanvas.showMessage(Language.msgBadMoney);
            }
            dialog.visible = false;
            return;
        }
        if(dialog.command.equals(Language.cmdShopCurrency1))
        {
            try
            {
                Client.getInstance().sendShop((byte)0, selectedItem.serverId, (byte)1, Integer.parseInt(dialog.input.text), 1);
            }
            catch(NumberFormatException e)
            {
                MainCanvas.showMessage(Language.msgBadMoney);
            }
            dialog.visible = false;
            return;
        }
        // Two trailing spaces: the equip price for part of a stack, sent with selectedItem.amount.
        if(dialog.command.equals((new StringBuffer(String.valueOf(Language.cmdShopCurrency1))).append("  ").toString()))
        {
            try
            {
                Client.getInstance().sendShop((byte)0, selectedItem.serverId, (byte)1, Integer.parseInt(dialog.input.text), (byte)selectedItem.amount);
            }
            catch(NumberFormatException e)
            {
                MainCanvas.showMessage(Language.msgBadMoney);
            }
            dialog.visible = false;
            return;
        }
        if(dialog.command.equals((new StringBuffer(String.valueOf(Language.cmdShopAmount))).append(" ").toString()))
        {
            try
            {
                selectedItem.amount = Integer.parseInt(dialog.input.text);
            }
            catch(NumberFormatException e)
            {
                selectedItem.amount = 0;
            }
            // A failed parse stores 0, which also fails this range check.
            if(selectedItem.amount <= 0 || selectedItem.amount > selectedItem.quantity)
                MainCanvas.showMessage(Language.msgBadAmount);
            else
                canSell = true;
            return;
        }
        if(dialog.command.equals((new StringBuffer(String.valueOf(Language.cmdShopAmount))).append("  ").toString()))
        {
            try
            {
                selectedItem.amount = Integer.parseInt(dialog.input.text);
            }
            catch(NumberFormatException e)
            {
                selectedItem.amount = 0;
            }
            if(selectedItem.amount <= 0 || selectedItem.amount > selectedItem.quantity)
            {
                MainCanvas.showMessage(Language.msgBadAmount);
                return;
            } else
            {
                canEquip = true;
                return;
            }
        } else
        {
            return;
        }
    }

    public final void resetInputMode()
    {
        dialog.input.inputMode = 0;
    }

    // Sets up the combine animation for the given mode (0..3).
    public final void startCombineAnimation(int mode)
    {
        combineMode = mode;
        orbitRadius = 90;
        if(combineMode == 0)
        {
            // Mode 0: items of type 14 give the orbiting sprite and any other item gives the one
            // drawn at the centre. If several items match, the last one wins.
            orbitCount = 5;
            currentAngle = baseAngle = 90;
            // imageIndex is the number of shrink-and-grow cycles to play before the result is
            // shown; in mode 3 it is the number of effect bursts.
            imageIndex = 2;
            for(int i = 0; i < combineItems.size(); i++)
            {
                Item item;
                if((item = (Item)combineItems.elementAt(i)) != null)
                    if(item.template.type == 14)
                        highlightSprite = item.template.iconId;
                    else
                        dotSprite = item.template.iconId;
            }

        } else
        if(combineMode == 1)
        {
            orbitCount = 2;
            currentAngle = baseAngle = 0;
            imageIndex = 1;
            for(int i = 0; i < combineItems.size(); i++)
            {
                Item item;
                if((item = (Item)combineItems.elementAt(i)) != null)
                    if(i == 0)
                        dotSprite = item.template.iconId;
                    else
                        highlightSprite = item.template.iconId;
            }

        } else
        if(combineMode == 2)
        {
            orbitCount = 7;
            currentAngle = baseAngle = 25;
            imageIndex = 1;
            for(int i = 0; i < combineItems.size(); i++)
            {
                Item item;
                if((item = (Item)combineItems.elementAt(i)) != null)
                    dotSprite = item.template.iconId;
            }

        } else
        if(combineMode == 3)
        {
            centerX = MainCanvas.halfWidth;
            centerY = MainCanvas.halfHeight;
            orbitCount = 1;
            currentAngle = baseAngle = 1;
            imageIndex = 4;
        }
        spinSpeed = 1;
        growing = true;
        done = dirty = false;
        // Points are spread evenly: 5 points sit 72 degrees apart, 7 points 51 degrees apart.
        angleStep = 360 / orbitCount;
        orbitDx = new int[orbitCount];
        orbitDy = new int[orbitCount];
        orbitXs = new int[orbitCount];
        orbitYs = new int[orbitCount];
        updateOrbitPositions();
        // While isFrozen is true the orbiting items are drawn; the failure branch clears it so the
        // marker sprite shows instead. phaseTimer holds everything still for the first 10 frames.
        isFrozen = true;
        phaseTimer = 10;
        blinkTimer = 30;
        animStep = 10;
        setLabelById(combineNpcType, Language.combineStartText);
    }

    // Advances the combine animation by one frame.
    private void updateCombineAnimation()
    {
        if(--phaseTimer < 0)
            phaseTimer = 0;
        if(--blinkTimer < 0)
            blinkTimer = 0;
        // Nothing spins until the result has arrived (combineResult != -1); until then only the
        // puffs play.
        if(phaseTimer == 0)
            if(!dirty)
            {
                if(imageIndex > 0)
                {
                    if(combineResult != -1)
                        if(combineMode == 3)
                        {
                            if(MainCanvas.tick % 10 == 0)
                            {
                                EffectManager.addEffect(new Effect(21, centerX - 10, centerY + 25, 4, 1, 1));
                                imageIndex--;
                            }
                        } else
                        {
                            if(MainCanvas.tick % 2 == 0)
                                if(growing)
                                {
                                    if(spinSpeed < 40)
                                        spinSpeed += 2;
                                } else
                                if(spinSpeed > 10)
                                    spinSpeed -= 2;
                            // One cycle: the radius shrinks by 5 per frame to 0 while the spin
                            // speeds up to 40, a cycle is counted off, then the radius grows back
                            // to 90 while the spin slows to 10.
                            if(blinkTimer == 0)
                                if(growing)
                                {
                                    if(orbitRadius > 0)
                                        orbitRadius -= 5;
                                    else
                                    if(MainCanvas.tick % 10 == 0)
                                    {
                                        growing = false;
                                        imageIndex--;
                                        blinkTimer = 5;
                                        animStep = 10;
                                    }
                                } else
                                if(orbitRadius < 90)
                                    orbitRadius += 5;
                                else
                                if(MainCanvas.tick % 10 == 0)
                                {
                                    growing = true;
                                    blinkTimer = 10;
                                }
                            // Rotation restarts from baseAngle each frame because
                            // updateOrbitPositions leaves currentAngle stepped past the last
                            // point.
                            currentAngle = baseAngle;
                            currentAngle -= spinSpeed;
                            if(currentAngle >= 360)
                                currentAngle -= 360;
                            if(currentAngle < 0)
                                currentAngle += 360;
                            baseAngle = currentAngle;
                            updateOrbitPositions();
                        }
                } else
                if(MainCanvas.tick % 20 == 0)
                    dirty = true;
                if(MainCanvas.tick % 20 == 0)
                {
                    Puff.spawn(132, centerX, centerY, 2);
                    Puff.spawn(114, centerX, centerY + 20, 2);
                }
            } else
            if(dirty)
                if(combineResult == 1)
                {
                    if(animStep == 10)
                    {
                        EffectManager.addEffect(new Effect(22, centerX - 3, centerY + 25, 4, 1, 1));
                    }
                    if(--animStep < 0)
                        animStep = 0;
                    // Success: the points fly outward 10 px per frame, starting from radius 0
                    // where the cycles end, so the success text is set on the second frame. At
                    // radius 300 the animation waits for a 20th tick and then ends.
                    if(orbitRadius < 300)
                    {
                        orbitRadius = MathUtil.abs(orbitRadius + 10);
                        if(orbitRadius == 20)
                            setLabelById(combineNpcType, Language.combineSuccessText);
                    } else
                    if(MainCanvas.tick % 20 == 0)
                    {
                        if(MainCanvas.screenWidth > 2 * defaultPanelWidth)
                        {
                            MainCanvas.secondScreen = new MenuScreen();
                            MainCanvas.secondScreen.labelsByTab[7] = (new String[][] {
                                {
                                    ""
                                }
                            });
                            MainCanvas.secondScreen.openBagMenu();
                            MainCanvas.secondScreen.enter();
                        }
                        // Setting combineResult back to -1 makes paintPanel draw the normal panel
                        // again.
                        combineResult = -1;
                        done = true;
                    }
                    updateOrbitPositions();
                } else
                if(combineResult == 0)
                {
                    if(animStep == 10)
                    {
                        if(combineMode == 2)
                        {
                            EffectManager.addEffect(new Effect(20, centerX - 3, centerY + 15, 4, 2, 1));
                        } else
                        {
                            EffectManager.addEffect(new Effect(21, centerX - 10, centerY + 25, 4, 1, 1));
                        }
                        setLabelById(combineNpcType, Language.combineFailText);
                        isFrozen = false;
                    }
                    // Failure: after the effect frame, animStep counts on from 10 down to -50,
                    // about 60 frames, before the animation ends.
                    if(!isFrozen && --animStep < -50)
                    {
                        animStep = -50;
                        if(MainCanvas.screenWidth > 2 * defaultPanelWidth)
                        {
                            MainCanvas.secondScreen = new MenuScreen();
                            MainCanvas.secondScreen.labelsByTab[7] = (new String[][] {
                                {
                                    ""
                                }
                            });
                            MainCanvas.secondScreen.openBagMenu();
                            MainCanvas.secondScreen.enter();
                        }
                        combineResult = -1;
                        done = true;
                    }
                }
    }

	private void drawOrbit(DrawSurface g) {
		GameState.updateCamera();
		GameState.drawBackground( g );
		drawWorld(g);
		if (MainCanvas.tick % 4 == 0) {
		g.drawImage(Sprites.markerImage, centerX, centerY + 15, 33);
		}
		if (combineMode == 0) {
			for (int i = 0; i < orbitDy.length; i++) {
				Draw.drawFrame(g, dotSprite, centerX, centerY, 0, 3);
				if (isFrozen) {
				Draw.drawFrame(g, highlightSprite, orbitXs[i], orbitYs[i], 0, 3);
				}
			}
		} else if (combineMode == 1) {
			if (!isFrozen) {
				Draw.drawFrame(g, markerZ, centerX, centerY, 0, 3);
			} else {
				for (int i = 0; i < orbitDy.length; i++) {
					Draw.drawFrame(g, dotSprite, orbitXs[0], orbitYs[0], 0, 3);
					Draw.drawFrame(g, highlightSprite, orbitXs[1], orbitYs[1], 0, 3);
				}
			}
		} else if (combineMode == 2) {
			if (!isFrozen) {
				Draw.drawFrame(g, markerZ, centerX, centerY, 0, 3);
			} else {
				for (int i = 0; i < orbitDy.length; i++) {
					Draw.drawFrame(g, dotSprite, orbitXs[i], orbitYs[i], 0, 3);
				}
			}
		} else if (combineMode == 3) {
			if (!isFrozen) {
				Draw.drawFrame(g, markerZ, centerX, centerY, 0, 3);
			} else {
				Draw.drawFrame(g, dotSprite, centerX, centerY, 0, 3);
			}
		}
	}

	/**
	 * Places orbitCount points on a circle of orbitRadius around (centerX, centerY), starting at
	 * currentAngle and stepping back by angleStep. On return currentAngle has moved by orbitCount
	 * * angleStep, which is not a full turn when 360 is not a multiple of orbitCount (7 points
	 * move it by 357).
	 */
	private void updateOrbitPositions() {
		for (int i = 0; i < orbitDy.length; i++) {
			if (currentAngle >= 360)
				currentAngle -= 360;
			if (currentAngle < 0)
				currentAngle += 360;
			// offsets are magnitudes; the quadrant of the angle decides their signs
			orbitDy[i] =
				MathUtil.abs(
					orbitRadius
						* MathUtil.sin(currentAngle)
						/ 1024);
			orbitDx[i] =
				MathUtil.abs(
					orbitRadius
						* MathUtil.cos(currentAngle)
						/ 1024);
			// Screen y grows downward, so angles below 180 place the point above the centre.
			if (currentAngle < 90) {
				orbitXs[i] = centerX + orbitDx[i];
				orbitYs[i] = centerY - orbitDy[i];
			} else if (currentAngle >= 90 && currentAngle < 180) {
				orbitXs[i] = centerX - orbitDx[i];
				orbitYs[i] = centerY - orbitDy[i];
			} else if (currentAngle >= 180 && currentAngle < 270) {
				orbitXs[i] = centerX - orbitDx[i];
				orbitYs[i] = centerY + orbitDy[i];
			} else {
				orbitXs[i] = centerX + orbitDx[i];
				orbitYs[i] = centerY + orbitDy[i];
			}
			currentAngle = currentAngle - angleStep;
		}
	}

    /**
     * Draws the world behind the combine scene; the NPCs of combineNpcType appear only in modes
     * 0..2.
     */
    private void drawWorld(DrawSurface g) {
		g.translate(-GameState.offsetX, -GameState.offsetY);
		if (combineMode < 3) {
			for (int i = 0; i < GameState.npcs.size(); i++) {
				Widget widget;
				if ((widget = ((Widget)GameState.npcs.elementAt(i))).kind == combineNpcType) {
					widget.render(g);
                    if (widget.attachment != null) {
                    	widget.attachment.draw(g, widget.x, widget.y - widget.height, widget.direction);
                    }
				}
			}
		}
		MainCanvas.drawOverlay(g);
		if (MainCanvas.tick % 4 == 0) {
		g.drawImage(Sprites.markerImage, centerX - 5, centerY + 15, 33);
		g.drawImage(Sprites.markerImage, centerX + 5, centerY + 15, 33);
		g.drawImage(Sprites.markerImage, centerX, centerY + 15, 33);
		}
		for (int i = 0; i < Entity.activeEffects.size(); i++) {
			((Entity) Entity.activeEffects.elementAt(i)).draw(g);
		}
		for (int i = 0; i < Entity.activePuffs.size(); i++) {
			((Entity) Entity.activePuffs.elementAt(i)).draw(g);
		}
	}

	/**
	 * Mode 3 has no NPC text to set.
	 */
	private void setLabelById(int typeId, String text) {
		if (combineMode < 3) {
			for (int i = 0; i < GameState.npcs.size(); i++) {
				Widget widget = ((Widget)GameState.npcs.elementAt(i));
				if (widget.kind == typeId) {
                    widget.setText(text);
				}
			}
		} else {
			return;
		}
	}

	private void openSettingsMenu() {
		currentTab = 19;
		setupPanel(0);
		setupSettingsList();
		slideTarget = 0;
		slideX = 0;
	}

	private void setupSettingsList() {
	    ScreenManager.prepare();
        ScreenManager.refresh();
		// Row labels come from altNameList; activateSetting rewrites altNameList[1] so that label
		// follows the control mode.
		itemCount = altNameList.length;
		rowHeight = 24;
		selectedIndex = MainCanvas.touchMode ? -1 : 0;
		maxScroll = itemCount * rowHeight - contentHeight;
		if (maxScroll < 0) maxScroll = 0;
		scrollOffset = scrollTarget = savedScrolls[mode];
		if (scrollOffset < 0) {
			scrollOffset = scrollTarget = 0;
		}
		if (scrollOffset > maxScroll) {
			scrollOffset = scrollTarget = maxScroll;
		}
	}

	private void drawSettingsList ( final DrawSurface ds ) {
	    ds.setClip (contentX, contentY, contentWidth, contentHeight);
	    ds.translate (0, -scrollOffset);
        for (int i = 0; i < altNameList.length; i++) {
            final int x = this .contentX;
            final int y = contentY + i * rowHeight;
            final int w = contentWidth - 1;
            final int h = rowHeight - 1;
            if ((y - scrollOffset) > contentY + contentHeight || (y - scrollOffset) < contentY - rowHeight) continue;
            ds.setColor (i == selectedIndex ? 0xf9ff4a : 0xe7dfd2);
            ds.fillRect (x, y, w, h);
            Fonts.plain.drawString (ds, altNameList [i], contentX + contentWidth / 2, y + 6, 2);
        }
        paintScrollArrows (ds);
	}

	private void activateSetting () {
        if (selectedIndex < 0) return;
	    // Without touch, the rows store the "lowGraphic" preference and show a notice. With touch
	    // they toggle quality or switch between keypad and analog control.
	    if (!MainCanvas.touchMode) {
	        switch (selectedIndex) {
	            case 0:
	                Prefs.putInt ("lowGraphic", 0);
	                MainCanvas.showDialog (Language.graphicsChangedNotice, 8885, null);
	                return;
	            case 1:
	                Prefs.putInt ("lowGraphic", 1);
                    MainCanvas.showDialog (Language.graphicsChangedNotice, 8885, null);
                    return;
	        }
	        return;
	    }
	    switch (this .selectedIndex) {
	    case 0:
	        ScreenManager.prepare();
            ScreenManager.toggleQuality();
	        return;
	    case 1:
            if (Scene.controlMode == 0) {
                altNameList [1] = Language.analogLabel;
                Scene.controlMode = 1;
                Prefs.putInt ("analog", Scene.controlMode);
                Scene.applyControlMode();
                return;
            }
            altNameList [1] = Language.keypadLabel;
            Scene.controlMode = 0;
            Prefs.putInt ("analog", Scene.controlMode);
            Scene.applyControlMode();
	        return;
	    }
	}

	private void openOptionsMenu() {
	   currentTab = 20;
        setupPanel(0);
        setupOptionsList();
        slideTarget = 0;
        slideX = 0;
	}

	private void setupOptionsList() {
	    // Rebuilt each time, with five rows in the order activateOption handles them.
	    settingsLabels = new String[] {Language.inputOption, Language.firstListOption, Language.secondListOption, Language.recipeMenuOption, Language.resetOption,};
	    this.itemCount = settingsLabels.length;
	    rowHeight = 24;
        selectedIndex = MainCanvas.touchMode ? -1 : 0;
        maxScroll = itemCount * rowHeight - contentHeight;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        scrollOffset = scrollTarget = savedScrolls [this.mode];
        if (scrollOffset < 0) {
            scrollOffset = scrollTarget = 0;
        }
        if (scrollOffset > maxScroll) {
            scrollOffset = scrollTarget = maxScroll;
        }
    }

	private void drawOptionsList(DrawSurface g) {
	    g.setClip (contentX, contentY, contentWidth, contentHeight);
        g.translate (0, -scrollOffset);
	    for (int i = 0; i < settingsLabels.length; i++) {
            final int x = this .contentX;
            final int y = contentY + i * rowHeight;
            final int w = contentWidth - 1;
            final int h = rowHeight - 1;
            if ((y - scrollOffset) > contentY + contentHeight || (y - scrollOffset) < contentY - rowHeight) continue;
            g.setColor (i == selectedIndex ? 0xf9ff4a : 0xe7dfd2);
            g.fillRect (x, y, w, h);
            Fonts.plain.drawString (g, settingsLabels[i], contentX + contentWidth / 2, y + 6, 2);
        }
        this.paintScrollArrows (g);
	}

	private void activateOption () {
        if (selectedIndex < 0) return;
        switch (selectedIndex) {
        case 0:
            MainCanvas.clearKeys();
	        if (dialog == null) {
	            dialog = new InputDialog();
	            dialog.input.y = MainCanvas.screenHeight - 35 - InputDialog.current().input.height;
	            dialog.init();
	            dialog.listener = MainCanvas.mainScreen;
	        }
	        dialog.input.inputMode = 1;
	        dialog.input.setText("");
	        dialog.prompt = Language.inputTitle;
	        dialog.command = Language.cmdCode;
	        dialog.input.title = Language.inputTitle;
	        dialog.value = "";
	        dialog.visible = true;
            if (MainCanvas.touchMode) {
                dialog.input.openNative();
            }
            return;
        case 1:
            Client.getInstance().requestList ((byte) 0, -1);
            Audio.play();
            return;
        case 2:
            Client.getInstance().requestOtherList((byte) 0, -1);
            Audio.play();
            return;
        case 3:
            openMessageLog();
            if (dialog == null) {
                dialog = new InputDialog();
                dialog.input.y = MainCanvas.screenHeight - 35 - InputDialog.current().input.height;
                dialog.init();
                dialog.listener = MainCanvas.mainScreen;
               return;
            }
            return;
        // resetState runs first, so the panel closes even when the level check refuses.
        case 4:
            resetState();
            if (Player.current().level <= 10) {
                MainCanvas.showMessage(Language.levelTooLowNotice);
                return;
            }
            Game.getInstance().setup();
            return;
        }
    }
}
