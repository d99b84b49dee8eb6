package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Menu screen with tabbed panels, scrollable item lists and info popups.
 */
public final class MenuScreen implements Listener, Drawable {
    public boolean active;

    // Panel bounds; a tap outside them closes the screen
    public int panelX;
    public int panelY;
    public int panelWidth;
    public int panelHeight;

    // Height of one list row in pixels
    public int rowRenderHeight;
    public static int columnWidth;

    public int scrollTarget;
    public int scrollOffset;
    public int maxScroll;
    // Saved scroll position for each mode
    public int[] scrollOffsetValues;
    public int offsetX;
    public int offsetY;

    // Drag-panned view position and its limits
    public int scrollX;
    public int scrollY;
    public int maxScrollX_partnerNewMail;
    public int maxScrollY;

    // Vertical scroll of the text shown in mode 0 of tab 0
    public int tabIndex;
    public static Image background = ImageLoader.loadImage("/mainImage/myTexture2dbantay.png");
    public Dialog popup;
    public Buffer itemList = new Buffer("vItemCombine");
    public int combineReadyCount;
    public int itemCount;
    public boolean canItemBeEquipped;
    public boolean canSwapEquipHand;
    public boolean canEquipSlot;
    public Dialog2 softKeyMenu;
    public Command closeCommand = new Command(Language.text92, 0);
    public int currentTab;
    public int mode;
    public int categoryIndex;
    public int[] selectionIndices;
    public String[][] menuItems;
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
    public static String[][] tradeTabLabels;
    public String[][][] menuTabsMenus;
    public int rowCount;
    public static int[] columnSpans;
    public Item selectedItem;
    public Dialog currentSelector;
    public Cursor[] equipSlots;
    public Buffer inventoryList;
    public Buffer friendGuildList;
    public Command closeButton;
    public static int labelGetpaidWidth;
    public Player activeMenu;

    // Content area of the panel
    public int contentX;
    public int contentY;
    public int contentWidth;
    public int contentHeight;

    public Label infoLabel;
    public int secondaryColor;
    public int[] rewardIds;
    // Highlighted row, -1 in touch mode
    public int slotX;
    public int selectedItemIndex;
    private boolean selectionBuilt;
    public boolean inputLocked;
    public boolean closeCommandHooked;
    private boolean pointerDragging;
    // Set to 2 to close the screen
    private int exitState;

    // View position and pointer state captured when a drag begins
    public int lastRefresh;
    public int lastPartnerNewMail;
    public boolean allowResetLastRefresh;
    public int pressStartX;
    public int pressStartY;

    public int itemRowIndex;
    public int bottomButtonState;
    public String[][] itemInfoEntries;
    public HintBox animator;
    public int animFrame;
    public Image coinIcon;
    public int lastRow;

    // Key-driven cursor position
    private int cursorX;
    private int initialScrollCount;

    public static boolean helpShown;
    public boolean modalOpen;
    private Player selectedPlayer;
    public boolean refreshPending;
    public boolean closePending;

    private void showItemInfo(ItemInfo2 newEntry) {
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

        rewardIds = new int[]{newEntry.firstRewardId, newEntry.secondRewardId, newEntry.thirdRewardId};
        selectedItem = null;
        selectedPlayer = null;
    }

    private void showSkillInfo(Cursor cursor) {
        String text = "|0|" + cursor.name;

        String[] wrapped = Fonts.smallFont.wrap(cursor.description, contentWidth - 30 * 2);
        for (int i = 0; i < wrapped.length; i++) {
            text += "\n|2|" + wrapped[i];
        }
        text += "\n--";

        text += "\n|7|" + Language.text161 + ": " + cursor.level;

        text += "\n|1|" + Language.text163 + ": " + cursor.manaCost;

        text += "\n|4|" + Language.text164 + ": " + cursor.cooldown + "/" + cursor.maxCooldown;

        text += "\n|4|" + Language.text165 + ": " + cursor.range;

        text += "\n|4|" + Language.text166 + ": " + NumberFormat.formatTime(cursor.duration);

        infoLabel = new Label();

        configurePopup(infoLabel, text);

        secondaryColor = ClanImage.findById((byte) cursor.iconType).pixels[0];
        selectedItem = null;
    }

    private void showCompareInfo(Notice q, ProgressEntry oldm, ProgressEntry newm) {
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

        rewardIds = null;

        selectedPlayer = null;
        infoLabel = new Label();

        configurePopup(infoLabel, text);

        secondaryColor = 0;
    }

