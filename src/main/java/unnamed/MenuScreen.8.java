package unnamed;

public final class MenuScreen implements Listener, Drawable {

    public int originX;

    public int rowCount;

    public int rowHeight;

    public static int textPixelWidth;

    public int scrollOffset;

    public int layoutWidth;

    public int[] rowHeightCache;

    public int contentHeight;

    public int maxScroll;

    public ItemPanel popup;

    public Buffer combineItems = new Buffer("vItemCombine");

    public boolean busy;

    public boolean canCombine;

    public boolean closing;

    public String title;

    public Dialog2 dialog;

    public int currentTab;

    public int mode;

    public int contentTop;

    public int[] mainScrollCache;

    public String[][] tabLabels;

    public int itemCount;

    // Last selected row per tab, stored when a delayed action fires.
    private int[] savedCursors;

    public static int[] subScrollCache;

    public Item selectedItem;

    public Dialog battleInfo;

    public ItemInfo2 selectedEntry;

    public Cursor[] slots;

    public Buffer equipItems;

    public Buffer chatLogList;

    public Buffer craftList;

    public Buffer inventoryList;

    public Buffer friendGuildList;

    public Buffer bagItems;

    public Buffer enemyList;

    public Buffer extraList;

    public Command selectedCommand;

    public static int coinCost;

    private int busyCount;

    public Player targetPlayer;

    public int itemMode;

    public int contentX;

    public int contentY;

    public int contentWidth;

    public Label infoBox;

    public int groupLevel;

    public int[] skillSlots;

    public int selectedIndex;

    public int hoverIndex;

    public boolean dirty;

    public boolean resetInput;

    public boolean showPanel;

    private int animDelay;

    public int lastMouseX;

    public int lastMouseY;

    public boolean drawSplit;

    public int blinkPhase;

    public HintBox animator;

    public int focusedSlot;

    public boolean cancelled;

    public int switchTimer;

    public boolean chatVisible;

    private int itemCursor;

    private Player focusPlayer;

    public boolean canSell;

    public boolean canEquip;

    public int equipSlot;

    private int inputDelay;

    private int pendingIcon;

    public boolean showHeader;

