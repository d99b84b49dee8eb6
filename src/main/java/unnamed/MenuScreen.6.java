package unnamed;

import javax.microedition.lcdui.Image;

public final class MenuScreen implements Listener, Drawable 
{
    public int originX;
    public int originY;
    public int panelWidth;
    public int columnCount;
    public int rowHeight;
    public static int columnWidth;
    public int scrollTarget;
    public int scrollOffset;
    public int maxScroll;
    public int[] scrollPositions;
    public int dragStartY;
    public int scrollX;
    public int cameraX;
    public int cameraY;
    public int rowCount;
    public int currentState;
    public static Image textureImage = ImageLoader.load("/mainImage/myTexture2dbantay.png");
    public MenuWidget widget;
    public Buffer combineItems = new Buffer("vItemCombine");
    public int touchY;
    public boolean closing;
    public boolean visible;
    public boolean chatVisible;
    public String title;
    public HintBox animator;
    public Command closeButton = new Command(Language.text92, 0);
    public int currentTab;
    public int mode;
    public int contentTop;
    public String[][] tabLabels;
    public String[][] itemNames;
    public int[] itemCounts;
    public int[] counts;
    public int menuSubMode;
    public Cursor hoveredInfo;
    public int itemMode;
    public int contentX;
    public int contentY;
    public int contentWidth;
    public int contentHeight;
    public ListEntry entry;
    public int selectedIndex;
    public boolean canUpgrade;
    private int fireDelay;
    public int blinkPhase;
    public int hoverIndex;
    public Dialog2 dialog;
    public String[] helpLines;
    public Image coinIcon;
    public Image diamondIcon;
    public static String baseTitle;
    public boolean needsRefresh;
    public boolean locked;

    private void drawDetailPanel(DrawSurface graphics) {

        if (Player.getLocal().clan == null) {
            Draw.drawIcon(graphics, Player.getLocal().getAvatarIcon(), 25, 51, 0, 33);
            Fonts.titleFont.drawString(graphics, Language.text158, (contentWidth - 50) / 2 + 50, 20, 2);
        } else if (!canUpgrade && (Player.getLocal().clan != null)) {
            Draw.drawIcon(graphics, Player.getLocal().getAvatarIcon(), 25, 51, 0, 33);
            Cursor clan = Player.getLocal().clan;
            Fonts.titleFont.drawStringBordered(graphics, clan.name, 45 + 15, 4, 0, Fonts.normalFont);
            Fonts.smallFont.drawStringBordered(graphics, new StringBuffer().append(Language.text235).append(": ").append(clan.leader).toString(), 45 + 15, 16, 0, Fonts.plainFont);
            Fonts.smallFont.drawStringBordered(graphics, new StringBuffer().append(Language.text165).append(": ").append(clan.level).toString(), 45 + 15, 27, 0, Fonts.plainFont);
            Formatter.drawWrapped(graphics, clan.description, 45 + 15, 38, contentWidth - 70, rowHeight, Fonts.smallFont);
        } else {
            Cursor clan = hoveredInfo != null ? hoveredInfo : Player.getLocal().clan;
            Draw.drawIcon(graphics, Player.getLocal().getAvatarIcon(), 25, 51, 0, 33);
            Fonts.titleFont.drawStringBordered(graphics, clan.name, 45 + 15, 4, 0, Fonts.normalFont);
            Fonts.smallFont.drawStringBordered(graphics, new StringBuffer().append(Language.text164).append(": ").append(clan.memberCount).append("/").append(clan.maxMembers).toString(), 45 + 15, 16, 0, Fonts.plainFont);
            Fonts.smallFont.drawStringBordered(graphics, new StringBuffer().append(Language.text161).append(": ").append(clan.points).toString(), 45 + 15, 27, 0, Fonts.plainFont);
            Formatter.drawWrapped(graphics, clan.description, 45 + 15, 38, contentWidth - 70, rowHeight, Fonts.smallFont);
        }

    }

