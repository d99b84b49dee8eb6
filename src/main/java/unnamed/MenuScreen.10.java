package unnamed;

import javax.microedition.lcdui.Image;

public final class MenuScreen implements Listener, Drawable{
    public static Image textureImage = ImageLoader.load("/mainImage/myTexture2dbantay.png");
    public int originX;
    public int rowCount;
    public int columnCount;
    public int rowHeight;
    public static int columnWidth;
    public int scrollOffset;
    public int maxScroll;
    public int itemCounts[];
    public int cameraY;
    public int bodyTop;
    public ItemPanel popup;
    public Buffer combineItems = new Buffer("vItemCombine");
    public int itemCount2;
    public boolean busy;
    public boolean canCombine;
    public boolean closing;
    public String title;
    public Dialog2 dialog;
    public int currentTab;
    public int contentTop;
    public String menuItemsByMode[][][];
    public Item selectedItem;
    public Cursor slots[];
    public Buffer chatLogList;
    public Buffer equipItems;
    public static int coinCost;
    public Label infoBox;
    public int selectedIndex;
    public boolean canBuy;
    public boolean canScroll;
    public String emptyText;
    public HintBox animator;
    public int barValue;
    private int itemCursor;
    public boolean canSell;
    public boolean canEquip;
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
    private int cellXs[];
    private int cellYs[];
    private int cellStates[];
    private int cellFlags[];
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

