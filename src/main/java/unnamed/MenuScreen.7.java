package unnamed;

import javax.microedition.lcdui.Image;

// Menu screen: draws the stat, item, map and quest panels, and resets its state when it is closed.
public final class MenuScreen implements Listener, Drawable {
    public boolean active;
    public int originX;
    public int rowCount;
    public int panelWidth;
    public int rowHeight;
    public static int columnWidth;
    public int scrollOffset;
    public int maxScroll;
    public int dragOffset;
    public int scrollX;
    public int cameraX;
    public int cameraY;
    public int bodyTop;
    public static Image textureImage = ImageLoader.load("/mainImage/myTexture2dbantay.png");
    public static Image backgroundImage;
    public Buffer combineItems = new Buffer("vItemCombine");
    public int animFrame;
    public boolean busy;
    public boolean canCombine;
    public boolean closing;
    public String title;
    public Dialog2 dialog;
    public Command closeButton = new Command(Language.text92, 0);
    public int currentTab;
    public int mode;
    public int contentTop;
    public int[] savedSelections;
    public String[][] tabLabels;
    public int[] entryValues;
    public String[][] itemNames;
    public static int[][] recipeInputTable;
    public static int[][] recipeValueTable;
    public static int[][] recipeCountTable;
    public Buffer craftList;
    public Player activeMenu;
    public int contentX;
    public int contentY;
    public int contentWidth;
    public int contentHeight;
    private boolean isDragging;
    private int dragFrames;
    private int dragStartY2;
    private boolean dragging;
    public boolean allowSelect;
    public int dragOriginX;
    public int dragOriginY;
    public int dragIndex;
    public HintBox animator;
    private String[] buttonCaptions;
    public String[] textLines;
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
    public boolean canBuy2;

    private void drawMainStats(DrawSurface graphics) {
        // HP / MP
        Fonts.titleFont.draw(graphics,
                Language.text250 + ": " + Player.current().hp + " / " + Player.current().maxHp,
                originX + 60, 2, 0, Fonts.valueFont);

        Fonts.titleFont.draw(graphics,
                Language.text251 + ": " + Player.current().mp + " / " + Player.current().maxMp,
                originX + 60, 14, 0, Fonts.valueFont);

        // ATK
        Fonts.titleFont.draw(graphics,
                Language.text252 + ": " + Player.current().attack,
                originX + 60, 26, 0, Fonts.valueFont);

        // DEF + Crit
        Fonts.titleFont.draw(graphics,
                Language.text253 + ": " + Player.current().defense + ", " +
                Language.text255 + ": " + Player.current().critRate + "%",
                originX + 60, 38, 0, Fonts.valueFont);
    }