    private void drawStatusBar(DrawSurface graphics) {
        if (currentTab == 13 &&
                (mode == 2 || equals(Client2.secondaryMenu))) {
            return;
        }
        graphics.setClip(0, 0, Client2.screenWidth, Client2.screenHeight);
        graphics.setColor(0xB49F84);
        graphics.fillArea(originX + 1, columnCount - 15, panelWidth - 2, 14);

        graphics.setColor(0xCE5E0C);
        graphics.fillArea(originX + 1, columnCount - 15, panelWidth - 2, 1);

        graphics.drawImage(coinIcon, originX + 21, columnCount - 7, 3);
        graphics.drawImage(diamondIcon, originX + 100, columnCount - 8, 3);

        Fonts.smallFont.drawStringBordered(graphics, new StringBuffer().append(Player.getLocal().coins).toString(), originX + 34, columnCount - 13, 0, Fonts.plainFont);
        Fonts.smallFont.drawStringBordered(graphics, new StringBuffer().append(Player.getLocal().diamonds).toString(), originX + 110, columnCount - 13, 0, Fonts.plainFont);

    }

    private void drawMenuTabs(DrawSurface graphics) {

        // screens with a single title instead of tabs
        if (currentTab == 20) {
            graphics.setColor(0xCE5E0C);
            graphics.fillArea(originX + 1, 78, panelWidth - 2, 1);
            Fonts.normalFont.drawString(graphics, Language.text48, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 19) {
            graphics.setColor(0xCE5E0C);
            graphics.fillArea(originX + 1, 78, panelWidth - 2, 1);
            Fonts.normalFont.drawString(graphics, Language.text113, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 18) {
            graphics.setColor(0xCE5E0C);
            graphics.fillArea(originX + 1, 78, panelWidth - 2, 1);
            Fonts.normalFont.drawString(graphics, Language.text112, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 13 &&
                (equals(Client2.secondaryMenu))) {
            graphics.setColor(0xCE5E0C);
            graphics.fillArea(originX + 1, 78, panelWidth - 2, 1);
            Fonts.normalFont.drawString(graphics, Language.text119, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 12 && Client2.secondaryMenu != null) {
            graphics.setColor(0xCE5E0C);
            graphics.fillArea(originX + 1, 78, panelWidth - 2, 1);
            Fonts.normalFont.drawString(graphics, Language.text133, contentX + contentWidth / 2, 59, 2);
            return;

        } else if (currentTab == 11) {
            graphics.setColor(0xCE5E0C);
            graphics.fillArea(originX + 1, 78, panelWidth - 2, 1);
            Fonts.normalFont.drawString(graphics, Language.text104, contentX + contentWidth / 2, 59, 2);
            return;

        } else if (currentTab == 16) {
            graphics.setColor(0xCE5E0C);
            graphics.fillArea(originX + 1, 78, panelWidth - 2, 1);
            Fonts.normalFont.drawString(graphics, Language.text105, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 15) {
            graphics.setColor(0xCE5E0C);
            graphics.fillArea(originX + 1, 78, panelWidth - 2, 1);
            Fonts.normalFont.drawString(graphics, title, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 2 && Client2.secondaryMenu != null) {
            graphics.setColor(0xCE5E0C);
            graphics.fillArea(originX + 1, 78, panelWidth - 2, 1);
            Fonts.normalFont.drawString(graphics, Language.text116, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 9) {
            graphics.setColor(0xCE5E0C);
            graphics.fillArea(originX + 1, 78, panelWidth - 2, 1);
            Fonts.normalFont.drawString(graphics, Language.text272, contentX + contentWidth / 2, 59, 2);
            return;
        } else if (currentTab == 3) {
            graphics.setColor(0xCE5E0C);
            graphics.fillArea(originX + 1, 78, panelWidth - 2, 1);
            Fonts.normalFont.drawString(graphics, Language.text64, contentTop + columnWidth / 2, 59, 2);
            return;
        } else if (currentTab == 14) {
            graphics.setColor(0xCE5E0C);
            graphics.fillArea(originX + 1, 78, panelWidth - 2, 1);
            Fonts.normalFont.drawString(graphics, Language.text275, contentTop + columnWidth / 2, 59, 2);
            return;
        } else if (currentTab == 4) {
            Fonts.normalFont.drawString(graphics, Language.text118, contentTop + columnWidth / 2, 59, 2);
            graphics.setColor(0xCE5E0C);
            graphics.fillArea(originX + 1, 78, panelWidth - 2, 1);
            return;
        } else if (currentTab == 7) {
            Fonts.normalFont.drawString(graphics, Language.text273, contentTop + columnWidth / 2, 59, 2);
            graphics.setColor(0xCE5E0C);
            graphics.fillArea(originX + 1, 78, panelWidth - 2, 1);
            return;
        } else if (currentTab == 17) {
            Fonts.normalFont.drawString(graphics, Language.text279, contentTop + columnWidth / 2, 59, 2);
            graphics.setColor(0xCE5E0C);
            graphics.fillArea(originX + 1, 78, panelWidth - 2, 1);
            return;
        } else if (currentTab == 8) {
            Fonts.normalFont.drawString(graphics, Language.text37, contentTop + columnWidth / 2, 59, 2);
            graphics.setColor(0xCE5E0C);
            graphics.fillArea(originX + 1, 78, panelWidth - 2, 1);
            return;
        } else if (currentTab == 10) {
            Fonts.normalFont.drawString(graphics, Language.text274, contentTop + columnWidth / 2, 59, 2);
            graphics.setColor(0xCE5E0C);
            graphics.fillArea(originX + 1, 78, panelWidth - 2, 1);
            return;
        }

        if (mode == 3 && itemNames.length != 4) {
            graphics.translate(-scrollX, 0);
        }

        for (int tab = 0; tab < tabLabels.length; ++tab) {
            graphics.setColor(tab == mode ? 0x67D988 : 0xFFF0B0);
            Painter.drawTab(graphics, contentTop + tab * columnWidth, 52, columnWidth - 1, 25, tab == mode ? 1 : 0, true);
            if (tab == hoverIndex) {
                graphics.drawImage(Sprites.arrow, contentTop + tab * columnWidth + columnWidth / 2, 62, 3);
            }
            Fonts font = tab == mode ? Fonts.selectedFont : Fonts.plainFont;
            if (!tabLabels[tab][1].equals("")) {
                font.drawString(graphics, tabLabels[tab][0], contentTop + tab * columnWidth + columnWidth / 2, 53, 2);
                font.drawString(graphics, tabLabels[tab][1], contentTop + tab * columnWidth + columnWidth / 2, 64, 2);
            } else {
                font.drawString(graphics, tabLabels[tab][0], contentTop + tab * columnWidth + columnWidth / 2, 59, 2);
            }
            if (currentTab == 0 && (tabLabels.length == 5 && GameState.showTabHint && Client2.tick % 4 == 0)) {
                graphics.drawImage(Sprites.arrow, contentTop + 3 * columnWidth + columnWidth / 2, 77, 33);
            }
        }

        graphics.setColor(0xCE5E0C);
        graphics.fillArea(1, 78, panelWidth - 2, 1);
    }

    private static void drawVersionInfo(DrawSurface graphics) {
        Fonts.titleFont.drawStringBordered(graphics, new StringBuffer().append(Language.text46).append(" ").append("0.9.1").toString(), 45 + 15, 4, 0, Fonts.normalFont);
        Fonts.smallFont.drawStringBordered(graphics, new StringBuffer().append(Language.text47).append(": ").append(Player.getLocal().name).toString(), 45 + 15, 16, 0, Fonts.plainFont);
        Fonts.smallFont.drawStringBordered(graphics, new StringBuffer().append(Language.text49).append(" ").append(BasicData.names[BasicData.current])
                .append(":").toString(), 45 + 15, 27, 0, Fonts.plainFont);
        Fonts.smallFont.drawStringBordered(graphics, Client2.session.server.name.equals("") ? Language.text306 : Client2.session.server.name, 45 + 15, 39, 0, Fonts.plainFont);
    }

    private static void drawHelpText(DrawSurface graphics) {
        Fonts.smallFont.drawStringBordered(graphics, Language.text217, 45 + 15, 4, 0, Fonts.plainFont);
        Fonts.smallFont.drawStringBordered(graphics, Language.text192, 45 + 15, 16, 0, Fonts.plainFont);
        Fonts.smallFont.drawStringBordered(graphics, Language.text193, 45 + 15, 27, 0, Fonts.plainFont);
        Fonts.smallFont.drawStringBordered(graphics, Language.text194, 45 + 15, 38, 0, Fonts.plainFont);
    }

    private void drawPlayerStats(DrawSurface graphics) {
        drawPlayerInfo(graphics, Player.getLocal());
    }

    private static void drawTrialInfo(DrawSurface graphics) {
        Fonts.titleFont.drawStringBordered(graphics, new StringBuffer().append(Language.text117).append(" ").append(MapInfo.level).toString(), 45 + 15, 4, 0, Fonts.normalFont);
        Fonts.smallFont.drawStringBordered(graphics, MapInfo.description, 45 + 15, 16, 0, Fonts.plainFont);
        Fonts.smallFont.drawStringBordered(graphics, new StringBuffer().append(Language.text67).append(": ").append(Language.textList3[Player.getLocal().typeIndex]).toString(), 45 + 15, 27, 0, Fonts.plainFont);
        Fonts.titleFont.drawString(graphics, new StringBuffer().append(MapInfo.level).toString(), 25, 27, 2);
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

        Fonts.titleFont.drawString(graphics, Language.textList3[MapInfo.nameIndex], 45 + 15, 4, 0);
        Fonts.smallFont.drawString(graphics, MapInfo.description, 45 + 15, 16, 0);

        Fonts.titleFont.drawString(graphics, new StringBuffer().append(Language.text261).append(": ").toString(), 45 + 15, 27, 0);
        if (GameState.getAreaIndex() < 0 || GameState.getAreaIndex() > MapInfo.areaNames.length - 1)
            Fonts.smallFont.drawString(graphics, Language.text218, 45 + 15, 38, 0);
        else
            Fonts.smallFont.drawString(graphics, MapInfo.areaNames[GameState.getAreaIndex()], 45 + 15, 38, 0);
    }

    private void drawItemList(DrawSurface graphics) {
        graphics.setColor(0xFF0000);
        graphics.setClip(contentX, contentY, contentWidth, contentHeight);
        graphics.translate(0, -scrollOffset);
        if (combineItems.size() == 0) {
            if (helpLines != null) {
                for (int line = 0; line < helpLines.length; ++line) {
                    Fonts.normalFont.drawString(graphics, helpLines[line], contentX + contentWidth / 2,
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
                        if (!Client2.touchMode && row == selectedIndex) {
                            graphics.setColor(0xF9FF4A);
                            graphics.fillRect(iconX, rowY, contentWidth, boxHeight + 2);
                        }
                        if (row == selectedIndex && blinkPhase == 1 || !Client2.touchMode && row == selectedIndex) {
                            graphics.drawImage(GameState.buttonPressedImage,
                                    contentX + contentWidth / 2,
                                    rowY + boxHeight / 2 + 1, Anchor.center);
                            Fonts.highlightFont.drawString(graphics, Language.text133,
                                    contentX + contentWidth / 2,
                                    rowY + boxHeight / 2 - 4, 2);
                        } else {
                            graphics.drawImage(GameState.buttonImage,
                                    contentX + contentWidth / 2,
                                    rowY + boxHeight / 2 + 1, Anchor.center);
                            Fonts.normalFont.drawString(graphics, Language.text133,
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
                        Fonts.selectedFont.drawString(graphics, item.template.name, textX + 5, rowY + 1, 0);
                        String optionText = "";
                        if (item.options != null) {
                            if (item.options.length > 0 && item.options[0] != null) {
                                optionText = new StringBuffer().append(optionText).append(item.options[0].getText()).toString();
                            }
                            Fonts font = Fonts.optionFont;
                            if (item.status < 0 && item.template.type != 5) {
                                font = Fonts.warningFont;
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
                        Draw.drawIcon(graphics, item.template.iconId,
                                iconX + 17 - (item.quantity > 1 ? 8 : 0), iconY
                                + iconHeight / 2, 0, 3);
                        if (item.quantity > 1) {
                            Fonts.smallFont.drawString(graphics, new StringBuffer().append(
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
                if (item != null && item.marked && Client2.primaryMenu.currentTab == 12) {
                    graphics.setColor(row == selectedIndex ? 0x6B6F0B : 0x5C482D);
                    graphics.fillRect(iconX, iconY, 34, iconHeight);
                }
                if (item != null) {
                    Fonts.selectedFont.drawString(graphics, item.template.name, textX + 5, rowY + 1, 0);
                    String optionText = "";
                    if (item.options != null) {
                        if (item.options.length > 0 && item.options[0] != null) {
                            optionText = new StringBuffer().append(optionText).append(item.options[0].getText()).toString();
                        }
                        Fonts font = Fonts.optionFont;
                        if (item.status < 0 && item.template.type != 5) {
                            font = Fonts.warningFont;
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
                    Draw.drawIcon(graphics, item.template.iconId,
                            iconX + 17 - (item.quantity > 1 ? 8 : 0), iconY
                            + iconHeight / 2, 0, 3);
                    if (item.quantity > 1) {
                        Fonts.smallFont.drawString(graphics, new StringBuffer().append(
                                "x").append(item.quantity).toString(), iconX + 34 - 15, iconY + 6, 0);
                    }
                }
            }
        }

        paintScrollArrows(graphics);
    }

    private void drawXpBar(DrawSurface graphics) {

        Fonts.smallFont.drawStringBordered(graphics, new StringBuffer().append(Language.text159).append(": ").append(NumberFormat.format(Player.getViewed().balance)).toString(), originX + 60, 4, 0, Fonts.plainFont);


        if (Player.getViewed().balance > 0L) {
            Fonts.smallFont.drawStringBordered(graphics, Player.getViewed().dynamicStatus ? Player.getViewed().getStatusText() : Player.getViewed().statusText, originX + 60, 16, 0, Fonts.plainFont);
        }
        if (Player.getViewed().rank > 0) {
            Fonts.smallFont.drawStringBordered(graphics, new StringBuffer().append(Language.text252).append(" :").append(Player.getViewed().rank).toString(), originX + 60, 27, 0, Fonts.plainFont);
        }

        if (Player.getViewed().maxProgress > 0) {
            Fonts.smallFont.drawStringBordered(graphics, Language.text254, originX + 60, 38, 0, Fonts.plainFont);
            graphics.drawImage(GameState.barBackground, originX + 100, 38 + 3, 0);
            // clip the fill image to the current progress
            int barWidth = Player.getViewed().progress * DrawSurface.getImageWidth(GameState.barFill) / Player.getViewed().maxProgress;
            graphics.setClip(100, originX + 41, barWidth, 20);
            graphics.drawImage(GameState.barFill, originX + 100, 38 + 3, 0);

        }


        graphics.setClip(0, 0, Client2.screenWidth, Client2.screenHeight);
    }

    private void drawPlayerInfo(DrawSurface graphics, Player player) {
        Fonts.titleFont.drawStringBordered(graphics, player.name, originX + 60, 4, 0, Fonts.normalFont);
        if (player.maxProgress > 0) {
            Fonts.smallFont.drawStringBordered(graphics, Language.text254, originX + 60, 16, 0, Fonts.plainFont);
            graphics.drawImage(GameState.barBackground, originX + 95, 19, 0);
            // clip the fill image to the current progress
            int barWidth = player.progress * DrawSurface.getImageWidth(GameState.barFill) / player.maxProgress;
            graphics.setClip(95, originX + 19, barWidth, 20);
            graphics.drawImage(GameState.barFill, originX + 95, 19, 0);
        }
        graphics.setClip(0, 0, Client2.screenWidth, Client2.screenHeight);
        if (player.balance > 0L) {
            Fonts.smallFont.drawStringBordered(graphics, player.dynamicStatus ? player.getStatusText() : player.statusText, originX + 60, 27, 0, Fonts.plainFont);
        }
        Fonts.smallFont.drawStringBordered(graphics, new StringBuffer().append(Language.text159).append(": ").append(NumberFormat.format(player.balance)).toString(), originX + 60, 38, 0, Fonts.plainFont);
    }

    private void drawPlayerHeader(DrawSurface graphics) {
        Fonts.infoFont.drawString(graphics, Player.getLocal().name, originX + 45 + (panelWidth - 50) / 2, 2, 2);

        Fonts.smallFont.drawString(graphics, Language.text234, originX + 45 + (panelWidth - 50) / 2, 14, 2);

        // the score line shakes every other half of a 20-tick cycle
        Fonts.infoFont.drawString(graphics, new StringBuffer().append(
                (NumberFormat.format(Player.getLocal().score))).append("").toString(), originX + (Client2.tick % 20 > 10 ? Client2.tick % 4 / 2 : 0) + 45 + (panelWidth - 50) / 2, 26, 2);


        Fonts.smallFont.drawString(graphics, new StringBuffer().append(Language.text107).append(": ").append(NumberFormat.format(Player.getLocal().totalScore)).toString(), originX + (Client2.tick % 20 > 10 ? Client2.tick % 4 / 2 : 0) + 45 + (panelWidth - 50) / 2, 38, 2);
    }

    private void drawItemDetail(DrawSurface graphics) {

       if (mode == tabLabels.length - 1 && Client2.secondaryMenu == null) {
           drawPlayerStats(graphics);
           return;
       }
       if (selectedIndex < 0) {
           if (itemMode != 2) {
               Fonts.infoFont.drawString(graphics, Language.text219, originX + 60, 14, 0);
               Fonts.infoFont.drawString(graphics, baseTitle, originX + 60, 26, 0);
           } else {
               Fonts.infoFont.drawString(graphics, Language.text219, originX + 60, 5, 0);
               Fonts.infoFont.drawString(graphics, baseTitle, originX + 60, 17, 0);
               Fonts.infoFont.drawString(graphics, new StringBuffer().append(Language.text289).append(" ").append(counts[mode] + 1).append("/").append(itemCounts[mode]).toString(),
                       originX + 60, 29, 0);
           }
           return;
       }
       if (mode >= 0 && mode <= Player.getLocal().shopItems.length - 1 && selectedIndex >= 0 && selectedIndex <= Player.getLocal().shopItems[mode].length - 1) {
           Item shopItem;
           if ((shopItem = Player.getLocal().shopItems[mode][selectedIndex]) != null) {
               String priceText;
               if (equals(Client2.primaryMenu) && mode <= 3 && itemMode == 2) {
                   Fonts.titleFont.drawString(graphics, new StringBuffer().append(Language.text289).append(" ").append(counts[mode] + 1).append("/").append(itemCounts[mode]).toString(),
                           originX + 55, 4, 0);
               }
               Fonts.titleFont.drawString(graphics, shopItem.template.name, originX + 55, 24, 0);
               priceText = new StringBuffer().append(Language.text128).append(" ").append(MathUtil.formatCountM(shopItem.template.price)).toString();
               if (shopItem.template.price > Player.getLocal().balance) {
                   Fonts.smallFont.drawString(graphics, priceText, originX + 55, 35, 0);
               } else {
                   Fonts.affordableFont.drawString(graphics, priceText, originX + 55, 35, 0);
               }
           }
       }
   }

   private void drawCountHeader(DrawSurface graphics) {
       String countText = new StringBuffer().append(Language.text130).append(": ")
               .append(menuSubMode).append("/")
               .append(Player.getLocal().storage.length)
               .append(" ").append(Language.text131).toString();
       Fonts.titleFont.drawString(graphics, Language.text116, 60, 4, 0);
       Fonts.smallFont.drawString(graphics, countText, 60, 16, 0);
   }
}