    public final void onAction(int action, Object obj)
    {
        (new StringBuffer()).append("action = ").append(action).toString();
        if(action == 6001)
        {
            Item item;
            (item = (Item)obj).selected = false;
            Client2.mainScreen.combineItems.removeElement(item);
            if(Client2.mainScreen.mode == 0)
                Client2.mainScreen.layoutGuildList();
        }
        if(action == 6000)
        {
            Item item = (Item)obj;
            for(int k = 0; k < Client2.mainScreen.combineItems.size(); k++)
            {
                Item existing;
                if((existing = (Item)Client2.mainScreen.combineItems.elementAt(k)).template.id == item.template.id)
                {
                    Client2.showMessage(Language.msgAlreadyAdded);
                    return;
                }
            }

            item.selected = true;
            Client2.mainScreen.combineItems.addElement(item);
            if(Client2.mainScreen.mode == 0)
                Client2.mainScreen.layoutGuildList();
        }
        if(action == 7000)
        {
            if(busy)
            {
                Client2.showMessage(Language.msgBusy);
                return;
            }
            Item item = (Item)obj;
            for(int l = 0; l < Client2.mainScreen.inventoryList.size(); l++)
            {
                Item existing;
                if((existing = (Item)Client2.mainScreen.inventoryList.elementAt(l)).slotIndex == item.slotIndex)
                {
                    Client2.showMessage(Language.msgAlreadyAdded);
                    return;
                }
            }

            if(item.quantity > 1)
            {
                promptQuantity();
                return;
            }
            item.selected = true;
            Item copy;
            (copy = new Item()).template = item.template;
            copy.extra = item.extra;
            copy.slotIndex = item.slotIndex;
            Client2.mainScreen.inventoryList.addElement(copy);
            Client.getInstance().sendTrade((byte)2, -1, (byte)copy.slotIndex, copy.quantity);
        }
        if(action == 7001)
        {
            Item item;
            (item = (Item)obj).selected = false;
            Client2.mainScreen.inventoryList.removeElement(item);
            if(Client2.mainScreen.mode == 1)
                Client2.mainScreen.layoutList(true);
            Client.getInstance().sendTrade((byte)4, -1, (byte)item.slotIndex, -1);
        }
        if(action == 7002)
        {
            closing = true;
            Client2.closePopup();
            Client.getInstance().sendTrade((byte)7, -1, (byte)-1, -1);
            leaveScreen();
        }
        if(action == 8003)
        {
            Button button = (Button)obj;
            Client.getInstance().sendFriend((byte)1, button.player.charId);
        }
        if(action == 8002)
        {
            Button button = (Button)obj;
            Client.getInstance().sendFriend((byte)2, button.player.charId);
        }
        if(action == 8001)
        {
            Button button = (Button)obj;
            if(dialog == null)
            {
                dialog = new Dialog2();
                dialog.input.y = Client2.screenHeight - 35 - Dialog2.getDefault().input.height;
                dialog.init();
                dialog.listener = Client2.mainScreen;
            }
            dialog.command = Language.cmdPrivateChat;
            dialog.input.hint = (new StringBuffer(String.valueOf(Language.lblChatTo))).append(" ").append(button.player.name).toString();
            dialog.caption = "";
            dialog.visible = true;
            dialog.input.inputType = 0;
            if(Client2.nativeInput)
                dialog.input.openNative();
        }
        if(action == 1000)
            Client.getInstance().sendItem((byte)0, (byte)selectedIndex);
        if(action == 1001)
        {
            Item bodyItems[];
            byte index = (byte)(selectedIndex - (bodyItems = Player.getMyPlayer().bodyItems).length);
            Client.getInstance().sendItem((byte)1, index);
        }
        if(action == 1003)
            leaveScreen();
        if(action == 1002)
            Client.getInstance().sendItem((byte)3, (byte)selectedIndex);
        if(action == 2000)
        {
            Item bodyItems[];
            byte index = (byte)(selectedIndex - (bodyItems = Player.getMyPlayer().bodyItems).length);
            Client.getInstance().sendItem((byte)4, index);
        }
        if(action == 2001)
        {
            Item item = (Item)obj;
            boolean inBody = selectedIndex < Player.getMyPlayer().bodyItems.length;
            byte index = 0;
            if(!inBody)
                index = (byte)(selectedIndex - Player.getMyPlayer().bodyItems.length);
            Client.getInstance().sendMoveItem((byte)0, (byte)(inBody ? 0 : 1), (byte)(inBody ? selectedIndex : (int)index), (short)-1);
            if(item.template.id == 193 || item.template.id == 194)
                Client2.mainScreen.leaveScreen();
        }
        if(action == 2005)
        {
            Item bodyItems[];
            byte index = (byte)(selectedIndex - (bodyItems = Player.getMyPlayer().bodyItems).length);
            Client.getInstance().sendItem((byte)6, index);
        }
        if(action == 2006)
        {
            Player.load();
            byte index = (byte)selectedIndex;
            Client.getInstance().sendItem((byte)7, index);
        }
        if(action == 2002)
            Client.getInstance().sendItem((byte)5, (byte)selectedIndex);
        if(action == 2003)
        {
            boolean inBody = selectedIndex < Player.getMyPlayer().bodyItems.length;
            byte index = 0;
            if(!inBody)
                index = (byte)(selectedIndex - Player.getMyPlayer().bodyItems.length);
            Client.getInstance().sendMoveItem((byte)1, (byte)(inBody ? 0 : 1), (byte)(inBody ? selectedIndex : (int)index), (short)-1);
        }
        if(action == 2004)
        {
            Client2.closePopup();
            Slot slot;
            byte row = (byte)(slot = (Slot)obj).row;
            byte column = (byte)slot.column;
            Client.getInstance().sendMoveItem((byte)(slot.type != 0 ? 2 : 3), row, column, (short)-1);
        }
        if(action == 3000)
        {
            Item item = (Item)obj;
            Client.getInstance().sendUseItem((byte)0, item.template.id, 0);
        }
        if(action == 3001)
        {
            Item item = (Item)obj;
            Client2.itemMenu.hide();
            Client.getInstance().sendUseItem((byte)1, item.template.id, 0);
        } 
        if(action == 3002)
        {
            Client2.closePopup();
            Client.getInstance().sendSlot((byte)0, (byte)(selectedIndex <= 5 ? 0 : 1), (short)(selectedIndex < 6 ? selectedIndex : selectedIndex - 6));
        }
        if(action == 3003)
        {
            Client2.closePopup();
            Slot slot = (Slot)obj;
            Client.getInstance().sendSlot((byte)1, (byte)slot.type, (short)slot.column);
        }
        if(action == 3004)
        {
            Item item = (Item)obj;
            Client.getInstance().sendUseItem((byte)3, item.template.id, 0);
        }
        Cursor cursor;
        if(action == 4000 && (cursor = (Cursor)obj) != null)
        {
            Client2.closePopup();
            Client.getInstance().sendChat(2, null, cursor.id);
        }
        Cursor target;
        if(action == 4001 && (target = (Cursor)obj) != null)
        {
            Audio.play();
            emptyText = Language.waitText;
            Client.getInstance().sendCursorRequest(target.id);
        }
        if(action == 4005)
            Client2.closePopup();
        if(action == 4007)
            Client2.closePopup();
        if(action == 4006)
        {
            Dialog request = (Dialog)obj;
            Client.getInstance().sendAccept(request.id);
        }
        if(action == 5001)
        {
            ItemInfo2 info = (ItemInfo2)obj;
            Client.getInstance().sendReply(info.id, (byte)0);
        }
        if(action == 5002)
        {
            ItemInfo2 info = (ItemInfo2)obj;
            Client.getInstance().sendReply(info.id, (byte)1);
        }
        if(action == 5003)
        {
            ItemInfo2 info = (ItemInfo2)obj;
            Client.getInstance().sendReply(info.id, (byte)2);
        }
        if(action == 5004)
        {
            ItemInfo2 info = (ItemInfo2)obj;
            Client.getInstance().sendReply(info.id, (byte)-1);
        }
        if(action == 9000)
        {
            Client.getInstance().sendBuy(selectedIndex, 1);
            Client2.closePopup();
            Audio.play();
        }
        if(action == 9006)
        {
            Client.getInstance().sendBuy(selectedIndex, 10);
            Client2.closePopup();
            Audio.play();
        }
        if(action == 9007)
        {
            Client.getInstance().sendBuy(selectedIndex, 100);
            Client2.closePopup();
            Audio.play();
        }
        if(action == 9002)
        {
            Message message = (Message)obj;
            Client2.showMessage(new StringBuffer(String.valueOf(Language.infoPrefix)).append(message.title).append(Language.infoMiddle).append(message.text).append(Language.infoSuffix).toString());
        }
        if(action == 9003)
            if(Client2.nativeInput)
            {
                GameState.hideAll();
                GameState.showNotice((Notice)obj);
            } else
            {
                GameState.hideAll();
                GameState.showNoticeDialog((Notice)obj);
            }
        if(action == 9004)
        {
            Message message = (Message)obj;
            Client2.showMessage(new StringBuffer(String.valueOf(Language.infoPrefix)).append(message.title).append(Language.infoMiddle).append(message.text).append(Language.infoSuffix).toString());
        }
        if(action == 10000)
        {
            Button button = (Button)obj;
            Client.getInstance().sendEnemy((byte)1, button.player.charId);
        }
        if(action == 10001)
        {
            Button button = (Button)obj;
            Client.getInstance().sendEnemy((byte)2, button.player.charId);
            Audio.play();
        }
        if(action == 10012)
        {
            if(dialog == null)
            {
                dialog = new Dialog2();
                dialog.input.y = Client2.screenHeight - 35 - Dialog2.getDefault().input.height;
                dialog.init();
                dialog.listener = Client2.popupScreen == null ? Client2.mainScreen : Client2.popupScreen;
            }
            dialog.input.inputType = 1;
            dialog.input.setText("");
            if(selectedItem.quantity == 1)
            {
                dialog.command = Language.cmdShopCurrency0;
                dialog.input.hint = Language.hintAmount;
            } else
            {
                dialog.command = (new StringBuffer(String.valueOf(Language.cmdShopAmount))).append(" ").toString();
                dialog.input.hint = Language.cmdShopAmount;
            }
            dialog.caption = "";
            dialog.visible = true;
            if(Client2.nativeInput)
                dialog.input.openNative();
        }
        if(action == 10013)
        {
            if(dialog == null)
            {
                dialog = new Dialog2();
                dialog.input.y = Client2.screenHeight - 35 - Dialog2.getDefault().input.height;
                dialog.init();
                dialog.listener = Client2.popupScreen == null ? Client2.mainScreen : Client2.popupScreen;
            }
            dialog.input.inputType = 1;
            dialog.input.setText("");
            if(selectedItem.quantity == 1)
            {
                dialog.command = Language.cmdShopCurrency1;
                dialog.input.hint = Language.hintAmount;
            } else
            {
                dialog.command = (new StringBuffer(String.valueOf(Language.cmdShopAmount))).append("  ").toString();
                dialog.input.hint = Language.cmdShopAmount;
            }
            dialog.caption = "";
            dialog.visible = true;
            if(Client2.nativeInput)
                dialog.input.openNative();
        }
        if(action == 10014)
        {
            Item item = (Item)obj;
            Client.getInstance().sendShop((byte)1, item.serverId, (byte)-1, -1, -1);
            Audio.play();
        }
        if(action == 10015)
        {
            Item item = (Item)obj;
            Client.getInstance().sendShop((byte)2, item.serverId, (byte)-1, -1, -1);
            Audio.play();
        }
        if(action == 10016)
        {
            Item item = (Item)obj;
            Client.getInstance().sendShop((byte)3, item.serverId, (byte)0, item.price0, -1);
            Audio.play();
        }
        if(action == 10017)
        {
            Item item = (Item)obj;
            Client.getInstance().sendShop((byte)3, item.serverId, (byte)1, item.price1, -1);
            Audio.play();
        }
        if(action == 10018)
        {
            Item item = (Item)obj;
            Client.getInstance().sendShop((byte)5, item.serverId, (byte)-1, -1, -1);
            Audio.play();
        }
        if(action == 10019)
        {
            (Session.getInstance()).close();
            Prefs.put("acc", "");
            Prefs.put("pass", "");
            (Client2.loginScreen.passwordField).setText("");
            (Client2.loginScreen.accountField).setText("");
            Client2.loginScreen.autoLogin = false;
            Client2.loginScreen.refresh();
            Client2.closePopup();
            leaveScreen();
        }
        if(action == 10020)
            Client2.closePopup();
        if(action == 10030)
        {
            Client.getInstance().sendSelect((byte)1, (byte)selectedIndex);
            Client2.mainScreen.resetState();
        }
        if(action == 10031)
            (Session.getInstance()).close();
    }