    private void drawModeContent(DrawSurface graphics) {
        graphics.setClip(originX + 1, rowCount, panelWidth - 2, contentY - 2);
        graphics.setColor(9993045);
        graphics.fillRect(originX, rowCount, panelWidth - 2, 50);

        switch (currentTab) {
            case 0:
                if (mode == 0) { 
                    Draw.draw(graphics, Player.current().getImage(), originX + 25, 51, 0, 33); 
                    drawPlayerStats(graphics); 
                }
                if (mode == 1) { 
                    Draw.draw(graphics, Player.current().getImage(), originX + 25, 51, 0, 33); 
                    drawMainStats(graphics); 
                }
                if (mode == 2) { 
                    Draw.draw(graphics, Player.current().getImage(), originX + 25, 51, 0, 33); 
                    drawPlayerHeader(graphics); 
                }
                if (mode == 3) { 
                    if (itemNames.length == 5) {
                        drawDetailPanel(graphics); 
                    } else {
                        Draw.draw(graphics, Player.current().getImage(), originX + 25, 51, 0, 33); 
                        drawVersionInfo(graphics); 
                    }
                }
                if (mode == 4) {
                    break;
                }
                return;
            case 1:
                if (mode == tabLabels.length - 1 && Client2.selectedObject == null) {
                    Draw.draw(graphics, Player.current().getImage(), originX + 25, 49, 0, 33);
                } else {
                    Draw.draw(graphics, Player.current().menuIcon.imageId, originX + 25, 49, 0, 33);
                }
                drawItemDetail(graphics);
                return;
            case 2:
                if (mode == 0) { Draw.draw(graphics, 526, originX + 25, 49, 0, 33); drawCountHeader(graphics); }
                if (mode == 1) { Draw.draw(graphics, Player.current().getImage(), originX + 25, 49, 0, 33); drawMainStats(graphics); }
                return;
            case 3:
                Draw.draw(graphics, 561, originX + 25, 49, 0, 33);
                drawTrialInfo(graphics);
                return;
            case 4:
                Draw.draw(graphics, Player.current().getImage(), originX + 25, 49, 0, 33);
                drawWorldInfo(graphics);
                return;
            case 7: // drawPlayerStats
            case 17: // drawPlayerStats
                Draw.draw(graphics, Player.current().getImage(), originX + 25, 51, 0, 33);
                drawPlayerStats(graphics);
                return;
            case 8: // drawPlayerStats
                Draw.draw(graphics, Player.current().getImage(), originX + 25, 51, 0, 33);
                drawPlayerStats(graphics);
                return;
            case 9: // drawPlayerStats
                Draw.draw(graphics, Player.current().getImage(), originX + 25, 51, 0, 33);
                drawPlayerStats(graphics);
                return;
            case 10:
                if (activeMenu == null) {
                    return;
                }
                Draw.draw(graphics, activeMenu.getImage(), originX + 25, 51, 0, 33);
                drawStatsPanel(graphics, activeMenu);
                return;

            case 11: // drawPlayerStats
            case 16: // drawPlayerStats
                Draw.draw(graphics, Player.current().getImage(), originX + 25, 51, 0, 33);
                drawPlayerStats(graphics);
                return;

            case 12:
                if (mode == 0) { 
                    Draw.draw(graphics, 1410, originX + 25, 51, 0, 33); 
                    drawTextLines(graphics); 
                }
                if (mode == 1) {
                    Draw.draw(graphics, Player.current().getImage(), originX + 25, 51, 0, 33); 
                    drawPlayerStats(graphics); 
                }
                return;
            case 13:
                if(mode == 0 || mode == 1) {
                    if (this.equals(Client2.pendingTarget)) {
                        Draw.draw(graphics, Player.current().getImage(), originX + 25, 51, 0, 33); 
                        drawHelpText(graphics);
                    }                 
                    if (this.equals(Client2.selectedObject) && activeMenu != null) {
                        Draw.draw(graphics, activeMenu.getImage(), originX + 25, 51, 0, 33); 
                        drawStatsPanel(graphics, activeMenu);                
                    }
                }
                if(mode == 2 && activeMenu != null) {
                    Draw.draw(graphics, activeMenu.getImage(), originX + 25, 51, 0, 33); 
                    drawStatsPanel(graphics, activeMenu); 
                }
                return;
            case 14:
                Draw.draw(graphics, Player.current().getImage(), originX + 25, 49, 0, 33);
                drawWorldInfo(graphics);
                return;
            case 15: // drawPlayerStats
                Draw.draw(graphics, Player.current().getImage(), originX + 25, 51, 0, 33);
                drawPlayerStats(graphics);
                return;
            case 18: // drawPlayerStats
                Draw.draw(graphics, Player.current().getImage(), originX + 25, 51, 0, 33);
                drawPlayerStats(graphics);
                return;
            case 19:
                Draw.draw(graphics, Player.current().getImage(), originX + 25, 51, 0, 33);
                drawVersionInfo(graphics);
                return;
            case 20:
                Draw.draw(graphics, Player.current().getImage(), originX + 25, 51, 0, 33);
                drawVersionInfo(graphics);
                return;
            case 21:
                if(mode == 0) {
                    Draw.draw(graphics, Player.partner().getImage(), originX + 25, 51, 0, 33); 
                    drawXpBar(graphics); 
                }
                if(mode == 1) {
                    Draw.draw(graphics, Player.partner().getImage(), originX + 25, 51, 0, 33); 
                    drawPartnerStats(graphics); 
                }
                if(mode == 2) {
                    Draw.draw(graphics, Player.current().getImage(), originX + 25, 51, 0, 33); 
                    drawMainStats(graphics); 
                }
                return;
            default:
                return;
        }
        Draw.draw(graphics, Player.current().getImage(), originX + 25, 51, 0, 33);
        drawVersionInfo(graphics);
    }

    private void drawPartnerStats(DrawSurface g) {
        Fonts.bodyFont.draw(g, "HP: " + Player.partner().hp + "/" + Player.partner().maxHp, originX + 60, 4, 0, Fonts.boldFont);
        Fonts.bodyFont.draw(g, "MP: " + Player.partner().mp + "/" + Player.partner().maxMp, originX + 60, 16, 0, Fonts.valueFont);
        Fonts.titleFont.draw(g, Language.text255 + ": " + Player.partner().critRate + "   " + Language.text253 + ": " + Player.partner().defense, originX + 60, 27, 0, Fonts.valueFont);
        Fonts.titleFont.draw(g, Language.text5 + " :" + buttonCaptions[Player.partner().captionIndex], originX + 60, 38, 0, Fonts.valueFont);
    }

    private void drawTextLines(DrawSurface g) {
        if (textLines != null) {
            for (int i = 0; i < textLines.length; i++) {
                Fonts.wrapFont.draw(g, textLines[i], originX + 45 + (panelWidth - 50) / 2, 5 + i * 14, 2);
            }
        }
    }  

