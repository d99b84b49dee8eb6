package unnamed;

import javax.microedition.lcdui.Image;

public final class MenuScreen implements Listener, Drawable
{
    public boolean active;
    public int originX;
    public int rowCount;
    public int panelWidth;
    public int columnCount;
    public int rowHeight;
    public static int columnWidth;
    public int scrollTarget;
    public int scrollOffset;
    public int scrollVelocity;
    public int hoverIndex2;
    public int maxScroll;
    public int[] itemCounts;
    public int dragOffset;
    public int scrollX;
    public int cameraX;
    public int cameraY;
    public int detailIndex;
    public int bodyTop;
    public int tabIndex;
    public static Image textureImage;
    public static Image backgroundImage;
    public ItemPanel popup;
    public Buffer combineItems;
    public int itemCount2;
    public int animFrame;
    public boolean busy;
    public boolean canCombine;
    public boolean closing;
    public String title;
    public Dialog2 dialog;
    public Command closeButton;
    public int currentTab;
    public int mode;
    public int contentTop;
    public int[] savedSelections;
    public String currentLabels[][];
    public int[] entryValues;
    public String itemNames[][];
    public String labelsA[];
    public String labelsB[];
    public static String altLabels[];
    public static String altNameList[];
    public static String sideLabels[];
    public static int defaultIndex;
    public String combineRows[][];
    public int costs[];
    public int counts[];
    public static String mainMenuItems[][];
    public static String itemTable[][];
    public static String inventoryItems[][];
    public static String categoryTable[][];
    public static String craftItems[][];
    public static String defaultMenu[][];
    public String menuItemsByMode[][][];
    public int menuSubMode;
    public int itemCount;
    private int[] savedCursors;
    public static int recipeInputIds[];
    public static int groupIds[];
    public static int recipeOutputCounts[];
    public static int costIds[];
    public static int columnSpans[];
    public static int colorIds[];
    public static int priceIds[];
    public static int densityTable[];
    public static int levelTable[];
    public static int recipeInputTable[][];
    public static int recipeValueTable[][];
    public static int recipeCountTable[][];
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
    public int contentX;
    public int contentY;
    public int contentWidth;
    public int contentHeight;
    public Label infoBox;
    public int cellWidth;
    public int detailCache[];
    public int selectedIndex;
    public int actionType;
    private boolean isDragging;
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
    public int dragStartX;
    public int dragStartY;
    public boolean allowSelect;
    public int dragOriginX;
    public int dragOriginY;
    public int blinkPhase;
    public int dragIndex;
    public boolean isReady;
    public int hoverIndex;
    public String entryLabels[][];
    public String caption;
    public String emptyText;
    public HintBox animator;
    public int contentHeight2;
    public int maxStock;
    public boolean cancelled;
    private String[] buttonCaptions;
    private int buttonColors[];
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
    private int dragY;
    private int dragThreshold;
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