    public final void onChatSend(String text, String extra)
    {
        (new StringBuffer()).append("on chat perform text= ").append(text).append("  str chat= ").append(">").append(dialog.command).append("<").toString();
        if(dialog.input.text == null || dialog.input.text.equals("") || text.equals("") || text == null)
        {
            dialog.visible = false;
            return;
        }
        if(dialog.command.equals(Language.cmdWorldChat))
        {
            Audio.play();
            dialog.visible = false;
            Client.getInstance().sendWorldChat(text);
            return;
        }
        if(dialog.command.equals(Language.cmdChat))
        {
            Audio.play();
            dialog.visible = false;
            Client.getInstance().sendChat(0, text, -1);
            return;
        }
        if(dialog.command.equals(Language.cmdPanelText))
        {
            if(dialog.input.text == "")
            {
                GameState.infoBar.show(Language.msgEmptyPanelText, 0);
                return;
            }
            if(popup == null)
                popup = new ItemPanel();
            popup.pendingText = dialog.input.text;
            popup.open(false);
            dialog.visible = false;
            return;
        }
        if(dialog.command.equals(Language.cmdGroupChat))
        {
            if(dialog.input.text == "")
            {
                GameState.infoBar.show(Language.msgEmptyGroupText, 0);
                return;
            }
            Client.getInstance().sendGroupChat((byte)4, (byte)(Player.getMyPlayer()).group.id, dialog.input.text);
            dialog.visible = false;
            return;
        }
        if(dialog.command.equals(Language.cmdCode))
        {
            try
            {
                int code = Integer.parseInt(dialog.input.text);
                dialog.visible = false;
                dialog.input.inputType = 0;
                leaveScreen();
                if(dialog.input.text.length() != 6 || dialog.input.text.equals(""))
                {
                    Client2.showMessage(Language.msgBadCode);
                    return;
                }
                Client.getInstance().sendCode(code);
            }
            catch(Exception e)
            {
                Client2.showMessage(Language.msgInvalidNumber);
            }
            return;
        }
        if(dialog.command.equals(Language.cmdName))
        {
            if(dialog.input.text.equals(""))
                return;
            Client.getInstance().sendName(dialog.input.text);
            dialog.visible = false;
            leaveScreen();
            return;
        }
        if(dialog.command.equals(Language.cmdPrivateChat))
        {
            dialog.visible = false;
            Button button = null;
            if(currentTab == 8)
                button = (Button)chatLogList.elementAt(itemCursor);
            else
            if(currentTab == 11)
                button = (Button)equipItems.elementAt(itemCursor);
            if(button.player.charId == (Player.getMyPlayer()).charId)
                return;
            Client.getInstance().sendPrivateChat(text, button.player.charId);
            return;
        }
        if(dialog.command.equals(Language.cmdTradeAmount))
        {
            int l = 0;
            int amount;
            try
            {
                amount = Integer.parseInt(dialog.input.text);
            }
            catch(Exception e)
            {
                Client2.showMessage(Language.msgBadAmount);
                dialog.visible = false;
                dialog.input.inputType = 0;
                return;
            }
            if(amount <= 0 || amount > selectedItem.quantity)
            {
                Client2.showMessage(Language.msgBadAmount);
                dialog.visible = false;
                dialog.input.inputType = 0;
                return;
            }
            selectedItem.selected = true;
            Item item;
            (item = new Item()).template = selectedItem.template;
            item.quantity = amount;
            item.slotIndex = selectedItem.slotIndex;
            item.extra = selectedItem.extra;
            Client2.mainScreen.inventoryList.addElement(item);
            Client.getInstance().sendTrade((byte)2, -1, (byte)item.slotIndex, item.quantity);
            dialog.visible = false;
            dialog.input.inputType = 0;
            return;
        }
        if(dialog.command == Language.cmdTradeMoney)
        {
            int amount = 0;
            try
            {
                amount = Integer.parseInt(dialog.input.text);
            }
            catch(Exception e)
            {
                Client2.showMessage(Language.msgBadMoney);
                dialog.visible = false;
                dialog.input.inputType = 0;
                return;
            }
            if(amount > Player.getMyPlayer().money)
            {
                Client2.showMessage(Language.msgNotEnoughMoney);
                dialog.visible = false;
                dialog.input.inputType = 0;
                return;
            }
            itemCount2 = amount;
            Client.getInstance().sendTrade((byte)2, -1, (byte)-1, amount);
            dialog.visible = false;
            dialog.input.inputType = 0;
            return;
        }
        if(dialog.command.equals(Language.cmdShopCurrency0))
        {
            Client.getInstance().sendShop((byte)0, selectedItem.serverId, (byte)0, Integer.parseInt(dialog.input.text), 1);
            dialog.visible = false;
            return;
        }
        if(dialog.command.equals((new StringBuffer(String.valueOf(Language.cmdShopCurrency0))).append(" ").toString()))
        {
            Client.getInstance().sendShop((byte)0, selectedItem.serverId, (byte)0, Integer.parseInt(dialog.input.text), (byte)selectedItem.amount);
            dialog.visible = false;
            return;
        }
        if(dialog.command.equals(Language.cmdShopCurrency1))
        {
            Client.getInstance().sendShop((byte)0, selectedItem.serverId, (byte)1, Integer.parseInt(dialog.input.text), 1);
            dialog.visible = false;
            return;
        }
        if(dialog.command.equals((new StringBuffer(String.valueOf(Language.cmdShopCurrency1))).append("  ").toString()))
        {
            Client.getInstance().sendShop((byte)0, selectedItem.serverId, (byte)1, Integer.parseInt(dialog.input.text), (byte)selectedItem.amount);
            dialog.visible = false;
            return;
        }
        if(dialog.command.equals((new StringBuffer(String.valueOf(Language.cmdShopAmount))).append(" ").toString()))
        {
            selectedItem.amount = Integer.parseInt(dialog.input.text);
            if(selectedItem.amount > selectedItem.quantity)
                Client2.showMessage(Language.msgBadAmount);
            else
                canSell = true;
            return;
        }
        if(dialog.command.equals((new StringBuffer(String.valueOf(Language.cmdShopAmount))).append("  ").toString()))
        {
            selectedItem.amount = Integer.parseInt(dialog.input.text);
            if(selectedItem.amount > selectedItem.quantity)
            {
                Client2.showMessage(Language.msgBadAmount);
                return;
            } else
            {
                canEquip = true;
                return;
            }
        } else
        {
            return;
        }
    }