    private void drawItemSlots(DrawSurface g) {
        g.setClip(contentX, contentY, contentWidth, contentHeight);
        g.translate(-cameraX, -cameraY);
        g.drawImage(backgroundImage, contentX, contentY, 0);

        int direction = Player.current().spriteIndex;
        Draw.draw(g,
                GameState.itemSets[direction].items[Player.equipIndices[0][0][0]].image,
                centerX2, centerY2 + 5, 0, 3);

        int arrowAnchor = 2;
        if (centerX2 <= 40) {
            arrowAnchor = 0;
        }
        if (centerX2 >= 220) {
            arrowAnchor = 1;
        }

        Fonts.titleFont.draw(g, MapInfo.label, centerX2, centerY2 - 12, arrowAnchor, Fonts.valueFont);

        int selectedSlot = -1;
        if (GameState.getSelectedId() != -1) {
            for (int k = 0; k < recipeInputTable[MapInfo.currentIndex].length; k++) {
                if (recipeInputTable[MapInfo.currentIndex][k] == GameState.getSelectedId()) {
                    selectedSlot = k;
                    break;
                }
                selectedSlot = 4;
            }

            if (Client2.frameCounter % 4 > 0) {
                g.drawImage(UiImages.cursorSprite,
                        contentX + recipeValueTable[MapInfo.currentIndex][selectedSlot],
                        contentY + recipeCountTable[MapInfo.currentIndex][selectedSlot],
                        3);
            }
        }

        if (!Client2.useSmallLayout) {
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

                    Fonts.titleFont.draw(g,
                            MapInfo.labels[recipeInputTable[MapInfo.currentIndex][k]],
                            slotX, slotY - 12, anchor, Fonts.valueFont);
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
                    Fonts.titleFont.draw(g,
                            MapInfo.labels[recipeInputTable[MapInfo.currentIndex][k]],
                            slotX, slotY - 12, anchor, Fonts.valueFont);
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
        bottomGap = ((Client2.screenHeight > 300) ? 20 : 15);
        if(helpShown)
        {
            GameState.refresh();
            if(!GameState.isBusy())
            {
                g.drawImage(dragIndex == 1 ? GameState.iconOn : GameState.iconOff, contentX + contentWidth / 2, contentY + contentHeight - bottomGap , 3);
                Fonts.boldFont.draw(g, Language.text118, contentX + contentWidth / 2, (contentY + contentHeight) - (bottomGap + 5), 2);
            }
        }
        itemSlotCount = contentX + 5;
        rowsPerPage = contentY + 14;
        currentY = rowsPerPage;
        g.setClip(contentX, contentY, contentWidth, contentHeight - 35);
        if(animator != null)
        {
            if(animator.scrollPos > 0)
                g.drawRegion(Sprites.arrows, 0, 0, 9, 6, 1, (contentX + contentWidth) - 12, contentY + 3, 0);
            if(animator.scrollPos < animator.scrollMax)
                g.drawRegion(Sprites.arrows, 0, 0, 9, 6, 0, (contentX + contentWidth) - 12, (contentY + contentHeight) - 45, 0);
            g.translate(0, -animator.scrollPos);
        }
        lastRow = 0;
        if(animOffset == 0)
        {
            boolean flag = false;
            if(Player.current().activeQuest != null)
            {
                for(int j = 0; j < Player.current().activeQuest.stepLabels.length; j++)
                {
                    Fonts.valueFont.draw(g, Player.current().activeQuest.stepLabels[j], contentX + contentWidth / 2, (currentY - 5) + j * 12, 2);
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
                                    Fonts font = Fonts.valueFont;
                                    if(!flag)
                                    {
                                        flag = true;
                                        font = Fonts.selectedFont;
                                    }
                                    font.draw(g, s, itemSlotCount + 5 + ((font == Fonts.selectedFont && Client2.frameCounter % 20 > 10) ? Client2.frameCounter % 4 / 2 : 0), currentY += 12, 0);
                                } else
                                {
                                    Fonts.headerFont.draw(g, s, itemSlotCount + 5, currentY += 12, 0);
                                }
                            } else
                            if(Player.current().activeQuest.stepIndex > l3)
                            {
                                if(Player.current().activeQuest.stepCounts[l3] != 1)
                                    s = s + " (" + Player.current().activeQuest.stepCounts[l3] + "/" + Player.current().activeQuest.stepCounts[l3] + ")";
                                Fonts.wrapFont.draw(g, s, itemSlotCount + 5, currentY += 12, 0);
                            } else
                            {
                                if(Player.current().activeQuest.stepCounts[l3] != 1)
                                    s = s + " 0/" + Player.current().activeQuest.stepCounts[l3];
                                Fonts font = Fonts.valueFont;
                                if(!flag)
                                {
                                    flag = true;
                                    font = Fonts.selectedFont;
                                }
                                font.draw(g, s, itemSlotCount + 5 + ((font == Fonts.selectedFont && Client2.frameCounter % 20 > 10) ? Client2.frameCounter % 4 / 2 : 0), currentY += 12, 0);
                            }
                        } else
                        if(Player.current().activeQuest.stepIndex > l3)
                        {
                            Fonts.wrapFont.draw(g, s, itemSlotCount + 5, currentY += 12, 0);
                        } else
                        {
                            Fonts font = Fonts.valueFont;
                            if(!flag)
                            {
                                flag = true;
                                font = Fonts.selectedFont;
                            }
                            font.draw(g, s, itemSlotCount + 5 + ((font == Fonts.selectedFont && Client2.frameCounter % 20 > 10) ? Client2.frameCounter % 4 / 2 : 0), currentY += 12, 0);
                        }
                        lastRow++;
                    } else
                    if(Player.current().activeQuest.stepIndex <= l3)
                    {
                        s1 = "- " + Player.current().activeQuest.stepNames[k];
                        Fonts font = Fonts.valueFont;
                        if(!flag)
                        {
                            flag = true;
                            font = Fonts.selectedFont;
                        }
                        font.draw(g, s1, itemSlotCount + 5 + ((font == Fonts.selectedFont && Client2.frameCounter % 20 > 10) ? Client2.frameCounter % 4 / 2 : 0), currentY += 12, 0);
                    }

                currentY += 5;
                for(int i1 = 0; i1 < Player.current().activeQuest.rewardLines.length; i1++)
                {
                    Fonts.listFont.draw(g, Player.current().activeQuest.rewardLines[i1], itemSlotCount + 5, currentY += 12, 0);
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
                if(Player.current().activeQuest == null && Player.current().stage == 9 && Player.current().tutorial.state == 0)
                    s2 = Language.text71;
                else
                {
                    if(l1 < 0 || j1 < 0)
                        return;
                    s2 = Language.textList7[0] + ItemDefs.defs[l1].name + Language.textList7[1] + MapInfo.labels[j1] + Language.textList7[2];
                }
                String as[] = Fonts.wrapFont.wrap(s2, 150);
                for(int k2 = 0; k2 < as.length; k2++)
                {
                    if(k2 == 0)
                    {
                        Fonts.wrapFont.draw(g, as[k2], itemSlotCount + 5, currentY = rowsPerPage, 0);
                        continue;
                    }
                    Fonts.wrapFont.draw(g, as[k2], itemSlotCount + 5, currentY += 12, 0);
                }

            }
        } else
        if(animOffset == 1)
        {
            currentY = rowsPerPage - 12;
            for(int i2 = 0; i2 < Player.current().taskList.size(); i2++)
            {
                Task task = (Task)Player.current().taskList.elementAt(i2);
                Fonts.wrapFont.draw(g, task.description, itemSlotCount + 5, currentY += 12, 0);
                if(task.progress == task.goal)
                    Fonts.wrapFont.draw(g, (task.kind == 0 ? Language.text97 : Language.text98) + " " + Sprites.items[task.itemIndex].name + " (" + task.progress + "/" + task.goal + ")", itemSlotCount + 5, currentY += 12, 0);
                else
                    Fonts.selectedFont.draw(g, (task.kind == 0 ? Language.text97 : Language.text98) + " " + Sprites.items[task.itemIndex].name + " (" + task.progress + "/" + task.goal + ")", itemSlotCount + 5, currentY += 12, 0);
                lastRow += 3;
                cursorIndex = pageHeight - 25;
                drawWrappedText(g, Fonts.valueFont, task.title, itemSlotCount + 5, currentY += 12, 0);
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
        if(Client2.useSmallLayout && Client2.screenWidth >= 320)
            delta = 20;
        else
            delta = 10;
        String lines[] = font.wrap(text, cursorIndex - delta);
        for(int k = 0; k < lines.length; k++)
        {
            if(k == 0)
            {
                font.draw(g, lines[k], px, py, axis);
                continue;
            }
            // Only lines near the current scroll row are drawn
            if(k < barValue + 15 && k > barValue - 15)
                font.draw(g, lines[k], px, py += 12, axis);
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
        isDragging = false;
        busy2 = true;
        CameraFollow.resetCamera();
        Client2.selectedObject = null;
        Client2.clearSelection();
        Client2.reset();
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
        isDragging = false;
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
        Client2.selectedObject = null;
        Client2.clearSelection();
        Client2.reset();
        dragStartY2 = 0;
        dragFrames = 0;
        dragging = false;
    }

}
