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
    public int columnCount;
    // Height of one list row in pixels
    public int rowHeight;
    public static int columnWidth;
    public int scrollTarget;
    /** Item list scroll position. */
    public int scrollOffset;
    public int scrollVelocity;
    public int hoverIndex2;
    /** Largest scroll position. */
    public int maxScroll;
    // Saved scroll position for each mode
    public int[] itemCounts;
    public int dragOffset;
    public int scrollX;
    // Drag-panned view position and its limits
    public int cameraX;
    public int cameraY;
    public int detailIndex;
    public int bodyTop;
    // Vertical scroll of the text shown in mode 0 of tab 0
    public int tabIndex;
    public static Image textureImage = ImageLoader.load("/mainImage/myTexture2dbantay.png");
    public static Image backgroundImage;
    public ItemPanel popup;
    public Buffer combineItems = new Buffer("vItemCombine");
    public int itemCount2;
    public int animFrame;
    public boolean busy;
    public boolean canCombine;
    public boolean closing;
    public String title;
    public InputDialog dialog;
    public Command closeButton;
    public int currentTab;
    public int mode;
    public int contentTop;
    public int[] selectionIndices;
    public int[] savedSelections;
    public String[][] tabLabels;
    public String[][] itemNames;
    public String[] labelsA;
    public String labelsB[];
    public static String altLabels[];
    public static String altNameList[];
    public static String sideLabels[];
    public static int defaultIndex;
    public String combineRows[][];
    /** Pages per mode. */
    public int costs[];
    public int[] counts;
    public static String mainMenuItems[][];
    public static String itemTable[][];
    public static String inventoryItems[][];
    public static String categoryTable[][];
    public static String craftItems[][];
    public static String defaultMenu[][];
    public String menuItemsByMode[][][];
    public int menuSubMode;
    public int itemCount;
    // Last selected row per tab, stored when a delayed action fires.
    private int[] savedCursors;
    public static int recipeInputIds[];
    public static int groupIds[];
    public static int recipeOutputCounts[];
    public static int[] costIds;
    public static int[] columnSpans;
    public static int colorIds[];
    public static int priceIds[];
    public static int densityTable[];
    public static int[] levelTable;
    public static int[][] recipeInputTable;
    public static int[][] recipeValueTable;
    public static int[][] recipeCountTable;
    public Item selectedItem;
    public Cursor hoveredInfo;
    public Dialog battleInfo;
    public ItemInfo2 selectedEntry;
    public Cursor[] slots;
    public Buffer bagItems;
    public Buffer inventoryList2;
    public Buffer chatLogList;
    public Buffer effectList;
    public Buffer equipItems;
    public Buffer inventoryList;
    public Buffer friendGuildList;
    public Buffer dataSource;
    public Buffer enemyList;
    public Buffer craftList;
    public Command backButton;
    public static int coinCost;
    private int busyCount;
    public Player activeMenu;
    public int itemMode;
    // Content area of the panel
    public int contentX;
    public int contentY;
    public int contentWidth;
    public int contentHeight;
    public Label infoBox;
    public int cellWidth;
    public int detailCache[];
    // Highlighted row, -1 in touch mode
    public int selectedIndex;
    public int actionType;
    private boolean selectionBuilt;
    public boolean canBuy;
    public boolean canScroll;
    public boolean canUpgrade;
    private int dragFrames;
    private int dragStartY2;
    private int dragHistory[];
    private boolean dragging;
    private boolean isConfirming;
    private int fireDelay;
    private int momentum;
    // View position and pointer state captured when a drag begins
    public int dragStartX;
    public int dragStartY;
    public boolean allowSelect;
    public int dragOriginX;
    public int dragOriginY;
    public int blinkPhase;
    public int dragIndex;
    public boolean isReady;
    public int hoverIndex;
    public String[][] entryLabels;
    public String caption;
    public String emptyText;
    public HintBox animator;
    public int contentHeight2;
    public int maxStock;
    public boolean cancelled;
    private String[] buttonCaptions;
    private int[] buttonColors;
    public String[] helpLines;
    public String[] textLines;
    public Image coinIcon;
    public Image diamondIcon;
    public static Image upArrowImage;
    public static Image downArrowImage;
    public static String baseTitle;
    public int itemSlotCount;
    public int rowsPerPage;
    public int pageHeight;
    public int barValue;
    public int lastRow;
    public int animOffset;
    public int cursorIndex;
    public int currentY;
    private int centerX2;
    private int centerY2;
    // Key-driven cursor position
    private int cursorX;
    private int initialScrollCount;
    public static boolean helpShown;
    public boolean busy2;
    public boolean chatVisible;
    private int itemCursor;
    private Player focusPlayer;
    public boolean canBuy2;
    public boolean canSell;
    public boolean canEquip;
    public int equipSlot;
    public byte lastKey;
    public int keyRepeat;
    public int centerX;
    public int centerY;
    private int angle;
    private int currentAngle;
    private int cellWidth2;
    private int cellHeight;
    private int bestIndex;
    private int gridRows;
    private int[] cellXs;
    private int[] cellYs;
    private int[] cellStates;
    private int[] cellFlags;
    private int imageIndex;
    private int mode2;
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
    private int inputDelay;
    private int pendingIcon;
    public boolean showHeader;
    public static int tickCount;
    public int visibleRows;
    public int scrollSpeed;
    public int[] scoreTable;
    public static int[] columnX;
    public static int[] columnY;
    public Cursor[] cachedEntries;
    public int colWidth;
    private String[] captions;
    public int modeSelectIndex;
    private int dragAccum;
    private int lastScroll;
    private int ticket;
    public String[] itemDetails;
    public static String[] headerLabels;
    public static String[] settingsLabels;
    public static String[][] categoryLabels;

    static
    {
        ImageLoader.load("/mainImage/myTexture2dbtX.png");
        MenuScreen.altLabels = new String[] { Language.text112, Language.text63, Language.text111, Language.text48, Language.text113, Language.text27 };
        MenuScreen.altNameList = new String[] { Language.text114, Language.text112 };
        MenuScreen.sideLabels = new String[] { Language.text297, Language.text108, Language.text109, Language.text37, Language.text293 };
        MenuScreen.defaultIndex = 0;
        MenuScreen.mainMenuItems = new String[][] { Language.textList10, Language.textList11 };
        MenuScreen.itemTable = new String[][] { Language.textList12, Language.textList11 };
        MenuScreen.inventoryItems = new String[][] { Language.textList16 };
        MenuScreen.categoryTable = new String[][] { Language.textList13 };
        MenuScreen.craftItems = new String[][] { Language.textList11, Language.textList14, Language.textList15 };
        MenuScreen.defaultMenu = Language.textTable3;
        MenuScreen.recipeInputIds = new int[] { 21, 0, 1, 2, 24, 3, 4, 5, 6, 27, 28, 29, 30, 42, 47, 46 };
        MenuScreen.groupIds = new int[] { 39, 42, 105, 93, 61, 93, 142, 165, 210, 100, 165, 220, 233, 10, 125, 125 };
        MenuScreen.recipeOutputCounts = new int[] { 28, 60, 48, 96, 88, 131, 136, 95, 32, 200, 189, 167, 120, 110, 20, 20 };
        MenuScreen.costIds = new int[] { 22, 7, 8, 9, 25, 11, 12, 13, 10, 31, 32, 33, 34, 43 };
        MenuScreen.columnSpans = new int[] { 55, 30, 93, 80, 24, 149, 219, 220, 233, 170, 148, 195, 148, 10 };
        MenuScreen.colorIds = new int[] { 136, 84, 69, 34, 25, 42, 32, 110, 192, 70, 106, 156, 210, 57 };
        MenuScreen.priceIds = new int[] { 23, 14, 15, 16, 26, 17, 18, 20, 19, 35, 36, 37, 38, 44 };
        MenuScreen.densityTable = new int[] { 90, 95, 144, 234, 231, 122, 176, 158, 205, 54, 105, 159, 231, 27 };
        MenuScreen.levelTable = new int[] { 10, 43, 20, 36, 69, 87, 112, 167, 160, 151, 173, 207, 194, 29 };
        // lookup tables, one row per MapInfo.selectedMap
        MenuScreen.recipeInputTable = new int[][] { MenuScreen.recipeInputIds, MenuScreen.costIds, MenuScreen.priceIds };
        MenuScreen.recipeValueTable = new int[][] { MenuScreen.groupIds, MenuScreen.columnSpans, MenuScreen.densityTable };
        MenuScreen.recipeCountTable = new int[][] { MenuScreen.recipeOutputCounts, MenuScreen.colorIds, MenuScreen.levelTable };
        MenuScreen.coinCost = 240;
        MenuScreen.downArrowImage = ImageLoader.load("/mainImage/myTexture2ddown.png");
        MenuScreen.upArrowImage = ImageLoader.load("/mainImage/myTexture2dup.png");
        MenuScreen.helpShown = true;
    }

    public MenuScreen()
    {
        this.closeButton = new Command(Language.text92, 0);
        String[][][] menuItems = new String[22][][];
        menuItems[0] = this.itemNames = Language.textTable2;
        menuItems[2] = MenuScreen.mainMenuItems;
        menuItems[3] = MenuScreen.inventoryItems;
        menuItems[4] = MenuScreen.categoryTable;
        menuItems[7] = new String[][] { { "" } };
        menuItems[8] = new String[][] { { "" } };
        menuItems[9] = new String[][] { { "" } };
        menuItems[10] = new String[][] { { "" } };
        menuItems[11] = new String[][] { { "" } };
        menuItems[12] = MenuScreen.itemTable;
        menuItems[13] = MenuScreen.craftItems;
        menuItems[14] = new String[][] { { "" } };
        menuItems[15] = new String[][] { { "" } };
        menuItems[16] = new String[][] { { "" } };
        menuItems[17] = new String[][] { { "" } };
        menuItems[18] = new String[][] { { "" } };
        menuItems[19] = new String[][] { { "" } };
        menuItems[20] = new String[][] { { "" } };
        menuItems[21] = MenuScreen.defaultMenu;
        this.menuItemsByMode = menuItems;
        this.chatLogList = new Buffer("logChat");
        this.effectList = new Buffer("vPlayerMenu");
        this.equipItems = new Buffer("vFriend");
        this.inventoryList = new Buffer("vMyGD");
        this.friendGuildList = new Buffer("vFriendGD");
        this.dataSource = new Buffer("vTop");
        this.enemyList = new Buffer("vEnemy");
        this.craftList = new Buffer("vFlag");
        this.busyCount = 0;
        this.itemMode = -1;
        this.dragHistory = new int[3];
        this.dragStartY = 0;
        this.allowSelect = false;
        this.dragOriginX = MainCanvas.dragStartX + this.cameraX;
        this.dragOriginY = MainCanvas.dragStartY + this.cameraY;
        this.blinkPhase = -1;
        this.dragIndex = -1;
        this.hoverIndex = -1;
        this.caption = "";
        this.emptyText = "";
        this.buttonCaptions = new String[] { Language.text4, Language.text3, Language.text2, Language.text6 };
        this.buttonColors = new int[] { 43520, 14743570, 14155776 };
        this.coinIcon = ImageLoader.load("/mainImage/myTexture2dimgMoney.png");
        this.diamondIcon = ImageLoader.load("/mainImage/myTexture2dimgDiamond.png");
        this.pageHeight = 140;
        this.barValue = -1;
        this.animOffset = 0;
        this.currentY = 0;
        this.lastKey = -1;
        this.dirty = true;
        this.isFrozen = false;
        this.done = true;
        this.resetSelectionMemory();
        this.backButton = new Command("", this, 1003, null);
        this.backButton.icon = ImageLoader.load("/mainImage/myTexture2dbtX.png");
    }

    public final void resetSelectionMemory() {
        int[] savedSelections = new int[this.menuItemsByMode.length];
        for (int i = 0; i < savedSelections.length; ++i) {
            savedSelections[i] = -1;
        }
        this.savedSelections = savedSelections;
    }

    private static int findRecipeValue() {
        for (int i = 0; i < MenuScreen.recipeInputTable[MapInfo.selectedMap].length; ++i) {
            if (MapInfo.mapId == MenuScreen.recipeInputTable[MapInfo.selectedMap][i]) {
                return MenuScreen.recipeValueTable[MapInfo.selectedMap][i];
            }
        }
        return -1;
    }

    private static int findRecipeCount() {
        for (int i = 0; i < MenuScreen.recipeInputTable[MapInfo.selectedMap].length; ++i) {
            if (MapInfo.mapId == MenuScreen.recipeInputTable[MapInfo.selectedMap][i]) {
                return MenuScreen.recipeCountTable[MapInfo.selectedMap][i];
            }
        }
        return -1;
    }

    private static int findTargetValue() {
        if (Player.getCurrent().equippedItem == null) {
            return -1;
        }
        for (int i = 0; i < MenuScreen.recipeInputTable[MapInfo.selectedMap].length; ++i) {
            if (GameState.itemIds[Player.getCurrent().equippedItem.id] == MenuScreen.recipeInputTable[MapInfo.selectedMap][i]) {
                return MenuScreen.recipeValueTable[MapInfo.selectedMap][i];
            }
        }
        return -1;
    }

    private static int findTargetCount() {
        if (Player.getCurrent().equippedItem == null) {
            return -1;
        }
        for (int i = 0; i < MenuScreen.recipeInputTable[MapInfo.selectedMap].length; ++i) {
            if (GameState.itemIds[Player.getCurrent().equippedItem.id] == MenuScreen.recipeInputTable[MapInfo.selectedMap][i]) {
                return MenuScreen.recipeCountTable[MapInfo.selectedMap][i];
            }
        }
        return -1;
    }

    private void setupPanel(final int left) {
        this.infoBox = null;
        this.itemMode = -1;
        this.panelWidth = MenuScreen.coinCost;
        this.columnCount = MainCanvas.viewHeight;
        this.originX = 0;
        this.originY = 0;
        this.rowHeight = 24;
        this.busyCount = left;
        if (left == 0) {
            this.contentX = 2;
            this.contentY = 80;
            this.contentWidth = this.panelWidth - 4;
            this.contentHeight = this.columnCount - 96;
            this.scrollX = this.contentWidth;
            this.dragOffset = 0;
            this.originX = 0;
        }
        else if (left == 1) {
            this.contentWidth = this.panelWidth - 4;
            this.contentX = MainCanvas.viewWidth - this.contentWidth;
            this.contentY = 80;
            this.contentHeight = this.columnCount - 96;
            this.originX = this.contentX - 2;
            this.scrollX = -(MainCanvas.viewWidth + this.panelWidth);
            this.dragOffset = MainCanvas.viewWidth - this.panelWidth;
        }
        MenuScreen.columnWidth = this.panelWidth / 5 - 1;
        this.mode = 0;
        this.tabLabels = this.menuItemsByMode[this.currentTab];
        if (this.tabLabels.length < 5) {
            MenuScreen.columnWidth += 5;
        }
        this.contentTop = this.contentX + this.contentWidth / 2 - this.tabLabels.length * MenuScreen.columnWidth / 2;
        this.savedCursors = new int[this.tabLabels.length];
        this.itemCounts = new int[this.tabLabels.length];
        for (int i = 0; i < this.tabLabels.length; ++i) {
            this.savedCursors[i] = (MainCanvas.touchMode ? -1 : 0);
        }
        if (this.savedSelections[this.currentTab] != -1) {
            this.mode = this.savedSelections[this.currentTab];
        }
        if (this.mode < 0) {
            this.mode = 0;
        }
        if (this.mode > this.tabLabels.length - 1) {
            this.mode = this.tabLabels.length - 1;
        }
        this.animator = null;
    }

    public final void openCraftMenu() {
        this.currentTab = 14;
        this.setupPanel(0);
        this.setupNamedList();
        this.dragOffset = 0;
        this.scrollX = 0;
    }

    private void confirmPurchase() {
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
            GameState.messageBox.queueMessage(Language.text123, 0);
        }
        this.currentTab = 4;
        this.tabLabels = this.menuItemsByMode[this.currentTab];
        this.contentTop = this.contentX + this.contentWidth / 2 - this.tabLabels.length * MenuScreen.columnWidth / 2;
        this.dragOffset = 0;
        this.scrollX = 0;
        this.setupCategoryList();
    }

    public final void openCombinePanel() {
        this.currentTab = 9;
        this.setupPanel(0);
        this.itemCount = Player.getCurrent().levels.length;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        this.scrollOffset = this.scrollTarget = this.itemCounts[this.mode];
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
        this.selectedIndex = (MainCanvas.touchMode ? -1 : 0);
    }

    public final void openSellMenu() {
        this.currentTab = 17;
        this.setupPanel(1);
        this.layoutEquipList();
        this.itemMode = 2;
        this.mode = 0;
    }

    public final void layoutEquipList() {
        this.rowHeight = 24;
        this.itemCount = Player.getCurrent().slotGroups[4].length;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollOffset = this.scrollTarget = this.itemCounts[this.mode];
        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }
        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }
        this.selectedIndex = (MainCanvas.touchMode ? -1 : 0);
    }

    public final void openMarketMenu() {
        this.currentTab = 7;
        this.setupPanel(1);
        this.setupItemsList();
        this.mode = 0;
    }

    public final void addChatMessage(final Button message) {
        this.chatLogList.insertElementAt(message, 0);
        if (this.chatLogList.size() > 20) {
            this.chatLogList.removeElementAt(this.chatLogList.size() - 1);
        }
    }

    private void layoutPlayerMenu() {
        this.rowHeight = 24;
        this.itemCount = this.effectList.size();
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollOffset = this.scrollTarget = this.itemCounts[this.mode];
        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }
        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }
        this.selectedIndex = (MainCanvas.touchMode ? -1 : 0);
    }

    public final void openTradeMenu() {
        this.currentTab = 18;
        this.setupPanel(0);
        this.rowHeight = 24;
        this.selectedIndex = (MainCanvas.touchMode ? -1 : 0);
        this.layoutRewardList();
    }

    private void layoutRewardList() {
        this.itemCount = this.craftList.size();
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollOffset = this.scrollTarget = this.itemCounts[this.mode];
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
        this.dragOffset = 0;
        this.scrollX = 0;
    }

    public final void openTargetMenu(final Player missionTarget) {
        this.currentTab = 10;
        this.setupPanel(0);
        this.layoutPlayerMenu();
        this.activeMenu = missionTarget;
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
        this.itemCount = this.dataSource.size();
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollOffset = this.scrollTarget = this.itemCounts[this.mode];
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
        this.dragOffset = 0;
        this.scrollX = 0;
    }

    public final void layoutFriendList() {
        this.itemCount = this.equipItems.size();
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollOffset = this.scrollTarget = this.itemCounts[this.mode];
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
        this.dragOffset = 0;
        this.scrollX = 0;
    }

    private void layoutEnemyList()
    {
        this.itemCount = this.enemyList.size();
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollOffset = this.scrollTarget = this.itemCounts[this.mode];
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
        this.dragOffset = 0;
        this.scrollX = 0;
    }

    public final void openRecipeMenu() {
        this.currentTab = 8;
        this.setupPanel(0);
        this.setupRecipeList();
        this.mode = 0;
    }

    public final void openChallengeMenu(final int categoryId) {
        this.currentTab = 1;
        this.setupPanel(0);
        this.mode = 0;
        this.setupOptionList();
        this.itemMode = categoryId;
    }

    public final void openSettingsMenu() {
        this.currentTab = 2;
        if (MainCanvas.viewWidth > 2 * MenuScreen.coinCost) {
            MenuScreen.mainMenuItems = new String[][] { Language.textList10 };
        }
        else {
            MenuScreen.mainMenuItems = new String[][] { Language.textList10, Language.textList11 };
        }
        this.menuItemsByMode[2] = MenuScreen.mainMenuItems;
        this.setupPanel(0);
        if (this.mode == 0) {
            this.setupSpellList();
        }
        if (this.mode == 1) {
            this.setupItemsList();
        }
        if (MainCanvas.viewWidth > 2 * MenuScreen.coinCost) {
            MainCanvas.popupScreen = new MenuScreen();
            MainCanvas.popupScreen.menuItemsByMode[7] = new String[][] { { "" } };
            MainCanvas.popupScreen.openMarketMenu();
            MainCanvas.popupScreen.enter();
        }
    }

    public final void openGuildMenu() {
        this.currentTab = 12;
        if (MainCanvas.viewWidth > 2 * MenuScreen.coinCost) {
            MenuScreen.itemTable = new String[][] { Language.textList12 };
        }
        else {
            MenuScreen.itemTable = new String[][] { Language.textList12, Language.textList11 };
        }
        this.menuItemsByMode[this.currentTab] = MenuScreen.itemTable;
        this.setupPanel(0);
        if (this.mode == 0) {
            this.layoutGuildList();
        }
        if (this.mode == 1) {
            this.setupItemsList();
        }
        if (MainCanvas.viewWidth > 2 * MenuScreen.coinCost) {
            MainCanvas.popupScreen = new MenuScreen();
            MainCanvas.popupScreen.menuItemsByMode[7] = new String[][] { { "" } };
            MainCanvas.popupScreen.openMarketMenu();
            MainCanvas.popupScreen.enter();
        }
        this.lastKey = -1;
        this.done = true;
    }

    public final void layoutGuildList() {
        this.itemCount = this.combineItems.size() + 1;
        this.rowHeight = 24;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollOffset = this.scrollTarget = this.itemCounts[this.mode];
        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }
        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }
        this.selectedIndex = (MainCanvas.touchMode ? -1 : 0);
    }

    public final void openProfileMenu() {
        this.currentTab = 21;
        MenuScreen.defaultMenu = Language.textTable3;
        this.menuItemsByMode[21] = MenuScreen.defaultMenu;
        this.buttonCaptions = new String[] { Language.text4, Language.text3, Language.text2, Language.text6 };
        this.setupPanel(0);
        if (this.mode == 0) {
            this.setupMixedList();
        }
        if (this.mode == 1) {
            this.setupNameList();
        }
        if (this.mode == 2) {
            this.setupItemsList();
        }
    }

    public final void openHelpMenu() {
        this.currentTab = 0;
        this.setupPanel(0);
        if (this.mode == 1) {
            this.setupItemsList();
        }
        if (this.mode == 2) {
            this.setupShopList();
        }
        if (this.mode == 3) {
            if (this.itemNames.length == 4) {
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

    public final void openMailMenu() {
        this.currentTab = 3;
        this.setupPanel(0);
        this.setupSkillList();
        final int n = 0;
        this.dragOffset = n;
        this.scrollX = n;
    }

    private void buildPurchaseMessage(final Item msg) {
        final String text2;
        String text = text2 = "";
        if (msg.info.rank != Player.getCurrent().rank) {
            if (msg.info.rank == 0) {
                text = new StringBuffer(String.valueOf(text2)).append("\n|7|1|").append(Language.text124).toString();
            }
            else if (msg.info.rank == 1) {
                text = new StringBuffer(String.valueOf(text2)).append("\n|7|1|").append(Language.text125).toString();
            }
            else if (msg.info.rank == 2) {
                text = new StringBuffer(String.valueOf(text2)).append("\n|7|1|").append(Language.text126).toString();
            }
        }
        final String text3 = new StringBuffer(String.valueOf(text)).append("|0|1|").append(msg.info.text).toString();
        String text4 = text3;
        if (msg.buttons != null) {
            for (int i = 0; i < msg.buttons.length; ++i) {
                final String label = msg.buttons[i].label();
                if (!label.equals("")) {
                    text4 = new StringBuffer(String.valueOf(text4)).append("\n|1|1|").append(label).toString();
                }
            }
        }
        String n = text4;
        String text5;
        if (this.selectedItem.remaining > 0L) {
            n = new StringBuffer(String.valueOf(text4)).append("\n|5|1|").append(Language.text127).append(": ").append(this.selectedItem.formatRemaining()).toString();
        }
        if (this.selectedItem.info.count > 1) {
            text5 = new StringBuffer(String.valueOf(Language.text128)).append(": ").append(this.selectedItem.info.count).toString();
            if (this.selectedItem.info.count > Player.getCurrent().capacity) {
                text5 = new StringBuffer(String.valueOf(n)).append("\n|3|1|").append(text5).toString();
                text5 = new StringBuffer(String.valueOf(text5)).append("\n|3|1|").append(Language.text129).append(": ").append(Player.getCurrent().capacity).toString();
            }
            else {
                text5 = new StringBuffer(String.valueOf(n)).append("\n|6|1|").append(text5).toString();
            }
        }
        else {
            text5 = new StringBuffer(String.valueOf(n)).append("\n|6|1|").toString();
        }
        this.selectedItem.delta = getUpgradeCost(this.selectedItem);
        final String string = new StringBuffer(String.valueOf(text5)).append("\n--").toString();
        String text6 = new StringBuffer(String.valueOf(string)).append("\n|6|").append(msg.info.duration).toString();
        this.infoBox = new Label();
        this.configurePopup(this.infoBox, text6);
        this.cellWidth = msg.info.lines;
        this.detailCache = null;
        this.focusPlayer = null;
    }

    private void configurePopup(final Label msg, final String text) {
        msg.width = 160;
        msg.x = 3 + this.originX;
        msg.lines = Fonts.plain.wrap(text, msg.width - 10);
        msg.timer = 10000000;
        msg.owner = null;
        msg.delay = 7;
        msg.height = 15 - msg.delay + msg.lines.length * 12 + 10;
        msg.y = MainCanvas.hudPanel.bottom - msg.height;
        msg.offsetY = 10;
    }

    private void buildChallengeMessage(final Dialog x) {
        this.infoBox = new Label();
        String text = new StringBuffer("|0|").append(x.text).toString();
        text = new StringBuffer(String.valueOf(text)).append("\n|1|").append(ItemInfo2.categoryLabel(x.categoryId)).toString();
        for (int i = 0; i < this.inventoryList2.size(); ++i) {
            final ItemInfo2 selectedEntry = (ItemInfo2)this.inventoryList2.elementAt(i);
            if (x.rank != selectedEntry.cost) {
                continue;
            }
            text = new StringBuffer(String.valueOf(text)).append("\n|4|").append(Language.text153).append(": ").append(selectedEntry.stack).toString();
            text = new StringBuffer(String.valueOf(text)).append("\n|5|").append(Language.text154).append(": ").append(selectedEntry.minLevel).append(Language.text157).toString();
            text = new StringBuffer(String.valueOf(text)).append("\n|5|").append(Language.text155).append(": ").append(selectedEntry.maxLevel).append(Language.text157).toString();
            this.detailCache = new int[] { selectedEntry.iconId, selectedEntry.iconX, selectedEntry.iconY };
            break;
        }
        text = new StringBuffer(String.valueOf(text)).append("\n--").toString();
        for (int j = 0; j < x.lines.length; ++j) {
            text = new StringBuffer(String.valueOf(text)).append("\n").append(x.lines[j]).toString();
        }
        if (x.type == 1) {
            text = new StringBuffer(String.valueOf(text)).append("\n|6|").append(Language.text158).append(" ").append(x.count).append("/").append(x.max).toString();
        }
        this.configurePopup(this.infoBox, text);
        this.focusPlayer = null;
    }

    private void showItemInfo(ItemInfo2 newEntry) {
        Label infoLabel;
        String text = "|0|1|" + newEntry.beginCount;

        String statsTag = "\n|2|1|";
        if (newEntry.commandIndex == 0) {
            statsTag = "\n|7|1|";
        }
        if (newEntry.commandIndex == 1) {
            statsTag = "\n|1|1|";
        }
        if (newEntry.commandIndex == 2) {
            statsTag = "\n|0|1|";
        }

        text += statsTag + ItemInfo2.categoryLabel(newEntry.commandIndex);
        text += "\n|2|1|" + Language.text159 + ": " + newEntry.playerCountNow;
        text += "\n--";

        text += "\n|5|" + Language.text154 + ": " + newEntry.expTremsMax + Language.text157;

        text += "\n|5|" + Language.text155 + ": " + newEntry.expTerms + Language.text157;

        text += "\n|4|" + Language.text153 + ": " + newEntry.expSpaceMin;

        text += "\n|6|" + Language.text160 + ": " + newEntry.expSpaceMax;

        infoLabel = new Label();

        configurePopup(infoLabel, text);
        infoBox = infoLabel;

        detailCache = new int[]{newEntry.firstRewardId, newEntry.secondRewardId, newEntry.thirdRewardId};
        selectedItem = null;
        focusPlayer = null;
    }

    private void showSkillInfo(Cursor cursor) {
        Label infoLabel;
        String text = "|0|" + cursor.name;

        String[] wrapped = Fonts.small.wrap(cursor.description, contentWidth - 30 * 2);
        for (int i = 0; i < wrapped.length; i++) {
            text += "\n|2|" + wrapped[i];
        }
        text += "\n--";

        text += "\n|7|" + Language.text161 + ": " + cursor.level;

        text += "\n|1|" + Language.text163 + ": " + cursor.manaCost;

        text += "\n|4|" + Language.text164 + ": " + cursor.memberCount + "/" + cursor.maxMembers;

        text += "\n|4|" + Language.text165 + ": " + cursor.range;

        text += "\n|4|" + Language.text166 + ": " + TimeFormat.formatSeconds(cursor.duration);

        infoLabel = new Label();

        configurePopup(infoLabel, text);
        infoBox = infoLabel;

        cellWidth = ClanImage.findById((byte) cursor.id).pixels[0];
        selectedItem = null;
    }

    private void showCompareInfo(Notice q, ProgressEntry oldm, ProgressEntry newm) {
        Label infoLabel;
        String text = "|0|" + q.name;

        for (int i = 0; i < q.descriptionLines.length; i++) {
            text += "\n|4|" + q.descriptionLines[i];
        }
        text += "\n--";

        if (oldm != null) {
            text += "\n|2|" + Language.text256 + ": " + oldm.level;
            text += "\n|5|" + NumberFormat.replace(q.valueTemplate, "#", oldm.value + "");
            text += "\n|5|" + Language.text257 + oldm.rate + (q.valueType == 1 ? "%" : "");
            text += "\n|5|" + Language.text258 + ": " + oldm.duration + Language.text259;
            text += "\n--";
            if (oldm.level == q.maxLevel) {
                text += "\n|0|" + Language.text260;
            } else {
                text += "\n|1|" + Language.text261 + newm.requirement + " " + Language.text262;
                text += "\n|4|" + NumberFormat.replace(q.valueTemplate, "#", newm.value + "");
            }
        } else {
            text += "\n|2|" + Language.text263;
            text += "\n|1|" + Language.text264 + MathUtil.formatCountM(newm.requirement) + " "
                    + Language.text262;
            text += "\n|4|" + NumberFormat.replace(q.valueTemplate, "#", newm.value + "");
            text += "\n|4|" + Language.text257 + newm.rate + (q.valueType == 1 ? "%" : "");
            text += "\n|4|" + Language.text258 + ": " + newm.duration + Language.text259;
        }

        selectedItem = null;

        detailCache = null;

        focusPlayer = null;
        infoLabel = new Label();

        configurePopup(infoLabel, text);
        infoBox = infoLabel;

        cellWidth = 0;
    }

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
        busy2 = false;
        Draw.reset();
    }

    public final void updateSoftKeys() {
        final InputDialog softKeyMenu = dialog;
        if (softKeyMenu != null && softKeyMenu.visible) {
            if (softKeyMenu.leftCommand != null
                    && (MainCanvas.keyHeld[12] || Scene.isPressed(softKeyMenu.leftCommand))
                    && softKeyMenu.leftCommand != null) {
                softKeyMenu.leftCommand.activate();
            }
            if (softKeyMenu.rightCommand != null
                    && (MainCanvas.keyHeld[13] || Scene.isPressed(softKeyMenu.rightCommand))
                    && softKeyMenu.rightCommand != null) {
                softKeyMenu.rightCommand.activate();
            }
            if (softKeyMenu.centerCommand != null
                    && (MainCanvas.keyHeld[5] || Scene.isPressed(softKeyMenu.centerCommand))
                    && softKeyMenu.centerCommand != null) {
                softKeyMenu.centerCommand.activate();
            }
            if (softKeyMenu.visible && MainCanvas.lastKeyCode != 0) {
                softKeyMenu.handleKey(MainCanvas.lastKeyCode);
                MainCanvas.lastKeyCode = 0;
            }
            MainCanvas.flushInput();
            MainCanvas.endFrame();
            return;
        }
    }

    public final void update2() {
        final String[][] menuItems = itemNames;
        if (!MainCanvas.currentScreen.done) {
            return;
        }
        if (Audio.externalPlaying) {
            return;
        }
        if ((popup != null) && popup.visible) {
            popup.handleInput();
            return;
        }
        if (busy2) {
            return;
        }
        if (!active) {
            return;
        }

        if (backButton.isActivated()) {
            backButton.activate();
            return;
        }
        if (MainCanvas.keyHeld[13]) {
            if (currentTab == 4) {
                openHelpMenu();
                dragOffset = 0;

                scrollX = 0;
            } else {
                leaveScreen();
                return;
            }
        }

        if ((MainCanvas.keyHeld[12]) || (MainCanvas.keyHeld[5])) {
            if (closeButton.action > 0) {
                onAction(closeButton.action, closeButton.param);
            } else {
                fireDelay = 2;
            }
        }

        // A tap outside the panel closes the screen
        if (equals(MainCanvas.currentScreen) && MainCanvas.popupScreen == null && MainCanvas.pressed
                && !MainCanvas.isPointerIn(originX, originY, panelWidth, columnCount) && !dragging) {
            leaveScreen();
            return;
        }

        if (!selectionBuilt) {
            updateSelection();
        }
        switch (currentTab) {
            case 1:
            case 17:
                handleTouchScroll();
                break;
            case 0:

                if (mode == 0) {
                    scrollItems();
                    MainCanvas.endFrame();
                    return;
                }

                if (mode == 1) {
                    handleTouchScroll();
                }

                if (mode == 2) {
                    handleSecondaryMode();
                }

                if (mode == 3) {
                    if (menuItems.length == 4) {
                        handleTabs();
                    } else {
                        refreshAndMove();
                    }
                }

                if (mode == 4) {
                    handleTabs();
                }
                break;
            case 13:
                handleSelectionMode();
                break;
            case 3:

                handleTouchScroll();
                break;
            case 4:

                scrollPanel();
                MainCanvas.endFrame();
                return;
            case 10:

                handleTouchScroll();
                break;
            case 9:

                handleTouchScroll();
                break;
            case 7:

                handleTouchScroll();
                break;
            case 18:

                handleTouchScroll();
                break;
            case 11:
            case 16:

                handleTouchScroll();
                break;
            case 14:

                handleTouchScroll();
                break;
            case 15:

                handleTouchScroll();
                break;
            case 12:

                handleConfirm();
                break;
            case 8:

                handleTouchScroll();
                break;
            case 2:

                handleTouchScroll();
                break;
            case 19:

                onBackKey();
                break;
            case 20:

                onBackKey();
                break;
            case 21:

                if (mode == 0) {
                    handleTouchScroll();
                }

                if (mode == 1) {
                    handleMode1();
                }

                if (mode == 2) {
                    handleTouchScroll();
                }
                break;
            default:
                break;
        }
        MainCanvas.flushInput();
        MainCanvas.endFrame();
    }

    private void handleMode1() {

        handleTouchScroll();
    }

    private void handleSecondaryItems() {
        handleTouchScroll();
    }

    private void handleSelectionMode() {
        if (mode == 0) {

            if (equals(MainCanvas.currentScreen)) {
                handleTouchScroll();

            }

            if (equals(MainCanvas.popupScreen)) {
                handleSecondaryItems();
            }

        }

        if ((mode == 1) || (mode == 2)) {

            handleSecondaryItems();
        }

    }

    private void handleTabs() {
        handleTouchScroll();
    }

    private void handleSecondaryMode() {
        handleTouchScroll();
    }

    public final void layoutList(boolean animClosing) {
        // Item rows plus three footer rows
        itemCount = animClosing ? inventoryList.size() + 3 : friendGuildList.size() + 3;
        rowHeight = 24;

        selectedIndex = (MainCanvas.touchMode ? -1 : 0);

        maxScroll = (itemCount * rowHeight - contentHeight);
        if (maxScroll < 0) {
            maxScroll = 0;
        }

        scrollOffset = scrollTarget = itemCounts[mode];
        if (scrollOffset < 0) {
            scrollTarget = 0;
            scrollOffset = 0;
        }
        if (scrollOffset > maxScroll) {
            scrollOffset = scrollTarget = maxScroll;
        }
    }

    public final void open(Player newMenu) {
        currentTab = 13;

        menuItemsByMode[currentTab] = craftItems;
        closing = false;
        busy = false;
        canCombine = false;
        inventoryList.removeAllElements();
        friendGuildList.removeAllElements();
        itemCount2 = 0;
        animFrame = 0;

        // Wide screens show the second list in its own panel
        if (MainCanvas.screenWidth > 2 * coinCost) {
            MainCanvas.popupScreen = new MenuScreen();
            MainCanvas.popupScreen.currentTab = 13;

            MainCanvas.popupScreen.menuItemsByMode[currentTab] = new String[][]{Language.textList15};

            MainCanvas.popupScreen.setupPanel(1);

            MainCanvas.popupScreen.layoutList(false);

            MainCanvas.currentScreen.menuItemsByMode[currentTab] = new String[][]{Language.textList11,
                    Language.textList14};

            MainCanvas.popupScreen.enter();
            MainCanvas.popupScreen.activeMenu = newMenu;
        }

        if (equals(MainCanvas.currentScreen)) {
            setupPanel(0);
        }

        if (mode == 0) {
            setupItemsList();
        }

        if (mode == 1) {
            layoutList(true);
        }

        if (mode == 2) {
            layoutList(false);
        }
        activeMenu = newMenu;
    }

    private void paintList(DrawSurface g, boolean animClosing) {
        final int rowRenderHeight = rowHeight, rowCount = itemCount, slotX = selectedIndex;
        final boolean canItemBeEquipped = busy, canSwapEquipHand = canCombine, canEquipSlot = closing;

        g.setColor(16711680);

        g.setClip(contentX, contentY, contentWidth, contentHeight);

        g.translate(0, -scrollOffset);
        Vector currentList = animClosing ? inventoryList : friendGuildList;
        for (int i = 0; i < rowCount; i++) {
            int rowX1 = contentX + 36;
            int rowY1 = contentY + i * rowRenderHeight;
            int rowW1 = contentWidth - 36;
            int rowH1 = rowRenderHeight - 1;

            int btnX = contentX;
            int btnY = contentY + i * rowRenderHeight;
            int btnH = rowRenderHeight - 1;

            if ((rowY1 - scrollOffset > contentY + contentHeight)
                    || (rowY1 - scrollOffset < contentY - rowRenderHeight)) {
                continue;
            }
            if (i == rowCount - 1) {
                if (animClosing) {
                    g.setColor(15196114);

                    g.fillRect(btnX, rowY1, contentWidth, rowH1);

                    if (!canItemBeEquipped) {
                        if (!canSwapEquipHand) {
                            Fonts.bold.drawString(g,
                                    new StringBuffer().append(Language.text196)
                                            .append(Language.text188).toString(),
                                    contentX + contentWidth / 2, rowY1 + rowH1 / 2 - 4, 2);
                        } else {
                            Fonts.bold.drawString(g,
                                    new StringBuffer().append(Language.text196)
                                            .append(Language.text190).toString(),
                                    contentX + contentWidth / 2, rowY1 + rowH1 / 2 - 4, 2);
                        }
                    } else {

                        if (canSwapEquipHand) {
                            g.setColor(15196114);

                            g.fillRect(btnX, rowY1, contentWidth, rowH1);

                            g.drawImage(i == slotX ? GameState.buttonSelectedImage : GameState.buttonImage,
                                    contentX + contentWidth - 5, rowY1 + 2, Anchor.TOP_LEFT);

                            (i == slotX ? Fonts.highlight : Fonts.bold).drawString(g,
                                    Language.text195, contentX + contentWidth - 22, rowY1 + 7, 2);

                            Fonts.bold.drawString(g,
                                    new StringBuffer().append(Language.text196)
                                            .append(Language.text190).toString(),
                                    contentX + 5, rowY1 + rowH1 / 2 - 4, 0);
                        } else {
                            Fonts.bold.drawString(g,
                                    new StringBuffer().append(Language.text196)
                                            .append(Language.text188).toString(),
                                    contentX + contentWidth / 2, rowY1 + rowH1 / 2 - 4, 2);
                        }
                    }
                }

            } else if (i == rowCount - 2) {
                if (animClosing) {

                    g.setColor(15196114);

                    g.fillRect(btnX, rowY1, contentWidth, rowH1);

                    if (!canEquipSlot) {

                        if (!canItemBeEquipped) {
                            g.drawImage(i == slotX ? GameState.buttonSelectedImage : GameState.buttonImage,
                                    contentX + contentWidth - 5, rowY1 + 2, Anchor.TOP_LEFT);

                            (i == slotX ? Fonts.highlight : Fonts.bold).drawString(g,
                                    Language.text198, contentX + contentWidth - 22, rowY1 + 7, 2);

                            Fonts.bold.drawString(g,
                                    new StringBuffer().append(Language.text197)
                                            .append(Language.text188).toString(),
                                    contentX + 5, rowY1 + rowH1 / 2 - 4, 0);
                        } else {

                            g.drawImage(i == slotX ? GameState.buttonSelectedImage : GameState.buttonImage,
                                    contentX + contentWidth - 5, rowY1 + 2, Anchor.TOP_LEFT);

                            (i == slotX ? Fonts.highlight : Fonts.bold).drawString(g,
                                    Language.text91, contentX + contentWidth - 22, rowY1 + 7, 2);

                            Fonts.bold.drawString(g,
                                    new StringBuffer().append(Language.text197)
                                            .append(Language.text190).toString(),
                                    contentX + 5, rowY1 + rowH1 / 2 - 4, 0);
                        }
                    }
                } else {

                    if (!canSwapEquipHand) {

                        Fonts.bold.drawString(g, Language.text189, contentX + contentWidth / 2,
                                rowY1 + rowH1 / 2 - 4, 2);
                    } else {

                        Fonts.bold.drawString(g, Language.text191, contentX + contentWidth / 2,
                                rowY1 + rowH1 / 2 - 4, 2);
                    }
                }

            } else if (i == rowCount - 3) {

                g.setColor(canItemBeEquipped ? 13748667 : i == slotX ? 16383818 : 15196114);

                g.fillRect(rowX1, rowY1, rowW1, rowH1);

                g.setColor(canItemBeEquipped ? 13748667 : i == slotX ? 7300181 : 9993045);

                g.fillRect(btnX, btnY, 34, btnH);

                g.drawImage(coinIcon, btnX + 17, btnY + btnH / 2, 3);

                Fonts.bold.drawString(g,
                        new StringBuffer()
                                .append(NumberFormat
                                        .format((long) (animClosing ? itemCount2 : this.animFrame)))
                                .append(" ").append(Language.text99).toString(),
                        rowX1 + 5, rowY1 + 11, 0);

                Fonts.small.drawString(g, Language.text199, rowX1 + 5, rowY1, 0);

            } else {

                if (currentList.size() == 0) {
                    return;
                }

                g.setColor(canItemBeEquipped ? 13748667 : i == slotX ? 16383818 : 15196114);

                g.fillRect(rowX1, rowY1, rowW1, rowH1);

                g.setColor(canItemBeEquipped ? 13748667 : i == slotX ? 9541120 : 9993045);

                g.fillRect(btnX, btnY, 34, btnH);

                Item item = (Item) currentList.elementAt(i);

                if (item != null) {
                    Fonts.bold.drawString(g, item.template.name, rowX1 + 5, rowY1 + 1, 0);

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

                        color.drawString(g, name, rowX1 + 5, rowY1 + 11, 0);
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

    private void scrollPanel() {
        if (MainCanvas.keyHold[2]) {
            initialScrollCount -= 5;
            cameraY = initialScrollCount - (contentY + contentHeight / 2);
            if (initialScrollCount < contentY) {
                initialScrollCount = contentY;
            }
        }

        if (MainCanvas.keyHold[8]) {
            initialScrollCount += 5;
            cameraY = initialScrollCount - (contentY + contentHeight / 2);
            if (initialScrollCount > contentY + 200) {
                initialScrollCount = contentY + 200;
            }
        }

        if (MainCanvas.keyHold[4]) {
            cursorX -= 5;
            cameraX = cursorX - contentWidth / 2;
            if (cursorX < 16) {
                cursorX = 16;
            }
        }

        if (MainCanvas.keyHold[6]) {
            cursorX += 5;
            cameraX = cursorX - contentWidth / 2;
            if (cursorX > 250) {
                cursorX = 250;
            }
        }

        if (MainCanvas.dragging) {
            dragging = true;
            if (!allowSelect) {
                dragStartX = cameraX;
                dragStartY = cameraY;
                allowSelect = true;
            }
            cameraX = dragStartX + (MainCanvas.dragStartX - MainCanvas.pointerX);
            cameraY = dragStartY + (MainCanvas.dragStartY - MainCanvas.pointerY);
        }
        if (MainCanvas.pressed) {
            allowSelect = false;
            MainCanvas.dragStartX = MainCanvas.pointerX;
            MainCanvas.dragStartY = MainCanvas.pointerY;
            dragOriginX = MainCanvas.dragStartX + cameraX;
            dragOriginY = MainCanvas.dragStartY + cameraY;
        }

        if (MainCanvas.pointerReleased) {
            dragging = false;
        }

        if (cameraX < 0) {
            cameraX = 0;
        }
        if (cameraX > detailIndex) {
            cameraX = detailIndex;
        }

        if (cameraY < 0) {
            cameraY = 0;
        }
        if (cameraY > bodyTop) {
            cameraY = bodyTop;
        }
    }

    private void handleConfirm() {
        if (mode == 0) {
            handleTouchScroll();

            blinkPhase = -1;
            if ((selectedIndex == combineItems.size()) && (MainCanvas.pointerReleased)) {
                MainCanvas.pointerReleased = false;
                blinkPhase = 1;
            }
        }

        if (mode == 1) {
            handleTouchScroll();
        }

    }

    private void scrollItems() {

        if (MainCanvas.keyHold[2]) {
            tabIndex -= 5;
        }
        if (MainCanvas.keyHold[8]) {
            tabIndex += 5;
        }
        if (tabIndex < 0) {
            tabIndex = 0;
        }
        int maxScroll = lastRow * 12 - (contentHeight - 60);
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        if (tabIndex > maxScroll) {
            tabIndex = maxScroll;
        }

        if (animator != null) {
            if (!MainCanvas.touchMode) {
                animator.position = tabIndex;
            }
            animator.update();
        }

        int btnW = 70;

        int helpX = contentX + contentWidth / 2 - btnW / 2;
        int btnH = (MainCanvas.screenHeight > 300 ? 20 : 15);
        int helpY = contentY + contentHeight - btnH - 15;

        int px = MainCanvas.pointerX;
        int py = MainCanvas.pointerY;

        dragIndex = -1;

        if (helpShown) {

            GameState.pollEvents();
            if ((!GameState.isBusy()) && (px >= helpX) && (px <= helpX + btnW) && (py >= helpY)
                    && (py <= helpY + 30)) {

                if ((animator != null) && animator.dragging) {
                    return;
                }

                dragIndex = 1;
                if (MainCanvas.pressed) {
                    Draw.reset();
                    fireDelay = 2;
                    MainCanvas.resetPointer();
                }
            }
        }
    }

    private void buildSelection() {
        final int slotX = selectedIndex;
        final String[][] menuItems = itemNames, itemInfoEntries = entryLabels;
        final boolean inputLocked = canBuy;
        selectionBuilt = false;

        if ((currentTab == 0) && (menuItems.length == 5) && (mode == 3)) {
            selectionBuilt = false;

            if (slotX == 0) {

                selectionIndices = new int[itemInfoEntries.length];

                for (int n = 0; n < selectionIndices.length; n++) {
                    selectionIndices[n] = n;
                }

                selectionBuilt = true;

                return;
            }

            if (slotX != 1) {
                if (inputLocked) {
                    return;
                }

                if (slotX > 0) {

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

    private void moveSelection() {
        if (selectionIndices == null) {
            return;
        }

        if (MainCanvas.keyHeld[4]) {

            battleInfo = getCurrentSelector();

            actionType--;
            if ((selectedIndex == 0) && (actionType < 0)) {
                actionType = selectionIndices.length - 1;
            }

            if ((selectedIndex > 1) && canScroll && (battleInfo.actions != null) && (actionType < 0)) {
                actionType = battleInfo.actions.length - 1;
                return;
            }
        } else if (MainCanvas.keyHeld[6]) {
            battleInfo = getCurrentSelector();

            actionType++;
            if ((selectedIndex == 0) && (actionType > selectionIndices.length - 1)) {
                actionType = 0;
            }

            if ((selectedIndex > 1) && canScroll && (battleInfo.actions != null)
                    && (actionType > battleInfo.actions.length - 1)) {
                actionType = 0;
            }
        }
    }

    private void refreshAndMove() {
        handleTouchScroll();
        moveSelection();
    }

    private void updateScrollRange()  {
        if (this.currentTab != 0 || this.mode != 3 || this.itemNames.length != 5)
            return;

        if (this.selectedIndex == -1)
            return;

        int slotStart = 0;

        if (this.selectedIndex == 0) {
            slotStart = this.contentX + this.contentWidth / 2 - this.entryLabels.length * columnWidth / 2;
            this.actionType = (MainCanvas.pointerX - slotStart) / columnWidth;
        } else {
            this.battleInfo = this.getSelectedDialog();
            if (this.battleInfo != null && this.battleInfo.actions != null) {
                slotStart = this.contentX + this.contentWidth - 2 - this.battleInfo.actions.length * 40;
                this.actionType = (MainCanvas.pointerX - slotStart) / 40;
            }
        }

        if (MainCanvas.pointerX < slotStart)
            this.actionType = -1;
    }

    private void handleTouchScroll() {
        if (this.itemCount <= 0)
            return;

        boolean scrollTriggered = false;

        if (MainCanvas.keys[2]) {
            scrollTriggered = true;
            this.selectedIndex--;
            if (this.selectedIndex < 0) {
                if (equals(MainCanvas.focusKey) && this.itemMode == 2) {
                    if (mode <= 3) {
                        if (costs[mode] > 1) {
                            Audio.playClick();
                            if (counts[mode] <= 0) {
                                Client.get().sendTrade((byte) 4, -1, (byte)mode, costs[mode] - 1, -1);
                            } else {
                                Client.get().sendTrade((byte) 4, -1, (byte)mode, counts[mode] - 1, -1);
                            }
                            return;
                        }
                    }
                }

                this.selectedIndex = this.itemCount - 1;
                if (this.selectionBuilt) {
                    this.selectedIndex = -1;
                }
            }
            this.savedCursors[this.mode] = this.selectedIndex;
            this.actionType = 0;
            buildSelection();
        } else if (MainCanvas.keys[8]) {
            scrollTriggered = true;
            this.selectedIndex++;
            if (this.selectedIndex > this.itemCount - 1) {
                if (equals(MainCanvas.focusKey) && this.itemMode == 2) {
                    if (mode <= 3) {
                        if (costs[mode] > 1) {
                            Audio.playClick();
                            if (counts[mode] >= costs[mode] - 1) {
                                Client.get().sendTrade((byte) 4, -1, (byte)mode, 0, -1);
                            } else {
                                Client.get().sendTrade((byte) 4, -1, (byte)mode, counts[mode] + 1, -1);
                            }
                            return;
                        }
                    }
                }
                this.selectedIndex = 0;
            }
            this.savedCursors[this.mode] = this.selectedIndex;
            this.actionType = 0;
            buildSelection();
        }

        if (scrollTriggered) {
            this.scrollTarget = this.selectedIndex * this.rowHeight - this.contentHeight / 2;
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
            if (this.selectedIndex == this.itemCount || this.selectedIndex == 0) {
                this.scrollOffset = this.scrollTarget;
            }
        }

        if (MainCanvas.dragging) {
            this.isReady = false;

            if (!this.dragging && MainCanvas.pointerInRect(this.contentX, this.contentY, this.contentWidth, this.contentHeight)) {
                for (int i = 0; i < this.dragHistory.length; i++) {
                    this.dragHistory[i] = MainCanvas.pointerY;
                }

                this.dragStartY2 = MainCanvas.pointerY;
                this.dragging = true;
                this.isConfirming = this.momentum != 0;
                this.momentum = 0;
            } else if (this.dragging) {
                this.dragFrames++;

                if (this.dragFrames > 5 && this.dragStartY2 == MainCanvas.pointerY) {
                    if (!this.isConfirming) {
                        this.dragStartY2 = -1000;
                        this.selectedIndex = (this.scrollTarget + MainCanvas.pointerY - this.contentY) / this.rowHeight;
                        if (this.selectedIndex >= this.itemCount) {
                            this.selectedIndex = -(1);
                        }
                        this.updateScrollRange();
                    }
                }

                int deltaY;
                if ((deltaY = MainCanvas.pointerY - this.dragHistory[0]) != 0) {
                    if (this.selectedIndex != -1) {
                        this.selectedIndex = -(1);
                        this.actionType = -(1);
                    }
                }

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
            if (MathUtil.abs(deltaY) < 20 && MathUtil.abs(MainCanvas.pointerY - this.dragStartY2) < 20 && !this.isConfirming) {
                this.momentum = 0;
                this.scrollTarget = this.scrollOffset;
                this.dragStartY2 = -1000;
                this.selectedIndex = (this.scrollTarget + MainCanvas.pointerY - this.contentY) / this.rowHeight;
                if (this.selectedIndex >= this.itemCount) {
                    this.selectedIndex = -(1);
                }
                this.updateScrollRange();
                this.dragFrames = 0;
                this.fireDelay = 10;
                Loader.markBusy();
            } else if (this.selectedIndex != -1 && this.dragFrames > 5) {
                this.dragFrames = 0;
                this.fireDelay = 1;
            } else if (this.selectedIndex == -1 && !this.isConfirming) {
                if (this.scrollOffset < 0) {
                    this.scrollTarget = 0;
                } else if (this.scrollOffset > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                } else {
                    int flingDelta;
                    int step;

                    if ((flingDelta = MainCanvas.pointerY - this.dragHistory[0] + (this.dragHistory[0] - this.dragHistory[1]) + (this.dragHistory[1] - this.dragHistory[2])) > 10) {
                        step = 10;
                    } else if (flingDelta < -(10)) {
                        step = -(10);
                    } else {
                        step = 0;
                    }

                    this.momentum = -(step) * 100;
                }
            }

            this.dragging = false;
            this.dragFrames = 0;
            MainCanvas.pointerReleased = false;
        }
    }

    private void handleMenuInput() {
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

        this.hoverIndex = -1;

        for (int i = 0; i < this.tabLabels.length; i++) {
            if (MainCanvas.pointerInRect(this.contentTop + i * this.columnWidth, 52, this.columnWidth - 1, 25)) {
                this.hoverIndex = i;
                if (MainCanvas.pointerReleased) {
                    this.mode = i;
                    this.savedSelections[this.currentTab] = i;
                    MainCanvas.pointerReleased = false;
                    this.selectedIndex = this.savedCursors[this.mode];

                    if (previousMode == this.mode && this.momentum == 0) {
                        this.scrollTarget = 0;
                        this.selectedIndex = MainCanvas.reset ? -(1) : 0;
                    }
                    break;
                }
            }
        }

        if (previousMode != this.mode) {
            Loader.markBusy();
            switch (this.currentTab) {
                case 0: {
                    if (this.mode == 0) {
                        this.resetTab();
                    }

                    if (this.mode == 1) {
                        this.setupItemsList();
                    }

                    if (this.mode == 2) {
                        this.setupShopList();
                    }

                    if (this.mode == 3) {
                        if (this.itemNames.length > 4) {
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
                    this.setupOptionList();
                    break;
                }
                case 2: {
                    if (this.mode == 0) {
                        this.setupSpellList();
                    }
                    if (this.mode == 1) {
                        this.setupItemsList();
                    }
                    break;
                }
                case 3: {
                    this.setupSkillList();
                    break;
                }
                case 12: {
                    if (this.mode == 0) {
                        this.layoutGuildList();
                    }

                    if (this.mode == 1) {
                        this.setupItemsList();
                    }
                    break;
                }
                case 13: {
                    if (this.mode == 0) {
                        if (equals(MainCanvas.focusKey)) {
                            this.setupItemsList();
                        } else if (equals(MainCanvas.popupScreen)) {
                            this.layoutList(false);
                        }
                    }

                    if (this.mode == 1) {
                        this.layoutList(true);
                    }

                    if (this.mode == 2) {
                        this.layoutList(false);
                    }
                    break;
                }
                case 21: {
                    if (this.mode == 0) {
                        this.setupMixedList();
                    }
                    if (this.mode == 1) {
                        this.setupNameList();
                    }
                    if (this.mode == 2) {
                        this.setupItemsList();
                    }
                    break;
                }
            }

            this.selectedIndex = this.savedCursors[this.mode];
        }
    }

    private void setupNameList() {
        this.itemCount = buttonCaptions.length;
        this.rowHeight = 24;
        this.selectedIndex = MainCanvas.reset ? -1 : 0;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.scrollOffset = this.scrollTarget = this.itemCounts[this.mode];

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
        this.selectedIndex = MainCanvas.reset ? -1 : 0;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.scrollOffset = this.scrollTarget = this.itemCounts[this.mode];

        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }

        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }
    }

    public final void refreshHeaders() {
        if (canBuy) {
            this.itemCount = (slots == null ? 2 : slots.length + 2);
            caption = Language.noPartnerTitle;
        } else if (canUpgrade) {
            emptyText = "";
            this.itemCount = (bagItems == null ? inventoryList2.size() : this.bagItems.size()) + 2;
            this.caption = new StringBuffer(String.valueOf(Language.partnerTitle)).append(" ").append(hoveredInfo != null ? hoveredInfo.name : Player.current().clan.name).toString();
        } else if (canScroll) {
            this.itemCount = Dialog.entries.size() + 2;
            caption = Language.partnerListTitle;
            emptyText = "";
        }

        if (Player.current().clan == null) {
            this.entryLabels = new String[][]{Language.soloOptionMain, Language.soloOptionSide};
        } else if (!canUpgrade) {
            if (inventoryList2.size() > 1) {
                this.entryLabels = new String[][]{Language.listOptionMain, Language.listOptionSide, Language.listOptionShared};
            } else {
                this.entryLabels = new String[][]{Language.listOptionShared};
            }
        } else if (Player.current().coins > 0) {
            this.entryLabels = new String[][]{Language.viewOptionShared, Language.viewOptionSide};
        } else if (inventoryList2.size() > 1) {
            this.entryLabels = new String[][]{Language.viewOptionShared, Language.viewOptionSide, Language.viewOptionMain, Language.viewOptionEnd};
        } else {
            this.entryLabels = new String[][]{Language.viewOptionShared, Language.viewOptionMain, Language.viewOptionEnd};
        }

        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.scrollOffset = this.scrollTarget = this.itemCounts[this.mode];

        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }

        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }
    }

    public final void openMenu() {
        GameState.inputLocked = false;
        this.rowHeight = 24;

        if (this.savedCursors != null) {
            if (this.savedCursors[3] == 0) {
                this.savedCursors[3] = -1;
            }
        }

        this.itemCount = 2;
        if (Player.current().clan != null) {
            this.canScroll = true;
            this.canUpgrade = false;
            this.canBuy = false;
        } else {
            this.canScroll = false;
            this.canUpgrade = false;
            this.canBuy = true;
        }

        if (Player.current().clan != null) {
            this.itemCount = Dialog.entries.size() + 2;
        }

        this.refreshHeaders();
        this.actionType = -1;

        if (this.dialog == null) {
            this.dialog = new InputDialog();
            this.dialog.input.y = MainCanvas.canvasHeight - 35 - InputDialog.current().input.height;
            this.dialog.init();
            this.dialog.listener = MainCanvas.focusKey;
        }

        if (Player.current().clan == null) {
            this.emptyText = Language.noPartnerHint;
            Client.get().sendChat("");
        }

        this.selectedIndex = this.savedCursors[this.mode];
        if (MainCanvas.reset) {
            this.selectedIndex = -1;
        }
    }

    public final void setupEntryList() {
        this.itemCount = this.chatLogList.size() + 1;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.scrollOffset = this.scrollTarget = this.itemCounts[this.mode];

        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }

        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }

        this.dragOffset = 0;
        this.scrollX = 0;
    }

    private void setupEntryMenu() {
        this.rowHeight = 24;
        this.setupEntryList();
        this.selectedIndex = MainCanvas.reset ? -1 : 0;
    }

    public final void setupOptionList() {
        this.rowHeight = 24;

        if (this.mode == this.tabLabels.length - 1 && MainCanvas.popupScreen == null && this.itemMode != 2) {
            this.itemCount = Player.current().bagItems.length + Player.current().equipItems.length;
        } else {
            this.itemCount = Player.current().rowItems[this.mode].length;
        }

        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.scrollOffset = this.scrollTarget = this.itemCounts[this.mode];

        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }

        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }

        this.selectedIndex = MainCanvas.reset ? -1 : 0;
    }

    private void setupShopList() {
        this.rowHeight = 30;
        this.itemCount = Player.current().spells.entries.length + 5;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.scrollOffset = this.scrollTarget = this.itemCounts[this.mode];

        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }

        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }

        this.selectedIndex = MainCanvas.reset ? -1 : 0;
    }

    private void setupNamedList() {
        this.rowHeight = 24;
        this.itemCount = labelsA.length;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        this.scrollTarget = 0;
        this.scrollOffset = 0;
        this.selectedIndex = MainCanvas.reset ? -1 : 0;
    }

    private void setupSkillList() {
        this.rowHeight = 24;
        this.itemCount = GameState.getQueue().types.length;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        this.scrollTarget = 0;
        this.scrollOffset = 0;
        this.selectedIndex = MainCanvas.reset ? -1 : 0;
    }

    private void setupSpellList() {
        this.itemCount = Player.current().learnedSpells.length;
        this.rowHeight = 24;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.scrollOffset = this.scrollTarget = this.itemCounts[this.mode];

        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }

        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }

        this.selectedIndex = MainCanvas.reset ? -1 : 0;
    }

    private void setupMixedList() {
        this.rowHeight = 24;
        Item[] otherItems = Player.other().equipItems;
        ProgressEntry[] otherMessages = Player.other().messages;
        this.itemCount = otherItems.length + otherMessages.length;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        this.scrollOffset = this.scrollTarget = this.itemCounts[this.mode];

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
        this.selectedIndex = MainCanvas.reset ? -1 : 0;
    }

    private void setupItemsList() {
        this.rowHeight = 24;
        Item[] equipItems = Player.current().equipItems;
        Item[] bagItems = Player.current().bagItems;
        this.itemCount = equipItems.length + bagItems.length;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        this.scrollOffset = this.scrollTarget = this.itemCounts[this.mode];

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
        this.selectedIndex = MainCanvas.reset ? -1 : 0;
    }

    private void drawMapBackground() {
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

        this.cameraX = MenuScreen.findRecipeValue() - this.contentWidth / 2;
        this.cameraY = MenuScreen.findRecipeCount() + this.contentY - (this.contentY + this.contentHeight / 2);
        this.dragStartX = this.cameraX;
        this.dragStartY = this.cameraY;
        this.detailIndex = 250 - this.contentWidth;
        this.bodyTop = 220 - this.contentHeight;

        if (this.detailIndex < 0) {
            this.detailIndex = 0;
        }

        if (this.bodyTop < 0) {
            this.bodyTop = 0;
        }

        for (int slot = 0; slot < MenuScreen.recipeInputTable[MapInfo.currentMapId].length; slot++) {
            if (MapInfo.currentStage == MenuScreen.recipeInputTable[MapInfo.currentMapId][slot]) {
                this.cursorX = MenuScreen.recipeValueTable[MapInfo.currentMapId][slot] + this.contentX;
                this.initialScrollCount = MenuScreen.recipeCountTable[MapInfo.currentMapId][slot] + this.contentY + 5;
                break;
            }
        }

        this.centerX2 = MenuScreen.findRecipeValue() + this.contentX;
        this.centerY2 = MenuScreen.findRecipeCount() + this.contentY;
        MenuScreen.findTargetValue();
        MenuScreen.findTargetCount();
    }

    private void resetTab() {
        this.tabIndex = 0;
    }

    private void updateScrollAnimation() {
        if (this.isReady) {
            if (equals(MainCanvas.focusKey)) {
                if (this.itemMode == 2) {
                    if (costs[mode] > 1) {
                        if (this.scrollOffset < -50) {
                            Audio.playClick();
                            this.isReady = false;
                            if (counts[mode] <= 0) {
                                Client.get().sendTrade((byte) 4, -1, (byte)mode, costs[mode] - 1, -1);
                            } else {
                                Client.get().sendTrade((byte) 4, -1, (byte)mode, counts[mode] - 1, -1);
                            }
                        } else if (this.scrollOffset > this.maxScroll + 50) {
                            this.isReady = false;
                            Audio.playClick();
                            if (counts[mode] >= costs[mode] - 1) {
                                Client.get().sendTrade((byte) 4, -1, (byte)mode, 0, -1);
                            } else {
                                Client.get().sendTrade((byte) 4, -1, (byte)mode, counts[mode] + 1, -1);
                            }
                        }
                    }
                }
            }
        }

        int target;

        if (this.scrollX != (target = this.dragOffset)) {
            if (!this.dragging) {
                this.contentHeight2 = target - this.scrollX << 2;
                this.maxStock += this.contentHeight2;
                this.scrollX += this.maxStock >> 3;
                this.maxStock &= 15;
            }
        }

        if (Math.abs(this.dragOffset - this.scrollX) < 10) {
            this.scrollX = this.dragOffset;
        }

        if (this.busy2) {
            this.busy2 = false;
            this.dragOffset = this.contentWidth;
        }

        // once the panel has slid fully out, close it and run the pending action
        if (this.dragOffset >= this.contentWidth - 10) {
            if (this.scrollX >= this.contentWidth - 10) {
                if (this.busyCount == 0) {
                    this.active = false;
                    this.clearItems();
                    if (this.canBuy2) {
                        this.canBuy2 = false;
                        if (Player.current().hp > 0) {
                            if (Player.current().state != 14) {
                                Audio.playClick();
                                if (this.currentTab == 3) {
                                    Client.get().sendAction(this.selectedIndex, -1);
                                } else if (this.currentTab == 14)  {
                                    Client.get().sendUse(this.selectedIndex);
                                }
                            }
                        }
                    }

                    if (this.cancelled) {
                        this.cancelled = false;
                        Command command;
                        (command = (Command) this.effectList.elementAt(this.selectedIndex)).activate();
                    }

                    this.effectList.removeAllElements();
                    this.activeMenu = null;
                }
            }
        }

        if (this.momentum != 0) {
            if (!this.dragging) {
                this.scrollTarget += this.momentum / 100;

                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                } else if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                } else {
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
                this.hoverIndex2 = this.scrollTarget - this.scrollOffset << 2;
                this.scrollVelocity += this.hoverIndex2;
                this.scrollOffset += this.scrollVelocity >> 4;
                this.scrollVelocity &= 15;
            }
        }

        this.itemCounts[this.mode] = this.scrollOffset;
    }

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
                if (this.canBuy) {
                    labelX -= 5;
                } else if (this.detailCache != null || this.focusPlayer != null) {
                    labelX = this.infoBox.x + 21;
                    labelY = this.infoBox.y + 40;
                }
            }

            if (this.detailCache != null) {
                iconSet1 = GameState.slotTables[this.detailCache[0]];
                iconSet2 = GameState.slotTables[this.detailCache[1]];
                iconSet3 = GameState.slotTables[this.detailCache[2]];
                Draw.drawFrame(graphics, iconSet1.slots[Player.layoutTable[0][0][0]].imageId, labelX + Player.layoutTable[0][0][1] + iconSet1.slots[Player.layoutTable[0][0][0]].offsetX, labelY - Player.layoutTable[0][0][2] + iconSet1.slots[Player.layoutTable[0][0][0]].offsetY, 0, 0);
                Draw.drawFrame(graphics, iconSet2.slots[Player.layoutTable[0][1][0]].imageId, labelX + Player.layoutTable[0][1][1] + iconSet2.slots[Player.layoutTable[0][1][0]].offsetX, labelY - Player.layoutTable[0][1][2] + iconSet2.slots[Player.layoutTable[0][1][0]].offsetY, 0, 0);
                Draw.drawFrame(graphics, iconSet3.slots[Player.layoutTable[0][2][0]].imageId, labelX + Player.layoutTable[0][2][1] + iconSet3.slots[Player.layoutTable[0][2][0]].offsetX, labelY - Player.layoutTable[0][2][2] + iconSet3.slots[Player.layoutTable[0][2][0]].offsetY, 0, 0);
            } else if (this.focusPlayer != null) {
                this.focusPlayer.draw(graphics, labelX + 5, labelY + 25, 1, 0, true);
            } else if (this.cellWidth != -1) {
                Draw.drawFrame(graphics, this.cellWidth, labelX, labelY, 0, 3);
            }

            if (this.selectedItem != null) {
                if (this.selectedItem.info.type != 5) {
                    if (this.selectedItem.delta > 0) {
                        graphics.drawImage(upArrowImage, labelX - 7, labelY + 13, 3);
                        Fonts.small.drawString(graphics, new StringBuffer(String.valueOf(MathUtil.abs(this.selectedItem.delta))).toString(), labelX + 1, labelY + 8, 0);
                    } else if (this.selectedItem.delta < 0) {

                        if (this.selectedItem.delta ==  -(1))
                            return;

                        graphics.drawImage(downArrowImage, labelX - 7, labelY + 13, 3);
                        Fonts.bold.drawString(graphics, new StringBuffer(String.valueOf(MathUtil.abs(this.selectedItem.delta))).toString(), labelX + 1, labelY + 8, 0);
                    }
                }
            }
        }
    }

    private void paintItemList(DrawSurface graphics) {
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
            Entry entry = (Entry) this.dataSource.elementAt(index);
            SlotTable iconSet = GameState.slotTables[entry.iconIndex];
            Draw.drawFrame(graphics, iconSet.slots[Player.layoutTable[0][0][0]].imageId, boxX + iconSet.slots[Player.layoutTable[0][0][0]].offsetX, boxY + 3 + iconSet.slots[Player.layoutTable[0][0][0]].offsetY, 0, 0);
            graphics.setClip(this.contentX, contentY + this.scrollOffset, this.contentWidth, this.contentHeight);
            if (entry.id != Player.current().partyId) {}
            Fonts.small.drawString(graphics, entry.label, textX + 5, rowY, 0);
            Fonts.plain.drawString(graphics, entry.text, textX + textWidth - 5, rowY + 5, 1);
            Fonts.plain.drawString(graphics, new StringBuffer(String.valueOf(Language.countLabel)).append(": ").append(entry.count).toString(), textX + 5, rowY + 11, 0);
        }
        this.paintScrollArrows(graphics);
    }

    public final void paintPanel(DrawSurface g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate(-scrollX, 0);
        g.translate(originX, originY);
        if (MainCanvas.mainScreen.lastKey != -1) {
            if (equals(MainCanvas.mainScreen)) {
                paintActivePanel(g);
                return;
            }
        } else {
            ButtonPainter.drawPanel(originX, originY, panelWidth, columnCount, g);
            paintHeader(g);
            paintStatusBar(g);
            paintNavTabs(g);
            switch (currentTab) {
                case 0:
                    switch (mode) {
                        case 0:
                            drawEntryList(g);
                            break;
                        case 1:
                            paintInfoPanel(g);
                            break;
                        case 2:
                            paintStatRows(g);
                            break;
                        case 3:
                            if (itemNames.length == 4) {
                                paintNameRows(g);
                                break;
                            } else {
                                paintMenuRows(g);
                                break;
                            }
                        case 4:
                            paintNameRows(g);
                            break;
                    }
                    break;
                case 1:
                    paintEquipRows(g);
                    break;
                case 2:
                    switch (mode) {
                        case 0:
                            drawOnlineList(g);
                            break;
                        case 1:
                            paintInfoPanel(g);
                            break;
                    }
                    break;
                case 3:
                    paintCountRows(g);
                    break;
                case 4:
                    drawSkillSlots(g);
                    break;
                case 7:
                    paintInfoPanel(g);
                    break;
                case 8:
                    paintItemRows(g);
                    break;
                case 9:
                    paintBattleRows(g);
                    break;
                case 10:
                    paintNavGrid(g);
                    break;
                case 11:
                    drawSkillButtons(g);
                    break;
                case 12:
                    if (mode == 0) {
                        paintMessageRows(g);
                    }
                    if (mode == 1) {
                        paintInfoPanel(g);
                    }
                    break;
                case 13:
                    switch (mode) {
                        case 0:
                            if (equals(MainCanvas.mainScreen)) {
                                paintInfoPanel(g);
                            } else {
                                drawDropdown(g, false);
                            }
                            break;
                        case 1:
                            drawDropdown(g, true);
                            break;
                        case 2:
                            drawDropdown(g, false);
                            break;
                    }
                    break;
                case 14:
                    paintPairRows(g);
                    break;
                case 15:
                    paintStatGrid(g);
                    break;
                case 16:
                    drawStatColumn(g);
                    break;
                case 17:
                    paintEquipRows(g);
                    break;
                case 18:
                    paintGroupRows(g);
                    break;
                case 19:
                    drawSpeechDialog(g);
                    break;
                case 20:
                    paintDungeonSelectMenu(g);
                    break;
                case 21:
                    switch (mode) {
                        case 0:
                            paintInventoryRows(g);
                            break;
                        case 1:
                            paintTextLabelList(g);
                            break;
                        case 2:
                            paintInfoPanel(g);
                            break;
                    }
                    break;
                default:
                    break;
            }
            GameState.drawMessageDialog(g);
            drawGuildDialog(g);
            if (scrollX == dragOffset) backButton.render(g);

            if (animator != null && animator.visible) {
                animator.draw(g);
            }
            if (popup != null && popup.visible) popup.render(g);
        }
    }

    private void paintTextLabelList(DrawSurface g) {
        final int panelX = contentX, panelY = contentY, panelW = contentWidth, panelH = contentHeight, cursorIndex = selectedIndex;
        final String[] textLabels = buttonCaptions;
        g.setClip(panelX, panelY, panelW, panelH);
        g.translate(0, -scrollOffset);

        for (int i = 0; i < textLabels.length; i++) {
            int x = panelX;
            int y = panelY + i * rowHeight;
            int w = panelW - 1;
            int h = rowHeight - 1;

            if (y - scrollOffset > panelY + panelH || y - scrollOffset < panelY - rowHeight)
                continue;

            g.setColor(i == cursorIndex ? 0xf9ff4a : 0xe7dfd2);
            g.drawRect(x, y, w, h);

            Fonts.bold.drawString(g, textLabels[i], panelX + panelW / 2, y + 6, 2);
        }

        paintScrollBar(g);
    }

    private void paintInventoryRows(DrawSurface g) {
        final int panelX = contentX, panelY = contentY, panelW = contentWidth, panelH = contentHeight, cursorIndex = selectedIndex;
        g.setColor(0xff0000);
        g.setClip(panelX, panelY, panelW, panelH);
        g.translate(0, -scrollOffset);

        Item[] items = Player.getInventory().items;
        ProgressEntry[] messages = Player.getInventory().messages;

        for (int i = 0; i < items.length + messages.length; i++) {
            boolean isItem = i < items.length;
            int id = i;
            int id2 = i - items.length;
            int x = panelX + 36;
            int y = panelY + i * rowHeight;
            int w = panelW - 36;
            int h = rowHeight - 1;

            int x2 = panelX;
            int y2 = panelY + i * rowHeight;
            int w2 = 34;
            int h2 = rowHeight - 1;

            if (y - scrollOffset > panelY + panelH || y - scrollOffset < panelY - rowHeight)
                continue;

            Item item = isItem ? items[id] : null;

            g.setColor(i == cursorIndex ? 0xf9ff4a : isItem ? 0xe7dfd2 : 0xefece7);
            g.fillRect(x, y, w, h);
            g.setColor(i == cursorIndex ? 0x919600 : isItem ? 0x987b55 : 0xb49f84);
            g.fillRect(x2, y2, w2, h2);

            // Equipped items get a darker slot while the menu is on tab 12
            if (item != null && item.selected && MainCanvas.mainScreen.currentTab == 12) {
                g.setColor(i == cursorIndex ? 0x6b6f0b : 0x5c482d);
                g.fillRect(x2, y2, w2, h2);
            }

            if (item != null) {
                Fonts.plain.drawString(g, item.info.agility, x + 5, y + 1, 0);
                String str = "";
                if (item.attributes != null) {
                    if (item.attributes.length > 0 && item.attributes[0] != null)
                        str += item.attributes[0].getText();
                    Fonts font = Fonts.highlight;

                    if (item.slotIndex < 0 && item.info.strength != 5)
                        font = Fonts.small;

                    if (item.attributes.length > 1)
                        for (int j = 1; j < 2; j++)
                            if (item.attributes[j] != null)
                                str += ("," + item.attributes[j].getText());

                    font.drawString(g, str, x + 5, y + 11, 0);
                }

                Draw.drawFrame(g, item.info.icon, x2 + w2 / 2 - (item.count > 1 ? 8 : 0), y2 + h2 / 2, 0, 3);
                if (item.count > 1)
                    Fonts.plain.drawString(g, ("x" + item.count), x2 + w2 - 15, y2 + 6, 0);
            } else if (!isItem) {
                ProgressEntry msg;
                if ((msg = messages[id2]).info != null) {
                    Fonts.highlight.drawString(g, msg.info.name, x + 5, y + 1, 0);

                    Fonts.plain.drawString(g, (Language.levelLabel + ": " + msg.progress), x + 5, y + 11, 0);

                    Draw.drawFrame(g, msg.info.icon, x2 + w2 / 2, y2 + h2 / 2, 0, 3);
                } else {
                    Fonts.plain.drawString(g, msg.emptyText, x + 5, y + 5, 0);

                    Draw.drawFrame(g, GameState.itemPool[98].parts[0].value, x2 + w2 / 2, y2 + h2 / 2, 0, 3);
                }
            }
        }

        paintScrollBar(g);
    }

    private void paintScrollBar(DrawSurface g) {
        final int panelX = contentX, panelY = contentY, panelW = contentWidth, panelH = contentHeight, screen = itemMode, maxCursorY = maxScroll;

        g.translate(-g.getTranslateX(), -g.getTranslateY());

        //Scroll up arrow
        if ((scrollOffset > 24
                && itemCount > 0) ||
                (equals(MainCanvas.mainScreen)
                        && screen == 2
                        && costs[mode] > 1))
            g.drawRegion(Sprites.arrows, 0, 0, 9, 6, 1, panelX + panelW - 12, panelY + 3, 0);

        //Scroll down arrow
        if ((scrollOffset < maxCursorY
                && itemCount > 0) ||
                (equals(MainCanvas.mainScreen)
                        && screen == 2
                        && costs[mode] > 1))
            g.drawRegion(Sprites.arrows, 0, 0, 9, 6, 0, panelX + panelW - 12, panelY + panelH - 8, 0);
    }

    private void paintNameRows(DrawSurface g) {
        final int panelX = contentX, panelY = contentY, panelW = contentWidth, panelH = contentHeight, cursorIndex = selectedIndex;
        final String[] optionLabels = altLabels;
        g.setClip(panelX, panelY, panelW, panelH);
        g.translate(0, -scrollOffset);
        for (int i = 0; i < optionLabels.length; i++) {
            int x = panelX;
            int y = panelY + i * rowHeight;
            int w = panelW - 1;
            int h = rowHeight - 1;

            if (y - scrollOffset > panelY + panelH || y - scrollOffset < panelY - rowHeight)
                continue;

            g.setColor(i == cursorIndex ? 0xf9ff4a : 0xe7dfd2);
            g.drawRect(x, y, w, h);

            Fonts.bold.drawString(g, optionLabels[i], panelX + panelW / 2, y + 6, 2);
        }

        paintScrollBar(g);
    }

    private void paintStatRows(DrawSurface g) {
        final int panelX = contentX, panelY = contentY, panelW = contentWidth, panelH = contentHeight, cursorIndex = selectedIndex;
        g.setColor(0xff0000);
        g.setClip(panelX, panelY, panelW, panelH);
        g.translate(0, -scrollOffset);
        int count = Player.getProfile().quests.notices.length;
        for (int i = 0; i < count + 5; i++) {
            int x = panelX + 30;
            int y = panelY + i * rowHeight;
            int w = panelW - 30;
            int h = rowHeight - 1;

            int x2 = panelX;
            int y2 = panelY + i * rowHeight;

            if (y - scrollOffset > panelY + panelH || y - scrollOffset < panelY - rowHeight)
                continue;

            g.setColor(i == cursorIndex ? 0xf9ff4a : 0xe7dfd2);
            g.drawRect(x, y, w, h);

            g.drawImage(GameState.slotBackground, x2, y2, 0);

            if (i == 0) {
                Draw.drawFrame(g, 567, x2 + 4, y2 + 4, 0, 0);
                String str = Language.bonusTitleA + " " + Language.currentLabel + ": " + NumberFormat.format((long) Player.getProfile().bonusA);
                Fonts.bold.drawString(g, str, x + 5, y + 3, 0);
                Fonts.plain.drawString(g, (NumberFormat.format(Player.getProfile().bonusA + 1000) + " " + Language.costLabel + ": " + Language.nextLabel + " " + Player.getProfile().nextA), x + 5, y + 15, 0);
            }
            if (i == 1) {
                Draw.drawFrame(g, 569, x2 + 4, y2 + 4, 0, 0);
                String str = Language.bonusTitleB + " " + Language.currentLabel + ": " + NumberFormat.format((long) Player.getProfile().bonusB);
                Fonts.bold.drawString(g, str, x + 5, y + 3, 0);
                Fonts.plain.drawString(g, (NumberFormat.format(Player.getProfile().bonusB + 1000) + " " + Language.costLabel + ": " + Language.nextLabel + " " + Player.getProfile().nextB), x + 5, y + 15, 0);
            }
            if (i == 2) {
                Draw.drawFrame(g, 568, x2 + 4, y2 + 4, 0, 0);
                String str = Language.bonusTitleC + " " + Language.currentLabel + ": " + NumberFormat.format((long) Player.getProfile().bonusC);
                Fonts.bold.drawString(g, str, x + 5, y + 3, 0);
                Fonts.plain.drawString(g, (NumberFormat.format(Player.getProfile().bonusC * 100) + " " + Language.costLabel + ": " + Language.nextLabel + " " + Player.getProfile().nextC), x + 5, y + 15, 0);
            }
            if (i == 3) {
                Draw.drawFrame(g, 721, x2 + 4, y2 + 4, 0, 0);
                String str = Language.bonusTitleD + " " + Language.currentLabel + ": " + NumberFormat.format((long) Player.getProfile().bonusD);
                Fonts.bold.drawString(g, str, x + 5, y + 3, 0);
                Fonts.plain.drawString(g, (NumberFormat.format(500000 + Player.getProfile().bonusD * 100000) + " " + Language.costLabel + ": " + Language.nextLabel + " " + Player.getProfile().nextD), x + 5, y + 15, 0);
            }
            if (i == 4) {
                Draw.drawFrame(g, 719, x2 + 4, y2 + 4, 0, 0);
                String str = Language.bonusTitleE + " " + Language.currentLabel + ": " + Player.getProfile().bonusE + "%";
                long nextE = 50000000L;
                for (int j = 0; j < Player.getProfile().bonusE; j++)
                    nextE *= 5L;
                Fonts.bold.drawString(g, str, x + 5, y + 3, 0);
                Fonts.plain.drawString(g, (NumberFormat.format(nextE) + " " + Language.costLabel + ": " + Language.nextLabel + " " + Player.getProfile().nextE), x + 5, y + 15, 0);
            }
            if (i >= 5) {
                Notice notice = Player.getProfile().quests.notices[i - 5];
                Draw.drawFrame(g, notice.icon, x2 + 4, y2 + 4, 0, 0);
                ProgressEntry message = Player.getProfile().findProgress(notice);
                if (message != null) {
                    Fonts.bold.drawString(g, notice.name, x + 5, y + 3, 0);
                    Fonts.highlight.drawString(g, Language.levelLabel + ": " + message.progress, x + w - 5, y + 3, 1);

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
        paintScrollBar(g);
    }

    private void paintPairRows(DrawSurface g) {
        final int panelX = contentX, panelY = contentY, panelW = contentWidth, panelH = contentHeight, cursorIndex = selectedIndex;
        g.setColor(0xff0000);
        g.setClip(panelX, panelY, panelW, panelH);
        g.translate(0, -scrollOffset);
        for (int i = 0; i < labelsA.length; i++) {
            int y = panelY + i * rowHeight;
            int h = rowHeight - 1;

            if (y - scrollOffset > panelY + panelH || y - scrollOffset < panelY - rowHeight)
                continue;

            g.setColor(i == cursorIndex ? 0xf9ff4a : 0xe7dfd2);
            g.drawRect(panelX, y, panelW, h);

            Fonts.bold.drawString(g, labelsA[i], 5, y + 1, 0);
            Fonts.small.drawString(g, labelsB[i], 5, y + 11, 0);
        }

        paintScrollBar(g);
    }

    private void paintCountRows(DrawSurface g) {
        final int panelX = contentX, panelY = contentY, panelW = contentWidth, panelH = contentHeight, cursorIndex = selectedIndex;
        final int[] queueColors = buttonColors;
        g.setColor(0xff0000);
        g.setClip(panelX, panelY, panelW, panelH);
        g.translate(0, -scrollOffset);
        int[] queueCount = GameState.getQueue().amounts;
        int[] queueType = GameState.getQueue().types;
        for (int i = 0; i < queueType.length; i++) {
            int x = panelX + 36;
            int y = panelY + i * rowHeight;
            int w = panelW - 36;
            int h = rowHeight - 1;

            int x2 = panelX;
            int y2 = panelY + i * rowHeight;
            int w2 = 34;
            int h2 = rowHeight - 1;

            if (y - scrollOffset > panelY + panelH || y - scrollOffset < panelY - rowHeight)
                continue;

            g.setColor(i == cursorIndex ? 0xf9ff4a : 0xe7dfd2);
            g.fillRect(x, y, w, h);
            g.setColor(queueColors[queueType[i]]);
            g.fillRect(x2, y2, w2, h2);
            if (queueCount[i] != -1) {
                if (queueType[i] != 1)
                    Fonts.plain.drawString(g, "" + queueCount[i], x2 + w2 / 2, y + 6, 2);
                else
                    Fonts.small.drawString(g, "" + queueCount[i], x2 + w2 / 2, y + 6, 2);
                Fonts.plain.drawString(g, (GameState.getQueue().used[i] + "/" + GameState.getQueue().max[i]), x + 5, y + 6, 0);
            }
        }

        paintScrollBar(g);
    }

    private void paintEquipRows(DrawSurface g) {
        final int panelX = contentX, panelY = contentY, panelW = contentWidth, panelH = contentHeight, cursorIndex = selectedIndex, screen = itemMode, maxCursorY = maxScroll;
        if ((currentTab == 1
                && mode == tabLabels.length - 1
                && MainCanvas.popupScreen == null
                && screen != 2)) {
            paintInfoPanel(g);
            return;
        }
        g.setColor(0xff0000);
        g.setClip(panelX, panelY, panelW, panelH);
        if (screen == 2 && equals(MainCanvas.mainScreen)) {
            if (mode <= 3 && MainCanvas.showHints) {
                if (scrollOffset < -50) MainCanvas.drawArrow(panelX + panelW / 2, panelY + 30, g);
                else if (scrollOffset < 0)
                    Fonts.small.drawString(g, Language.pullDownHint, panelX + panelW / 2, panelY + 15, 2);
                else if (maxCursorY >= 0) {
                    if (scrollOffset > maxCursorY + 50)
                        MainCanvas.drawArrow(panelX + panelW / 2, panelY + panelH - 30, g);
                    else if (scrollOffset > maxCursorY)
                        Fonts.small.drawString(g, Language.pullUpHint, panelX + panelW / 2, panelY + panelH - 25, 2);
                }
            }

            if (Player.getProfile().equipLists[mode].length == 0 && currentTab != 17) {
                Fonts.small.drawString(g, Language.emptyListText, panelX + panelW / 2, panelY + panelH / 2 - 10, 2);
                return;
            }
        }
        g.translate(0, -scrollOffset);
        Item[] items = Player.getProfile().equipLists[mode];

        if (screen == 2 && (mode == 4 || currentTab == 17)) {
            items = Player.getProfile().equipLists[4];
            if (items.length == 0) {
                Fonts.small.drawString(g, Language.emptyListText, panelX + panelW / 2, panelY + panelH / 2 - 10, 2);
                return;
            }
        }

        final int count = items.length;

        for (int i = 0; i < count; i++) {
            int x = panelX + 26;
            int y = panelY + i * rowHeight;
            int w = panelW - 26;
            int h = rowHeight - 1;
            int x2 = panelX;
            int y2 = panelY + i * rowHeight;
            int w2 = 24;
            int h2 = rowHeight - 1;

            if (y - scrollOffset > panelY + panelH || y - scrollOffset < panelY - rowHeight)
                continue;

            g.setColor(i == cursorIndex ? 0xf9ff4a : 0xe7dfd2);
            g.fillRect(x, y, w, h);
            g.setColor(i == cursorIndex ? 0x919600 : 0x987b55);
            g.fillRect(x2, y2, w2, h2);

            Item item;

            if ((item = items[i]) != null) {
                if (item.locked && screen == 2 && mode <= 3 && !equals(MainCanvas.popupScreen))
                    Fonts.highlight.drawString(g, item.info.agility, x + 5, y + 1, 0);
                else
                    Fonts.plain.drawString(g, item.info.agility, x + 5, y + 1, 0);

                String str = "";
                if (item.attributes != null && item.attributes.length >= 1) {
                    if (item.attributes[0] != null)
                        str += item.attributes[0].getText();
                    Fonts font = Fonts.highlight;
                    if (item.slotIndex < 0 && item.info.strength != 5)
                        font = Fonts.small;
                    if (screen == 2 && item.attributes.length > 1 && item.tradeState != -1) {
                        str += "";
                    }
                    if (screen != 2 || (screen == 2 && item.tradeState <= 1))
                        font.drawString(g, str, x + 5, y + 11, 0);

                    str = "";
                    if (item.attributes.length > 1
                            && (screen != 2 || (screen == 2 && item.tradeState == 0))
                            && item.attributes[1] != null) {
                        font.drawString(g, str + item.attributes[1].getText(), x + w - 5, y + 11, 1);
                    }
                }

                if (item.gold != 0 || item.gems != 0) {
                    if (screen != 2 && item.sellFlag == 0) {
                        if (item.gold > 0)
                            Fonts.small.drawString(g, (MathUtil.formatCountM(item.gold) + " " + Language.goldLabel), x + w - 2, y + 1, 1);
                        if (item.gems > 0)
                            Fonts.small.drawString(g, (MathUtil.formatCountM(item.gems) + " " + Language.gemsLabel), x + w - 2, y + 1, 1);
                    }

                    if (screen == 2 && mode <= 3 && !equals(MainCanvas.popupScreen)) {
                        if (item.gold > 0)
                            Fonts.small.drawString(g, MathUtil.formatCountK(item.gold), x + w - 2, y + 1, 1);
                        if (item.gems > 0)
                            Fonts.highlight.drawString(g, (MathUtil.formatCountK(item.gems) + Language.gemsLabel), x + w - 2, y + 1, 1);
                    }
                }

                Draw.drawFrame(g, item.info.icon, x2 + w2 / 2 - (item.count > 1 ? 8 : 0), y2 + h2 / 2, 0, 3);
                if (item.count > 1)
                    Fonts.plain.drawString(g, ("x" + item.count), x2 + w2 - 15, y2 + 6, 0);
            }

            if (screen == 2 && (equals(MainCanvas.popupScreen) || mode == 4) && item != null && item.tradeState != 0) {
                if (item.tradeState == 1) {
                    Fonts.small.drawString(g, Language.offeredLabel, x + w - 5, y + 1, 1);
                    if (item.gold != -1)
                        Fonts.small.drawString(g, (MathUtil.formatCountK(item.gold)) + " " + Language.goldLabel, x + w - 5, y + 11, 1);
                    else if (item.gems != -1)
                        Fonts.small.drawString(g, (MathUtil.formatCountK(item.gems)) + " " + Language.gemsLabel, x + w - 5, y + 11, 1);
                } else if (item.tradeState == 2) {
                    Fonts.bold.drawString(g, Language.acceptedLabel, x + w - 5, y + 1, 1);
                    if (item.gold != -1)
                        Fonts.bold.drawString(g, (MathUtil.formatCountK(item.gold)) + " " + Language.goldLabel, x + w - 5, y + 11, 1);
                    else if (item.gems != -1)
                        Fonts.bold.drawString(g, (MathUtil.formatCountK(item.gems)) + " " + Language.gemsLabel, x + w - 5, y + 11, 1);
                }
            }
        }

        paintScrollBar(g);
    }

    private void drawUnits(DrawSurface graphics) {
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
                    if (item.labels != null) {
                        if (item.labels.length > 0 && item.labels[0] != null) {
                            text = text + item.labels[0].getText();
                        }
                        Fonts fonts = Fonts.plain;
                        if (item.durability < 0 && item.info.category != 5) {
                            fonts = Fonts.red;
                        }
                        if (item.labels.length > 1) {
                            for (int k = 1; k < item.labels.length; k++) {
                                if (item.labels[k] != null) {
                                    text = text + "," + item.labels[k].getText();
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
        finishListDraw(graphics);
    }

    // The first two rows are headers, so list entries start at row 2.
    private ItemInfo2 getSelectedEntry() {
        if (selectedIndex < 2) {
            return null;
        }
        if (selectedIndex > (bagItems != null ? bagItems.size() : inventoryList2.size()) + 1) {
            return null;
        }
        if (bagItems != null) {
            return (ItemInfo2) bagItems.elementAt(selectedIndex - 2);
        }
        return (ItemInfo2) inventoryList2.elementAt(selectedIndex - 2);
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
        if (selectedIndex > slots.length + 1) {
            return null;
        }
        return slots[selectedIndex - 2];
    }

    private void drawQueue(DrawSurface graphics) {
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
                graphics.drawImage(row == selectedIndex ? GameState.iconSelected : GameState.iconNormal, contentX + contentWidth - 5, textY + 2, Anchor.TOP_LEFT);
                Fonts fonts = row == selectedIndex ? Fonts.highlight : Fonts.bold;
                if (chatVisible) {}
                fonts.drawString(graphics, Language.headerButtonText, contentX + contentWidth - 22, textY + 7, 2);
                Fonts.small.drawString(graphics, chatVisible ? Language.chatShownText : Language.chatHiddenText, contentX + 5, textY + textHeight / 2 - 4, 0);
            } else {
                graphics.setColor(row == selectedIndex ? 16383818 : 15196114);
                graphics.fillRect(textX, textY, textWidth, textHeight);
                graphics.setColor(row == selectedIndex ? 9541120 : 9993045);
                graphics.fillRect(iconX, iconY, 24, iconHeight);
                Button button = (Button) chatLogList.elementAt(row - 1);
                SlotTable slotTable = GameState.slotTables[button.sender.imageIndex];
                Draw.drawFrame(graphics, slotTable.slots[Player.frameIndices[0][0][0]].image, iconX + slotTable.slots[Player.frameIndices[0][0][0]].offsetX, iconY + 3 + slotTable.slots[Player.frameIndices[0][0][0]].offsetY, 0, 0);
                graphics.clipRect(contentX, contentY + scrollOffset, contentWidth, contentHeight);
                Fonts.highlight.drawString(graphics, button.sender.label, textX + 5, textY, 0);
                if (!button.alert) {
                    Fonts.plain.drawString(graphics, MathUtil.split(button.text, "|", 0)[2], textX + 5, textY + 11, 0);
                } else {
                    Fonts.red.drawString(graphics, MathUtil.split(button.text, "|", 0)[2], textX + 5, textY + 11, 0);
                }
            }
        }
        finishListDraw(graphics);
    }

    private void drawGroupList(DrawSurface graphics) {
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
                if ((item = (Item) craftList.elementAt(row)) != null) {
                    Fonts.bold.drawString(graphics, item.info.name, textX + 5, textY + 1, 0);
                    String text = "";
                    if (item.labels != null && item.labels.length >= 1) {
                        if (item.labels[0] != null) {
                            text = text + item.labels[0].getText();
                        }
                        Fonts.plain.drawString(graphics, text, textX + 5, textY + 11, 0);
                        Draw.drawFrame(graphics, item.info.icon, iconX + 12 - (item.count > 1 ? 8 : 0), iconY + iconHeight / 2, 0, 3);
                    }
                }
            }
        }
        finishListDraw(graphics);
    }

    private void drawEntryList2(DrawSurface graphics) {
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
            Draw.drawFrame(graphics, slotTable.slots[Player.frameIndices[0][0][0]].image, iconX + slotTable.slots[Player.frameIndices[0][0][0]].offsetX, iconY + 3 + slotTable.slots[Player.frameIndices[0][0][0]].offsetY, 0, 0);
            graphics.clipRect(contentX, contentY + scrollOffset, contentWidth, contentHeight);
            if (button.online) {
                Fonts.highlight.drawString(graphics, button.sender.label, textX + 5, textY, 0);
                Fonts.plain.drawString(graphics, button.text, textX + 5, textY + 11, 0);
            } else {
                Fonts.small.drawString(graphics, button.sender.label, textX + 5, textY, 0);
                Fonts.small.drawString(graphics, button.text, textX + 5, textY + 11, 0);
            }
        }
        finishListDraw(graphics);
    }

    private void drawSideList(DrawSurface graphics) {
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
            Button button = (Button) equipItems.elementAt(row);
            SlotTable slotTable = GameState.slotTables[button.sender.imageIndex];
            Draw.drawFrame(graphics, slotTable.slots[Player.frameIndices[0][0][0]].image, iconX + slotTable.slots[Player.frameIndices[0][0][0]].offsetX, iconY + 3 + slotTable.slots[Player.frameIndices[0][0][0]].offsetY, 0, 0);
            graphics.clipRect(contentX, contentY + scrollOffset, contentWidth, contentHeight);
            if (button.online) {
                Fonts.highlight.drawString(graphics, button.sender.label, textX + 5, textY, 0);
                Fonts.plain.drawString(graphics, button.text, textX + 5, textY + 11, 0);
            } else {
                Fonts.small.drawString(graphics, button.sender.label, textX + 5, textY, 0);
                Fonts.small.drawString(graphics, button.text, textX + 5, textY + 11, 0);
            }
        }
        finishListDraw(graphics);
    }

    private void drawTextList(DrawSurface graphics) {
        graphics.clipRect(contentX, contentY, contentWidth, contentHeight);
        graphics.translate(0, -scrollOffset);
        for (int row = 0; row < effectList.size(); row++) {
            int rowX = contentX;
            int rowY = contentY + row * rowHeight;
            int rowWidth = contentWidth - 1;
            int rowInnerHeight = rowHeight - 1;
            if (rowY - scrollOffset <= contentY + contentHeight && rowY - scrollOffset >= contentY - rowHeight) {
                Command command = (Command) effectList.elementAt(row);
                graphics.setColor(row == selectedIndex ? 16383818 : 15196114);
                graphics.fillRect(rowX, rowY, rowWidth, rowInnerHeight);
                Fonts.bold.drawString(graphics, command.text, contentX + contentWidth / 2, rowY + 6, 2);
            }
        }
        finishListDraw(graphics);
    }

    private void drawMainList(DrawSurface graphics) {
        graphics.clipRect(contentX, contentY, contentWidth, contentHeight);
        graphics.translate(-scrollX, -scrollOffset);
        graphics.setColor(0);
        int tabsX = contentX + contentWidth / 2 - entryLabels.length * columnWidth / 2;
        if (itemCount == 2) {
            Fonts.bold.drawString(graphics, emptyText, contentX + contentWidth / 2, contentY + 24 + contentHeight / 2 - Fonts.plain.lineHeight / 2, 2);
            if (canScroll && inventoryList2.size() == 1) {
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
                        graphics.setColor(tab == actionType && row == selectedIndex ? 16383818 : 15723751);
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
                } else if (canBuy) {
                    if (slots != null && slots.length != 0) {
                        graphics.setColor(row == selectedIndex ? 16383818 : 15196114);
                        graphics.fillRect(textX, textY, textWidth, textHeight);
                        graphics.setColor(row == selectedIndex ? 9541120 : 9993045);
                        graphics.fillRect(iconX, iconY, 24, iconHeight);
                        if (ClanImage.containsId(slots[row - 2].id)) {
                            if (ClanImage.findById((byte) slots[row - 2].id).pixels != null) {
                                Draw.drawFrame(graphics, ClanImage.findById((byte) slots[row - 2].id).pixels[0], iconX + 12, iconY + iconHeight / 2, 0, Anchor.CENTER);
                            }
                        } else {
                            ClanImage clanImage;
                            (clanImage = new ClanImage()).typeId = slots[row - 2].id;
                            if (!ClanImage.containsId(clanImage.typeId)) {
                                ClanImage.register(clanImage);
                            }
                        }
                        Fonts.highlight.drawString(graphics, slots[row - 2].name, textX + 5, textY, 0);
                        Fonts.plain.drawString(graphics, slots[row - 2].description, textX + 5, textY + 11, 0);
                        Fonts.bold.drawString(graphics, slots[row - 2].memberCount + "/" + slots[row - 2].maxMembers, textX + textWidth - 5, textY, 1);
                    }
                } else if (canUpgrade) {
                    graphics.setColor(row == selectedIndex ? 16383818 : 15196114);
                    graphics.fillRect(textX, textY, textWidth, textHeight);
                    graphics.setColor(row == selectedIndex ? 9541120 : 9993045);
                    graphics.fillRect(iconX, iconY, 24, iconHeight);
                    ItemInfo2 entry = bagItems != null ? (ItemInfo2) bagItems.elementAt(row - 2) : (ItemInfo2) inventoryList2.elementAt(row - 2);
                    Object none = null;
                    SlotTable slotTable = GameState.slotTables[59];
                    Draw.drawFrame(graphics, slotTable.slots[Player.frameIndices[0][0][0]].image, iconX + slotTable.slots[Player.frameIndices[0][0][0]].offsetX, iconY + 3 + slotTable.slots[Player.frameIndices[0][0][0]].offsetY, 0, 0);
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
                } else if (canScroll && Dialog.entries.size() != 0) {
                    Dialog dialog = (Dialog) Dialog.entries.elementAt(row - 2);
                    graphics.setColor(row == selectedIndex && dialog.actions == null ? 16383818 : 15196114);
                    graphics.fillRect(iconX, iconY, textWidth + 24, textHeight);
                    dialog.drawAt(graphics, iconX, iconY);
                    if (dialog.actions != null) {
                        int actionsX = contentX + contentWidth - 2 - dialog.actions.length * 40;
                        for (int k = 0; k < dialog.actions.length; k++) {
                            if (k == actionType && row == selectedIndex) {
                                graphics.drawImage(GameState.iconSelected, actionsX + k * 40 + 20, textY + textHeight / 2, Anchor.CENTER);
                                Fonts.highlight.drawString(graphics, dialog.actions[k], actionsX + k * 40 + 20, textY + 6, 2);
                            } else {
                                graphics.drawImage(GameState.iconNormal, actionsX + k * 40 + 20, textY + textHeight / 2, Anchor.CENTER);
                                Fonts.bold.drawString(graphics, dialog.actions[k], actionsX + k * 40 + 20, textY + 6, 2);
                            }
                        }
                    }
                }
            }
        }
        finishListDraw(graphics);
    }

    private void drawStatusList(DrawSurface graphics) {
        graphics.clipRect(contentX, contentY, contentWidth, contentHeight);
        graphics.translate(0, -scrollOffset);
        graphics.setColor(0);
        if (itemCount == 0) {
            Fonts.bold.drawString(graphics, Language.emptyStatusListText, contentX + contentWidth / 2, contentY + contentHeight / 2 - Fonts.plain.lineHeight / 2, 2);
            return;
        }
        if (Player.current().itemInfos == null) {
            return;
        }
        if (Player.current().itemInfos.length != itemCount) {
            return;
        }
        for (int row = 0; row < itemCount; row++) {
            int rowX = contentX;
            int rowY = contentY + row * rowHeight;
            int rowWidth = contentWidth;
            int rowInnerHeight = rowHeight - 1;
            ItemInfo itemInfo = Player.current().itemInfos[row];
            graphics.setColor(row == selectedIndex && itemInfo != null && (!itemInfo.visible && !itemInfo.unlocked || itemInfo.visible && itemInfo.unlocked) ? 16383818 : 15196114);
            graphics.fillRect(rowX, rowY, rowWidth, rowInnerHeight);
            if (itemInfo != null) {
                if (!itemInfo.unlocked) {
                    Fonts.plain.drawString(graphics, itemInfo.name, rowX + 5, rowY, 0);
                    Fonts.small.drawString(graphics, itemInfo.price + " " + Language.currencyName, rowX + rowWidth - 5, rowY, 1);
                    Fonts.red.drawString(graphics, itemInfo.description, rowX + 5, rowY + 11, 0);
                } else if (itemInfo.unlocked && !itemInfo.visible) {
                    Fonts.plain.drawString(graphics, itemInfo.name, rowX + 5, rowY, 0);
                    Fonts.plain.drawString(graphics, Language.pricePrefix + itemInfo.price + " " + Language.currencyName, rowX + 5, rowY + 11, 0);
                    if (row == selectedIndex) {
                        graphics.drawImage(GameState.iconSelected, rowX + rowWidth - 20, rowY + rowInnerHeight / 2, Anchor.CENTER);
                        Fonts.highlight.drawString(graphics, Language.actionLabel, rowX + rowWidth - 20, rowY + 6, 2);
                    } else {
                        graphics.drawImage(GameState.iconNormal, rowX + rowWidth - 20, rowY + rowInnerHeight / 2, Anchor.CENTER);
                        Fonts.bold.drawString(graphics, Language.actionLabel, rowX + rowWidth - 20, rowY + 6, 2);
                    }
                } else if (itemInfo.unlocked && itemInfo.visible) {
                    Fonts.small.drawString(graphics, itemInfo.name, rowX + 5, rowY, 0);
                    Fonts.small.drawString(graphics, itemInfo.description, rowX + 5, rowY + 11, 0);
                }
            }
        }
        finishListDraw(graphics);
    }

    private void drawDetailPanel(DrawSurface graphics) {

        if (Player.getLocal().clan == null) {
            Draw.drawFrame(graphics, Player.getLocal().getAvatarIcon(), 25, 51, 0, 33);
            Fonts.bold.drawString(graphics, Language.text158, (contentWidth - 50) / 2 + 50, 20, 2);
        } else if (!canUpgrade && (Player.getLocal().clan != null)) {
            Draw.drawFrame(graphics, Player.getLocal().getAvatarIcon(), 25, 51, 0, 33);
            Cursor clan = Player.getLocal().clan;
            Fonts.bold.drawString(graphics, clan.name, 45 + 15, 4, 0, Fonts.plain);
            Fonts.small.drawString(graphics, new StringBuffer().append(Language.text235).append(": ").append(clan.leader).toString(), 45 + 15, 16, 0, Fonts.plain);
            Fonts.small.drawString(graphics, new StringBuffer().append(Language.text165).append(": ").append(clan.level).toString(), 45 + 15, 27, 0, Fonts.plain);
            Formatter.drawWrapped(graphics, clan.description, 45 + 15, 38, contentWidth - 70, rowHeight, Fonts.small);
        } else {
            Cursor clan = hoveredInfo != null ? hoveredInfo : Player.getLocal().clan;
            Draw.drawFrame(graphics, Player.getLocal().getAvatarIcon(), 25, 51, 0, 33);
            Fonts.bold.drawString(graphics, clan.name, 45 + 15, 4, 0, Fonts.plain);
            Fonts.small.drawString(graphics, new StringBuffer().append(Language.text164).append(": ").append(clan.memberCount).append("/").append(clan.maxMembers).toString(), 45 + 15, 16, 0, Fonts.plain);
            Fonts.small.drawString(graphics, new StringBuffer().append(Language.text161).append(": ").append(clan.points).toString(), 45 + 15, 27, 0, Fonts.plain);
            Formatter.drawWrapped(graphics, clan.description, 45 + 15, 38, contentWidth - 70, rowHeight, Fonts.small);
        }

    }

    private void drawStatusBar(DrawSurface graphics) {
        if (currentTab == 13 &&
                (mode == 2 || equals(MainCanvas.popupScreen))) {
            return;
        }
        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        graphics.setColor(0xB49F84);
        graphics.fillRect(originX + 1, columnCount - 15, panelWidth - 2, 14);

        graphics.setColor(0xCE5E0C);
        graphics.fillRect(originX + 1, columnCount - 15, panelWidth - 2, 1);

        graphics.drawImage(coinIcon, originX + 21, columnCount - 7, 3);
        graphics.drawImage(diamondIcon, originX + 100, columnCount - 8, 3);

        Fonts.small.drawString(graphics, new StringBuffer().append(Player.getLocal().coins).toString(), originX + 34, columnCount - 13, 0, Fonts.plain);
        Fonts.small.drawString(graphics, new StringBuffer().append(Player.getLocal().diamonds).toString(), originX + 110, columnCount - 13, 0, Fonts.plain);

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
                (equals(MainCanvas.popupScreen))) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, Language.text119, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 12 && MainCanvas.popupScreen != null) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, Language.text133, contentX + contentWidth / 2, 59, 2);
            return;

        } else if (currentTab == 11) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, Language.text104, contentX + contentWidth / 2, 59, 2);
            return;

        } else if (currentTab == 16) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, Language.text105, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 15) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, title, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 2 && MainCanvas.popupScreen != null) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, Language.text116, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 9) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, Language.text272, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 3) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, Language.text64, contentTop + columnWidth / 2, 59, 2);
            return;
        } else if (currentTab == 14) {
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            Fonts.plain.drawString(graphics, Language.text275, contentTop + columnWidth / 2, 59, 2);
            return;
        } else if (currentTab == 4) {
            Fonts.plain.drawString(graphics, Language.text118, contentTop + columnWidth / 2, 59, 2);
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            return;
        } else if (currentTab == 7) {
            Fonts.plain.drawString(graphics, Language.text273, contentTop + columnWidth / 2, 59, 2);
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            return;
        } else if (currentTab == 17) {
            Fonts.plain.drawString(graphics, Language.text279, contentTop + columnWidth / 2, 59, 2);
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            return;
        } else if (currentTab == 8) {
            Fonts.plain.drawString(graphics, Language.text37, contentTop + columnWidth / 2, 59, 2);
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            return;
        } else if (currentTab == 10) {
            Fonts.plain.drawString(graphics, Language.text274, contentTop + columnWidth / 2, 59, 2);
            graphics.setColor(0xCE5E0C);
            graphics.fillRect(originX + 1, 78, panelWidth - 2, 1);
            return;
        }

        if (mode == 3 && itemNames.length != 4) {
            graphics.translate(-scrollX, 0);
        }

        for (int tab = 0; tab < tabLabels.length; ++tab) {
            graphics.setColor(tab == mode ? 0x67D988 : 0xFFF0B0);
            Painter.drawPanel(graphics, contentTop + tab * columnWidth, 52, columnWidth - 1, 25, tab == mode ? 1 : 0, true);
            if (tab == hoverIndex) {
                graphics.drawImage(Sprites.arrow, contentTop + tab * columnWidth + columnWidth / 2, 62, 3);
            }
            Fonts font = tab == mode ? Fonts.highlight : Fonts.plain;
            if (!tabLabels[tab][1].equals("")) {
                font.drawString(graphics, tabLabels[tab][0], contentTop + tab * columnWidth + columnWidth / 2, 53, 2);
                font.drawString(graphics, tabLabels[tab][1], contentTop + tab * columnWidth + columnWidth / 2, 64, 2);
            } else {
                font.drawString(graphics, tabLabels[tab][0], contentTop + tab * columnWidth + columnWidth / 2, 59, 2);
            }
            if (currentTab == 0 && (tabLabels.length == 5 && GameState.showTabHint && MainCanvas.tick % 4 == 0)) {
                graphics.drawImage(Sprites.arrow, contentTop + 3 * columnWidth + columnWidth / 2, 77, 33);
            }
        }

        graphics.setColor(0xCE5E0C);
        graphics.fillRect(1, 78, panelWidth - 2, 1);
    }

    private static void drawVersionInfo(DrawSurface graphics) {
        Fonts.bold.drawString(graphics, new StringBuffer().append(Language.text46).append(" ").append("0.9.1").toString(), 45 + 15, 4, 0, Fonts.plain);
        Fonts.small.drawString(graphics, new StringBuffer().append(Language.text47).append(": ").append(Player.getLocal().name).toString(), 45 + 15, 16, 0, Fonts.plain);
        Fonts.small.drawString(graphics, new StringBuffer().append(Language.text49).append(" ").append(BasicData.names[BasicData.current])
                .append(":").toString(), 45 + 15, 27, 0, Fonts.plain);
        Fonts.small.drawString(graphics, MainCanvas.session.server.name.equals("") ? Language.text306 : MainCanvas.session.server.name, 45 + 15, 39, 0, Fonts.plain);
    }

    private static void drawHelpText(DrawSurface graphics) {
        Fonts.small.drawString(graphics, Language.text217, 45 + 15, 4, 0, Fonts.plain);
        Fonts.small.drawString(graphics, Language.text192, 45 + 15, 16, 0, Fonts.plain);
        Fonts.small.drawString(graphics, Language.text193, 45 + 15, 27, 0, Fonts.plain);
        Fonts.small.drawString(graphics, Language.text194, 45 + 15, 38, 0, Fonts.plain);
    }

    private void drawPlayerStats(DrawSurface graphics) {
        drawPlayerInfo(graphics, Player.getLocal());
    }

    private static void drawTrialInfo(DrawSurface graphics) {
        Fonts.bold.drawString(graphics, new StringBuffer().append(Language.text117).append(" ").append(MapInfo.level).toString(), 45 + 15, 4, 0, Fonts.plain);
        Fonts.small.drawString(graphics, MapInfo.description, 45 + 15, 16, 0, Fonts.plain);
        Fonts.small.drawString(graphics, new StringBuffer().append(Language.text67).append(": ").append(Language.textList3[Player.getLocal().typeIndex]).toString(), 45 + 15, 27, 0, Fonts.plain);
        Fonts.bold.drawString(graphics, new StringBuffer().append(MapInfo.level).toString(), 25, 27, 2);
    }

    // Difference between the item's first option and that of the equipped item of the same type.
    public final int getOptionDelta(Item item) {
        if (item == null) {
            return -1;
        }
        if (item.isEquipment()) {
            if (item.options == null) {
                return -1;
            }
            ItemOption option = item.options[0];
            Item equipped = null;
            for (int slot = 0; slot < Player.getLocal().equipment.length; slot++) {
                Item candidate;
                if ((candidate = Player.getLocal().equipment[slot]) != null && candidate.options != null && candidate.template.type == item.template.type) {
                    equipped = candidate;
                    break;
                }
            }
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
        return 0;
    }

    private static void drawWorldInfo(DrawSurface graphics) {

        Fonts.bold.drawString(graphics, Language.textList3[MapInfo.nameIndex], 45 + 15, 4, 0);
        Fonts.small.drawString(graphics, MapInfo.description, 45 + 15, 16, 0);

        Fonts.bold.drawString(graphics, new StringBuffer().append(Language.text261).append(": ").toString(), 45 + 15, 27, 0);
        if (GameState.getAreaIndex() < 0 || GameState.getAreaIndex() > MapInfo.areaNames.length - 1)
            Fonts.small.drawString(graphics, Language.text218, 45 + 15, 38, 0);
        else
            Fonts.small.drawString(graphics, MapInfo.areaNames[GameState.getAreaIndex()], 45 + 15, 38, 0);
    }

    private void drawItemList(DrawSurface graphics) {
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
                        if (row == selectedIndex && blinkPhase == 1 || !MainCanvas.touchMode && row == selectedIndex) {
                            graphics.drawImage(GameState.buttonPressedImage,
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

    private void drawEquipList(DrawSurface graphics) {
        graphics.setColor(0xFF0000);
        graphics.setClip(contentX, contentY, contentWidth, contentHeight);
        graphics.translate(0, -scrollOffset);

        Item[] equipped = Player.getLocal().equipment;
        Item[] bag = Player.getLocal().inventory;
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
                if (item != null && item.selected && MainCanvas.primaryMenu.currentTab == 12) {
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

        Fonts.small.drawString(graphics, new StringBuffer().append(Language.text159).append(": ").append(NumberFormat.format(Player.getViewed().balance)).toString(), originX + 60, 4, 0, Fonts.plain);


        if (Player.getViewed().balance > 0L) {
            Fonts.small.drawString(graphics, Player.getViewed().dynamicStatus ? Player.getViewed().getStatusText() : Player.getViewed().statusText, originX + 60, 16, 0, Fonts.plain);
        }
        if (Player.getViewed().rank > 0) {
            Fonts.small.drawString(graphics, new StringBuffer().append(Language.text252).append(" :").append(Player.getViewed().rank).toString(), originX + 60, 27, 0, Fonts.plain);
        }

        if (Player.getViewed().maxProgress > 0) {
            Fonts.small.drawString(graphics, Language.text254, originX + 60, 38, 0, Fonts.plain);
            graphics.drawImage(GameState.barBackground, originX + 100, 38 + 3, 0);
            // clip the fill image to the current progress
            int barWidth = Player.getViewed().progress * DrawSurface.getImageWidth(GameState.barFill) / Player.getViewed().maxProgress;
            graphics.setClip(originX + 100, 41, barWidth, 20);
            graphics.drawImage(GameState.barFill, originX + 100, 38 + 3, 0);

        }


        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    private void drawPlayerInfo(DrawSurface graphics, Player player) {
        Fonts.bold.drawString(graphics, player.name, originX + 60, 4, 0, Fonts.plain);
        if (player.maxProgress > 0) {
            Fonts.small.drawString(graphics, Language.text254, originX + 60, 16, 0, Fonts.plain);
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
        Fonts.plain.drawString(graphics, Player.getLocal().name, originX + 45 + (panelWidth - 50) / 2, 2, 2);

        Fonts.small.drawString(graphics, Language.text234, originX + 45 + (panelWidth - 50) / 2, 14, 2);

        // the score line shakes every other half of a 20-tick cycle
        Fonts.plain.drawString(graphics, new StringBuffer().append(
                (NumberFormat.format(Player.getLocal().score))).append("").toString(), originX + (MainCanvas.tick % 20 > 10 ? MainCanvas.tick % 4 / 2 : 0) + 45 + (panelWidth - 50) / 2, 26, 2);


        Fonts.small.drawString(graphics, new StringBuffer().append(Language.text107).append(": ").append(NumberFormat.format(Player.getLocal().totalScore)).toString(), originX + (MainCanvas.tick % 20 > 10 ? MainCanvas.tick % 4 / 2 : 0) + 45 + (panelWidth - 50) / 2, 38, 2);
    }

    private void drawItemDetail(DrawSurface graphics) {

       if (mode == tabLabels.length - 1 && MainCanvas.popupScreen == null) {
           drawPlayerStats(graphics);
           return;
       }
       if (selectedIndex < 0) {
           if (itemMode != 2) {
               Fonts.plain.drawString(graphics, Language.text219, originX + 60, 14, 0);
               Fonts.plain.drawString(graphics, baseTitle, originX + 60, 26, 0);
           } else {
               Fonts.plain.drawString(graphics, Language.text219, originX + 60, 5, 0);
               Fonts.plain.drawString(graphics, baseTitle, originX + 60, 17, 0);
               Fonts.plain.drawString(graphics, new StringBuffer().append(Language.text289).append(" ").append(counts[mode] + 1).append("/").append(costs[mode]).toString(),
                       originX + 60, 29, 0);
           }
           return;
       }
       if (mode >= 0 && mode <= Player.getLocal().shopItems.length - 1 && selectedIndex >= 0 && selectedIndex <= Player.getLocal().shopItems[mode].length - 1) {
           Item shopItem;
           if ((shopItem = Player.getLocal().shopItems[mode][selectedIndex]) != null) {
               String priceText;
               if (equals(MainCanvas.primaryMenu) && mode <= 3 && itemMode == 2) {
                   Fonts.bold.drawString(graphics, new StringBuffer().append(Language.text289).append(" ").append(counts[mode] + 1).append("/").append(costs[mode]).toString(),
                           originX + 55, 4, 0);
               }
               Fonts.bold.drawString(graphics, shopItem.template.name, originX + 55, 24, 0);
               priceText = new StringBuffer().append(Language.text128).append(" ").append(MathUtil.formatCountM(shopItem.template.price)).toString();
               if (shopItem.template.price > Player.getLocal().balance) {
                   Fonts.small.drawString(graphics, priceText, originX + 55, 35, 0);
               } else {
                   Fonts.green.drawString(graphics, priceText, originX + 55, 35, 0);
               }
           }
       }
   }

   private void drawCountHeader(DrawSurface graphics) {
       String countText = new StringBuffer().append(Language.text130).append(": ")
               .append(menuSubMode).append("/")
               .append(Player.getLocal().storage.length)
               .append(" ").append(Language.text131).toString();
       Fonts.bold.drawString(graphics, Language.text116, 60, 4, 0);
       Fonts.small.drawString(graphics, countText, 60, 16, 0);
   }

    private void drawMainStats(DrawSurface graphics) {
        // HP / MP
        Fonts.bold.drawString(graphics,
                Language.text250 + ": " + Player.current().hp + " / " + Player.current().maxHp,
                originX + 60, 2, 0, Fonts.plain);

        Fonts.bold.drawString(graphics,
                Language.text251 + ": " + Player.current().mp + " / " + Player.current().maxMp,
                originX + 60, 14, 0, Fonts.plain);

        // ATK
        Fonts.bold.drawString(graphics,
                Language.text252 + ": " + Player.current().attack,
                originX + 60, 26, 0, Fonts.plain);

        // DEF + Crit
        Fonts.bold.drawString(graphics,
                Language.text253 + ": " + Player.current().defense + ", " +
                Language.text255 + ": " + Player.current().critRate + "%",
                originX + 60, 38, 0, Fonts.plain);
    }

    private void drawModeContent(DrawSurface graphics) {
        final int rowCount = originY;
        graphics.setClip(originX + 1, rowCount, panelWidth - 2, contentY - 2);
        graphics.setColor(9993045);
        graphics.fillRect(originX, rowCount, panelWidth - 2, 50);

        switch (currentTab) {
            case 0:
                if (mode == 0) { 
                    Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 51, 0, 33); 
                    drawPlayerStats(graphics); 
                }
                if (mode == 1) { 
                    Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 51, 0, 33); 
                    drawMainStats(graphics); 
                }
                if (mode == 2) { 
                    Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 51, 0, 33); 
                    drawPlayerHeader(graphics); 
                }
                if (mode == 3) { 
                    if (itemNames.length == 5) {
                        drawDetailPanel(graphics); 
                    } else {
                        Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 51, 0, 33); 
                        drawVersionInfo(graphics); 
                    }
                }
                if (mode == 4) {
                    break;
                }
                return;
            case 1:
                if (mode == tabLabels.length - 1 && MainCanvas.popupScreen == null) {
                    Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 49, 0, 33);
                } else {
                    Draw.drawFrame(graphics, Player.current().menuIcon.imageId, originX + 25, 49, 0, 33);
                }
                drawItemDetail(graphics);
                return;
            case 2:
                if (mode == 0) { Draw.drawFrame(graphics, 526, originX + 25, 49, 0, 33); drawCountHeader(graphics); }
                if (mode == 1) { Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 49, 0, 33); drawMainStats(graphics); }
                return;
            case 3:
                Draw.drawFrame(graphics, 561, originX + 25, 49, 0, 33);
                drawTrialInfo(graphics);
                return;
            case 4:
                Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 49, 0, 33);
                drawWorldInfo(graphics);
                return;
            case 7: // drawPlayerStats
            case 17: // drawPlayerStats
                Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 51, 0, 33);
                drawPlayerStats(graphics);
                return;
            case 8: // drawPlayerStats
                Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 51, 0, 33);
                drawPlayerStats(graphics);
                return;
            case 9: // drawPlayerStats
                Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 51, 0, 33);
                drawPlayerStats(graphics);
                return;
            case 10:
                if (activeMenu == null) {
                    return;
                }
                Draw.drawFrame(graphics, activeMenu.getImage(), originX + 25, 51, 0, 33);
                drawStatsPanel(graphics, activeMenu);
                return;

            case 11: // drawPlayerStats
            case 16: // drawPlayerStats
                Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 51, 0, 33);
                drawPlayerStats(graphics);
                return;

            case 12:
                if (mode == 0) { 
                    Draw.drawFrame(graphics, 1410, originX + 25, 51, 0, 33); 
                    drawTextLines(graphics); 
                }
                if (mode == 1) {
                    Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 51, 0, 33); 
                    drawPlayerStats(graphics); 
                }
                return;
            case 13:
                if(mode == 0 || mode == 1) {
                    if (this.equals(MainCanvas.pendingTarget)) {
                        Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 51, 0, 33); 
                        drawHelpText(graphics);
                    }                 
                    if (this.equals(MainCanvas.popupScreen) && activeMenu != null) {
                        Draw.drawFrame(graphics, activeMenu.getImage(), originX + 25, 51, 0, 33); 
                        drawStatsPanel(graphics, activeMenu);                
                    }
                }
                if(mode == 2 && activeMenu != null) {
                    Draw.drawFrame(graphics, activeMenu.getImage(), originX + 25, 51, 0, 33); 
                    drawStatsPanel(graphics, activeMenu); 
                }
                return;
            case 14:
                Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 49, 0, 33);
                drawWorldInfo(graphics);
                return;
            case 15: // drawPlayerStats
                Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 51, 0, 33);
                drawPlayerStats(graphics);
                return;
            case 18: // drawPlayerStats
                Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 51, 0, 33);
                drawPlayerStats(graphics);
                return;
            case 19:
                Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 51, 0, 33);
                drawVersionInfo(graphics);
                return;
            case 20:
                Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 51, 0, 33);
                drawVersionInfo(graphics);
                return;
            case 21:
                if(mode == 0) {
                    Draw.drawFrame(graphics, Player.partner().getImage(), originX + 25, 51, 0, 33); 
                    drawXpBar(graphics); 
                }
                if(mode == 1) {
                    Draw.drawFrame(graphics, Player.partner().getImage(), originX + 25, 51, 0, 33); 
                    drawPartnerStats(graphics); 
                }
                if(mode == 2) {
                    Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 51, 0, 33); 
                    drawMainStats(graphics); 
                }
                return;
            default:
                return;
        }
        Draw.drawFrame(graphics, Player.current().getImage(), originX + 25, 51, 0, 33);
        drawVersionInfo(graphics);
    }

    private void drawPartnerStats(DrawSurface g) {
        Fonts.plain.drawString(g, "HP: " + Player.partner().hp + "/" + Player.partner().maxHp, originX + 60, 4, 0, Fonts.bold);
        Fonts.plain.drawString(g, "MP: " + Player.partner().mp + "/" + Player.partner().maxMp, originX + 60, 16, 0, Fonts.plain);
        Fonts.bold.drawString(g, Language.text255 + ": " + Player.partner().critRate + "   " + Language.text253 + ": " + Player.partner().defense, originX + 60, 27, 0, Fonts.plain);
        Fonts.bold.drawString(g, Language.text5 + " :" + buttonCaptions[Player.partner().activeSlot], originX + 60, 38, 0, Fonts.plain);
    }

    private void drawTextLines(DrawSurface g) {
        if (textLines != null) {
            for (int i = 0; i < textLines.length; i++) {
                Fonts.plain.drawString(g, textLines[i], originX + 45 + (panelWidth - 50) / 2, 5 + i * 14, 2);
            }
        }
    }  

    private void drawItemSlots(DrawSurface g) {
        final int dragY = cursorX, dragThreshold = initialScrollCount;
        g.setClip(contentX, contentY, contentWidth, contentHeight);
        g.translate(-cameraX, -cameraY);
        g.drawImage(backgroundImage, contentX, contentY, 0);

        int direction = Player.current().spriteIndex;
        Draw.drawFrame(g,
                GameState.itemSets[direction].items[Player.equipIndices[0][0][0]].image,
                centerX2, centerY2 + 5, 0, 3);

        int arrowAnchor = 2;
        if (centerX2 <= 40) {
            arrowAnchor = 0;
        }
        if (centerX2 >= 220) {
            arrowAnchor = 1;
        }

        Fonts.bold.drawString(g, MapInfo.label, centerX2, centerY2 - 12, arrowAnchor, Fonts.plain);

        int selectedSlot = -1;
        if (GameState.getSelectedId() != -1) {
            for (int k = 0; k < recipeInputTable[MapInfo.currentIndex].length; k++) {
                if (recipeInputTable[MapInfo.currentIndex][k] == GameState.getSelectedId()) {
                    selectedSlot = k;
                    break;
                }
                selectedSlot = 4;
            }

            if (MainCanvas.tick % 4 > 0) {
                g.drawImage(UiImages.cursorSprite,
                        contentX + recipeValueTable[MapInfo.currentIndex][selectedSlot],
                        contentY + recipeCountTable[MapInfo.currentIndex][selectedSlot],
                        3);
            }
        }

        if (!MainCanvas.useSmallLayout) {
            g.drawImage(textureImage, dragY, dragThreshold, MySprite.FLIP_X);
            for (int k = 0; k < recipeValueTable[MapInfo.currentIndex].length; k++) {
                int slotX = recipeValueTable[MapInfo.currentIndex][k] + contentX;
                int slotY = recipeCountTable[MapInfo.currentIndex][k] + contentY;
                if (MathUtil.inRect(slotX - 15, slotY - 15, 30, 30, dragY, dragThreshold)) {
                    int anchor = 2;
                    if (slotX <= 20) {
                        anchor = 0;
                    }
                    if (slotX >= 220) {
                        anchor = 1;
                    }

                    Fonts.bold.drawString(g,
                            MapInfo.labels[recipeInputTable[MapInfo.currentIndex][k]],
                            slotX, slotY - 12, anchor, Fonts.plain);
                    break;
                }
            }
        } else if (!allowSelect) {
            for (int k = 0; k < recipeValueTable[MapInfo.currentIndex].length; k++) {
                int slotX = recipeValueTable[MapInfo.currentIndex][k] + contentX;
                int slotY = recipeCountTable[MapInfo.currentIndex][k] + contentY;
                if (MathUtil.inRect(slotX - 15, slotY - 15, 30, 30, dragOriginX, dragOriginY)) {
                    int anchor = 2;
                    if (slotX <= 30) {
                        anchor = 0;
                    }
                    if (slotX >= 220) {
                        anchor = 1;
                    }

                    g.drawImage(textureImage, slotX, slotY, MySprite.FLIP_X);
                    Fonts.bold.drawString(g,
                            MapInfo.labels[recipeInputTable[MapInfo.currentIndex][k]],
                            slotX, slotY - 12, anchor, Fonts.plain);
                    break;
                }
            }
        }

        g.translate(-g.getTranslateX(), -g.getTranslateY());

        if (selectedSlot == -1) {
            return;
        }

        // Arrows pointing towards the selected slot when it lies outside the visible area
        if (recipeValueTable[MapInfo.currentIndex][selectedSlot] + contentX < cameraX) {
            g.drawRegion(Sprites.arrows, 0, 0, 9, 6, 5, contentX + 5,
                    contentY + contentHeight / 2 - 4, 0);
        }

        if (cameraX + contentWidth < recipeValueTable[MapInfo.currentIndex][selectedSlot] + contentX) {
            g.drawRegion(Sprites.arrows, 0, 0, 9, 6, 6,
                    contentX + contentWidth - 5,
                    contentY + contentHeight / 2 - 4,
                    MySprite.FLIP_X);
        }

        if (recipeCountTable[MapInfo.currentIndex][selectedSlot] < cameraY) {
            g.drawRegion(Sprites.arrows, 0, 0, 9, 6, 1,
                    contentX + contentWidth / 2,
                    contentY + 5,
                    MySprite.FLIP_Y);
        }

        if (recipeCountTable[MapInfo.currentIndex][selectedSlot] > cameraY + contentHeight) {
            g.drawRegion(Sprites.arrows, 0, 0, 9, 6, 0,
                    contentX + contentWidth / 2,
                    contentY + contentHeight - 5,
                    MySprite.FLIP_XY);
        }
    }

    private void drawEntryList(DrawSurface g)
    {
        int bottomGap;
        bottomGap = ((MainCanvas.screenHeight > 300) ? 20 : 15);
        if(helpShown)
        {
            GameState.refresh();
            if(!GameState.isBusy())
            {
                g.drawImage(dragIndex == 1 ? GameState.iconOn : GameState.iconOff, contentX + contentWidth / 2, contentY + contentHeight - bottomGap , 3);
                Fonts.bold.drawString(g, Language.text118, contentX + contentWidth / 2, (contentY + contentHeight) - (bottomGap + 5), 2);
            }
        }
        itemSlotCount = contentX + 5;
        rowsPerPage = contentY + 14;
        currentY = rowsPerPage;
        g.setClip(contentX, contentY, contentWidth, contentHeight - 35);
        if(animator != null)
        {
            if(animator.position > 0)
                g.drawRegion(Sprites.arrows, 0, 0, 9, 6, 1, (contentX + contentWidth) - 12, contentY + 3, 0);
            if(animator.position < animator.maxOffset)
                g.drawRegion(Sprites.arrows, 0, 0, 9, 6, 0, (contentX + contentWidth) - 12, (contentY + contentHeight) - 45, 0);
            g.translate(0, -animator.position);
        }
        lastRow = 0;
        if(animOffset == 0)
        {
            boolean flag = false;
            if(Player.current().activeQuest != null)
            {
                for(int j = 0; j < Player.current().activeQuest.stepLabels.length; j++)
                {
                    Fonts.plain.drawString(g, Player.current().activeQuest.stepLabels[j], contentX + contentWidth / 2, (currentY - 5) + j * 12, 2);
                    lastRow++;
                }

                currentY += (Player.current().activeQuest.stepLabels.length - 1) * 12;
                int k = 0;
                String s1 = null;
                for(int l3 = 0; l3 < Player.current().activeQuest.stepNames.length; l3++)
                    if(Player.current().activeQuest.stepNames[l3] != null)
                    {
                        k = l3;
                        String s = "- " + Player.current().activeQuest.stepNames[l3];
                        if(Player.current().activeQuest.stepCounts[l3] != -1)
                        {
                            if(Player.current().activeQuest.stepIndex == l3)
                            {
                                if(Player.current().activeQuest.stepCounts[l3] != 1)
                                    s = s + " (" + Player.current().activeQuest.progress + "/" + Player.current().activeQuest.stepCounts[l3] + ")";
                                if(Player.current().activeQuest.progress != Player.current().activeQuest.stepCounts[l3])
                                {
                                    Fonts font = Fonts.plain;
                                    if(!flag)
                                    {
                                        flag = true;
                                        font = Fonts.highlight;
                                    }
                                    font.drawString(g, s, itemSlotCount + 5 + ((font == Fonts.highlight && MainCanvas.tick % 20 > 10) ? MainCanvas.tick % 4 / 2 : 0), currentY += 12, 0);
                                } else
                                {
                                    Fonts.bold.drawString(g, s, itemSlotCount + 5, currentY += 12, 0);
                                }
                            } else
                            if(Player.current().activeQuest.stepIndex > l3)
                            {
                                if(Player.current().activeQuest.stepCounts[l3] != 1)
                                    s = s + " (" + Player.current().activeQuest.stepCounts[l3] + "/" + Player.current().activeQuest.stepCounts[l3] + ")";
                                Fonts.plain.drawString(g, s, itemSlotCount + 5, currentY += 12, 0);
                            } else
                            {
                                if(Player.current().activeQuest.stepCounts[l3] != 1)
                                    s = s + " 0/" + Player.current().activeQuest.stepCounts[l3];
                                Fonts font = Fonts.plain;
                                if(!flag)
                                {
                                    flag = true;
                                    font = Fonts.highlight;
                                }
                                font.drawString(g, s, itemSlotCount + 5 + ((font == Fonts.highlight && MainCanvas.tick % 20 > 10) ? MainCanvas.tick % 4 / 2 : 0), currentY += 12, 0);
                            }
                        } else
                        if(Player.current().activeQuest.stepIndex > l3)
                        {
                            Fonts.plain.drawString(g, s, itemSlotCount + 5, currentY += 12, 0);
                        } else
                        {
                            Fonts font = Fonts.plain;
                            if(!flag)
                            {
                                flag = true;
                                font = Fonts.highlight;
                            }
                            font.drawString(g, s, itemSlotCount + 5 + ((font == Fonts.highlight && MainCanvas.tick % 20 > 10) ? MainCanvas.tick % 4 / 2 : 0), currentY += 12, 0);
                        }
                        lastRow++;
                    } else
                    if(Player.current().activeQuest.stepIndex <= l3)
                    {
                        s1 = "- " + Player.current().activeQuest.stepNames[k];
                        Fonts font = Fonts.plain;
                        if(!flag)
                        {
                            flag = true;
                            font = Fonts.highlight;
                        }
                        font.drawString(g, s1, itemSlotCount + 5 + ((font == Fonts.highlight && MainCanvas.tick % 20 > 10) ? MainCanvas.tick % 4 / 2 : 0), currentY += 12, 0);
                    }

                currentY += 5;
                for(int i1 = 0; i1 < Player.current().activeQuest.rewardLines.length; i1++)
                {
                    Fonts.plain.drawString(g, Player.current().activeQuest.rewardLines[i1], itemSlotCount + 5, currentY += 12, 0);
                    lastRow++;
                }

            } else
            {
                GameState.refresh();
                int j1 = GameState.getSelectedId();
                GameState.refresh();
                byte l1 = GameState.getSelectedType();
                String s2 = null;
                if(j1 == -3 || l1 == -3)
                    s2 = Language.textList7[3];
                else
                if(Player.current().activeQuest == null && Player.current().tutorial.stage == 9 && Player.current().tutorial.state == 0)
                    s2 = Language.text71;
                else
                {
                    if(l1 < 0 || j1 < 0)
                        return;
                    s2 = Language.textList7[0] + ItemDefs.defs[l1].name + Language.textList7[1] + MapInfo.labels[j1] + Language.textList7[2];
                }
                String as[] = Fonts.plain.wrap(s2, 150);
                for(int k2 = 0; k2 < as.length; k2++)
                {
                    if(k2 == 0)
                    {
                        Fonts.plain.drawString(g, as[k2], itemSlotCount + 5, currentY = rowsPerPage, 0);
                        continue;
                    }
                    Fonts.plain.drawString(g, as[k2], itemSlotCount + 5, currentY += 12, 0);
                }

            }
        } else
        if(animOffset == 1)
        {
            currentY = rowsPerPage - 12;
            for(int i2 = 0; i2 < Player.current().taskList.size(); i2++)
            {
                Task task = (Task)Player.current().taskList.elementAt(i2);
                Fonts.plain.drawString(g, task.description, itemSlotCount + 5, currentY += 12, 0);
                if(task.progress == task.goal)
                    Fonts.plain.drawString(g, (task.kind == 0 ? Language.text97 : Language.text98) + " " + Sprites.items[task.itemIndex].name + " (" + task.progress + "/" + task.goal + ")", itemSlotCount + 5, currentY += 12, 0);
                else
                    Fonts.highlight.drawString(g, (task.kind == 0 ? Language.text97 : Language.text98) + " " + Sprites.items[task.itemIndex].name + " (" + task.progress + "/" + task.goal + ")", itemSlotCount + 5, currentY += 12, 0);
                lastRow += 3;
                cursorIndex = pageHeight - 25;
                drawWrappedText(g, Fonts.plain, task.title, itemSlotCount + 5, currentY += 12, 0);
                currentY += 12;
            }

        }
        if(animator == null)
        {
            animator = new HintBox();
            animator.setup(lastRow, 12, contentX, contentY, contentWidth, contentHeight - bottomGap - 40, true, 1);
        }
    }

    private void drawWrappedText(DrawSurface g, Fonts font, String text, int px, int py, int axis)
    {
        int delta = 0;
        if(MainCanvas.useSmallLayout && MainCanvas.screenWidth >= 320)
            delta = 20;
        else
            delta = 10;
        String lines[] = font.wrap(text, cursorIndex - delta);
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
            lastRow++;
        }

    }

    private void clearItems()
    {
        for(int i = 0; i < combineItems.size(); i++)
            ((Item)combineItems.elementAt(i)).selected = false;

        combineItems.removeAllElements();
    }

    public final void resetState()
    {
        if ((dialog != null && currentTab == 13) && dialog.done) {
            dialog = null;
        }
        if(currentTab == 13 && !closing)
        {
            Client.get().sendPacket((byte)3, -1, (byte)-1, -1);
        }
        Loader.reset();
        GameState.dirty = true;
        MapInfo.selectedIndex = -1;
        backgroundImage = null;
        System.gc();
        selectionBuilt = false;
        busy2 = true;
        CameraFollow.resetCamera();
        MainCanvas.popupScreen = null;
        MainCanvas.clearSelection();
        MainCanvas.reset();
        dragStartY2 = 0;
        dragFrames = 0;
        dragging = false;
        active = false;
    }

    public final void leaveScreen()
    {
        if ((dialog != null && currentTab == 13) && dialog.done) {
            dialog = null;
        }
        if(currentTab == 13 && !closing)
        {
            Client.get().sendPacket((byte)3, -1, (byte)-1, -1);
        }
        Loader.reset();
        GameState.dirty = true;
        MapInfo.selectedIndex = -1;
        backgroundImage = null;
        System.gc();
        selectionBuilt = false;
        if(currentTab == 4)
        {
            openHelpMenu();
            dragOffset = 0;
            scrollX = 0;
        } else
        if(currentTab == 3 || currentTab == 14)
        {
            if(canBuy2)
                busy2 = true;
            else
            {
                openHelpMenu();
                dragOffset = 0;
                scrollX = 0;
            }
        } else
        if(currentTab == 18 || currentTab == 19 || currentTab == 20 || currentTab == 21)
        {
            openHelpMenu();
            dragOffset = 0;
            scrollX = 0;
        } else
        if(currentTab == 8 || currentTab == 11 || currentTab == 16)
        {
            initSubMenu();
            dragOffset = 0;
            scrollX = 0;
        } else
        {
            busy2 = true;
        }
        CameraFollow.resetCamera();
        MainCanvas.popupScreen = null;
        MainCanvas.clearSelection();
        MainCanvas.reset();
        dragStartY2 = 0;
        dragFrames = 0;
        dragging = false;
    }

    public final void update() {
        if (canSell) {
            equipSlot++;
            if (equipSlot == 20) {
                equipSlot = 0;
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
            equipSlot++;
            if (equipSlot == 20) {
                equipSlot = 0;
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
        updateScroll();
        // Delayed action: once the countdown ends, the handler for the current screen type runs.
        if (fireDelay > 0) {
            fireDelay--;
            if (fireDelay == 0) {
                savedCursors[mode] = selectedIndex;
                System.out.println(new StringBuffer("DO FIRE AT ").append(selectedIndex).append("TYPE = ").append(currentTab).toString());
                switch (currentTab) {
                    case 0:
                        selectEquipment();
                        break;
                    case 1:
                    case 17:
                        showItemTooltip();
                        break;
                    case 2:
                        selectShopItem();
                        break;
                    case 3:
                        selectSkill();
                        break;
                    case 4:
                        selectQuest();
                        break;
                    case 7:
                        if (equals(MainCanvas.popupScreen) && MainCanvas.playerScreen.currentTab == 2) {
                            selectShopItem();
                            return;
                        }
                        showItemMenu();
                        break;
                    case 8:
                        handleChatSelection();
                        break;
                    case 9:
                        autoUseItem();
                        break;
                    case 10:
                        markCancelled();
                        break;
                    case 11:
                        selectAuctionSlot();
                        break;
                    case 12:
                        handleCombineSlot();
                        break;
                    case 13:
                        handleBagSlot();
                        break;
                    case 14:
                        handleSlotAction();
                        break;
                    case 15:
                        sellItem();
                        break;
                    case 16:
                        selectCombineSlot();
                        break;
                    case 18:
                        showCombineHint();
                        break;
                    case 19:
                        selectMail();
                        break;
                    case 20:
                        selectReward();
                        break;
                    case 21:
                        handleSelect();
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
        updateLayout();
    }

    private void handleSelect() {
        if (mode == 0) {
            if (selectedIndex == -1) {
                return;
            }
            Buffer commands = new Buffer("");
            selectedItem = selectedIndex < Player.partner().equipped.length ? Player.partner().equipped[selectedIndex] : null; // a skill row: no item
            if (selectedItem != null) {
                commands.addElement(new Command(Language.dropLabel, this, 2006, selectedItem));
                MainCanvas.contextMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
                buildPurchaseMessage(selectedItem);
            } else {
                infoBox = null;
            }
        }
        if (mode == 1) {
            useItem();
        }
        if (mode == 2) {
            showItemMenu();
        }
    }

    private void useItem() {
        if (selectedIndex == -1) {
            return;
        }
        Client.getInstance().sendEquipSlot((byte) selectedIndex);
        Player.partner().activeSlot = (byte) selectedIndex;
    }

    private void sellItem() {
        if (selectedIndex < 0) {
            return;
        }
        Client.getInstance().sendSell(title, (byte) selectedIndex);
    }

    private void handleSlotAction() {
        selectSkill();
    }

    private void handleBagSlot() {
        if (mode == 0 && equals(MainCanvas.playerScreen)) {
            showItemMenu();
            return;
        }
        if (mode == 0 && equals(MainCanvas.popupScreen) || mode == 2) {
            if (selectedIndex >= friendGuildList.size()) {
                selectedItem = null;
            } else if (equals(MainCanvas.popupScreen)) {
                selectedItem = (Item) MainCanvas.popupScreen.friendGuildList.elementAt(selectedIndex);
            } else {
                selectedItem = (Item) MainCanvas.playerScreen.friendGuildList.elementAt(selectedIndex);
            }
            Buffer commands;
            (commands = new Buffer("")).addElement(new Command(Language.takeLabel, this, 8000, selectedItem));
            if (selectedItem != null) {
                MainCanvas.contextMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
                buildPurchaseMessage(selectedItem);
            } else {
                infoBox = null;
            }
        }
        if (mode == 1) {
            if (selectedIndex == itemCount - 3) {
                if (busy) {
                    return;
                }
                showRevokeNotice();
            } else if (selectedIndex == itemCount - 2) {
                if (!closing) {
                    busy = !busy;
                    if (busy) {
                        Client.getInstance().sendTradeAction((byte) 5, -1, (byte) -1, -1);
                    } else {
                        leaveScreen();
                        Audio.playClick();
                        Client.getInstance().sendTradeAction((byte) 3, -1, (byte) -1, -1);
                    }
                } else {
                    closing = false;
                }
            } else if (selectedIndex == itemCount - 1) {
                if (busy && !closing && canCombine) {
                    MainCanvas.showConfirm(Language.combineConfirmText, new Command(Language.yesText, this, 7002, null), new Command(Language.noText, this, 4005, null));
                }
            } else {
                if (busy) {
                    return;
                }
                selectedItem = (Item) MainCanvas.playerScreen.inventoryList.elementAt(selectedIndex);
                Buffer commands;
                (commands = new Buffer("")).addElement(new Command(Language.takeLabel, this, 8000, selectedItem));
                if (selectedItem != null) {
                    MainCanvas.contextMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
                    buildPurchaseMessage(selectedItem);
                } else {
                    infoBox = null;
                }
            }
        }
        if (MainCanvas.touchMode) {
            selectedIndex = -1;
        }
    }

    private void handleCombineSlot() {
        if (mode == 0) {
            if (selectedIndex == -1) {
                return;
            }
            if (combineItems.size() == 0) {
                return;
            }
            if (selectedIndex == combineItems.size()) {
                blinkPhase = -1;
                selectedIndex = MainCanvas.touchMode ? -1 : 0;
                Audio.playClick();
                Client.getInstance().sendCombine((byte) 1, combineItems);
                return;
            }
            if (selectedIndex > combineItems.size() - 1) {
                return;
            }
            selectedItem = (Item) MainCanvas.playerScreen.combineItems.elementAt(selectedIndex);
            Buffer commands;
            (commands = new Buffer("")).addElement(new Command(Language.removeLabel, this, 6001, selectedItem));
            if (selectedItem != null) {
                MainCanvas.contextMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
                buildPurchaseMessage(selectedItem);
            } else {
                infoBox = null;
            }
        }
        if (mode == 1) {
            showItemMenu();
        }
    }

    private void markCancelled() {
        if (selectedIndex == -1) {
            return;
        }
        cancelled = true;
        leaveScreen();
    }

    private void showItemTooltip() {
        selectedItem = null;
        if (selectedIndex < 0) {
            return;
        }
        Buffer commands = new Buffer("");
        if (mode < tabLabels.length - (MainCanvas.popupScreen != null ? 0 : 1) && currentTab != 17) {
            selectedItem = Player.get().tabItems[mode][selectedIndex];
            if (selectedItem != null) {
                if (selectedItem.goldPrice == 0 && selectedItem.gemPrice == 0) {
                    if (selectedItem.sellPrice != 0) {
                        commands.addElement(new Command(new StringBuffer(String.valueOf(Language.sellPriceText)).append("\n").append(MathUtil.formatCountM(selectedItem.sellPrice)).append(" \n").append(Language.currencyLabel).toString(), this, 3004, selectedItem));
                    } else {
                        commands.addElement(new Command(new StringBuffer(String.valueOf(Language.noPriceText)).append("\n").append(Language.noPriceDetail).toString(), this, 3000, selectedItem));
                    }
                } else {
                    if (itemMode != 2) {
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
        } else if (itemMode == 0) {
            Item[] equippedItems = Player.get().equipped;
            int inEquip;
            if ((inEquip = selectedIndex < equippedItems.length ? 1 : 0) == 0) {
                byte slot = (byte) (selectedIndex - equippedItems.length);
                Item item;
                if ((item = Player.get().bag[slot]) != null) {
                    selectedItem = item;
                }
            } else {
                Item item;
                if ((item = Player.get().equipped[selectedIndex]) != null) {
                    selectedItem = item;
                }
            }
            if (selectedItem != null) {
                commands.addElement(new Command(Language.detailsLabel, this, 3002, selectedItem));
            }
        } else {
            if (currentTab == 17) {
                new StringBuffer("SELECT = ").append(selectedIndex).append("----------------").toString();
                selectedItem = Player.get().tabItems[4][selectedIndex];
                if (selectedItem != null)
                    new StringBuffer("curr item id= ").append(Player.get().tabItems[4][selectedIndex].id).toString();
            } else {
                selectedItem = Player.get().tabItems[mode][selectedIndex];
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
            MainCanvas.contextMenu.show(commands, this.originX, (selectedIndex + 1) * rowHeight - this.scrollOffset + contentY);
            buildPurchaseMessage(selectedItem);
            return;
        }
        this.infoBox = null;
    }

    private void autoUseItem() {
        if (selectedIndex < 0) {
            return;
        }
        if (Player.get().skills[selectedIndex].available && !Player.get().skills[selectedIndex].active) {
            if (!MainCanvas.touchMode) {
                Client.getInstance().sendUseSkill(selectedIndex);
                return;
            }
            if (MainCanvas.pointerX > contentX + contentWidth - 40) {
                Client.getInstance().sendUseSkill(selectedIndex);
            }
        }
    }

    private void showItemMenu() {
        if (Player.get().state == 14) {
            MainCanvas.showMessage(Language.actionBlockedText);
            return;
        }
        if (selectedIndex == -1) {
            return;
        }
        selectedItem = null;
        Buffer commands = new Buffer("");
        Item[] equippedItems = Player.get().equipped;
        int inEquip;
        if ((inEquip = selectedIndex < equippedItems.length ? 1 : 0) == 0) {
            byte slot = (byte) (selectedIndex - equippedItems.length);
            Item item;
            if ((item = Player.get().bag[slot]) != null) {
                selectedItem = item;
                if (MainCanvas.playerScreen.currentTab == 12) {
                    commands.addElement(new Command(Language.addToCombineLabel, this, 6000, selectedItem));
                } else if (MainCanvas.playerScreen.currentTab == 13) {
                    commands.addElement(new Command(Language.addToTradeLabel, this, 7000, selectedItem));
                } else if (item.isEquippable()) {
                    commands.addElement(new Command(Language.useLabel, this, 2000, selectedItem));
                    if (Player.get().extendedMenu) {
                        commands.addElement(new Command(Language.quickUseLabel, this, 2005, selectedItem));
                    }
                } else {
                    commands.addElement(new Command(Language.useLabel, this, 2001, selectedItem));
                }
            }
        } else {
            Item item;
            if ((item = Player.get().equipped[selectedIndex]) != null) {
                selectedItem = item;
                commands.addElement(new Command(Language.removeLabel, this, 2002, selectedItem));
            }
        }
        if (selectedItem != null) {
            if (MainCanvas.playerScreen.currentTab != 12 && MainCanvas.playerScreen.currentTab != 13) {
                if (busyCount == 0) {
                    commands.addElement(new Command(Language.dropLabel, this, 2003, selectedItem));
                }
                if (busyCount == 1) {
                    commands.addElement(new Command(Language.detailsLabel, this, 3002, selectedItem));
                }
            }
            MainCanvas.contextMenu.show(commands, this.originX, (selectedIndex + 1) * rowHeight - this.scrollOffset + contentY);
            buildPurchaseMessage(selectedItem);
            return;
        }
        this.infoBox = null;
    }

    private void handleMenuChoice() {
        if (selectedIndex < 0) {
            return;
        }
        if (!Player.get().extendedMenu) {
            switch (selectedIndex) {
                case 0:
                    Client.getInstance().sendMenuRequest((byte) 0, (byte) -1);
                    Audio.playClick();
                    return;
                case 1:
                    if (Player.get().state == 14) {
                        MainCanvas.showMessage(Language.actionBlockedText);
                        return;
                    }
                    Client.getInstance().requestStore();
                    return;
                case 2:
                    MainCanvas.closeMenus();
                    if (Player.get().level < 5) {
                        MainCanvas.showMessage(Language.levelTooLowText);
                        return;
                    }
                    if (dialog == null) {
                        dialog = new InputDialog();
                        dialog.input.y = MainCanvas.screenHeight - 35 - InputDialog.current().input.height;
                        dialog.init();
                        dialog.listener = MainCanvas.playerScreen;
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
                    openSettings();
                    return;
                case 4:
                    openAbout();
                    return;
                case 5:
                    Assets.open();
                    return;
                case 6:
                    if (MainCanvas.session.active) {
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
                    if (Player.get().state == 14) {
                        MainCanvas.showMessage(Language.actionBlockedText);
                        return;
                    }
                    Client.getInstance().requestStore();
                    return;
                case 3:
                    MainCanvas.closeMenus();
                    if (Player.get().level < 5) {
                        MainCanvas.showMessage(Language.levelTooLowText);
                        return;
                    }
                    if (dialog == null) {
                        dialog = new InputDialog();
                        dialog.input.y = MainCanvas.screenHeight - 35 - InputDialog.current().input.height;
                        dialog.init();
                        dialog.listener = MainCanvas.playerScreen;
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
                    openSettings();
                    return;
                case 5:
                    openAbout();
                    return;
                case 6:
                    Assets.open();
                    return;
                case 7:
                    if (MainCanvas.session.active) {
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

    private void showRevokeNotice() {
        if (dialog == null) {
            dialog = new InputDialog();
            dialog.input.y = MainCanvas.screenHeight - 35 - InputDialog.current().input.height;
            dialog.init();
            dialog.listener = MainCanvas.playerScreen;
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

    private void showBuyNotice() {
        if (dialog == null) {
            dialog = new InputDialog();
            dialog.input.y = MainCanvas.screenHeight - 35 - InputDialog.current().input.height;
            dialog.init();
            dialog.listener = MainCanvas.playerScreen;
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
    private void showRecipeTooltip(Button button) {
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

    private void selectCombineSlot() {
        if (selectedIndex < 0) {
            return;
        }
        if (enemyList.size() == 0) {
            return;
        }
        Buffer commands = new Buffer("");
        itemCursor = selectedIndex;
        commands.addElement(new Command(Language.acceptLabel, this, 10000, (Button) enemyList.elementAt(itemCursor)));
        commands.addElement(new Command(Language.declineLabel, this, 10001, (Button) enemyList.elementAt(itemCursor)));
        MainCanvas.contextMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
        showRecipeTooltip((Button) enemyList.elementAt(selectedIndex));
    }

    private void selectAuctionSlot() {
        if (selectedIndex < 0) {
            return;
        }
        if (equipItems.size() == 0) {
            return;
        }
        Buffer commands = new Buffer("");
        itemCursor = selectedIndex;
        commands.addElement(new Command(Language.okLabel, this, 8001, (Button) equipItems.elementAt(itemCursor)));
        commands.addElement(new Command(Language.declineLabel, this, 8002, (Button) equipItems.elementAt(itemCursor)));
        MainCanvas.contextMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
        showRecipeTooltip((Button) equipItems.elementAt(selectedIndex));
    }

    private void showCombineHint() {
        if (selectedIndex < 0) {
            return;
        }
        Buffer commands = new Buffer("");
        itemCursor = selectedIndex;
        commands.addElement(new Command(Language.createLabel, this, 10030, null));
        commands.addElement(new Command(Language.cancelLabel, this, 10031, null));
        MainCanvas.contextMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
    }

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
        itemCursor = selectedIndex - 1;
        commands.addElement(new Command(Language.okLabel, this, 8001, (Button) chatLogList.elementAt(itemCursor)));
        commands.addElement(new Command(Language.deleteLabel, this, 8003, (Button) chatLogList.elementAt(itemCursor)));
        MainCanvas.contextMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
        openDetailView((Button) chatLogList.elementAt(selectedIndex - 1));
    }

    private void handleSelection() {
        this.detailCache = null;
        this.focusPlayer = null;
        if (this.selectedIndex < 0) {
            this.actionType = -1;
            return;
        }
        Player c = Player.current();
        if (c.pendingRequest == null) {
            if (this.selectedIndex == 0) {
                if (this.actionType == 0) {
                    this.showWarningA();
                } else if (this.actionType == 1) {
                    Audio.playClick();
                    this.showWarningC();
                    Client.getInstance().sendRequest((byte) 1, (byte) -1, null);
                }
            } else if (this.selectedIndex != -1) {
                if (this.selectedIndex == 1) {
                    if (this.canBuy) {
                        Client.getInstance().sendChat("");
                    } else if (this.canUpgrade && this.hoveredInfo != null) {
                        MainCanvas.showDialog(new StringBuffer(String.valueOf(Language.text174)).append(this.hoveredInfo.name).toString(), new Command(Language.yesText, this, 4000, this.hoveredInfo), new Command(Language.noText, this, 4005, this.hoveredInfo));
                    }
                } else if (this.canBuy) {
                    this.hoveredInfo = this.getSelectedSlot();
                    if (this.hoveredInfo != null) {
                        Buffer buf = new Buffer("");
                        buf.addElement(new Command(Language.text176, this, 4000, this.hoveredInfo));
                        buf.addElement(new Command(Language.text177, this, 4001, this.hoveredInfo));
                        MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                        this.showSkillInfo(this.getSelectedSlot());
                    }
                } else if (this.canUpgrade) {
                    this.selectedEntry = this.getSelectedEntry();
                    if (this.selectedEntry != null) {
                        Buffer buf = new Buffer("");
                        buf.addElement(new Command(Language.text81, this, 8000, this.hoveredInfo));
                        MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                        this.showItemInfo(this.selectedEntry);
                    }
                }
            }
        } else if (this.selectedIndex == 0) {
            if (this.canScroll) {
                if (this.actionType == 0) {
                    if (this.inventoryList2.size() > 1) {
                        this.showWarningB();
                    } else {
                        this.bagItems = null;
                        this.canBuy = false;
                        this.canUpgrade = true;
                        this.canScroll = false;
                        this.itemCount = this.inventoryList2.size() + 2;
                        this.refreshHeaders();
                    }
                }
                if (this.actionType == 1) {
                    Client.getInstance().sendCommand(1, null, -1);
                }
                if (this.actionType == 2) {
                    this.bagItems = null;
                    this.canBuy = false;
                    this.canUpgrade = true;
                    this.canScroll = false;
                    this.itemCount = this.inventoryList2.size() + 2;
                    this.refreshHeaders();
                }
            } else if (this.canUpgrade) {
                if (this.actionType == 0) {
                    this.canBuy = false;
                    this.canUpgrade = false;
                    this.canScroll = true;
                    this.itemCount = Dialog.entries.size() + 2;
                    this.refreshHeaders();
                }
                if (this.actionType == 1) {
                    if (this.inventoryList2.size() > 1) {
                        Client.getInstance().sendRefresh();
                    } else {
                        this.showWarningD();
                    }
                }
                if (this.actionType == 2) {
                    if (this.inventoryList2.size() > 1) {
                        this.showWarningD();
                    } else {
                        Client.getInstance().sendRequest((byte) 3, (byte) -1, null);
                    }
                }
                if (this.actionType == 3) {
                    Client.getInstance().sendRequest((byte) 3, (byte) -1, null);
                }
            }
        } else if (this.selectedIndex == 1) {
            if (this.canBuy) {
                Client.getInstance().sendChat("");
            }
        } else if (this.canBuy) {
            this.hoveredInfo = this.getSelectedSlot();
            if (this.hoveredInfo != null) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(Language.text177, this, 4001, this.hoveredInfo));
                MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                this.showSkillInfo(this.getSelectedSlot());
            }
        } else if (this.canUpgrade) {
            this.selectedEntry = this.getSelectedEntry();
            if (this.selectedEntry != null) {
                Buffer buf = new Buffer("");
                if (this.bagItems != null) {
                    buf.addElement(new Command(Language.text81, this, 8000, null));
                } else if (this.inventoryList2 != null) {
                    String string = new StringBuffer("my role= ").append(Player.current().role).toString();
                    if (Player.current().charId == this.selectedEntry.cost || Player.current().role == 2) {
                        buf.addElement(new Command(Language.text81, this, 8000, this.selectedEntry));
                    }
                    if (Player.current().role < 2 && Player.current().charId != this.selectedEntry.cost) {
                        if (this.selectedEntry.category == 0 || this.selectedEntry.category == 1) {
                            buf.addElement(new Command(Language.text81, this, 8000, this.selectedEntry));
                        }
                        if (this.selectedEntry.category == 2) {
                            buf.addElement(new Command(Language.text178, this, 5002, this.selectedEntry));
                        }
                        if (Player.current().role == 0) {
                            buf.addElement(new Command(Language.text179, this, 5001, this.selectedEntry));
                            if (this.selectedEntry.category == 1) {
                                buf.addElement(new Command(Language.text180, this, 5003, this.selectedEntry));
                            }
                        }
                    }
                    if (Player.current().role < this.selectedEntry.category) {
                        buf.addElement(new Command(Language.text181, this, 5004, this.selectedEntry));
                    }
                }
                MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                this.showItemInfo(this.selectedEntry);
            }
        } else if (this.canScroll) {
            this.battleInfo = this.getSelectedDialog();
            if (this.battleInfo != null) {
                if (this.battleInfo.type == 0) {
                    Buffer buf = new Buffer("");
                    buf.addElement(new Command(Language.text81, this, 8000, this.battleInfo));
                    MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                    this.buildChallengeMessage(this.battleInfo);
                } else if (this.battleInfo.type == 1) {
                    if (this.battleInfo.ownerId != Player.current().charId && this.actionType != -1) {
                        Client.getInstance().sendRemove(this.battleInfo.id);
                    }
                } else if (this.battleInfo.type == 2 && this.battleInfo.actions != null) {
                    if (this.actionType == 0) {
                        Client.getInstance().sendSelect(this.battleInfo.id, (byte) 1);
                    } else if (this.actionType == 1) {
                        Client.getInstance().sendSelect(this.battleInfo.id, (byte) 0);
                    }
                }
            }
        }
        if (MainCanvas.closing) {
            this.actionType = -1;
            this.selectedIndex = -1;
        }
    }

    private void dispatchMode() {
        if (this.mode == 0) {
            this.confirmPurchase();
        }
        if (this.mode == 1) {
            this.showItemMenu();
        }
        if (this.mode == 2) {
            this.showUpgradeOptions();
        }
        if (this.mode == 3) {
            if (this.itemNames.length == 4) {
                this.handleMenuChoice();
            } else {
                this.handleSelection();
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
            int k = this.selectedIndex - 5;
            Notice q = Player.current().questBook.quests[k];
            ProgressEntry prg = Player.current().findProgress(q);
            ProgressEntry nextReq = null;
            Buffer buf = new Buffer("");
            if (prg != null) {
                if (prg.stage == q.maxLevel) {
                    buf.addElement(new Command(Language.text135, this, 9003, q));
                    buf.addElement(new Command(Language.text81, 2));
                } else {
                    nextReq = q.levels[prg.stage];
                    buf.addElement(new Command(Language.text133, this, 9002, nextReq));
                    buf.addElement(new Command(Language.text135, this, 9003, q));
                }
            } else {
                nextReq = q.levels[0];
                buf.addElement(new Command(Language.text265, this, 9004, nextReq));
            }
            MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
            this.showCompareInfo(q, prg, nextReq);
            return;
        }
        long gold = Player.current().gold;
        int skillA = Player.current().costA;
        int skillB = Player.current().costB;
        int skillC = Player.current().costC;
        int skillD = Player.current().costD;
        Player.current();
        if (this.selectedIndex == 0) {
            if (gold < Player.current().costA + 1000) {
                MainCanvas.showNotice(new StringBuffer(String.valueOf(Language.text238)).append(Player.current().gold).append(Language.text239).append(Player.current().costA + 1000).toString());
                return;
            }
            if (gold > skillA && gold < (10 * (2 * (skillA + 1000) + 18 * 10)) / 2) {
                MainCanvas.showDialog(new StringBuffer(String.valueOf(Language.text240)).append(skillA + 1000).append(Language.text241).append(Player.current().rateA).append(Language.text242).toString(), new Command(Language.text237, this, 9000, null), new Command(Language.text91, this, 4007, null));
                return;
            }
            if (gold >= (10 * (2 * (skillA + 1000) + 18 * 10)) / 2 && gold < (100 * (2 * (skillA + 1000) + 18 * 110)) / 2) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(Player.current().rateA).append(Language.text250).append("\n").append("-").append(skillA + 1000).toString(), this, 9000, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(10 * Player.current().rateA).append(Language.text250).append("\n").append("-").append((10 * (2 * (skillA + 1000) + 18 * 10)) / 2).toString(), this, 9006, null));
                MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                this.showLevelPrompt(this.selectedIndex);
            }
            if (gold >= (100 * (2 * (skillA + 1000) + 18 * 110)) / 2) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(Player.current().rateA).append(Language.text250).append("\n").append("-").append(skillA + 1000).toString(), this, 9000, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(10 * Player.current().rateA).append(Language.text250).append("\n").append("-").append((10 * (2 * (skillA + 1000) + 18 * 10)) / 2).toString(), this, 9006, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(100 * Player.current().rateA).append(Language.text250).append("\n").append("-").append((100 * (2 * (skillA + 1000) + 18 * 110)) / 2).toString(), this, 9007, null));
                MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                this.showLevelPrompt(this.selectedIndex);
            }
        }
        if (this.selectedIndex == 1) {
            if (Player.current().gold < Player.current().costB + 1000) {
                MainCanvas.showNotice(new StringBuffer(String.valueOf(Language.text238)).append(Player.current().gold).append(Language.text239).append(Player.current().costB + 1000).toString());
                return;
            }
            if (gold > skillB && gold < (10 * (2 * (skillB + 1000) + 18 * 10)) / 2) {
                MainCanvas.showDialog(new StringBuffer(String.valueOf(Language.text240)).append(skillB + 1000).append(Language.text241).append(Player.current().rateB).append(Language.text243).toString(), new Command(Language.text237, this, 9000, null), new Command(Language.text91, this, 4007, null));
                return;
            }
            if (gold >= (10 * (2 * (skillB + 1000) + 18 * 10)) / 2 && gold < (100 * (2 * (skillB + 1000) + 18 * 110)) / 2) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(Player.current().rateB).append(Language.text251).append("\n").append("-").append(skillB + 1000).toString(), this, 9000, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(10 * Player.current().rateB).append(Language.text251).append("\n").append("-").append((10 * (2 * (skillB + 1000) + 18 * 10)) / 2).toString(), this, 9006, null));
                MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                this.showLevelPrompt(this.selectedIndex);
            }
            if (gold >= (100 * (2 * (skillB + 1000) + 18 * 110)) / 2) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(Player.current().rateB).append(Language.text251).append("\n").append("-").append(skillB + 1000).toString(), this, 9000, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(10 * Player.current().rateB).append(Language.text251).append("\n").append("-").append((10 * (2 * (skillB + 1000) + 18 * 10)) / 2).toString(), this, 9006, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(100 * Player.current().rateB).append(Language.text251).append("\n").append("-").append((100 * (2 * (skillB + 1000) + 18 * 110)) / 2).toString(), this, 9007, null));
                MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                this.showLevelPrompt(this.selectedIndex);
            }
        }
        if (this.selectedIndex == 2) {
            if (Player.current().gold < Player.current().costC * Player.current().multiplier) {
                MainCanvas.showNotice(new StringBuffer(String.valueOf(Language.text238)).append(Player.current().gold).append(Language.text239).append(skillC * 100).toString());
                return;
            }
            if (gold > skillC && gold < (10 * (2 * skillC + 9)) / 2 * Player.current().multiplier) {
                MainCanvas.showDialog(new StringBuffer(String.valueOf(Language.text240)).append(skillC * 100).append(Language.text241).append(Player.current().rateC).append(Language.text244).toString(), new Command(Language.text237, this, 9000, null), new Command(Language.text91, this, 4007, null));
                return;
            }
            if (gold >= ((10 * (2 * skillC + 9)) / 2) * Player.current().multiplier && gold < ((100 * (2 * skillC + 99)) / 2) * Player.current().multiplier) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(Player.current().rateC).append("\n").append(Language.text252).append("\n").append("-").append(skillC * 100).toString(), this, 9000, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(10 * Player.current().rateC).append("\n").append(Language.text252).append("\n").append("-").append(((10 * (2 * skillC + 9)) / 2) * Player.current().multiplier).toString(), this, 9006, null));
                MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                this.showLevelPrompt(this.selectedIndex);
            }
            if (gold >= (100 * (2 * skillC + 99)) / 2 * Player.current().multiplier) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(Player.current().rateC).append("\n").append(Language.text252).append("\n").append("-").append((skillC * 100)).toString(), this, 9000, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(10 * Player.current().rateC).append("\n").append(Language.text252).append("\n").append("-").append(((10 * (2 * skillC + 9)) / 2) * Player.current().multiplier).toString(), this, 9006, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(100 * Player.current().rateC).append("\n").append(Language.text252).append("\n").append("-").append(((100 * (2 * skillC + 99)) / 2) * Player.current().multiplier).toString(), this, 9007, null));
                MainCanvas.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollOffset + this.contentY);
                this.showLevelPrompt(this.selectedIndex);
            }
        }
        if (this.selectedIndex == 3) {
            if (Player.current().gold < 50000 + Player.current().costD * 1000) {
                MainCanvas.showNotice(new StringBuffer(String.valueOf(Language.text238)).append(NumberFormat.format(Player.current().gold)).append(Language.text239).append(NumberFormat.format(50000 + Player.current().costD * 1000)).toString());
                return;
            }
            int c = (1 * (2 * (skillD + 5) + 5 * 0)) / 2;
            MainCanvas.showDialog(new StringBuffer(String.valueOf(Language.text240)).append(NumberFormat.format(c * 100000)).append(Language.text241).append(Player.current().rateD).append(Language.text245).toString(), new Command(Language.text237, this, 9000, null), new Command(Language.text91, this, 4007, null));
            return;
        }
        if (this.selectedIndex == 4) {
            long mult = 50000L;
            mult *= 1000;
            for (int i = 0; i < Player.current().exponent; i++) {
                mult *= 5;
            }
            if (Player.current().gold < mult) {
                MainCanvas.showNotice(new StringBuffer(String.valueOf(Language.text238)).append(NumberFormat.format(Player.current().gold)).append(Language.text239).append(NumberFormat.format(mult)).toString());
                return;
            }
            MainCanvas.showDialog(new StringBuffer(String.valueOf(Language.text240)).append(NumberFormat.format(mult)).append(Language.text241).append(Player.current().rateE).append(Language.text246).toString(), new Command(Language.text237, this, 9000, null), new Command(Language.text91, this, 4007, null));
            return;
        }
    }

    private void openDetailView(Button b) {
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

    private void showLevelPrompt(int type) {
        String msg = "";
        int gold = 0;
        if (this.selectedIndex == 0) {
            gold = Player.current().costA + 1000;
        }
        if (this.selectedIndex == 1) {
            gold = Player.current().costB + 1000;
        }
        if (this.selectedIndex == 2) {
            gold = Player.current().costC * Player.current().multiplier;
        }
        msg = new StringBuffer(String.valueOf(msg)).append("|5|2|").append(Language.text84).append(" ").append(gold).append(" ").append(Language.text262).toString();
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
        this.detailCache = null;
        this.focusPlayer = null;
        this.cellWidth = -1;
        this.infoBox = new Label();
        this.configurePopup(this.infoBox, msg);
    }

    private void releaseResources() {
        backgroundImage = null;
        MapInfo.currentMap = -1;
        System.gc();
        Draw.reset();
        this.resetLayout();
        this.dragOffset = 0;
        this.scrollX = 0;
    }

    private void requestExit() {
        if (this.selectedIndex == -1) {
            return;
        }
        this.canBuy2 = true;
        MainCanvas.screen.leave();
    }

    public final void setProgress(int cur, int total) {
        this.infoBox.lines[this.infoBox.lines.length - 1] = new StringBuffer(String.valueOf(Language.text158)).append(" ").append(cur).append("/").append(total).toString();
    }

    private void showItemMenu2() {
        if (this.selectedIndex < 0) {
            return;
        }
        this.selectedItem = null;
        Item entry = null;
        Buffer options = new Buffer("");
        if (this.mode == 0 && !this.equals(MainCanvas.popupScreen)) {
            entry = Player.current().items[this.selectedIndex];
            if (entry != null) {
                if (entry.isLocked()) {
                    if (Player.current().equipped[(entry.parts[0].def.typeIndex)] != null) {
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
        if (this.mode == 1 || this.equals(MainCanvas.popupScreen)) {
            boolean inCombat = this.selectedIndex < Player.current().equipped.length;
            if (!inCombat) {
                byte j = (byte) (this.selectedIndex - Player.current().equipped.length);
                entry = Player.current().extras[j];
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
            this.buildPurchaseMessage(this.selectedItem);
        } else {
            this.infoBox = null;
        }
    }

    public final void showConfirm(byte type, String message, byte cmd, byte subCmd) {
        MainCanvas.clearPopup();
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

    public final void onAction(int action, Object obj)
    {
        (new StringBuffer()).append("action = ").append(action).toString();
        if(action == 6001)
        {
            Item item;
            (item = (Item)obj).selected = false;
            MainCanvas.mainScreen.combineItems.removeElement(item);
            if(MainCanvas.mainScreen.mode == 0)
                MainCanvas.mainScreen.layoutGuildList();
        }
        if(action == 6000)
        {
            Item item = (Item)obj;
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
                MainCanvas.mainScreen.layoutGuildList();
        }
        if(action == 7000)
        {
            if(busy)
            {
                MainCanvas.showMessage(Language.msgBusy);
                return;
            }
            Item item = (Item)obj;
            for(int l = 0; l < MainCanvas.mainScreen.inventoryList.size(); l++)
            {
                Item existing;
                if((existing = (Item)MainCanvas.mainScreen.inventoryList.elementAt(l)).slotIndex == item.slotIndex)
                {
                    MainCanvas.showMessage(Language.msgAlreadyAdded);
                    return;
                }
            }

            if(item.quantity > 1)
            {
                promptQuantity();
                return;
            }
            item.selected = true;
            Item copy;
            (copy = new Item()).template = item.template;
            copy.extra = item.extra;
            copy.slotIndex = item.slotIndex;
            MainCanvas.mainScreen.inventoryList.addElement(copy);
            Client.getInstance().sendTrade((byte)2, -1, (byte)copy.slotIndex, copy.quantity);
        }
        if(action == 7001)
        {
            Item item;
            (item = (Item)obj).selected = false;
            MainCanvas.mainScreen.inventoryList.removeElement(item);
            if(MainCanvas.mainScreen.mode == 1)
                MainCanvas.mainScreen.layoutList(true);
            Client.getInstance().sendTrade((byte)4, -1, (byte)item.slotIndex, -1);
        }
        if(action == 7002)
        {
            closing = true;
            MainCanvas.closePopup();
            Client.getInstance().sendTrade((byte)7, -1, (byte)-1, -1);
            leaveScreen();
        }
        if(action == 8003)
        {
            Button button = (Button)obj;
            Client.getInstance().sendFriend((byte)1, button.player.charId);
        }
        if(action == 8002)
        {
            Button button = (Button)obj;
            Client.getInstance().sendFriend((byte)2, button.player.charId);
        }
        if(action == 8001)
        {
            Button button = (Button)obj;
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
            if(MainCanvas.nativeInput)
                dialog.input.openNative();
        }
        if(action == 1000)
            Client.getInstance().sendItem((byte)0, (byte)selectedIndex);
        if(action == 1001)
        {
            Item bodyItems[];
            byte index = (byte)(selectedIndex - (bodyItems = Player.getMyPlayer().bodyItems).length);
            Client.getInstance().sendItem((byte)1, index);
        }
        if(action == 1003)
            leaveScreen();
        if(action == 1002)
            Client.getInstance().sendItem((byte)3, (byte)selectedIndex);
        if(action == 2000)
        {
            Item bodyItems[];
            byte index = (byte)(selectedIndex - (bodyItems = Player.getMyPlayer().bodyItems).length);
            Client.getInstance().sendItem((byte)4, index);
        }
        if(action == 2001)
        {
            Item item = (Item)obj;
            boolean inBody = selectedIndex < Player.getMyPlayer().bodyItems.length;
            byte index = 0;
            if(!inBody)
                index = (byte)(selectedIndex - Player.getMyPlayer().bodyItems.length);
            Client.getInstance().sendMoveItem((byte)0, (byte)(inBody ? 0 : 1), (byte)(inBody ? selectedIndex : (int)index), (short)-1);
            if(item.template.id == 193 || item.template.id == 194)
                MainCanvas.mainScreen.leaveScreen();
        }
        if(action == 2005)
        {
            Item bodyItems[];
            byte index = (byte)(selectedIndex - (bodyItems = Player.getMyPlayer().bodyItems).length);
            Client.getInstance().sendItem((byte)6, index);
        }
        if(action == 2006)
        {
            Player.load();
            byte index = (byte)selectedIndex;
            Client.getInstance().sendItem((byte)7, index);
        }
        if(action == 2002)
            Client.getInstance().sendItem((byte)5, (byte)selectedIndex);
        if(action == 2003)
        {
            boolean inBody = selectedIndex < Player.getMyPlayer().bodyItems.length;
            byte index = 0;
            if(!inBody)
                index = (byte)(selectedIndex - Player.getMyPlayer().bodyItems.length);
            Client.getInstance().sendMoveItem((byte)1, (byte)(inBody ? 0 : 1), (byte)(inBody ? selectedIndex : (int)index), (short)-1);
        }
        if(action == 2004)
        {
            MainCanvas.closePopup();
            Slot slot;
            byte row = (byte)(slot = (Slot)obj).row;
            byte column = (byte)slot.column;
            Client.getInstance().sendMoveItem((byte)(slot.type != 0 ? 2 : 3), row, column, (short)-1);
        }
        if(action == 3000)
        {
            Item item = (Item)obj;
            Client.getInstance().sendUseItem((byte)0, item.template.id, 0);
        }
        if(action == 3001)
        {
            Item item = (Item)obj;
            MainCanvas.itemMenu.hide();
            Client.getInstance().sendUseItem((byte)1, item.template.id, 0);
        } 
        if(action == 3002)
        {
            MainCanvas.closePopup();
            Client.getInstance().sendSlot((byte)0, (byte)(selectedIndex <= 5 ? 0 : 1), (short)(selectedIndex < 6 ? selectedIndex : selectedIndex - 6));
        }
        if(action == 3003)
        {
            MainCanvas.closePopup();
            Slot slot = (Slot)obj;
            Client.getInstance().sendSlot((byte)1, (byte)slot.type, (short)slot.column);
        }
        if(action == 3004)
        {
            Item item = (Item)obj;
            Client.getInstance().sendUseItem((byte)3, item.template.id, 0);
        }
        Cursor cursor;
        if(action == 4000 && (cursor = (Cursor)obj) != null)
        {
            MainCanvas.closePopup();
            Client.getInstance().sendChat(2, null, cursor.id);
        }
        Cursor target;
        if(action == 4001 && (target = (Cursor)obj) != null)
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
            Dialog request = (Dialog)obj;
            Client.getInstance().sendAccept(request.id);
        }
        if(action == 5001)
        {
            ItemInfo2 info = (ItemInfo2)obj;
            Client.getInstance().sendReply(info.id, (byte)0);
        }
        if(action == 5002)
        {
            ItemInfo2 info = (ItemInfo2)obj;
            Client.getInstance().sendReply(info.id, (byte)1);
        }
        if(action == 5003)
        {
            ItemInfo2 info = (ItemInfo2)obj;
            Client.getInstance().sendReply(info.id, (byte)2);
        }
        if(action == 5004)
        {
            ItemInfo2 info = (ItemInfo2)obj;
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
            ProgressEntry message = (ProgressEntry)obj;
            MainCanvas.showMessage(new StringBuffer(String.valueOf(Language.infoPrefix)).append(message.title).append(Language.infoMiddle).append(message.text).append(Language.infoSuffix).toString());
        }
        if(action == 9003)
            if(MainCanvas.nativeInput)
            {
                GameState.hideAll();
                GameState.showNotice((Notice)obj);
            } else
            {
                GameState.hideAll();
                GameState.showNoticeDialog((Notice)obj);
            }
        if(action == 9004)
        {
            ProgressEntry message = (ProgressEntry)obj;
            MainCanvas.showMessage(new StringBuffer(String.valueOf(Language.infoPrefix)).append(message.title).append(Language.infoMiddle).append(message.text).append(Language.infoSuffix).toString());
        }
        if(action == 10000)
        {
            Button button = (Button)obj;
            Client.getInstance().sendEnemy((byte)1, button.player.charId);
        }
        if(action == 10001)
        {
            Button button = (Button)obj;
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
                dialog.listener = MainCanvas.popupScreen == null ? MainCanvas.mainScreen : MainCanvas.popupScreen;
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
            if(MainCanvas.nativeInput)
                dialog.input.openNative();
        }
        if(action == 10013)
        {
            if(dialog == null)
            {
                dialog = new InputDialog();
                dialog.input.y = MainCanvas.screenHeight - 35 - InputDialog.current().input.height;
                dialog.init();
                dialog.listener = MainCanvas.popupScreen == null ? MainCanvas.mainScreen : MainCanvas.popupScreen;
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
            if(MainCanvas.nativeInput)
                dialog.input.openNative();
        }
        if(action == 10014)
        {
            Item item = (Item)obj;
            Client.getInstance().sendShop((byte)1, item.serverId, (byte)-1, -1, -1);
            Audio.play();
        }
        if(action == 10015)
        {
            Item item = (Item)obj;
            Client.getInstance().sendShop((byte)2, item.serverId, (byte)-1, -1, -1);
            Audio.play();
        }
        if(action == 10016)
        {
            Item item = (Item)obj;
            Client.getInstance().sendShop((byte)3, item.serverId, (byte)0, item.price0, -1);
            Audio.play();
        }
        if(action == 10017)
        {
            Item item = (Item)obj;
            Client.getInstance().sendShop((byte)3, item.serverId, (byte)1, item.price1, -1);
            Audio.play();
        }
        if(action == 10018)
        {
            Item item = (Item)obj;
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

    public final void onChatSend(String text, String extra)
    {
        (new StringBuffer()).append("on chat perform text= ").append(text).append("  str chat= ").append(">").append(dialog.command).append("<").toString();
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
                GameState.infoBar.queueMessage(Language.msgEmptyPanelText, 0);
                return;
            }
            openIconPicker();
            return;
        }
        if(dialog.command.equals(Language.cmdGroupChat))
        {
            if(dialog.input.text == "")
            {
                GameState.infoBar.queueMessage(Language.msgEmptyGroupText, 0);
                return;
            }
            Client.getInstance().sendGroupChat((byte)4, (byte)(Player.getMyPlayer()).group.id, dialog.input.text);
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
            if(currentTab == 8)
                button = (Button)chatLogList.elementAt(itemCursor);
            else
            if(currentTab == 11)
                button = (Button)equipItems.elementAt(itemCursor);
            else
            if(currentTab == 10)
                (button = new Button("")).player = focusPlayer;
            if(button.player.charId == (Player.getMyPlayer()).charId)
                return;
            Client.getInstance().sendPrivateChat(text, button.player.charId);
            return;
        }
        if(dialog.command.equals(Language.cmdTradeAmount))
        {
            int l = 0;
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
            MainCanvas.mainScreen.inventoryList.addElement(item);
            Client.getInstance().sendTrade((byte)2, -1, (byte)item.slotIndex, item.quantity);
            dialog.visible = false;
            dialog.input.inputMode = 0;
            return;
        }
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
            if(amount > Player.getMyPlayer().money)
            {
                MainCanvas.showMessage(Language.msgNotEnoughMoney);
                dialog.visible = false;
                dialog.input.inputMode = 0;
                return;
            }
            itemCount2 = amount;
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
        mode2 = mode;
        angle = 90;
        if(mode2 == 0)
        {
            bestIndex = 5;
            currentAngle = cellWidth2 = 90;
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
        if(mode2 == 1)
        {
            bestIndex = 2;
            currentAngle = cellWidth2 = 0;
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
        if(mode2 == 2)
        {
            bestIndex = 7;
            currentAngle = cellWidth2 = 25;
            imageIndex = 1;
            for(int i = 0; i < combineItems.size(); i++)
            {
                Item item;
                if((item = (Item)combineItems.elementAt(i)) != null)
                    dotSprite = item.template.iconId;
            }

        } else
        if(mode2 == 3)
        {
            centerX = MainCanvas.halfWidth;
            centerY = MainCanvas.halfHeight;
            bestIndex = 1;
            currentAngle = cellWidth2 = 1;
            imageIndex = 4;
        }
        gridRows = 1;
        growing = true;
        done = dirty = false;
        cellHeight = 360 / bestIndex;
        cellXs = new int[bestIndex];
        cellYs = new int[bestIndex];
        cellStates = new int[bestIndex];
        cellFlags = new int[bestIndex];
        updateOrbitPositions();
        isFrozen = true;
        phaseTimer = 10;
        blinkTimer = 30;
        animStep = 10;
        setLabelById(keyRepeat, Language.combineStartText);
    }

    // Advances the combine animation by one frame.
    private void updateTimers()
    {
        if(--phaseTimer < 0)
            phaseTimer = 0;
        if(--blinkTimer < 0)
            blinkTimer = 0;
        if(phaseTimer == 0)
            if(!dirty)
            {
                if(imageIndex > 0)
                {
                    if(lastKey != -1)
                        if(mode2 == 3)
                        {
                            if(MainCanvas.tick % 10 == 0)
                            {
                                Effect farmEffect;
                                EffectManager.add(farmEffect = new Effect(21, centerX - 10, centerY + 25, 4, 1, 1));
                                imageIndex--;
                            }
                        } else
                        {
                            if(MainCanvas.tick % 2 == 0)
                                if(growing)
                                {
                                    if(gridRows < 40)
                                        gridRows += 2;
                                } else
                                if(gridRows > 10)
                                    gridRows -= 2;
                            if(blinkTimer == 0)
                                if(growing)
                                {
                                    if(angle > 0)
                                        angle -= 5;
                                    else
                                    if(MainCanvas.tick % 10 == 0)
                                    {
                                        growing = false;
                                        imageIndex--;
                                        blinkTimer = 5;
                                        animStep = 10;
                                    }
                                } else
                                if(angle < 90)
                                    angle += 5;
                                else
                                if(MainCanvas.tick % 10 == 0)
                                {
                                    growing = true;
                                    blinkTimer = 10;
                                }
                            currentAngle = cellWidth2;
                            currentAngle -= gridRows;
                            if(currentAngle >= 360)
                                currentAngle -= 360;
                            if(currentAngle < 0)
                                currentAngle += 360;
                            cellWidth2 = currentAngle;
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
                if(lastKey == 1)
                {
                    if(animStep == 10)
                    {
                        Effect farmEffect;
                        EffectManager.add(farmEffect = new Effect(22, centerX - 3, centerY + 25, 4, 1, 1));
                    }
                    if(--animStep < 0)
                        animStep = 0;
                    if(angle < 300)
                    {
                        angle = MathUtil.abs(angle + 10);
                        if(angle == 20)
                            setLabelById(keyRepeat, Language.combineSuccessText);
                    } else
                    if(MainCanvas.tick % 20 == 0)
                    {
                        if(MainCanvas.screenWidth > 2 * coinCost)
                        {
                            MainCanvas.popupScreen = new MenuScreen();
                            MainCanvas.popupScreen.menuItemsByMode[7] = (new String[][] {
                                {
                                    ""
                                }
                            });
                            MainCanvas.popupScreen.openMarketMenu();
                            MainCanvas.popupScreen.enter();
                        }
                        lastKey = -1;
                        done = true;
                    }
                    updateOrbitPositions();
                } else
                if(lastKey == 0)
                {
                    if(animStep == 10)
                    {
                        if(mode2 == 2)
                        {
                            Effect farmEffect;
                            EffectManager.add(farmEffect = new Effect(20, centerX - 3, centerY + 15, 4, 2, 1));
                        } else
                        {
                            Effect farmEffect;
                            EffectManager.add(farmEffect = new Effect(21, centerX - 10, centerY + 25, 4, 1, 1));
                        }
                        setLabelById(keyRepeat, Language.combineFailText);
                        isFrozen = false;
                    }
                    if(!isFrozen && --animStep < -50)
                    {
                        animStep = -50;
                        if(MainCanvas.screenWidth > 2 * coinCost)
                        {
                            MainCanvas.popupScreen = new MenuScreen();
                            MainCanvas.popupScreen.menuItemsByMode[7] = (new String[][] {
                                {
                                    ""
                                }
                            });
                            MainCanvas.popupScreen.openMarketMenu();
                            MainCanvas.popupScreen.enter();
                        }
                        lastKey = -1;
                        done = true;
                    }
                }
    }

	private void drawOrbit(DrawSurface ds1) {
		GameState.updateCamera();
		GameState.drawBackground( ds1 );
		drawWorld(ds1);
		if (MainCanvas.tick % 4 == 0) {
		ds1.drawImage(Sprites.markerImage, centerX, centerY + 15, 33);
		}
		if (mode2 == 0) {
			for (int i = 0; i < cellYs.length; i++) {
				Draw.drawFrame(ds1, dotSprite, centerX, centerY, 0, 3);
				if (isFrozen) {
				Draw.drawFrame(ds1, highlightSprite, cellStates[i], cellFlags[i], 0, 3);
				}
			}
		} else if (mode2 == 1) {
			if (!isFrozen) {
				Draw.drawFrame(ds1, markerZ, centerX, centerY, 0, 3);
			} else {
				for (int i = 0; i < cellYs.length; i++) {
					Draw.drawFrame(ds1, dotSprite, cellStates[0], cellFlags[0], 0, 3);
					Draw.drawFrame(ds1, highlightSprite, cellStates[1], cellFlags[1], 0, 3);
				}
			}
		} else if (mode2 == 2) {
			if (!isFrozen) {
				Draw.drawFrame(ds1, markerZ, centerX, centerY, 0, 3);
			} else {
				for (int i = 0; i < cellYs.length; i++) {
					Draw.drawFrame(ds1, dotSprite, cellStates[i], cellFlags[i], 0, 3);
				}
			}
		} else if (mode2 == 3) {
			if (!isFrozen) {
				Draw.drawFrame(ds1, markerZ, centerX, centerY, 0, 3);
			} else {
				Draw.drawFrame(ds1, dotSprite, centerX, centerY, 0, 3);
			}
		}
	}

	private void updateOrbitPositions() {
		for (int i = 0; i < cellYs.length; i++) {
			if (currentAngle >= 360)
				currentAngle -= 360;
			if (currentAngle < 0)
				currentAngle += 360;
			// offsets are magnitudes; the quadrant of the angle decides their signs
			cellYs[i] =
				MathUtil.abs(
					angle
						* MathUtil.sin(currentAngle)
						/ 1024);
			cellXs[i] =
				MathUtil.abs(
					angle
						* MathUtil.cos(currentAngle)
						/ 1024);
			if (currentAngle < 90) {
				cellStates[i] = centerX + cellXs[i];
				cellFlags[i] = centerY - cellYs[i];
			} else if (currentAngle >= 90 && currentAngle < 180) {
				cellStates[i] = centerX - cellXs[i];
				cellFlags[i] = centerY - cellYs[i];
			} else if (currentAngle >= 180 && currentAngle < 270) {
				cellStates[i] = centerX - cellXs[i];
				cellFlags[i] = centerY + cellYs[i];
			} else {
				cellStates[i] = centerX + cellXs[i];
				cellFlags[i] = centerY + cellYs[i];
			}
			currentAngle = currentAngle - cellHeight;
		}
	}

    private void drawWorld(DrawSurface ds1) {
		ds1.translate(-GameState.offsetX, -GameState.offsetY);
		if (mode2 < 3) {
			for (int i = 0; i < GameState.scenes.size(); i++) {
				Widget widget;
				if ((widget = ((Widget)GameState.scenes.elementAt(i))).kind == keyRepeat) {
					widget.render(ds1);
                    if (widget.attachment != null) {
                    	widget.attachment.draw(ds1, widget.x, widget.y - widget.height, widget.direction);
                    }
				}
			}
		}
		MainCanvas.drawOverlay(ds1);
		if (MainCanvas.tick % 4 == 0) {
		ds1.drawImage(Sprites.markerImage, centerX - 5, centerY + 15, 33);
		ds1.drawImage(Sprites.markerImage, centerX + 5, centerY + 15, 33);
		ds1.drawImage(Sprites.markerImage, centerX, centerY + 15, 33);
		}
		for (int i = 0; i < Entity.effects.size(); i++) {
			Entity effect;
			(effect = ((Entity)Entity.effects.elementAt(i))).draw(ds1);
		}
		for (int i = 0; i < Entity.activePuffs.size(); i++) {
			((Entity) Entity.activePuffs.elementAt(i)).draw(ds1);
		}
	}

	private void setLabelById(int i, String s) {
		if (mode2 < 3) {
			for (int i1 = 0; i1 < GameState.scenes.size(); i1++) {
				Widget widget = ((Widget)GameState.scenes.elementAt(i1));
				Widget widget1 = widget;
				if (widget.kind == i) {
                    widget1.setText(s);
				}
			}
		} else {
			return;
		}
	}

	private void initMainMenu() {
		currentTab = 19;
		setupPanel(0);
		setupMainItems();
		dragOffset = 0;
		scrollX = 0;
	}

	private void setupMainItems() {
	    ScreenManager.prepare();
        ScreenManager.refresh();
		itemCount = altNameList.length;
		rowHeight = 24;
		selectedIndex = MainCanvas.isTouch ? -1 : 0;
		maxScroll = itemCount * rowHeight - contentHeight;
		if (maxScroll < 0) maxScroll = 0;
		scrollOffset = scrollTarget = itemCounts[mode];
		if (scrollOffset < 0) {
			scrollOffset = scrollTarget = 0;
		}
		if (scrollOffset > maxScroll) {
			scrollOffset = scrollTarget = maxScroll;
		}
	}

	private void drawMainItems ( final DrawSurface ds ) {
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

	private void activateMainItem () {
        if (selectedIndex < 0) return;
	    if (!MainCanvas.isTouch) {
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

	private void initSubMenu() {
	   currentTab = 20;
        setupPanel(0);
        setupSubItems();
        dragOffset = 0;
        scrollX = 0;
	}

	private void setupSubItems() {
	    settingsLabels = new String[] {Language.inputOption, Language.firstListOption, Language.secondListOption, Language.recipeMenuOption, Language.resetOption,};
	    this.itemCount = settingsLabels.length;
	    rowHeight = 24;
        selectedIndex = MainCanvas.isTouch ? -1 : 0;
        maxScroll = itemCount * rowHeight - contentHeight;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        scrollOffset = scrollTarget = itemCounts [this.mode];
        if (scrollOffset < 0) {
            scrollOffset = scrollTarget = 0;
        }
        if (scrollOffset > maxScroll) {
            scrollOffset = scrollTarget = maxScroll;
        }
    }

	private void drawSubItems(DrawSurface ds1) {
	    ds1.setClip (contentX, contentY, contentWidth, contentHeight);
        ds1.translate (0, -scrollOffset);
	    for (int i = 0; i < settingsLabels.length; i++) {
            final int x = this .contentX;
            final int y = contentY + i * rowHeight;
            final int w = contentWidth - 1;
            final int h = rowHeight - 1;
            if ((y - scrollOffset) > contentY + contentHeight || (y - scrollOffset) < contentY - rowHeight) continue;
            ds1.setColor (i == selectedIndex ? 0xf9ff4a : 0xe7dfd2);
            ds1.fillRect (x, y, w, h);
            Fonts.plain.drawString (ds1, settingsLabels[i], contentX + contentWidth / 2, y + 6, 2);
        }
        this.paintScrollArrows (ds1);
	}

	private void activateSubItem () {
        if (selectedIndex < 0) return;
        switch (selectedIndex) {
        case 0:
            MainCanvas.clearInput();
	        if (dialog == null) {
	            dialog = new InputDialog();
	            dialog.input.y = MainCanvas.screenHeight - 35 - InputDialog.current().input.height;
	            dialog.init();
	            dialog.listener = MainCanvas.inputListener;
	        }
	        dialog.input.inputMode = 1;
	        dialog.input.setText("");
	        dialog.prompt = Language.inputTitle;
	        dialog.command = Language.cmdCode;
	        dialog.input.title = Language.inputTitle;
	        dialog.value = "";
	        dialog.visible = true;
            if (MainCanvas.isTouch) {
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
            openRecipeMenu();
            if (dialog == null) {
                dialog = new InputDialog();
                dialog.input.y = MainCanvas.screenHeight - 35 - InputDialog.current().input.height;
                dialog.init();
                dialog.listener = MainCanvas.inputListener;
               return;
            }
            return;
        case 4:
            resetState();
            if (GameState.current().stats.level <= 10) {
                MainCanvas.showMessage(Language.levelTooLowNotice);
                return;
            }
            Game.getInstance().reset();
            return;
        }
    }

	private void onBackKey() {
	    handleTouchScroll();
	}

    public final void leave() {
        this.leaveScreen();
    }

    private void paintScrollArrows(DrawSurface g) {
        this.paintScrollBar(g);
    }

    private void finishListDraw(DrawSurface g) {
        this.paintScrollBar(g);
    }

    private void drawStatsPanel(DrawSurface g, Player p) {
        this.drawPlayerInfo(g, p);
    }

    private void updateScroll() {
        this.updateScrollAnimation();
    }

    private void updateSelection() {
        this.handleMenuInput();
    }

    private void updateLayout() {
        this.updateTimers();
    }

    private void selectEquipment() {
        this.dispatchMode();
    }

    private void selectShopItem() {
        this.showItemMenu2();
    }

    private void selectSkill() {
        this.requestExit();
    }

    private void selectQuest() {
        this.releaseResources();
    }

    private void selectMail() {
        this.activateMainItem();
    }

    private void selectReward() {
        this.activateSubItem();
    }

    private void openAbout() {
        this.initMainMenu();
    }

    private void openSettings() {
        this.initSubMenu();
    }

    private int getUpgradeCost(Item item) {
        return this.getOptionDelta(item);
    }

    private Dialog getCurrentSelector() {
        return this.getSelectedDialog();
    }

    private void promptQuantity() {
        this.showBuyNotice();
    }

    private void showWarningA() {
        this.showResetPrompt();
    }

    private void showWarningB() {
        this.showLeavePrompt();
    }

    private void showWarningC() {
        this.showConfirmPrompt();
    }

    private void showWarningD() {
        this.showWarningPrompt();
    }

    private void resetLayout() {
        this.openHelpMenu();
    }

    private void setupCategoryList() {
        this.drawMapBackground();
    }

    private void setupRecipeList() {
        this.setupEntryMenu();
    }

    private void paintActivePanel(DrawSurface g) {
        this.drawOrbit(g);
    }

    private void paintHeader(DrawSurface g) {
        this.drawModeContent(g);
    }

    private void paintStatusBar(DrawSurface g) {
        this.drawStatusBar(g);
    }

    private void paintNavTabs(DrawSurface g) {
        this.drawMenuTabs(g);
    }

    private void paintInfoPanel(DrawSurface g) {
        this.drawEquipList(g);
    }

    private void paintMenuRows(DrawSurface g) {
        this.drawMainList(g);
    }

    private void drawOnlineList(DrawSurface g) {
        this.drawUnits(g);
    }

    private void drawSkillSlots(DrawSurface g) {
        this.drawItemSlots(g);
    }

    private void paintItemRows(DrawSurface g) {
        this.drawQueue(g);
    }

    private void paintBattleRows(DrawSurface g) {
        this.drawStatusList(g);
    }

    private void paintNavGrid(DrawSurface g) {
        this.drawTextList(g);
    }

    private void drawSkillButtons(DrawSurface g) {
        this.drawSideList(g);
    }

    private void paintMessageRows(DrawSurface g) {
        this.drawItemList(g);
    }

    private void drawDropdown(DrawSurface g, boolean mine) {
        this.paintList(g, mine);
    }

    private void paintStatGrid(DrawSurface g) {
        this.paintItemList(g);
    }

    private void drawStatColumn(DrawSurface g) {
        this.drawEntryList2(g);
    }

    private void paintGroupRows(DrawSurface g) {
        this.drawGroupList(g);
    }

    private void drawSpeechDialog(DrawSurface g) {
        this.drawMainItems(g);
    }

    private void paintDungeonSelectMenu(DrawSurface g) {
        this.drawSubItems(g);
    }

    private void drawGuildDialog(DrawSurface g) {
        this.paintItemSlot(g);
    }
}