    public final void resetInputMode()
    {
        dialog.input.inputType = 0;
    }

    // Sets up the combine animation for the given mode (0..3).
    public final void startCombineAnimation(int mode)
    {
        mode2 = mode;
        angle = 90;
        if(mode2 == 0)
        {
            bestIndex = 5;
            currentAngle = cellWidth2 = 90;
            imageIndex = 2;
            for(int i = 0; i < combineItems.size(); i++)
            {
                Item item;
                if((item = (Item)combineItems.elementAt(i)) != null)
                    if(item.template.type == 14)
                        highlightSprite = item.template.iconId;
                    else
                        dotSprite = item.template.iconId;
            }

        } else
        if(mode2 == 1)
        {
            bestIndex = 2;
            currentAngle = cellWidth2 = 0;
            imageIndex = 1;
            for(int i = 0; i < combineItems.size(); i++)
            {
                Item item;
                if((item = (Item)combineItems.elementAt(i)) != null)
                    if(i == 0)
                        dotSprite = item.template.iconId;
                    else
                        highlightSprite = item.template.iconId;
            }

        } else
        if(mode2 == 2)
        {
            bestIndex = 7;
            currentAngle = cellWidth2 = 25;
            imageIndex = 1;
            for(int i = 0; i < combineItems.size(); i++)
            {
                Item item;
                if((item = (Item)combineItems.elementAt(i)) != null)
                    dotSprite = item.template.iconId;
            }

        } else
        if(mode2 == 3)
        {
            centerX = Client2.halfWidth;
            centerY = Client2.halfHeight;
            bestIndex = 1;
            currentAngle = cellWidth2 = 1;
            imageIndex = 4;
        }
        gridRows = 1;
        growing = true;
        done = dirty = false;
        cellHeight = 360 / bestIndex;
        cellXs = new int[bestIndex];
        cellYs = new int[bestIndex];
        cellStates = new int[bestIndex];
        cellFlags = new int[bestIndex];
        updateOrbitPositions();
        isFrozen = true;
        phaseTimer = 10;
        blinkTimer = 30;
        animStep = 10;
        setLabelById(keyRepeat, Language.combineStartText);
    }