    public final void enter() {
        if (Client2.touchMode) {
            closeButton.x = 156;
            closeButton.y = 3;
        } else {
            closeButton.x = Client2.screenWidth - 19;
            closeButton.y = Client2.screenHeight - 19;
        }
        closeButton.active = false;

        Label.selected = null;
        Audio.stopAll();
        active = true;
        modalOpen = false;
        ScreenManager.release();
    }

    public final void updateSoftKeys() {
        if (softKeyMenu != null && softKeyMenu.visible) {
            if (softKeyMenu.leftCommand != null
                    && (Client2.keyHeld[12] || TouchInput.isTapped(softKeyMenu.leftCommand))
                    && softKeyMenu.leftCommand != null) {
                softKeyMenu.leftCommand.execute();
            }
            if (softKeyMenu.rightCommand != null
                    && (Client2.keyHeld[13] || TouchInput.isTapped(softKeyMenu.rightCommand))
                    && softKeyMenu.rightCommand != null) {
                softKeyMenu.rightCommand.execute();
            }
            if (softKeyMenu.centerCommand != null
                    && (Client2.keyHeld[5] || TouchInput.isTapped(softKeyMenu.centerCommand))
                    && softKeyMenu.centerCommand != null) {
                softKeyMenu.centerCommand.execute();
            }
            if (softKeyMenu.visible && Client2.lastKeyCode != 0) {
                softKeyMenu.handleKey(Client2.lastKeyCode);
                Client2.lastKeyCode = 0;
            }
            Client2.flushInput();
            Client2.endFrame();
            return;
        }
    }

