package unnamed;

import javax.microedition.lcdui.Image;

public final class MenuScreen implements Listener, Drawable {

    public boolean active;
    public int originX;
    public int rowCount;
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
    public static Image backgroundImage;
    public ItemPanel popup;
    public Buffer combineItems = new Buffer("vItemCombine");
    public boolean closing;
    public Dialog2 dialog;
    public Command closeButton = new Command(Language.text92, 0);
    public int currentTab;
    public int mode;
    public int contentTop;
    public int[] savedSelections;
    public String[][] tabLabels;
    public int[] entryValues;
    public String[][] itemNames;
    public String[] labelsA;
    public static String[] altLabels;
    public int[] costs;
    public int[] counts;
    public static String[][] inventoryItems;
    public static String[][] categoryTable;
    public static String[][] craftItems;
    public int itemCount;
    private int[] savedCursors;
    public static int[] recipeInputIds;
    public static int[] groupIds;
    public static int[] costIds;
    public static int[] columnSpans;
    public static int[] colorIds;
    public static int[] priceIds;
    public static int[] densityTable;
    public static int[] levelTable;
    public static int[][] recipeInputTable;
    public static int[][] recipeValueTable;
    public static int[][] recipeCountTable;
    public Item selectedItem;
    public Cursor hoveredInfo;
    public Dialog battleInfo;
    public Cursor[] slots;
    public Buffer bagItems;
    public Buffer inventoryList2;
    public Buffer chatLogList;
    public Buffer effectList;
    public Buffer dataSource;
    private int busyCount;
    public Player activeMenu;
    public int itemMode;
    public int contentX;
    public int contentY;
    public int contentWidth;
    public int contentHeight;
    public Label infoBox;
    public int cellWidth;
    public int[] detailCache;
    public int selectedIndex;
    public int actionType;
    private boolean isDragging;
    public boolean canBuy;
    public boolean canScroll;
    public boolean canUpgrade;
    private int dragFrames;
    private int dragStartY2;
    private int[] dragHistory;
    private boolean dragging;
    private boolean isConfirming;
    private int fireDelay;
    private int momentum;
    public int dragStartX;
    public int dragStartY;
    public boolean isReady;
    public int hoverIndex;
    public String[][] entryLabels;
    public String caption;
    public String emptyText;
    public HintBox animator;
    public int contentHeight2;
    public int maxStock;
    public boolean cancelled;
    private int[] buttonColors;
    public static Image upArrowImage;
    public static Image downArrowImage;
    private int centerX2;
    private int centerY2;
    private int dragY;
    private int dragThreshold;
    public static boolean mapReady;
    public boolean busy2;
    private Player focusPlayer;
    public boolean canBuy2;
    private int bestIndex;
    private int imageIndex;

    private void updateScrollRange()  {
        if (this.currentTab != 0 || this.mode != 3 || this.itemNames.length != 5)
            return;

        if (this.selectedIndex == -1)
            return;

        int slotStart = 0;

        if (this.selectedIndex == 0) {
            slotStart = this.contentX + this.contentWidth / 2 - this.entryLabels.length * columnWidth / 2;
            this.actionType = (Client2.pointerX - slotStart) / columnWidth;
        } else {
            this.battleInfo = this.getSelectedDialog();
            if (this.battleInfo != null && this.battleInfo.options != null) {
                slotStart = this.contentX + this.contentWidth - 2 - this.battleInfo.options.length * 40;
                this.actionType = (Client2.pointerX - slotStart) / 40;
            }
        }

        if (Client2.pointerX < slotStart)
            this.actionType = -1;
    }