    public final void update() {
        if (canSell) {
            equipSlot++;
            if (equipSlot == 20) {
                equipSlot = 0;
                canSell = false;
                dialog.input.setText("");
                dialog.prompt = new StringBuffer(String.valueOf(Language.sellPrompt)).append(" ").toString();
                dialog.input.caption = Language.confirmCaption;
                dialog.value = "";
                dialog.visible = true;
                dialog.input.inputMode = 1;
                if (Client2.touchMode) {
                    dialog.input.focus();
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
                dialog.input.caption = Language.confirmCaption;
                dialog.value = "";
                dialog.visible = true;
                dialog.input.inputMode = 1;
                if (Client2.touchMode) {
                    dialog.input.focus();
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
        if (animDelay > 0) {
            animDelay--;
            if (animDelay == 0) {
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
                        if (equals(Client2.otherScreen) && Client2.playerScreen.currentTab == 2) {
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
        for (int i = 0; i < Dialog.active.size(); i++) {
            ((Dialog) Dialog.active.elementAt(i)).tick();
        }
        updateLayout();
    }

    private void handleSelect() {
        if (mode == 0) {
            if (selectedIndex == -1) {
                return;
            }
            Buffer commands = new Buffer("");
            selectedItem = Player.getActive().equipped[selectedIndex];
            if (selectedItem != null) {
                commands.addElement(new Command(Language.dropLabel, this, 2006, selectedItem));
                Client2.contextMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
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
        Player.getActive().activeSlot = (byte) selectedIndex;
    }

    private void sellItem() {
        if (selectedIndex < -1) {
            return;
        }
        Client.getInstance().sendSell(title, (byte) selectedIndex);
    }

    private void handleSlotAction() {
        selectSkill();
    }

    private void handleBagSlot() {
        if (mode == 0 && equals(Client2.playerScreen)) {
            showItemMenu();
            return;
        }
        if (mode == 0 && equals(Client2.otherScreen) || mode == 2) {
            if (equals(Client2.otherScreen)) {
                selectedItem = (Item) Client2.otherScreen.friendGuildList.elementAt(selectedIndex);
            } else {
                selectedItem = (Item) Client2.playerScreen.friendGuildList.elementAt(selectedIndex);
            }
            Buffer commands;
            (commands = new Buffer("")).addElement(new Command(Language.takeLabel, this, 8000, selectedItem));
            if (selectedItem != null) {
                Client2.contextMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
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
                    Client2.showConfirm(Language.combineConfirmText, new Command(Language.yesText, this, 7002, null), new Command(Language.noText, this, 4005, null));
                }
            } else {
                if (busy) {
                    return;
                }
                selectedItem = (Item) Client2.playerScreen.inventoryList.elementAt(selectedIndex);
                Buffer commands;
                (commands = new Buffer("")).addElement(new Command(Language.takeLabel, this, 8000, selectedItem));
                if (selectedItem != null) {
                    Client2.contextMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
                    buildPurchaseMessage(selectedItem);
                } else {
                    infoBox = null;
                }
            }
        }
        if (Client2.touchMode) {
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
                selectedIndex = Client2.touchMode ? -1 : 0;
                Audio.playClick();
                Client.getInstance().sendCombine((byte) 1, combineItems);
                return;
            }
            if (selectedIndex > combineItems.size() - 1) {
                return;
            }
            selectedItem = (Item) Client2.playerScreen.combineItems.elementAt(selectedIndex);
            Buffer commands;
            (commands = new Buffer("")).addElement(new Command(Language.removeLabel, this, 6001, selectedItem));
            if (selectedItem != null) {
                Client2.contextMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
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
        if (mode < tabLabels.length - (Client2.otherScreen != null ? 0 : 1) && currentTab != 17) {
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
                new StringBuffer("curr item id= ").append(Player.get().tabItems[4][selectedIndex].id).toString();
            } else {
                selectedItem = Player.get().tabItems[mode][selectedIndex];
            }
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
        if (selectedItem != null) {
            Client2.contextMenu.show(commands, this.originX, (selectedIndex + 1) * rowHeight - this.scrollOffset + contentY);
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
            if (!Client2.touchMode) {
                Client.getInstance().sendUseSkill(selectedIndex);
                return;
            }
            if (Client2.pointerX > contentX + contentWidth - 40) {
                Client.getInstance().sendUseSkill(selectedIndex);
            }
        }
    }

    private void showItemMenu() {
        if (Player.get().status == 14) {
            Client2.showMessage(Language.actionBlockedText);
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
                if (Client2.playerScreen.currentTab == 12) {
                    commands.addElement(new Command(Language.addToCombineLabel, this, 6000, selectedItem));
                } else if (Client2.playerScreen.currentTab == 13) {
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
            if (Client2.playerScreen.currentTab != 12 && Client2.playerScreen.currentTab != 13) {
                if (busyCount == 0) {
                    commands.addElement(new Command(Language.dropLabel, this, 2003, selectedItem));
                }
                if (busyCount == 1) {
                    commands.addElement(new Command(Language.detailsLabel, this, 3002, selectedItem));
                }
            }
            Client2.contextMenu.show(commands, this.originX, (selectedIndex + 1) * rowHeight - this.scrollOffset + contentY);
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
                    if (Player.get().status == 14) {
                        Client2.showMessage(Language.actionBlockedText);
                        return;
                    }
                    Client.getInstance().requestStore();
                    return;
                case 2:
                    Client2.closeMenus();
                    if (Player.get().level < 5) {
                        Client2.showMessage(Language.levelTooLowText);
                        return;
                    }
                    if (dialog == null) {
                        dialog = new Dialog2();
                        dialog.input.y = Client2.screenHeight - 35 - Dialog2.getDefault().input.height;
                        dialog.init();
                        dialog.owner = Client2.playerScreen;
                    }
                    dialog.prompt = Language.namePromptText;
                    dialog.input.caption = Language.okLabel;
                    dialog.value = "";
                    dialog.visible = true;
                    dialog.input.inputMode = 0;
                    if (Client2.touchMode) {
                        dialog.input.focus();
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
                    if (Client2.session.active) {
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
                    if (Player.get().status == 14) {
                        Client2.showMessage(Language.actionBlockedText);
                        return;
                    }
                    Client.getInstance().requestStore();
                    return;
                case 3:
                    Client2.closeMenus();
                    if (Player.get().level < 5) {
                        Client2.showMessage(Language.levelTooLowText);
                        return;
                    }
                    if (dialog == null) {
                        dialog = new Dialog2();
                        dialog.input.y = Client2.screenHeight - 35 - Dialog2.getDefault().input.height;
                        dialog.init();
                        dialog.owner = Client2.playerScreen;
                    }
                    dialog.prompt = Language.namePromptText;
                    dialog.input.caption = Language.okLabel;
                    dialog.value = "";
                    dialog.visible = true;
                    dialog.input.inputMode = 0;
                    if (Client2.touchMode) {
                        dialog.input.focus();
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
                    if (Client2.session.active) {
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
        dialog.input.caption = Language.resetCaption;
        dialog.value = "";
        dialog.visible = true;
        dialog.input.inputMode = 0;
        if (Client2.touchMode) {
            dialog.input.focus();
        }
    }

    private void showLeavePrompt() {
        dialog.prompt = Language.leavePromptText;
        dialog.input.caption = Language.okLabel;
        dialog.value = "";
        dialog.visible = true;
        dialog.input.inputMode = 0;
        if (Client2.touchMode) {
            dialog.input.focus();
        }
    }

    private void showConfirmPrompt() {
        dialog.prompt = Language.confirmPromptText;
        dialog.input.caption = Language.resetLabel;
        dialog.value = "";
        dialog.visible = true;
        dialog.input.inputMode = 0;
        if (Client2.touchMode) {
            dialog.input.focus();
        }
    }

    private void showRevokeNotice() {
        if (dialog == null) {
            dialog = new Dialog2();
            dialog.input.y = Client2.screenHeight - 35 - Dialog2.getDefault().input.height;
            dialog.init();
            dialog.owner = Client2.playerScreen;
        }
        dialog.prompt = Language.revokePromptText;
        dialog.input.caption = Language.confirmCaption;
        dialog.value = "";
        dialog.visible = true;
        dialog.input.inputMode = 1;
        if (Client2.touchMode) {
            dialog.input.focus();
        }
    }

    private void showBuyNotice() {
        if (dialog == null) {
            dialog = new Dialog2();
            dialog.input.y = Client2.screenHeight - 35 - Dialog2.getDefault().input.height;
            dialog.init();
            dialog.owner = Client2.playerScreen;
        }
        dialog.prompt = Language.buyPromptText;
        dialog.input.caption = Language.buyCaption;
        dialog.value = "";
        dialog.visible = true;
        dialog.input.inputMode = 1;
        if (Client2.touchMode) {
            dialog.input.focus();
        }
    }

    private void showWarningPrompt() {
        dialog.prompt = Language.warningText;
        dialog.input.caption = Language.warningText;
        dialog.value = "";
        dialog.visible = true;
        dialog.input.inputMode = 0;
        if (Client2.touchMode) {
            dialog.input.focus();
        }
    }

    public final void openCombinePanel() {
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
        String text = new StringBuffer(String.valueOf(withSeparator)).append("\n|5|").append(Language.statusLabel).append(": ").append(button.detail).toString();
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
        Client2.contextMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
        showRecipeTooltip((Button) enemyList.elementAt(selectedIndex));
    }

    private void selectAuctionSlot() {
        if (selectedIndex < 0) {
            return;
        }
        if (craftList.size() == 0) {
            return;
        }
        Buffer commands = new Buffer("");
        itemCursor = selectedIndex;
        commands.addElement(new Command(Language.okLabel, this, 8001, (Button) craftList.elementAt(itemCursor)));
        commands.addElement(new Command(Language.declineLabel, this, 8002, (Button) craftList.elementAt(itemCursor)));
        Client2.contextMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
        showRecipeTooltip((Button) craftList.elementAt(selectedIndex));
    }

    private void showCombineHint() {
        if (selectedIndex < 0) {
            return;
        }
        Buffer commands = new Buffer("");
        itemCursor = selectedIndex;
        commands.addElement(new Command(Language.createLabel, this, 10030, null));
        commands.addElement(new Command(Language.cancelLabel, this, 10031, null));
        Client2.contextMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
    }

    private void handleChatSelection() {
        if (selectedIndex == 0) {
            chatVisible = !chatVisible;
            Prefs.putInt("viewchat", chatVisible ? 1 : 0);
            if (Client2.touchMode) {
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
        Client2.contextMenu.show(commands, originX, (selectedIndex + 1) * rowHeight - scrollOffset + contentY);
        openDetailView((Button) chatLogList.elementAt(selectedIndex - 1));
    }

}
