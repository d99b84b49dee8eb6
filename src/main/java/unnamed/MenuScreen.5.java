package unnamed;

public final class MenuScreen implements Listener, Drawable {
    public int originX;
    public int rowCount;
    public int columnCount;
    public int rowHeight;
    public static int columnWidth;
    public int scrollTarget;
    public int scrollOffset;
    public int hoverIndex2;
    public int maxScroll;
    public int[] itemCounts;
    public int dragOffset;
    public int scrollX;
    public int cameraX;
    public int cameraY;
    public int detailIndex;
    public int bodyTop;
    public int currentTab;
    public String[][] itemNames;
    public int itemCount;
    public static int[] costIds;
    public static int[] columnSpans;
    public static int[] levelTable;
    public Cursor[] slots;
    public Buffer bagItems;
    public Buffer inventoryList2;
    public Buffer chatLogList;
    public Buffer effectList;
    public Buffer equipItems;
    public Buffer enemyList;
    public Buffer craftList;
    public int contentX;
    public int contentY;
    public int contentWidth;
    public int contentHeight;
    public int selectedIndex;
    public int actionType;
    public boolean canBuy;
    public boolean canScroll;
    public boolean canUpgrade;
    public boolean allowSelect;
    public String[][] entryLabels;
    public String caption;
    public String emptyText;
    public HintBox animator;
    private int[] buttonColors;
    public int rowsPerPage;
    public boolean chatVisible;
    public boolean canSell;
    public boolean canEquip;
    public int centerY;
    private int bestIndex;
    private int imageIndex;
    private boolean dirty;
    public boolean done;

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
                    Fonts.title.drawString(graphics, item.info.name, textX + 5, textY + 1, 0);
                    String text = "";
                    if (item.labels != null) {
                        if (item.labels.length > 0 && item.labels[0] != null) {
                            text = text + item.labels[0].getText();
                        }
                        Fonts fonts = Fonts.detail;
                        if (item.durability < 0 && item.info.category != 5) {
                            fonts = Fonts.warning;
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
                    Draw.drawImage(graphics, item.info.icon, iconX + 17 - (item.count > 1 ? 8 : 0), iconY + iconHeight / 2, 0, 3);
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
            Fonts.title.drawString(graphics, Language.emptyQueueText, contentX + contentWidth / 2, contentY + contentHeight / 2 - Fonts.normal.height / 2 + 24, 2);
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
                Fonts fonts = row == selectedIndex ? Fonts.buttonSelected : Fonts.button;
                if (chatVisible) {}
                fonts.drawString(graphics, Language.headerButtonText, contentX + contentWidth - 22, textY + 7, 2);
                Fonts.muted.drawString(graphics, chatVisible ? Language.chatShownText : Language.chatHiddenText, contentX + 5, textY + textHeight / 2 - 4, 0);
            } else {
                graphics.setColor(row == selectedIndex ? 16383818 : 15196114);
                graphics.fillRect(textX, textY, textWidth, textHeight);
                graphics.setColor(row == selectedIndex ? 9541120 : 9993045);
                graphics.fillRect(iconX, iconY, 24, iconHeight);
                Button button = (Button) chatLogList.elementAt(row - 1);
                SlotTable slotTable = GameState.slotTables[button.sender.imageIndex];
                Draw.drawImage(graphics, slotTable.slots[Player.frameIndices[0][0][0]].image, iconX + slotTable.slots[Player.frameIndices[0][0][0]].offsetX, iconY + 3 + slotTable.slots[Player.frameIndices[0][0][0]].offsetY, 0, 0);
                graphics.clipRect(contentX, contentY + scrollOffset, contentWidth, contentHeight);
                Fonts.buttonSelected.drawString(graphics, button.sender.label, textX + 5, textY, 0);
                if (!button.alert) {
                    Fonts.detail.drawString(graphics, MathUtil.split(button.text, "|", 0)[2], textX + 5, textY + 11, 0);
                } else {
                    Fonts.warning.drawString(graphics, MathUtil.split(button.text, "|", 0)[2], textX + 5, textY + 11, 0);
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
                    Fonts.title.drawString(graphics, item.info.name, textX + 5, textY + 1, 0);
                    String text = "";
                    if (item.labels != null && item.labels.length >= 1) {
                        if (item.labels[0] != null) {
                            text = text + item.labels[0].getText();
                        }
                        Fonts.detail.drawString(graphics, text, textX + 5, textY + 11, 0);
                        Draw.drawImage(graphics, item.info.icon, iconX + 12 - (item.count > 1 ? 8 : 0), iconY + iconHeight / 2, 0, 3);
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
            Fonts.title.drawString(graphics, Language.emptyEntryListText, contentX + contentWidth / 2, contentY + contentHeight / 2 - Fonts.normal.height / 2, 2);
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
            Draw.drawImage(graphics, slotTable.slots[Player.frameIndices[0][0][0]].image, iconX + slotTable.slots[Player.frameIndices[0][0][0]].offsetX, iconY + 3 + slotTable.slots[Player.frameIndices[0][0][0]].offsetY, 0, 0);
            graphics.clipRect(contentX, contentY + scrollOffset, contentWidth, contentHeight);
            if (button.active) {
                Fonts.highlight.drawString(graphics, button.sender.label, textX + 5, textY, 0);
                Fonts.detail.drawString(graphics, button.text, textX + 5, textY + 11, 0);
            } else {
                Fonts.muted.drawString(graphics, button.sender.label, textX + 5, textY, 0);
                Fonts.muted.drawString(graphics, button.text, textX + 5, textY + 11, 0);
            }
        }
        finishListDraw(graphics);
    }

    private void drawSideList(DrawSurface graphics) {
        graphics.clipRect(contentX, contentY, contentWidth, contentHeight);
        graphics.translate(0, -scrollOffset);
        graphics.setColor(0);
        if (itemCount == 0) {
            Fonts.title.drawString(graphics, Language.emptySideListText, contentX + contentWidth / 2, contentY + contentHeight / 2 - Fonts.normal.height / 2, 2);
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
            Draw.drawImage(graphics, slotTable.slots[Player.frameIndices[0][0][0]].image, iconX + slotTable.slots[Player.frameIndices[0][0][0]].offsetX, iconY + 3 + slotTable.slots[Player.frameIndices[0][0][0]].offsetY, 0, 0);
            graphics.clipRect(contentX, contentY + scrollOffset, contentWidth, contentHeight);
            if (button.active) {
                Fonts.highlight.drawString(graphics, button.sender.label, textX + 5, textY, 0);
                Fonts.detail.drawString(graphics, button.text, textX + 5, textY + 11, 0);
            } else {
                Fonts.muted.drawString(graphics, button.sender.label, textX + 5, textY, 0);
                Fonts.muted.drawString(graphics, button.text, textX + 5, textY + 11, 0);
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
                Fonts.button.drawString(graphics, command.text, contentX + contentWidth / 2, rowY + 6, 2);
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
            Fonts.title.drawString(graphics, emptyText, contentX + contentWidth / 2, contentY + 24 + contentHeight / 2 - Fonts.normal.height / 2, 2);
            if (canScroll && inventoryList2.size() == 1) {
                for (int line = 0; line < Language.hintLines.length; line++) {
                    Fonts.button.drawString(graphics, Language.hintLines[line], contentX + contentWidth / 2, contentY + 24 + contentHeight / 2 - Language.hintLines.length * 12 / 2 + line * 12, 2);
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
                            Fonts.muted.drawString(graphics, entryLabels[tab][line], tabsX + tab * columnWidth + columnWidth / 2, contentY + line * 11, 2);
                        }
                    }
                    continue;
                }
                if (row == 1) {
                    graphics.setColor(row == selectedIndex ? 16383818 : 15196114);
                    graphics.fillRect(contentX, textY, contentWidth, textHeight);
                    if (caption != null) {
                        Fonts.button.drawString(graphics, caption, contentX + contentWidth / 2, textY + 6, 2);
                    }
                } else if (canBuy) {
                    if (slots != null && slots.length != 0) {
                        graphics.setColor(row == selectedIndex ? 16383818 : 15196114);
                        graphics.fillRect(textX, textY, textWidth, textHeight);
                        graphics.setColor(row == selectedIndex ? 9541120 : 9993045);
                        graphics.fillRect(iconX, iconY, 24, iconHeight);
                        if (ClanImage.containsId(slots[row - 2].id)) {
                            if (ClanImage.findById((byte) slots[row - 2].id).pixels != null) {
                                Draw.drawRegion(graphics, ClanImage.findById((byte) slots[row - 2].id).pixels[0], iconX + 12, iconY + iconHeight / 2, 0, Anchor.CENTER);
                            }
                        } else {
                            ClanImage clanImage;
                            (clanImage = new ClanImage()).typeId = slots[row - 2].id;
                            if (!ClanImage.containsId(clanImage.typeId)) {
                                ClanImage.register(clanImage);
                            }
                        }
                        Fonts.buttonSelected.drawString(graphics, slots[row - 2].title, textX + 5, textY, 0);
                        Fonts.detail.drawString(graphics, slots[row - 2].subtitle, textX + 5, textY + 11, 0);
                        Fonts.title.drawString(graphics, slots[row - 2].current + "/" + slots[row - 2].max, textX + textWidth - 5, textY, 1);
                    }
                } else if (canUpgrade) {
                    graphics.setColor(row == selectedIndex ? 16383818 : 15196114);
                    graphics.fillRect(textX, textY, textWidth, textHeight);
                    graphics.setColor(row == selectedIndex ? 9541120 : 9993045);
                    graphics.fillRect(iconX, iconY, 24, iconHeight);
                    ItemInfo2 entry = bagItems != null ? (ItemInfo2) bagItems.elementAt(row - 2) : (ItemInfo2) inventoryList2.elementAt(row - 2);
                    Object none = null;
                    SlotTable slotTable = GameState.slotTables[59];
                    Draw.drawImage(graphics, slotTable.slots[Player.frameIndices[0][0][0]].image, iconX + slotTable.slots[Player.frameIndices[0][0][0]].offsetX, iconY + 3 + slotTable.slots[Player.frameIndices[0][0][0]].offsetY, 0, 0);
                    Fonts fonts = Fonts.button;
                    if (entry.category == 0) {
                        fonts = Fonts.accent;
                    } else if (entry.category == 1) {
                        fonts = Fonts.highlight;
                    } else if (entry.category == 2) {
                        fonts = Fonts.buttonSelected;
                    }
                    fonts.drawString(graphics, entry.name, textX + 5, textY, 0);
                    Fonts.detail.drawString(graphics, Language.descriptionLabel + ": " + entry.description, textX + 5, textY + 11, 0);
                    Fonts.title.drawString(graphics, Language.minLevelLabel + ": " + entry.minLevel, textX + textWidth - 5, textY, 1);
                    Fonts.title.drawString(graphics, Language.actionLabel + ": " + entry.maxLevel, textX + textWidth - 5, textY + 11, 1);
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
                                Fonts.buttonSelected.drawString(graphics, dialog.actions[k], actionsX + k * 40 + 20, textY + 6, 2);
                            } else {
                                graphics.drawImage(GameState.iconNormal, actionsX + k * 40 + 20, textY + textHeight / 2, Anchor.CENTER);
                                Fonts.button.drawString(graphics, dialog.actions[k], actionsX + k * 40 + 20, textY + 6, 2);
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
            Fonts.title.drawString(graphics, Language.emptyStatusListText, contentX + contentWidth / 2, contentY + contentHeight / 2 - Fonts.normal.height / 2, 2);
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
                    Fonts.normal.drawString(graphics, itemInfo.name, rowX + 5, rowY, 0);
                    Fonts.secondary.drawString(graphics, itemInfo.price + " " + Language.currencyName, rowX + rowWidth - 5, rowY, 1);
                    Fonts.warning.drawString(graphics, itemInfo.description, rowX + 5, rowY + 11, 0);
                } else if (itemInfo.unlocked && !itemInfo.visible) {
                    Fonts.normal.drawString(graphics, itemInfo.name, rowX + 5, rowY, 0);
                    Fonts.detail.drawString(graphics, Language.pricePrefix + itemInfo.price + " " + Language.currencyName, rowX + 5, rowY + 11, 0);
                    if (row == selectedIndex) {
                        graphics.drawImage(GameState.iconSelected, rowX + rowWidth - 20, rowY + rowInnerHeight / 2, Anchor.CENTER);
                        Fonts.buttonSelected.drawString(graphics, Language.actionLabel, rowX + rowWidth - 20, rowY + 6, 2);
                    } else {
                        graphics.drawImage(GameState.iconNormal, rowX + rowWidth - 20, rowY + rowInnerHeight / 2, Anchor.CENTER);
                        Fonts.button.drawString(graphics, Language.actionLabel, rowX + rowWidth - 20, rowY + 6, 2);
                    }
                } else if (itemInfo.unlocked && itemInfo.visible) {
                    Fonts.secondary.drawString(graphics, itemInfo.name, rowX + 5, rowY, 0);
                    Fonts.secondary.drawString(graphics, itemInfo.description, rowX + 5, rowY + 11, 0);
                }
            }
        }
        finishListDraw(graphics);
    }
}
