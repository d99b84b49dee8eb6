package unnamed;

public final class MenuScreen implements Drawable, Scrollable {

	public int rowCount;
	public int columnCount;
	public int rowHeight;
	public static int columnWidth;

	public int scrollTarget;
	public int scrollOffset;
	public int maxScroll;

	public int[] itemCounts;
	public int dragOffset;
	public int scrollX;
	public int animFrame;

	public Dialog2 dialog;
	public int	currentTab;
	public int mode;
	public String[][] itemTable;
	public String[] itemNames;
	public String[] itemDetails;

	public static String[] headerLabels;
	public static String[] altNameList;
	public static String[] settingsLabels;
	public static String[][] categoryLabels;

	public int itemCount;

	public int contentX;

	public int contentY;

	public int contentWidth;

	public int contentHeight;

	public int selectedIndex;

	public boolean canScroll;

	public boolean canUpgrade;

	public int dragStartX;

	public int dragStartY;

	public boolean allowSelect;

	public int dragOriginX;

	public int blinkPhase;

	public HintBox animator;

	public static String baseTitle;

	public int keyRepeat;

	public int centerX;

	public int centerY;

	private int angle;

	private int currentAngle;

	private int cellHeight;

	private int[] cellXs;

	private int[] cellYs;
	private int[] cellStates, cellFlags;

	private int mode2;

	private boolean isFrozen;

	public short dotSprite;
	public short highlightSprite;
	public short markerZ;

	private void drawOrbit(DrawSurface ds1) {
		GameState.updateCamera();
		GameState.drawBackground( ds1 );
		drawWorld(ds1);
		if (Client2.frameCount % 4 == 0) {
		ds1.drawImage(Sprites.markerImage, centerX, centerY + 15, 33);
		}
		if (mode2 == 0) {
			for (int i = 0; i < cellYs.length; i++) {
				Draw.drawSprite(ds1, dotSprite, centerX, centerY, 0, 3);
				if (isFrozen) {
				Draw.drawSprite(ds1, highlightSprite, cellStates[i], cellFlags[i], 0, 3);
				}
			}
		} else if (mode2 == 1) {
			if (!isFrozen) {
				Draw.drawSprite(ds1, markerZ, centerX, centerY, 0, 3);
			} else {
				for (int i = 0; i < cellYs.length; i++) {
					Draw.drawSprite(ds1, dotSprite, cellStates[0], cellFlags[0], 0, 3);
					Draw.drawSprite(ds1, highlightSprite, cellStates[1], cellFlags[1], 0, 3);
				}
			}
		} else if (mode2 == 2) {
			if (!isFrozen) {
				Draw.drawSprite(ds1, markerZ, centerX, centerY, 0, 3);
			} else {
				for (int i = 0; i < cellYs.length; i++) {
					Draw.drawSprite(ds1, dotSprite, cellStates[i], cellFlags[i], 0, 3);
				}
			}
		} else if (mode2 == 3) {
			if (!isFrozen) {
				Draw.drawSprite(ds1, markerZ, centerX, centerY, 0, 3);
			} else {
				Draw.drawSprite(ds1, dotSprite, centerX, centerY, 0, 3);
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
		ds1.translate(-GameState.cameraX, -GameState.cameraY);
		if (mode2 < 3) {
			for (int i = 0; i < GameState.scenes.size(); i++) {
				Widget widget;
				if ((widget = ((Widget)GameState.scenes.elementAt(i))).type.id == keyRepeat) {
					widget.draw(ds1);
                    if (widget.attachment != null) {
                    	widget.attachment.draw(ds1, widget.x, widget.y - widget.height, widget.direction);
                    }
				}
			}
		}
		Client2.drawOverlay(ds1);
		if (Client2.frameCount % 4 == 0) {
		ds1.drawImage(Sprites.markerImage, centerX - 5, centerY + 15, 33);
		ds1.drawImage(Sprites.markerImage, centerX + 5, centerY + 15, 33);
		ds1.drawImage(Sprites.markerImage, centerX, centerY + 15, 33);
		}
		for (int i = 0; i < Effect2.effects.size(); i++) {
			Effect2 effect;
			(effect = ((Effect2)Effect2.effects.elementAt(i))).draw(ds1);
		}
	}
	private void setLabelById(int i, String s) {
		if (mode2 < 3) {
			for (int i1 = 0; i1 < GameState.scenes.size(); i1++) {
				Widget widget = ((Widget)GameState.scenes.elementAt(i1));
				GameState widget1 = widget;
				if (widget.type.id == i) {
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
		selectedIndex = Client2.isTouch ? -1 : 0;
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
            Fonts.defaultFont.drawString (ds, altNameList [i], contentX + contentWidth / 2, y + 6, 2);
        }
        paintScrollArrows (ds);
	}
	private void activateMainItem () {
        if (selectedIndex < 0) return;
	    if (!Client2.isTouch) {
	        switch (selectedIndex) {
	            case 0:
	                Prefs.putInt ("lowGraphic", 0);
	                Client2.showDialog (Language.graphicsChangedNotice, 8885, null);
	                return;
	            case 1:
	                Prefs.putInt ("lowGraphic", 1);
                    Client2.showDialog (Language.graphicsChangedNotice, 8885, null);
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
        selectedIndex = Client2.isTouch ? -1 : 0;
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
            Fonts.defaultFont.drawString (ds1, settingsLabels[i], contentX + contentWidth / 2, y + 6, 2);
        }
        this.paintScrollArrows (ds1);
	}

	private void activateSubItem () {
        if (selectedIndex < 0) return;
        switch (selectedIndex) {
        case 0:
            Client2.clearInput();
	        if (dialog == null) {
	            dialog = new Dialog2();
	            dialog.textField.y = Client2.screenHeight - 35 - Dialog2.getDefault().textField.height;
	            dialog.layout();
	            dialog.listener = Client2.inputListener;
	        }
	        dialog.textField.inputMode = 1;
	        dialog.textField.setText("");
	        dialog.title = Language.inputTitle;
	        dialog.textField.title = Language.inputTitle;
	        dialog.value = "";
	        dialog.visible = true;
            if (Client2.isTouch) {
                dialog.textField.open();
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
                dialog = new Dialog2();
                dialog.textField.y = Client2.screenHeight - 35 - Dialog2.getDefault().textField.height;
                dialog.layout();
                dialog.listener = Client2.inputListener;
               return;
            }
            return;
        case 4:
            resetState();
            if (GameState.current().stats.level <= 10) {
                Client2.showMessage(Language.levelTooLowNotice);
                return;
            }
            Game.getInstance().reset();
            return;
        }
    }
	private void onBackKey() {
	    handleTouchScroll();
	}
}