    static
    {
        MenuScreen.textureImage = ImageLoader.load("/mainImage/myTexture2dbantay.png");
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
        this.combineItems = new Buffer("vItemCombine");
        this.closeButton = new Command(Language.text92, 0);
        String[][][] menuItems = new String[22][][];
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
        this.dragOriginX = Client2.originX + this.cameraX;
        this.dragOriginY = Client2.originY + this.cameraY;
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
        this.itemMode = -1;
        this.panelWidth = MenuScreen.coinCost;
        this.columnCount = Client2.viewHeight;
        this.originX = 0;
        this.rowCount = 0;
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
            this.contentX = Client2.viewWidth - this.contentWidth;
            this.contentY = 80;
            this.contentHeight = this.columnCount - 96;
            this.originX = this.contentX - 2;
            this.scrollX = -(Client2.viewWidth + this.panelWidth);
            this.dragOffset = Client2.viewWidth - this.panelWidth;
        }
        MenuScreen.columnWidth = this.panelWidth / 5 - 1;
        this.mode = 0;
        this.currentLabels = this.menuItemsByMode[this.currentTab];
        if (this.currentLabels.length < 5) {
            MenuScreen.columnWidth += 5;
        }
        this.contentTop = this.contentX + this.contentWidth / 2 - this.currentLabels.length * MenuScreen.columnWidth / 2;
        this.savedCursors = new int[this.currentLabels.length];
        this.itemCounts = new int[this.currentLabels.length];
        for (int i = 0; i < this.currentLabels.length; ++i) {
            this.savedCursors[i] = (Client2.touchMode ? -1 : 0);
        }
        if (this.savedSelections[this.currentTab] != -1) {
            this.mode = this.savedSelections[this.currentTab];
        }
        if (this.mode < 0) {
            this.mode = 0;
        }
        if (this.mode > this.currentLabels.length - 1) {
            this.mode = this.currentLabels.length - 1;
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
            Client2.showMessage(Language.text122);
            return;
        }
        if (!MenuScreen.helpShown) {
            return;
        }
        if (CameraFollow.matchesTarget(2, 0)) {
            CameraFollow.pendingAction = true;
            GameState.messageBox.show(Language.text123, 0);
        }
        this.currentTab = 4;
        this.currentLabels = this.menuItemsByMode[this.currentTab];
        this.contentTop = this.contentX + this.contentWidth / 2 - this.currentLabels.length * MenuScreen.columnWidth / 2;
        this.dragOffset = 0;
        this.scrollX = 0;
        this.setupCategoryList();
    }

    public final void openCombinePanel() {
        this.itemCount = Player.getCurrent().levels.length;
        this.setupPanel(0);
        this.currentTab = 9;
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
        this.selectedIndex = (Client2.touchMode ? -1 : 0);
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
        this.selectedIndex = (Client2.touchMode ? -1 : 0);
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
        this.selectedIndex = (Client2.touchMode ? -1 : 0);
    }

    public final void openTradeMenu() {
        this.currentTab = 18;
        this.setupPanel(0);
        this.rowHeight = 24;
        this.selectedIndex = (Client2.touchMode ? -1 : 0);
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
        this.selectedIndex = (Client2.touchMode ? -1 : 0);
        this.layoutFriendList();
    }

    public final void openEnemyMenu() {
        this.currentTab = 16;
        this.setupPanel(0);
        this.rowHeight = 24;
        this.selectedIndex = (Client2.touchMode ? -1 : 0);
        this.layoutEnemyList();
    }

    public final void openTopMenu() {
        this.currentTab = 15;
        this.setupPanel(0);
        this.rowHeight = 24;
        this.selectedIndex = (Client2.touchMode ? -1 : 0);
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
        this.setupEntryMenu();
        this.mode = 0;
        this.itemMode = categoryId;
    }

    public final void openSettingsMenu() {
        this.currentTab = 2;
        if (Client2.viewWidth > 2 * MenuScreen.coinCost) {
            MenuScreen.mainMenuItems = new String[][] { Language.textList10 };
        }
        else {
            MenuScreen.mainMenuItems = new String[][] { Language.textList10, Language.textList11 };
        }
        this.menuItemsByMode[2] = MenuScreen.mainMenuItems;
        this.setupPanel(0);
        if (this.mode == 0) {
            this.setupSkillList();
        }
        if (this.mode == 1) {
            this.setupItemsList();
        }
        if (Client2.viewWidth > 2 * MenuScreen.coinCost) {
            Client2.menuScreen = new MenuScreen();
            Client2.menuScreen.menuItemsByMode[7] = new String[][] { { "" } };
            Client2.menuScreen.openMarketMenu();
            Client2.menuScreen.enter();
        }
    }

    public final void openGuildMenu() {
        this.currentTab = 12;
        if (Client2.viewWidth > 2 * MenuScreen.coinCost) {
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
        if (Client2.viewWidth > 2 * MenuScreen.coinCost) {
            Client2.menuScreen = new MenuScreen();
            Client2.menuScreen.menuItemsByMode[7] = new String[][] { { "" } };
            Client2.menuScreen.openMarketMenu();
            Client2.menuScreen.enter();
        }
        this.lastKey = -1;
        this.done = true;
    }

    public final void layoutGuildList() {
        this.itemCount = this.combineItems.size() + 1;
        this.rowHeight = 24;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 9;
        }
        this.scrollOffset = this.scrollTarget = this.itemCounts[this.mode];
        if (this.scrollOffset < 0) {
            this.scrollTarget = 0;
            this.scrollOffset = 0;
        }
        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.scrollTarget = this.maxScroll;
        }
        this.selectedIndex = (Client2.touchMode ? -1 : 0);
    }

    public final void openProfileMenu() {
        this.currentTab = 21;
        MenuScreen.defaultMenu = Language.textTable3;
        this.menuItemsByMode[21] = MenuScreen.defaultMenu;
        this.buttonCaptions = new String[] { Language.text4, Language.text3, Language.text2, Language.text6 };
        this.setupPanel(2);
        if (this.mode == 0) {
            this.setupMixedList();
        }
        if (this.mode == 1) {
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
            this.setupSpellList();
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
        this.setupOptionList();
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
        this.selectedItem.upgradeCost = getUpgradeCost(this.selectedItem);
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
        msg.lines = Fonts.bodyFont.wrapText(text, msg.width - 10);
        msg.timeout = 10000000;
        msg.icon = null;
        msg.lineHeight = 7;
        msg.height = 15 - msg.lineHeight + msg.lines.length * 12 + 10;
        msg.y = Client2.hudPanel.screenBottom - msg.height;
        msg.padding = 10;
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
}