    private void handleTouchScroll() {
        if (this.itemCount <= 0)
            return;

        boolean scrollTriggered = false;

        if (Client2.keys[2]) {
            scrollTriggered = true;
            this.selectedIndex--;
            if (this.selectedIndex < 0) {
                if (equals(Client2.focusKey) && this.itemMode == 2) {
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
                if (this.isDragging) {
                    this.selectedIndex = -1;
                }
            }
            this.savedCursors[this.mode] = this.selectedIndex;
            this.actionType = 0;
            buildSelection();
        } else if (Client2.keys[8]) {
            scrollTriggered = true;
            this.selectedIndex++;
            if (this.selectedIndex > this.itemCount - 1) {
                if (equals(Client2.focusKey) && this.itemMode == 2) {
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

        if (Client2.pointerDown) {
            this.isReady = false;

            if (!this.dragging && Client2.pointerInRect(this.contentX, this.contentY, this.contentWidth, this.contentHeight)) {
                for (int i = 0; i < this.dragHistory.length; i++) {
                    this.dragHistory[i] = Client2.pointerY;
                }

                this.dragStartY2 = Client2.pointerY;
                this.dragging = true;
                this.isConfirming = this.momentum != 0;
                this.momentum = 0;
            } else if (this.dragging) {
                this.dragFrames++;

                if (this.dragFrames > 5 && this.dragStartY2 == Client2.pointerY) {
                    if (!this.isConfirming) {
                        this.dragStartY2 = -1000;
                        this.selectedIndex = (this.scrollTarget + Client2.pointerY - this.contentY) / this.rowHeight;
                        if (this.selectedIndex >= this.itemCount) {
                            this.selectedIndex = -(1);
                        }
                        this.updateScrollRange();
                    }
                }

                int deltaY;
                if ((deltaY = Client2.pointerY - this.dragHistory[0]) != 0) {
                    if (this.selectedIndex != -1) {
                        this.selectedIndex = -(1);
                        this.actionType = -(1);
                    }
                }

                for (int j = this.dragHistory.length - 1; j > 0; j--) {
                    this.dragHistory[j] = this.dragHistory[j - 1];
                }

                this.dragHistory[0] = Client2.pointerY;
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

        if (Client2.pointerReleased && this.dragging) {
            this.isReady = true;
            int deltaY = Client2.pointerY - this.dragHistory[0];
            Client2.pointerReleased = false;

            // a short, still release counts as a tap on the row under the pointer
            if (MathUtil.abs(deltaY) < 20 && MathUtil.abs(Client2.pointerY - this.dragStartY2) < 20 && !this.isConfirming) {
                this.momentum = 0;
                this.scrollTarget = this.scrollOffset;
                this.dragStartY2 = -1000;
                this.selectedIndex = (this.scrollTarget + Client2.pointerY - this.contentY) / this.rowHeight;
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

                    if ((flingDelta = Client2.pointerY - this.dragHistory[0] + (this.dragHistory[0] - this.dragHistory[1]) + (this.dragHistory[1] - this.dragHistory[2])) > 10) {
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
            Client2.pointerReleased = false;
        }
    }

    private void handleMenuInput() {
        if (this.animator != null && this.animator.shown) {
            return;
        }

        if (this.dragging) {
            return;
        }

        int previousMode = this.mode;

        if (Client2.keys[6]) {
            this.mode++;
            if (this.mode >= this.tabLabels.length) {
                this.mode = 0;
            }

            this.selectedIndex = this.savedCursors[this.mode];
            this.savedSelections[this.currentTab] = this.mode;
        }

        if (Client2.keys[4]) {
            this.mode--;
            if (this.mode < 0) {
                this.mode = this.tabLabels.length - 1;
            }

            this.selectedIndex = this.savedCursors[this.mode];
            this.savedSelections[this.currentTab] = this.mode;
        }

        this.hoverIndex = -1;

        for (int i = 0; i < this.tabLabels.length; i++) {
            if (Client2.pointerInRect(this.contentTop + i * this.columnWidth, 52, this.columnWidth - 1, 25)) {
                this.hoverIndex = i;
                if (Client2.pointerReleased) {
                    this.mode = i;
                    this.savedSelections[this.currentTab] = i;
                    Client2.pointerReleased = false;
                    this.selectedIndex = this.savedCursors[this.mode];

                    if (previousMode == this.mode && this.momentum == 0) {
                        this.scrollTarget = 0;
                        this.selectedIndex = Client2.reset ? -(1) : 0;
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
                        if (equals(Client2.focusKey)) {
                            this.setupItemsList();
                        } else if (equals(Client2.altFocusKey)) {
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
        this.itemCount = altLabels.length;
        this.rowHeight = 24;
        this.selectedIndex = Client2.reset ? -1 : 0;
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
        this.selectedIndex = Client2.reset ? -1 : 0;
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
            this.caption = new StringBuffer(String.valueOf(Language.partnerTitle)).append(" ").append(hoveredInfo != null ? hoveredInfo.name : Player.current().partner.name).toString();
        } else if (canScroll) {
            this.itemCount = Dialog.entries.size() + 2;
            caption = Language.partnerListTitle;
            emptyText = "";
        }

        if (Player.current().partner == null) {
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
        if (Player.current().partner != null) {
            this.canScroll = true;
            this.canUpgrade = false;
            this.canBuy = false;
        } else {
            this.canScroll = false;
            this.canUpgrade = false;
            this.canBuy = true;
        }

        if (Player.current().partner != null) {
            this.itemCount = Dialog.entries.size() + 2;
        }

        this.refreshHeaders();
        this.actionType = -1;

        if (this.dialog == null) {
            this.dialog = new Dialog2();
            this.dialog.frame.y = Client2.canvasHeight - 35 - Dialog2.shared().frame.height;
            this.dialog.layout();
            this.dialog.title = Client2.focusKey;
        }

        if (Player.current().partner == null) {
            this.emptyText = Language.noPartnerHint;
            Client.get().sendChat("");
        }

        this.selectedIndex = this.savedCursors[this.mode];
        if (Client2.reset) {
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
        this.selectedIndex = Client2.reset ? -1 : 0;
    }

    public final void setupOptionList() {
        this.rowHeight = 24;

        if (this.mode == this.tabLabels.length - 1 && Client2.altFocusKey == null && this.itemMode != 2) {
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

        this.selectedIndex = Client2.reset ? -1 : 0;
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
            this.scrollOffset = this.maxScroll;
        }

        this.selectedIndex = Client2.reset ? -1 : 0;
    }

    private void setupNamedList() {
        this.rowHeight = 24;
        this.itemCount = labelsA.length;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        this.scrollTarget = 0;
        this.scrollOffset = 0;
        this.selectedIndex = Client2.reset ? -1 : 0;
    }

    private void setupSkillList() {
        this.rowHeight = 24;
        this.itemCount = GameState.current().items.length;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        this.scrollTarget = 0;
        this.scrollOffset = 0;
        this.selectedIndex = Client2.reset ? -1 : 0;
    }

    private void setupSpellList() {
        this.itemCount = Player.current().learnedSpells.length;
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

        this.selectedIndex = Client2.reset ? -1 : 0;
    }

    private void setupMixedList() {
        this.rowHeight = 24;
        Item[] otherItems = Player.other().equipItems;
        Message[] otherMessages = Player.other().messages;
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
        this.selectedIndex = Client2.reset ? -1 : 0;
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
        this.selectedIndex = Client2.reset ? -1 : 0;
    }

    private void drawMapBackground() {
        if (!mapReady)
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
                this.dragY = MenuScreen.recipeValueTable[MapInfo.currentMapId][slot] + this.contentX;
                this.dragThreshold = MenuScreen.recipeCountTable[MapInfo.currentMapId][slot] + this.contentY + 5;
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
            if (equals(Client2.focusKey)) {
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
                        if (Player.current().life > 0) {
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
                        (command = (Command) this.effectList.elementAt(this.selectedIndex)).execute();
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
            if (this.infoBox.text == null)
                return;

            this.infoBox.draw(graphics);
            SlotTable iconSet2;
            SlotTable iconSet3;
            SlotTable iconSet1;
            int labelX = this.infoBox.labelX + 13;
            int labelY = this.infoBox.labelY + 11;

            if (this.currentTab == 0 && this.mode == 3) {
                if (this.canBuy) {
                    labelX -= 5;
                } else if (this.detailCache != null || this.focusPlayer != null) {
                    labelX = this.infoBox.labelX + 21;
                    labelY = this.infoBox.labelY + 40;
                }
            }

            if (this.detailCache != null) {
                iconSet1 = GameState.slotTables[this.detailCache[0]];
                iconSet2 = GameState.slotTables[this.detailCache[1]];
                iconSet3 = GameState.slotTables[this.detailCache[2]];
                Draw.drawImage(graphics, iconSet1.slots[Player.layoutTable[0][0][0]].imageId, labelX + Player.layoutTable[0][0][1] + iconSet1.slots[Player.layoutTable[0][0][0]].offsetX, labelY - Player.layoutTable[0][0][2] + iconSet1.slots[Player.layoutTable[0][0][0]].offsetY, 0, 0);
                Draw.drawImage(graphics, iconSet2.slots[Player.layoutTable[0][1][0]].imageId, labelX + Player.layoutTable[0][1][1] + iconSet2.slots[Player.layoutTable[0][1][0]].offsetX, labelY - Player.layoutTable[0][1][2] + iconSet2.slots[Player.layoutTable[0][1][0]].offsetY, 0, 0);
                Draw.drawImage(graphics, iconSet3.slots[Player.layoutTable[0][2][0]].imageId, labelX + Player.layoutTable[0][2][1] + iconSet3.slots[Player.layoutTable[0][2][0]].offsetX, labelY - Player.layoutTable[0][2][2] + iconSet3.slots[Player.layoutTable[0][2][0]].offsetY, 0, 0);
            } else if (this.focusPlayer != null) {
                this.focusPlayer.draw(graphics, labelX + 5, labelY + 25, 1, 0, true);
            } else if (this.cellWidth != -1) {
                Draw.drawImage(graphics, this.cellWidth, labelX, labelY, 0, 3);
            }

            if (this.selectedItem != null) {
                if (this.selectedItem.info.type != 5) {
                    if (this.selectedItem.delta > 0) {
                        graphics.drawImage(upArrowImage, labelX - 7, labelY + 13, 3);
                        Fonts.smallFont.drawString(graphics, new StringBuffer(String.valueOf(MathUtil.abs(this.selectedItem.delta))).toString(), labelX + 1, labelY + 8, 0);
                    } else if (this.selectedItem.delta < 0) {

                        if (this.selectedItem.delta ==  -(1))
                            return;

                        graphics.drawImage(downArrowImage, labelX - 7, labelY + 13, 3);
                        Fonts.badgeFont.drawString(graphics, new StringBuffer(String.valueOf(MathUtil.abs(this.selectedItem.delta))).toString(), labelX + 1, labelY + 8, 0);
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
            Draw.drawImage(graphics, iconSet.slots[Player.layoutTable[0][0][0]].imageId, boxX + iconSet.slots[Player.layoutTable[0][0][0]].offsetX, boxY + 3 + iconSet.slots[Player.layoutTable[0][0][0]].offsetY, 0, 0);
            graphics.setClip(this.contentX, contentY + this.scrollOffset, this.contentWidth, this.contentHeight);
            if (entry.label != Player.current().partyId) {}
            Fonts.smallFont.drawString(graphics, entry.label, textX + 5, rowY, 0);
            Fonts.rightFont.drawString(graphics, entry.value, textX + textWidth - 5, rowY + 5, 1);
            Fonts.normalFont.drawString(graphics, new StringBuffer(String.valueOf(Language.countLabel)).append(": ").append(entry.count).toString(), textX + 5, rowY + 11, 0);
        }
        this.paintScrollArrows(graphics);
    }
}