    // Advances the combine animation by one frame.
    private void updateTimers()
    {
        if(--phaseTimer < 0)
            phaseTimer = 0;
        if(--blinkTimer < 0)
            blinkTimer = 0;
        if(phaseTimer == 0)
            if(!dirty)
            {
                if(imageIndex > 0)
                {
                    if(lastKey != -1)
                        if(mode2 == 3)
                        {
                            if(Client2.tick % 10 == 0)
                            {
                                Effect farmEffect;
                                EffectManager.add(farmEffect = new Effect(21, centerX - 10, centerY + 25, 4, 1, 1));
                                imageIndex--;
                            }
                        } else
                        {
                            if(Client2.tick % 2 == 0)
                                if(growing)
                                {
                                    if(gridRows < 40)
                                        gridRows += 2;
                                } else
                                if(gridRows > 10)
                                    gridRows -= 2;
                            if(blinkTimer == 0)
                                if(growing)
                                {
                                    if(angle > 0)
                                        angle -= 5;
                                    else
                                    if(Client2.tick % 10 == 0)
                                    {
                                        growing = false;
                                        imageIndex--;
                                        blinkTimer = 5;
                                        animStep = 10;
                                    }
                                } else
                                if(angle < 90)
                                    angle += 5;
                                else
                                if(Client2.tick % 10 == 0)
                                {
                                    growing = true;
                                    blinkTimer = 10;
                                }
                            currentAngle = cellWidth2;
                            currentAngle -= gridRows;
                            if(currentAngle >= 360)
                                currentAngle -= 360;
                            if(currentAngle < 0)
                                currentAngle += 360;
                            cellWidth2 = currentAngle;
                            updateOrbitPositions();
                        }
                } else
                if(Client2.tick % 20 == 0)
                    dirty = true;
                if(Client2.tick % 20 == 0)
                {
                    Puff.spawn(132, centerX, centerY, 2);
                    Puff.spawn(114, centerX, centerY + 20, 2);
                }
            } else
            if(dirty)
                if(lastKey == 1)
                {
                    if(animStep == 10)
                    {
                        Effect farmEffect;
                        EffectManager.add(farmEffect = new Effect(22, centerX - 3, centerY + 25, 4, 1, 1));
                    }
                    if(--animStep < 0)
                        animStep = 0;
                    if(angle < 300)
                    {
                        angle = MathUtil.abs(angle + 10);
                        if(angle == 20)
                            setLabelById(keyRepeat, Language.combineSuccessText);
                    } else
                    if(Client2.tick % 20 == 0)
                    {
                        if(Client2.screenWidth > 2 * coinCost)
                        {
                            Client2.popupScreen = new MenuScreen();
                            Client2.popupScreen.menuItemsByMode[7] = (new String[][] {
                                {
                                    ""
                                }
                            });
                            Client2.popupScreen.openMarketMenu();
                            Client2.popupScreen.enter();
                        }
                        lastKey = -1;
                        done = true;
                    }
                    updateOrbitPositions();
                } else
                if(lastKey == 0)
                {
                    if(animStep == 10)
                    {
                        if(mode2 == 2)
                        {
                            Effect farmEffect;
                            EffectManager.add(farmEffect = new Effect(20, centerX - 3, centerY + 15, 4, 2, 1));
                        } else
                        {
                            Effect farmEffect;
                            EffectManager.add(farmEffect = new Effect(21, centerX - 10, centerY + 25, 4, 1, 1));
                        }
                        setLabelById(keyRepeat, Language.combineFailText);
                        isFrozen = false;
                    }
                    if(!isFrozen && --animStep < -50)
                    {
                        animStep = -50;
                        if(Client2.screenWidth > 2 * coinCost)
                        {
                            Client2.popupScreen = new MenuScreen();
                            Client2.popupScreen.menuItemsByMode[7] = (new String[][] {
                                {
                                    ""
                                }
                            });
                            Client2.popupScreen.openMarketMenu();
                            Client2.popupScreen.enter();
                        }
                        lastKey = -1;
                        done = true;
                    }
                }
    }
}