    public final void update2() {
        if (!Client2.currentScreen.done) {
            return;
        }
        if (Audio.externalPlaying) {
            return;
        }
        if ((popup != null) && popup.active) {
            popup.handleInput();
            return;
        }
        if (modalOpen) {
            return;
        }
        if (!active) {
            return;
        }

        if (closeButton.isPressed()) {
            closeButton.execute();
            return;
        }
        if (Client2.keyHeld[13]) {
            if (currentTab == 4) {
                openHelpMenu();
                offsetX = 0;

                offsetY = 0;
            } else {
                leaveScreen();
                return;
            }
        }

        if ((Client2.keyHeld[12]) || (Client2.keyHeld[5])) {
            if (closeCommand.value > 0) {
                setProgress(closeCommand.value, closeCommand.amount);
            } else {
                exitState = 2;
            }
        }

        // A tap outside the panel closes the screen
        if (equals(Client2.currentScreen) && Client2.pendingScreen == null && Client2.pressed
                && !Client2.isPointerIn(panelX, panelY, panelWidth, panelHeight) && !pointerDragging) {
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
                    Client2.endFrame();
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
                Client2.endFrame();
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
        Client2.flushInput();
        Client2.endFrame();
    }

    private void handleMode1() {

        handleTouchScroll();
    }

    private void handleSecondaryItems() {
        handleTouchScroll();
    }

    private void handleSelectionMode() {
        if (mode == 0) {

            if (equals(Client2.currentScreen)) {
                handleTouchScroll();

            }

            if (equals(Client2.pendingScreen)) {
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
        rowCount = animClosing ? inventoryList.size() + 3 : friendGuildList.size() + 3;
        rowRenderHeight = 24;

        slotX = (Client2.touchMode ? -1 : 0);

        maxScroll = (rowCount * rowRenderHeight - contentHeight);
        if (maxScroll < 0) {
            maxScroll = 0;
        }

        scrollOffset = scrollTarget = scrollOffsetValues[mode];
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

        menuTabsMenus[currentTab] = tradeTabLabels;
        canEquipSlot = false;
        canItemBeEquipped = false;
        canSwapEquipHand = false;
        inventoryList.removeAllElements();
        friendGuildList.removeAllElements();
        combineReadyCount = 0;
        itemCount = 0;

        // Wide screens show the second list in its own panel
        if (Client2.screenWidth > 2 * labelGetpaidWidth) {
            Client2.pendingScreen = new MenuScreen();
            Client2.pendingScreen.currentTab = 13;

            Client2.pendingScreen.menuTabsMenus[currentTab] = new String[][]{Language.textList15};

            Client2.pendingScreen.setupPanel(1);

            Client2.pendingScreen.layoutList(false);

            Client2.currentScreen.menuTabsMenus[currentTab] = new String[][]{Language.textList11,
                    Language.textList14};

            Client2.pendingScreen.enter();
            Client2.pendingScreen.activeMenu = newMenu;
        }

        if (equals(Client2.currentScreen)) {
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
                            Fonts.titleFont.drawString(g,
                                    new StringBuffer().append(Language.text196)
                                            .append(Language.text188).toString(),
                                    contentX + contentWidth / 2, rowY1 + rowH1 / 2 - 4, 2);
                        } else {
                            Fonts.titleFont.drawString(g,
                                    new StringBuffer().append(Language.text196)
                                            .append(Language.text190).toString(),
                                    contentX + contentWidth / 2, rowY1 + rowH1 / 2 - 4, 2);
                        }
                    } else {

                        if (canSwapEquipHand) {
                            g.setColor(15196114);

                            g.fillRect(btnX, rowY1, contentWidth, rowH1);

                            g.drawImage(i == slotX ? GameState.buttonSelectedImage : GameState.buttonImage,
                                    contentX + contentWidth - 5, rowY1 + 2, Anchor.START);

                            (i == slotX ? Fonts.buttonSelectedFont : Fonts.buttonFont).drawString(g,
                                    Language.text195, contentX + contentWidth - 22, rowY1 + 7, 2);

                            Fonts.titleFont.drawString(g,
                                    new StringBuffer().append(Language.text196)
                                            .append(Language.text190).toString(),
                                    contentX + 5, rowY1 + rowH1 / 2 - 4, 0);
                        } else {
                            Fonts.titleFont.drawString(g,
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
                                    contentX + contentWidth - 5, rowY1 + 2, Anchor.START);

                            (i == slotX ? Fonts.buttonSelectedFont : Fonts.buttonFont).drawString(g,
                                    Language.text198, contentX + contentWidth - 22, rowY1 + 7, 2);

                            Fonts.titleFont.drawString(g,
                                    new StringBuffer().append(Language.text197)
                                            .append(Language.text188).toString(),
                                    contentX + 5, rowY1 + rowH1 / 2 - 4, 0);
                        } else {

                            g.drawImage(i == slotX ? GameState.buttonSelectedImage : GameState.buttonImage,
                                    contentX + contentWidth - 5, rowY1 + 2, Anchor.START);

                            (i == slotX ? Fonts.buttonSelectedFont : Fonts.buttonFont).drawString(g,
                                    Language.text91, contentX + contentWidth - 22, rowY1 + 7, 2);

                            Fonts.titleFont.drawString(g,
                                    new StringBuffer().append(Language.text197)
                                            .append(Language.text190).toString(),
                                    contentX + 5, rowY1 + rowH1 / 2 - 4, 0);
                        }
                    }
                } else {

                    if (!canSwapEquipHand) {

                        Fonts.buttonFont.drawString(g, Language.text189, contentX + contentWidth / 2,
                                rowY1 + rowH1 / 2 - 4, 2);
                    } else {

                        Fonts.buttonFont.drawString(g, Language.text191, contentX + contentWidth / 2,
                                rowY1 + rowH1 / 2 - 4, 2);
                    }
                }

            } else if (i == rowCount - 3) {

                g.setColor(canItemBeEquipped ? 13748667 : i == slotX ? 16383818 : 15196114);

                g.fillRect(rowX1, rowY1, rowW1, rowH1);

                g.setColor(canItemBeEquipped ? 13748667 : i == slotX ? 7300181 : 9993045);

                g.fillRect(btnX, btnY, 34, btnH);

                g.drawImage(coinIcon, btnX + 17, btnY + btnH / 2, 3);

                Fonts.nameFont.drawString(g,
                        new StringBuffer()
                                .append(NumberFormat
                                        .formatMoney((long) (animClosing ? combineReadyCount : this.itemCount)))
                                .append(" ").append(Language.text99).toString(),
                        rowX1 + 5, rowY1 + 11, 0);

                Fonts.smallFont.drawString(g, Language.text199, rowX1 + 5, rowY1, 0);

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
                    Fonts.nameFont.drawString(g, item.template.name, rowX1 + 5, rowY1 + 1, 0);

                    String name = "";

                    if (item.options != null) {
                        if ((item.options.length > 0) && (item.options[0] != null)) {
                            name += item.options[0].getText();
                        }

                        Fonts color = Fonts.attributeFont;

                        if ((item.expireTime < 0) && (item.template.type != 5)) {
                            color = Fonts.warningFont;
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

                    Draw.drawIcon(g, item.template.iconId,
                            btnX + 17 - (item.quantity > 1 ? 8 : 0),
                            btnY + btnH / 2, 0, 3);

                    if (item.quantity > 1) {
                        Fonts.countFont.drawString(g, new StringBuffer().append("x").append(item.quantity).toString(),
                                btnX + 34 - 15, btnY + 6, 0);
                    }
                }
            }
        }

        paintScrollArrows(g);
    }

