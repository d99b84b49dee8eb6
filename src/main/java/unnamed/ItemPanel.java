/*
 * A centred panel that lists the entries of ClanImage.registry, each with a name, a price label
 * and an icon, and lets the player pick one. open sets the mode and calls layout, which sizes and
 * centres the panel, places the touch buttons and builds a new shared scroll view. tick eases the
 * horizontal slide offset and the list scroll, handleInput turns keys and touches into button
 * presses and selection, and onAction reacts to the buttons. close sets the slide target past the
 * right edge, and tick clears visible once the panel reaches it.
 */
package unnamed;

public final class ItemPanel
    implements Listener
{
    public int x;
    public int y;
    public int width;
    public int height;
    public Command buttonUse;
    public Command buttonClose;
    public Command buttonExtra;
    public int rowHeight;
    public int itemCount;
    public int listTop;
    /**
     * Static, so every panel shares one scroll view. layout replaces it and close sets it to null,
     * which is why paint and handleInput check for null.
     */
    public static HintBox scrollView = null;
    /**
     * scrollTarget and scrollPos are horizontal slide offsets, not list scroll; paint shifts the
     * whole panel left by scrollPos.
     */
    public int scrollTarget;
    public int scrollPos;
    public int scrollDelta;
    public int scrollVelocity;
    public boolean visible;
    public boolean compact;
    /**
     * Sent with request type 2 when the player has no clan.
     */
    public String pendingText;
    public boolean hidden;
    /**
     * Supplies the row count in place of the registry when hidden is set.
     */
    public Buffer items;
    public int selectedIndex;
    public int hoverIndex;

    private void layout()
    {
        // Compact mode is 170x118 and the full mode is 170x170, both centred. A 240x320 screen
        // gives x = 35 and y = 75 in full mode, and screens shorter than 240 move the full panel
        // up by 10.
        if(compact)
        {
            width = 170;
            height = 118;
            x = MainCanvas.screenWidth / 2 - width / 2;
            y = MainCanvas.screenHeight / 2 - height / 2;
        } else
        {
            width = 170;
            height = 170;
            x = MainCanvas.screenWidth / 2 - width / 2;
            y = MainCanvas.screenHeight / 2 - height / 2;
            if(MainCanvas.screenHeight < 240)
                y -= 10;
        }
        // Starts the slide at offset x with target 0, so tick moves the panel into place.
        scrollPos = x;
        scrollTarget = 0;
        if(!hidden)
            itemCount = ClanImage.registry.size();
        else
            itemCount = items.size();
        if(MainCanvas.touchMode)
        {
            buttonUse.x = x;
            buttonUse.y = y + height + 5;
            buttonClose.x = (x + width) - Scene.buttonWidth;
            buttonClose.y = y + height + 5;
        }
        // The list starts listTop pixels below the top, with rows rowHeight tall.
        scrollView = new HintBox();
        scrollView.setup(itemCount, rowHeight, x, y + listTop, width, height - listTop, true, 1);
    }

    public final void open(boolean compactMode)
    {
        Player.current();
        visible = true;
        compact = compactMode;
        layout();
    }

    private void close()
    {
        // Sends the panel sliding out; tick clears visible once it comes within 10 of x + width.
        scrollTarget = x + width;
        scrollView = null;
        Draw.reset();
    }

    public ItemPanel()
    {
        rowHeight = 24;
        itemCount = 0;
        listTop = 50;
        items = new Buffer("vItems");
        buttonUse = new Command(Language.selectLabel, this, 1, null);
        buttonClose = new Command(Language.closeLabel, this, 2, null);
    }

    private void paint(DrawSurface g)
    {
        g.translate(-scrollPos, 0);
        // Drawn 17 pixels above y to leave room for the title line.
        Painter.drawPanel(g, x, y - 17, width, height + 17, -1, true);
        Fonts.bold.drawString(g, Language.text175, x + width / 2, y - 7, 2);
        // Preview image of the hovered entry, only when the index is inside the registry.
        if(hoverIndex >= 0 && hoverIndex <= ClanImage.registry.size() - 1)
        {
            ClanImage image = (ClanImage)ClanImage.registry.elementAt(hoverIndex);
            if(image.pixels != null)
                Player.current().drawCentered(g, image.pixels, MainCanvas.screenWidth / 2, y + 45, 1, false);
        }
        Player.current().drawCentered(g, MainCanvas.screenWidth / 2, y + 45, 1, Player.current().emptyText, false);
        // Clips to the list area, minus 10 pixels at the bottom, then shifts the rows up by the
        // scroll view's offset.
        g.setClip(x, y + listTop, width, height - listTop - 10);
        if(scrollView != null)
            g.translate(0, -scrollView.target);
        for(int i = 0; i < itemCount; i++)
        {
            int rowX = x + 10;
            int rowY = y + i * rowHeight + listTop;
            // Skips rows lying wholly above or below the list after scrolling. With rowHeight 24,
            // listTop 50 and a scroll of 100, row 0 ends at y + 74 - 100 = y - 26, above y + 50,
            // so it is skipped.
            if(rowY + rowHeight - (scrollView != null ? scrollView.target : 0) < y + listTop || rowY - (scrollView != null ? scrollView.target : 0) > y + listTop + height)
                continue;
            ClanImage image = (ClanImage)ClanImage.registry.elementAt(i);
            Fonts font = Fonts.plain;
            if(i == hoverIndex)
                font = Fonts.highlight;
            if(image.name != null)
                font.drawString(g, image.name, rowX + 20, rowY, 0);
            // The right-aligned label shows width with the coins unit when width is positive,
            // otherwise height with another unit, otherwise a fixed text.
            if(image.width > 0)
                font.drawString(g, (new StringBuffer(String.valueOf(image.width))).append(" ").append(Language.coinsUnit).toString(), rowX + width - 20, rowY, 1);
            else
            if(image.height > 0)
                font.drawString(g, (new StringBuffer(String.valueOf(image.height))).append(" ").append(Language.text100).toString(), rowX + width - 20, rowY, 1);
            else
                font.drawString(g, Language.text216, rowX + width - 20, rowY, 1);
            if(image.pixels != null)
                Draw.drawFrame(g, image.pixels[0], rowX, rowY, 0, 0);
        }

        // Resets the vertical translation to zero for the buttons; the horizontal slide offset
        // stays in effect.
        g.translate(0, -g.getTranslateY());
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        ButtonPainter.drawButtons(g, buttonUse, buttonExtra, buttonClose);
    }

    public final void render(DrawSurface g)
    {
        if(!hidden)
            paint(g);
    }

    public final void tick()
    {
        if(scrollView != null)
            scrollView.tick();
        // Same easing as the camera marker with shift 3. Closing from offset 0 with x = 35 gives
        // an offset of 205: velocity 820, a move of 102, and a carried velocity of 820 & 15 = 4.
        if(scrollPos != scrollTarget)
        {
            scrollDelta = scrollTarget - scrollPos << 2;
            scrollVelocity += scrollDelta;
            scrollPos += scrollVelocity >> 3;
            scrollVelocity &= 0xf;
        }
        // Within 10 pixels, snaps to the target so the slide ends exactly.
        if(Math.abs(scrollTarget - scrollPos) < 10)
            scrollPos = scrollTarget;
        // Once slid out past the right edge, the panel stops being visible.
        if(scrollPos >= (x + width) - 10 && scrollTarget >= (x + width) - 10)
            visible = false;
    }

    public final void handleInput()
    {
        if(buttonUse != null && (MainCanvas.keys[12] || Scene.isPressed(buttonUse)))
            buttonUse.activate();
        if(buttonClose != null && (MainCanvas.keys[13] || Scene.isPressed(buttonClose)))
            buttonClose.activate();
        if(buttonExtra != null && (MainCanvas.keys[5] || Scene.isPressed(buttonExtra)))
            buttonExtra.activate();
        // Only the full mode moves the selection; compact mode just handles buttons.
        if(!compact)
        {
            if(scrollView == null)
                return;
            if(MainCanvas.touchMode)
            {
                scrollView.update();
                selectedIndex = scrollView.index;
            }
            // Each press is consumed by clearing its key, and the selection wraps. With 5 items,
            // up from 0 goes to 4 and down from 4 goes to 0, then the list scrolls to that row.
            if(MainCanvas.keys[2])
            {
                MainCanvas.keys[2] = false;
                selectedIndex--;
                if(selectedIndex < 0)
                    selectedIndex = itemCount - 1;
                scrollView.scrollTo(selectedIndex * scrollView.step);
            }
            if(MainCanvas.keys[8])
            {
                MainCanvas.keys[8] = false;
                selectedIndex++;
                if(selectedIndex > itemCount - 1)
                    selectedIndex = 0;
                scrollView.scrollTo(selectedIndex * scrollView.step);
            }
            // Hover follows the selection unless the selection is -1.
            if(selectedIndex != -1)
                hoverIndex = selectedIndex;
        }
        // Pointer and keys are cleared on every call, whether handled or not.
        MainCanvas.resetPointer();
        MainCanvas.clearKeys();
    }

    /**
     * Action 2 closes the panel. Action 1 in full mode closes it and sends the hovered entry's
     * typeId: type 2 with pendingText when the player has no clan, otherwise type 4 with an empty
     * text.
     */
    public final void onAction(int action, Object data)
    {
        if(action == 2)
            close();
        if(action == 1)
        {
            if(compact)
                return;
            if(!hidden)
            {
                if(hoverIndex >= 0)
                {
                    close();
                    if(Player.current().clan == null)
                        Client.getInstance().send((byte)2, (byte)((ClanImage)ClanImage.registry.elementAt(hoverIndex)).typeId, pendingText);
                    else
                        Client.getInstance().send((byte)4, (byte)((ClanImage)ClanImage.registry.elementAt(hoverIndex)).typeId, "");
                }
            } else
            if(hoverIndex >= 0)
            {
                items.elementAt(selectedIndex);
            }
        }
    }
}
