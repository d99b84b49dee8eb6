package unnamed;

import javax.microedition.lcdui.Image;

public final class MenuScreen implements Listener, Drawable {
    public int originX;
    public int originY;
    public int rowHeight;
    public static int tickCount;
    public int visibleRows;
    public int scrollY;
    public int scrollTarget;
    public int scrollSpeed;
    public int[] scoreTable;
    public int dragOffset2;
    public int hoverIndex2;
    public int maxScroll;
    public static Image backgroundImage;
    public int itemCount;
    public int mode;
    public int currentTab;
    public int[] savedSelections;
    public int[] entryValues;
    public String[][] itemNames;
    public int rowCount;
    public static int[] columnX;
    public static int[] columnY;
    public Item selectedItem;
    public Cursor hoveredInfo;
    public Dialog battleInfo;
    public ItemInfo2 selectedEntry;
    public Cursor[] cachedEntries;
    public Buffer bagItems;
    public Buffer inventoryList2;
    public Buffer equipItems;
    public Buffer inventoryList;
    public Buffer craftList;
    public Buffer dataSource;
    public Buffer enemyList;
    public Player focusPlayer;
    public int topY;
    public int cellWidth;
    public int colWidth;
    public Label infoBox;
    public int pressedIndex;
    public int[] markedRows;
    public int selectedIndex;
    public int actionType;
    public boolean canBuy;
    public boolean canScroll;
    public boolean canUpgrade;
    private int dragStartY;
    public int lastMouseY;
    public Panel panel;
    private String[] captions;
    public int modeSelectIndex;
    private int dragAccum;
    private int lastScroll;
    private Player viewedPlayer;
    public boolean canBuy2;
    private int ticket;

