package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Menu panel that draws the tabbed lists of the game screen.
 */
public final class MenuScreen implements Listener, Drawable {

    /** Frame position. */
    public int originX;
    public int originY;

    /** Frame dimensions. */
    public int panelWidth;
    public int panelHeight;

    /** Height of one list row. */
    public int rowHeight;

    public static int sharedValue;

    public int selectedRow;

    /** Item list scroll position. */
    public int scrollOffset;

    public int cursorX;

    /** Largest scroll position. */
    public int maxCursorY;

    public int[] entryValues;

    public int scrollX;

    public int dragOffset;

    public int equipLevel;

    public int drawBack;

    public int clearItemType;

    public int processedTab;

    public static Image backgroundGradient = ImageLoader.load("/mainImage/myTexture2dbantay.png");

    HintBox animator;

    public int currentTab;

    public int mode;

    public int pageIndex;

    public String[][] tabLabels;

    public int[] tabValues;

    public String[][] itemNames;

    public String[] labelsA;

    public String[] labelsB;

    public static String[] optionLabels;

    public static String[] extraOptionLabels;

    /** Pages per mode. */
    public int[] itemCounts;

    public int itemCount;

    public Cursor[] quantityCursors;

    public Buffer dataSource;

    public Command backButton;

    public int screen;

    /** List area on the panel. */
    public int panelX;
    public int panelY;
    public int panelW;
    public int panelH;

    public MenuEntry selectedEntry;

    public int equipCategory;

    public int[] slotValues;

    public int cursorIndex;

    public int panelType;

    public boolean animFlag;

    /** Scene capture rendering. */
    SceneCapture capturer;

    public int equipDisplayCount;

    private String[] textLabels;

    private int[] queueColors;

    public final void paintPanel(DrawSurface g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate(-dragOffset, 0);
        g.translate(originX, originY);
        if (Client2.menu.lastKey != -1) {
            if (equals(Client2.menu)) {
                paintActivePanel(g);
                return;
            }
        } else {
            ButtonPainter.drawFrame(originX, originY, panelWidth, panelHeight, g);
            paintHeader(g);
            paintStatusBar(g);
            paintNavTabs(g);
            switch (currentTab) {
                case 0:
                    switch (mode) {
                        case 0:
                            paintItemList(g);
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
                            if (equals(Client2.menu)) {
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
        }
    }

    private void paintTextLabelList(DrawSurface g) {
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

            Fonts.fontTitle.drawString(g, textLabels[i], panelX + panelW / 2, y + 6, 2);
        }

        paintScrollBar(g);
    }

    private void paintInventoryRows(DrawSurface g) {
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
            if (item != null && item.equipped && Client2.menu.currentTab == 12) {
                g.setColor(i == cursorIndex ? 0x6b6f0b : 0x5c482d);
                g.fillRect(x2, y2, w2, h2);
            }

            if (item != null) {
                Fonts.fontBody.drawString(g, item.info.agility, x + 5, y + 1, 0);
                String str = "";
                if (item.attributes != null) {
                    if (item.attributes.length > 0 && item.attributes[0] != null)
                        str += item.attributes[0].getText();
                    Fonts font = Fonts.fontHighlight;

                    if (item.slotIndex < 0 && item.info.strength != 5)
                        font = Fonts.fontDisabled;

                    if (item.attributes.length > 1)
                        for (int j = 1; j < 2; j++)
                            if (item.attributes[j] != null)
                                str += ("," + item.attributes[j].getText());

                    font.drawString(g, str, x + 5, y + 11, 0);
                }

                Draw.drawIcon(g, item.info.category, x2 + w2 / 2 - (item.count > 1 ? 8 : 0), y2 + h2 / 2, 0, 3);
                if (item.count > 1)
                    Fonts.fontCount.drawString(g, ("x" + item.count), x2 + w2 - 15, y2 + 6, 0);
            } else if (!isItem) {
                ProgressEntry msg;
                if ((msg = messages[id2]).info != null) {
                    Fonts.fontHighlight.drawString(g, msg.info.strength, x + 5, y + 1, 0);

                    Fonts.fontBody.drawString(g, (Language.levelLabel + ": " + msg.progress), x + 5, y + 11, 0);

                    Draw.drawIcon(g, msg.info.category, x2 + w2 / 2, y2 + h2 / 2, 0, 3);
                } else {
                    Fonts.fontBody.drawString(g, msg.emptyText, x + 5, y + 5, 0);

                    Draw.drawIcon(g, GameState.itemPool[98].parts[0].value, x2 + w2 / 2, y2 + h2 / 2, 0, 3);
                }
            }
        }

        paintScrollBar(g);
    }

    private void paintScrollBar(DrawSurface g) {

        g.translate(-g.getTranslateX(), -g.getTranslateY());

        //Scroll up arrow
        if ((scrollOffset > 24
                && itemCount > 0) ||
                (equals(Client2.menu)
                        && screen == 2
                        && itemCounts[mode] > 1))
            g.drawRegion(Sprites.arrows, 0, 0, 9, 6, 1, panelX + panelW - 12, panelY + 3, 0);

        //Scroll down arrow
        if ((scrollOffset < maxCursorY
                && itemCount > 0) ||
                (equals(Client2.menu)
                        && screen == 2
                        && itemCounts[mode] > 1))
            g.drawRegion(Sprites.arrows, 0, 0, 9, 6, 0, panelX + panelW - 12, panelY + panelH - 8, 0);
    }

    private void paintNameRows(DrawSurface g) {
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

            Fonts.fontTitle.drawString(g, optionLabels[i], panelX + panelW / 2, y + 6, 2);
        }

        paintScrollBar(g);
    }