    private void scrollPanel() {
        if (Client2.keyPressed[2]) {
            initialScrollCount -= 5;
            scrollY = initialScrollCount - (contentY + contentHeight / 2);
            if (initialScrollCount < contentY) {
                initialScrollCount = contentY;
            }
        }

        if (Client2.keyPressed[8]) {
            initialScrollCount += 5;
            scrollY = initialScrollCount - (contentY + contentHeight / 2);
            if (initialScrollCount > contentY + 200) {
                initialScrollCount = contentY + 200;
            }
        }

        if (Client2.keyPressed[4]) {
            cursorX -= 5;
            scrollX = cursorX - contentWidth / 2;
            if (cursorX < 16) {
                cursorX = 16;
            }
        }

        if (Client2.keyPressed[6]) {
            cursorX += 5;
            scrollX = cursorX - contentWidth / 2;
            if (cursorX > 250) {
                cursorX = 250;
            }
        }

        if (Client2.dragging) {
            pointerDragging = true;
            if (!allowResetLastRefresh) {
                lastRefresh = scrollX;
                lastPartnerNewMail = scrollY;
                allowResetLastRefresh = true;
            }
            scrollX = lastRefresh + (Client2.dragStartX - Client2.pointerX);
            scrollY = lastPartnerNewMail + (Client2.dragStartY - Client2.pointerY);
        }
        if (Client2.pressed) {
            allowResetLastRefresh = false;
            Client2.dragStartX = Client2.pointerX;
            Client2.dragStartY = Client2.pointerY;
            pressStartX = Client2.dragStartX + scrollX;
            pressStartY = Client2.dragStartY + scrollY;
        }

        if (Client2.released) {
            pointerDragging = false;
        }

        if (scrollX < 0) {
            scrollX = 0;
        }
        if (scrollX > maxScrollX_partnerNewMail) {
            scrollX = maxScrollX_partnerNewMail;
        }

        if (scrollY < 0) {
            scrollY = 0;
        }
        if (scrollY > maxScrollY) {
            scrollY = maxScrollY;
        }
    }

    private void handleConfirm() {
        if (mode == 0) {
            handleTouchScroll();

            itemRowIndex = -1;
            if ((slotX == itemList.size()) && (Client2.released)) {
                Client2.released = false;
                itemRowIndex = 1;
            }
        }

        if (mode == 1) {
            handleTouchScroll();
        }

    }

    private void scrollItems() {

        if (Client2.keyPressed[2]) {
            tabIndex -= 5;
        }
        if (Client2.keyPressed[8]) {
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
            if (!Client2.touchMode) {
                animator.scrollY = tabIndex;
            }
            animator.update();
        }

        int btnW = 70;

        int helpX = contentX + contentWidth / 2 - btnW / 2;
        int btnH = (Client2.screenHeight > 300 ? 20 : 15);
        int helpY = contentY + contentHeight - btnH - 15;

        int px = Client2.pointerX;
        int py = Client2.pointerY;

        bottomButtonState = -1;

        if (helpShown) {

            GameState.pollEvents();
            if ((!GameState.isBusy()) && (px >= helpX) && (px <= helpX + btnW) && (py >= helpY)
                    && (py <= helpY + 30)) {

                if ((animator != null) && animator.dismissed) {
                    return;
                }

                bottomButtonState = 1;
                if (Client2.pressed) {
                    ScreenManager.release();
                    exitState = 2;
                    Client2.resetPointer();
                }
            }
        }
    }

    private void buildSelection() {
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

        if (Client2.keyHeld[4]) {

            currentSelector = getCurrentSelector();

            selectedItemIndex--;
            if ((slotX == 0) && (selectedItemIndex < 0)) {
                selectedItemIndex = selectionIndices.length - 1;
            }

            if ((slotX > 1) && closeCommandHooked && (currentSelector.items != null) && (selectedItemIndex < 0)) {
                selectedItemIndex = currentSelector.items.length - 1;
                return;
            }
        } else if (Client2.keyHeld[6]) {
            currentSelector = getCurrentSelector();

            selectedItemIndex++;
            if ((slotX == 0) && (selectedItemIndex > selectionIndices.length - 1)) {
                selectedItemIndex = 0;
            }

            if ((slotX > 1) && closeCommandHooked && (currentSelector.items != null)
                    && (selectedItemIndex > currentSelector.items.length - 1)) {
                selectedItemIndex = 0;
            }
        }
    }

    private void refreshAndMove() {
        handleTouchScroll();
        moveSelection();
    }
}