    private void handleSelection() {
        this.markedRows = null;
        this.viewedPlayer = null;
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
                        Client2.showDialog(new StringBuffer(String.valueOf(Language.text174)).append(this.hoveredInfo.name).toString(), new Command(Language.yesText, this, 4000, this.hoveredInfo), new Command(Language.noText, this, 4005, this.hoveredInfo));
                    }
                } else if (this.canBuy) {
                    this.hoveredInfo = this.getSelectedSlot();
                    if (this.hoveredInfo != null) {
                        Buffer buf = new Buffer("");
                        buf.addElement(new Command(Language.text176, this, 4000, this.hoveredInfo));
                        buf.addElement(new Command(Language.text177, this, 4001, this.hoveredInfo));
                        Client2.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.topY);
                        this.showSkillInfo(this.getSelectedSlot());
                    }
                } else if (this.canUpgrade) {
                    this.selectedEntry = this.getSelectedEntry();
                    if (this.selectedEntry != null) {
                        Buffer buf = new Buffer("");
                        buf.addElement(new Command(Language.text81, this, 8000, this.hoveredInfo));
                        Client2.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.topY);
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
                        this.rowCount = this.inventoryList2.size() + 2;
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
                    this.rowCount = this.inventoryList2.size() + 2;
                    this.refreshHeaders();
                }
            } else if (this.canUpgrade) {
                if (this.actionType == 0) {
                    this.canBuy = false;
                    this.canUpgrade = false;
                    this.canScroll = true;
                    this.rowCount = Dialog.commands.size() + 2;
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
                Client2.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.topY);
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
                    if (Player.current().playerId == this.selectedEntry.cost || Player.current().role == 2) {
                        buf.addElement(new Command(Language.text81, this, 8000, this.selectedEntry));
                    }
                    if (Player.current().role < 2 && Player.current().playerId != this.selectedEntry.cost) {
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
                Client2.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.topY);
                this.showItemInfo(this.selectedEntry);
            }
        } else if (this.canScroll) {
            this.battleInfo = this.getSelectedDialog();
            if (this.battleInfo != null) {
                if (this.battleInfo.type == 0) {
                    Buffer buf = new Buffer("");
                    buf.addElement(new Command(Language.text81, this, 8000, this.battleInfo));
                    Client2.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.topY);
                    this.buildChallengeMessage(this.battleInfo);
                } else if (this.battleInfo.type == 1) {
                    if (this.battleInfo.ownerId != Player.current().playerId && this.actionType != -1) {
                        Client.getInstance().sendRemove(this.battleInfo.id);
                    }
                } else if (this.battleInfo.type == 2 && this.battleInfo.payload != null) {
                    if (this.actionType == 0) {
                        Client.getInstance().sendSelect(this.battleInfo.id, (byte) 1);
                    } else if (this.actionType == 1) {
                        Client.getInstance().sendSelect(this.battleInfo.id, (byte) 0);
                    }
                }
            }
        }
        if (Client2.closing) {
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
        if (Player.current().stage == 14) {
            Client2.showMessage(Language.text225);
            return;
        }
        // rows after the first five upgrade rows list quests
        if (this.selectedIndex != 0 && this.selectedIndex != 1 && this.selectedIndex != 2 && this.selectedIndex != 3 && this.selectedIndex != 4) {
            int k = this.selectedIndex - 5;
            Notice q = Player.current().questBook.quests[k];
            Message prg = Player.current().findProgress(q);
            Message nextReq = null;
            Buffer buf = new Buffer("");
            if (prg != null) {
                if (prg.stage == q.stage) {
                    buf.addElement(new Command(Language.text135, this, 9003, prg.value));
                    buf.addElement(new Command(Language.text81, 2));
                } else {
                    nextReq = q.stages[prg.stage];
                    buf.addElement(new Command(Language.text133, this, 9002, nextReq));
                    buf.addElement(new Command(Language.text135, this, 9003, prg.value));
                }
            } else {
                nextReq = q.stages[0];
                buf.addElement(new Command(Language.text265, this, 9004, nextReq));
            }
            Client2.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.topY);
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
                Client2.showNotice(new StringBuffer(String.valueOf(Language.text238)).append(Player.current().gold).append(Language.text239).append(Player.current().costA + 1000).toString());
                return;
            }
            if (gold > skillA && gold < (10 * (2 * (skillA + 1000) + 18 * 10)) / 2) {
                Client2.showDialog(new StringBuffer(String.valueOf(Language.text240)).append(skillA + 1000).append(Language.text241).append(Player.current().rateA).append(Language.text242).toString(), new Command(Language.text237, this, 9000, null), new Command(Language.text91, this, 4007, null));
                return;
            }
            if (gold >= (10 * (2 * (skillA + 1000) + 18 * 10)) / 2 && gold < (100 * (2 * (skillA + 1000) + 18 * 110)) / 2) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(Player.current().rateA).append(Language.text250).append("\n").append("-").append(skillA + 1000).toString(), this, 9000, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(10 * Player.current().rateA).append(Language.text250).append("\n").append("-").append((10 * (2 * (skillA + 1000) + 18 * 10)) / 2).toString(), this, 9006, null));
                Client2.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.topY);
                this.showLevelPrompt(this.selectedIndex);
            }
            if (gold >= (100 * (2 * (skillA + 1000) + 18 * 110)) / 2) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(Player.current().rateA).append(Language.text250).append("\n").append("-").append(skillA + 1000).toString(), this, 9000, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(10 * Player.current().rateA).append(Language.text250).append("\n").append("-").append((10 * (2 * (skillA + 1000) + 18 * 10)) / 2).toString(), this, 9006, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(100 * Player.current().rateA).append(Language.text250).append("\n").append("-").append((100 * (2 * (skillA + 1000) + 18 * 110)) / 2).toString(), this, 9007, null));
                Client2.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.topY);
                this.showLevelPrompt(this.selectedIndex);
            }
        }
        if (this.selectedIndex == 1) {
            if (Player.current().gold < Player.current().costB + 1000) {
                Client2.showNotice(new StringBuffer(String.valueOf(Language.text238)).append(Player.current().gold).append(Language.text239).append(Player.current().costB + 1000).toString());
                return;
            }
            if (gold > skillB && gold < (10 * (2 * (skillB + 1000) + 18 * 10)) / 2) {
                Client2.showDialog(new StringBuffer(String.valueOf(Language.text240)).append(skillB + 1000).append(Language.text241).append(Player.current().rateB).append(Language.text243).toString(), new Command(Language.text237, this, 9000, null), new Command(Language.text91, this, 4007, null));
                return;
            }
            if (gold >= (10 * (2 * (skillB + 1000) + 18 * 10)) / 2 && gold < (100 * (2 * (skillB + 1000) + 18 * 110)) / 2) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(Player.current().rateB).append(Language.text251).append("\n").append("-").append(skillB + 1000).toString(), this, 9000, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(10 * Player.current().rateB).append(Language.text251).append("\n").append("-").append((10 * (2 * (skillB + 1000) + 18 * 10)) / 2).toString(), this, 9006, null));
                Client2.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.topY);
                this.showLevelPrompt(this.selectedIndex);
            }
            if (gold >= (100 * (2 * (skillB + 1000) + 18 * 110)) / 2) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(Player.current().rateB).append(Language.text251).append("\n").append("-").append(skillB + 1000).toString(), this, 9000, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(10 * Player.current().rateB).append(Language.text251).append("\n").append("-").append((10 * (2 * (skillB + 1000) + 18 * 10)) / 2).toString(), this, 9006, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(100 * Player.current().rateB).append(Language.text251).append("\n").append("-").append((100 * (2 * (skillB + 1000) + 18 * 110)) / 2).toString(), this, 9007, null));
                Client2.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.topY);
                this.showLevelPrompt(this.selectedIndex);
            }
        }
        if (this.selectedIndex == 2) {
            if (Player.current().gold < Player.current().costC * Player.current().multiplier) {
                Client2.showNotice(new StringBuffer(String.valueOf(Language.text238)).append(Player.current().gold).append(Language.text239).append(skillC * 100).toString());
                return;
            }
            if (gold > skillC && gold < (10 * (2 * skillC + 9)) / 2 * Player.current().multiplier) {
                Client2.showDialog(new StringBuffer(String.valueOf(Language.text240)).append(skillC * 100).append(Language.text241).append(Player.current().rateC).append(Language.text244).toString(), new Command(Language.text237, this, 9000, null), new Command(Language.text91, this, 4007, null));
                return;
            }
            if (gold >= ((10 * (2 * skillC + 9)) / 2) * Player.current().multiplier && gold < ((100 * (2 * skillC + 99)) / 2) * Player.current().multiplier) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(Player.current().rateC).append("\n").append(Language.text252).append("\n").append("-").append(skillC * 100).toString(), this, 9000, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(10 * Player.current().rateC).append("\n").append(Language.text252).append("\n").append("-").append(((10 * (2 * skillC + 9)) / 2) * Player.current().multiplier).toString(), this, 9006, null));
                Client2.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.topY);
                this.showLevelPrompt(this.selectedIndex);
            }
            if (gold >= (100 * (2 * skillC + 99)) / 2 * Player.current().multiplier) {
                Buffer buf = new Buffer("");
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(Player.current().rateC).append("\n").append(Language.text252).append("\n").append("-").append((skillC * 100)).toString(), this, 9000, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(10 * Player.current().rateC).append("\n").append(Language.text252).append("\n").append("-").append(((10 * (2 * skillC + 9)) / 2) * Player.current().multiplier).toString(), this, 9006, null));
                buf.addElement(new Command(new StringBuffer(String.valueOf(Language.text237)).append("\n").append(100 * Player.current().rateC).append("\n").append(Language.text252).append("\n").append("-").append(((100 * (2 * skillC + 99)) / 2) * Player.current().multiplier).toString(), this, 9007, null));
                Client2.popupMenu.show(buf, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.topY);
                this.showLevelPrompt(this.selectedIndex);
            }
        }
        if (this.selectedIndex == 3) {
            if (Player.current().gold < 50000 + Player.current().costD * 1000) {
                Client2.showNotice(new StringBuffer(String.valueOf(Language.text238)).append(NumberFormat.format(Player.current().gold)).append(Language.text239).append(NumberFormat.format(50000 + Player.current().costD * 1000)).toString());
                return;
            }
            int c = (1 * (2 * (skillD + 5) + 5 * 0)) / 2;
            Client2.showDialog(new StringBuffer(String.valueOf(Language.text240)).append(NumberFormat.format(c * 100000)).append(Language.text241).append(Player.current().rateD).append(Language.text245).toString(), new Command(Language.text237, this, 9000, null), new Command(Language.text91, this, 4007, null));
            return;
        }
        if (this.selectedIndex == 4) {
            long mult = 50000L;
            mult *= 1000;
            for (int i = 0; i < Player.current().exponent; i++) {
                mult *= 5;
            }
            if (Player.current().gold < mult) {
                Client2.showNotice(new StringBuffer(String.valueOf(Language.text238)).append(NumberFormat.format(Player.current().gold)).append(Language.text239).append(NumberFormat.format(mult)).toString());
                return;
            }
            Client2.showDialog(new StringBuffer(String.valueOf(Language.text240)).append(NumberFormat.format(mult)).append(Language.text241).append(Player.current().rateE).append(Language.text246).toString(), new Command(Language.text237, this, 9000, null), new Command(Language.text91, this, 4007, null));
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
        this.viewedPlayer = b.player;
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
        this.markedRows = null;
        this.viewedPlayer = null;
        this.pressedIndex = -1;
        this.infoBox = new Label();
        this.configurePopup(this.infoBox, msg);
    }

    private void releaseResources() {
        backgroundImage = null;
        MapInfo.currentMap = -1;
        System.gc();
        Draw.reset();
        this.resetLayout();
        this.dragOffset2 = 0;
        this.hoverIndex2 = 0;
    }

    private void requestExit() {
        if (this.selectedIndex == -1) {
            return;
        }
        this.canBuy2 = true;
        Client2.screen.leave();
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
        if (this.mode == 0 && !this.equals(Client2.activeScreen)) {
            entry = Player.current().inventory[this.selectedIndex];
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
        if (this.mode == 1 || this.equals(Client2.activeScreen)) {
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
            Client2.popupMenu.show(options, this.originX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.topY);
            this.buildPurchaseMessage(this.selectedItem);
        } else {
            this.infoBox = null;
        }
    }

    public final void showConfirm(byte type, String message, byte cmd, byte subCmd) {
        Client2.clearPopup();
        Slot s = new Slot();
        s.kind = type;
        s.value = subCmd;
        s.index = cmd;
        Client2.showDialog(message, new Command(Language.yesText, this, 2004, s), new Command(Language.noText, this, 4005, null));
    }

    public final void showPrompt(byte type, String message, short cmd) {
        Slot s = new Slot();
        s.kind = type;
        s.value = cmd;
        Client2.showDialog(message, new Command(Language.yesText, this, 3003, s), new Command(Language.noText, this, 4005, null));
    }
}