    private void paintStatRows(DrawSurface g) {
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
                Draw.drawIcon(g, 567, x2 + 4, y2 + 4, 0, 0);
                String str = Language.bonusTitleA + " " + Language.currentLabel + ": " + NumberFormat.format((long) Player.getProfile().bonusA);
                Fonts.fontHeader.drawString(g, str, x + 5, y + 3, 0);
                Fonts.fontBody.drawString(g, (NumberFormat.format(Player.getProfile().bonusA + 1000) + " " + Language.costLabel + ": " + Language.nextLabel + " " + Player.getProfile().nextA), x + 5, y + 15, 0);
            }
            if (i == 1) {
                Draw.drawIcon(g, 569, x2 + 4, y2 + 4, 0, 0);
                String str = Language.bonusTitleB + " " + Language.currentLabel + ": " + NumberFormat.format((long) Player.getProfile().bonusB);
                Fonts.fontHeader.drawString(g, str, x + 5, y + 3, 0);
                Fonts.fontBody.drawString(g, (NumberFormat.format(Player.getProfile().bonusB + 1000) + " " + Language.costLabel + ": " + Language.nextLabel + " " + Player.getProfile().nextB), x + 5, y + 15, 0);
            }
            if (i == 2) {
                Draw.drawIcon(g, 568, x2 + 4, y2 + 4, 0, 0);
                String str = Language.bonusTitleC + " " + Language.currentLabel + ": " + NumberFormat.format((long) Player.getProfile().bonusC);
                Fonts.fontHeader.drawString(g, str, x + 5, y + 3, 0);
                Fonts.fontBody.drawString(g, (NumberFormat.format(Player.getProfile().bonusC * 100) + " " + Language.costLabel + ": " + Language.nextLabel + " " + Player.getProfile().nextC), x + 5, y + 15, 0);
            }
            if (i == 3) {
                Draw.drawIcon(g, 721, x2 + 4, y2 + 4, 0, 0);
                String str = Language.bonusTitleD + " " + Language.currentLabel + ": " + NumberFormat.format((long) Player.getProfile().bonusD);
                Fonts.fontHeader.drawString(g, str, x + 5, y + 3, 0);
                Fonts.fontBody.drawString(g, (NumberFormat.format(500000 + Player.getProfile().bonusD * 100000) + " " + Language.costLabel + ": " + Language.nextLabel + " " + Player.getProfile().nextD), x + 5, y + 15, 0);
            }
            if (i == 4) {
                Draw.drawIcon(g, 719, x2 + 4, y2 + 4, 0, 0);
                String str = Language.bonusTitleE + " " + Language.currentLabel + ": " + Player.getProfile().bonusE + "%";
                long nextE = 50000000L;
                for (int j = 0; j < Player.getProfile().bonusE; j++)
                    nextE *= 5L;
                Fonts.fontHeader.drawString(g, str, x + 5, y + 3, 0);
                Fonts.fontBody.drawString(g, (NumberFormat.format(nextE) + " " + Language.costLabel + ": " + Language.nextLabel + " " + Player.getProfile().nextE), x + 5, y + 15, 0);
            }
            if (i >= 5) {
                Notice notice = Player.getProfile().quests.notices[i - 5];
                Draw.drawIcon(g, notice.icon, x2 + 4, y2 + 4, 0, 0);
                ProgressEntry message = Player.getProfile().findProgress(notice);
                if (message != null) {
                    Fonts.fontHeader.drawString(g, notice.title, x + 5, y + 3, 0);
                    Fonts.fontHighlight.drawString(g, Language.levelLabel + ": " + message.progress, x + w - 5, y + 3, 1);

                    if (message.progress == notice.target) {
                        Fonts.fontBody.drawString(g, Language.completedText, x + 5, y + 15, 0);
                    } else {
                        ProgressEntry level = notice.levels[message.progress];
                        Fonts.fontBody.drawString(g, Language.levelLabel + " " + (message.progress + 1) + " " + Language.requiresLabel + " " + level.required + " " + Language.costLabel, x + 5, y + 15, 0);
                    }
                } else {
                    ProgressEntry level = notice.levels[0];
                    Fonts.fontAccent.drawString(g, notice.title, x + 5, y + 3, 0);
                    Fonts.fontBody.drawString(g, Language.unlockLabel + " " + MathUtil.formatCountM(level.required) + " " + Language.unitSuffix, x + 5, y + 15, 0);
                }
            }
        }
        paintScrollBar(g);
    }

    private void paintPairRows(DrawSurface g) {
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

            Fonts.fontHeader.drawString(g, labelsA[i], 5, y + 1, 0);
            Fonts.fontSub.drawString(g, labelsB[i], 5, y + 11, 0);
        }

        paintScrollBar(g);
    }

    private void paintCountRows(DrawSurface g) {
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
                    Fonts.fontCount.drawString(g, "" + queueCount[i], x2 + w2 / 2, y + 6, 2);
                else
                    Fonts.fontSub.drawString(g, "" + queueCount[i], x2 + w2 / 2, y + 6, 2);
                Fonts.fontBody.drawString(g, (GameState.getQueue().used[i] + "/" + GameState.getQueue().max[i]), x + 5, y + 6, 0);
            }
        }

        paintScrollBar(g);
    }

    private void paintEquipRows(DrawSurface g) {
        if ((currentTab == 1
                && mode == tabLabels.length - 1
                && Client2.otherMenu == null
                && screen != 2)) {
            paintInfoPanel(g);
            return;
        }
        g.setColor(0xff0000);
        g.setClip(panelX, panelY, panelW, panelH);
        if (screen == 2 && equals(Client2.menu)) {
            if (mode <= 3 && Client2.showHints) {
                if (scrollOffset < -50) Client2.drawArrow(panelX + panelW / 2, panelY + 30, g);
                else if (scrollOffset < 0)
                    Fonts.fontSub.drawString(g, Language.pullDownHint, panelX + panelW / 2, panelY + 15, 2);
                else if (maxCursorY >= 0) {
                    if (scrollOffset > maxCursorY + 50)
                        Client2.drawArrow(panelX + panelW / 2, panelY + panelH - 30, g);
                    else if (scrollOffset > maxCursorY)
                        Fonts.fontSub.drawString(g, Language.pullUpHint, panelX + panelW / 2, panelY + panelH - 25, 2);
                }
            }

            if (Player.getProfile().equipLists[mode].length == 0 && currentTab != 17) {
                Fonts.fontSub.drawString(g, Language.emptyListText, panelX + panelW / 2, panelY + panelH / 2 - 10, 2);
                return;
            }
        }
        g.translate(0, -scrollOffset);
        Item[] items = Player.getProfile().equipLists[mode];

        if (screen == 2 && (mode == 4 || currentTab == 17)) {
            items = Player.getProfile().equipLists[4];
            if (items.length == 0) {
                Fonts.fontSub.drawString(g, Language.emptyListText, panelX + panelW / 2, panelY + panelH / 2 - 10, 2);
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
                if (item.locked != 0 && screen == 2 && mode <= 3 && !equals(Client2.otherMenu))
                    Fonts.fontAccent.drawString(g, item.info.agility, x + 5, y + 1, 0);
                else
                    Fonts.fontBody.drawString(g, item.info.agility, x + 5, y + 1, 0);

                String str = "";
                if (item.attributes != null && item.attributes.length >= 1) {
                    if (item.attributes[0] != null)
                        str += item.attributes[0].getText();
                    Fonts font = Fonts.fontHighlight;
                    if (item.slotIndex < 0 && item.info.strength != 5)
                        font = Fonts.fontDisabled;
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
                            Fonts.fontNote.drawString(g, (MathUtil.formatCountM(item.gold) + " " + Language.goldLabel), x + w - 2, y + 1, 1);
                        if (item.gems > 0)
                            Fonts.fontNote.drawString(g, (MathUtil.formatCountM(item.gems) + " " + Language.gemsLabel), x + w - 2, y + 1, 1);
                    }

                    if (screen == 2 && mode <= 3 && !equals(Client2.otherMenu)) {
                        if (item.gold > 0)
                            Fonts.fontNote.drawString(g, MathUtil.formatCountK(item.gold), x + w - 2, y + 1, 1);
                        if (item.gems > 0)
                            Fonts.fontAccent.drawString(g, (MathUtil.formatCountK(item.gems) + Language.gemsLabel), x + w - 2, y + 1, 1);
                    }
                }

                Draw.drawIcon(g, item.info.category, x2 + w2 / 2 - (item.count > 1 ? 8 : 0), y2 + h2 / 2, 0, 3);
                if (item.count > 1)
                    Fonts.fontCount.drawString(g, ("x" + item.count), x2 + w2 - 15, y2 + 6, 0);
            }

            if (screen == 2 && (equals(Client2.otherMenu) || mode == 4) && item.tradeState != 0) {
                if (item.tradeState == 1) {
                    Fonts.fontNote.drawString(g, Language.offeredLabel, x + w - 5, y + 1, 1);
                    if (item.gold != -1)
                        Fonts.fontNote.drawString(g, (MathUtil.formatCountK(item.gold)) + " " + Language.goldLabel, x + w - 5, y + 11, 1);
                    else if (item.gems != -1)
                        Fonts.fontNote.drawString(g, (MathUtil.formatCountK(item.gems)) + " " + Language.gemsLabel, x + w - 5, y + 11, 1);
                } else if (item.tradeState == 2) {
                    Fonts.fontHeader.drawString(g, Language.acceptedLabel, x + w - 5, y + 1, 1);
                    if (item.gold != -1)
                        Fonts.fontHeader.drawString(g, (MathUtil.formatCountK(item.gold)) + " " + Language.goldLabel, x + w - 5, y + 11, 1);
                    else if (item.gems != -1)
                        Fonts.fontHeader.drawString(g, (MathUtil.formatCountK(item.gems)) + " " + Language.gemsLabel, x + w - 5, y + 11, 1);
                }
            }
        }

        paintScrollBar(g);
    }
}
