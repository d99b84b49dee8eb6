/*
 * Shows timed message boxes: paged chat boxes with a continue or close button, and single-page
 * dialog boxes with a scroller. Each box is an entity that removes itself once it is no longer
 * Player.activeChat or its timer runs out. Static fields hold the current chat and dialog, one
 * pending chat message and the shared scroller, so only one of each can be active. paint reads
 * line markup for rules, fonts and alignment, and onAction handles command 1000 (platform request
 * then exit), 1001 (close dialog) and 8000 (next page or close).
 */
package unnamed;

import main.GameMidlet;

public final class Label extends Entity implements Listener {
    public int width = 100;
    public int height;
    public int timer;
    public int delay;
    public String[] lines;
    public int x;
    public int y;
    public Widget owner;
    public int pageIndex;
    public String[] pages;

    public Command okButton;
    public Command yesButton;
    public Command noButton;
    public int offsetY;

    public static Label chatBox;
    public static Label dialogBox;
    public static String pendingMessage;
    public static Widget pendingOwner;
    public static HintBox scroller;
    public static boolean fromChat;
    public static int cooldown;
    
    /**
     * Holds a single pending message. It is shown at once when no chat box is open; otherwise it
     * waits until the open chat's last page closes, and a second call before then replaces it.
     */
    public static void queueMessage(String message, Widget owner) {
        pendingMessage = message;
        pendingOwner = owner;
        if (chatBox == null) {
            showChat(pendingMessage, 100000, pendingOwner);
            pendingMessage = null;
            pendingOwner = null;
        }
    }
    
    /**
     * owner must be non-null because its kind is read. Owners other than kind 5 hide an unfinished
     * tip. The scroller gets the line count, a 12-pixel line height and the box bounds less 25
     * pixels of height.
     */
    public static void showDialog(String text, int timer, Widget owner) {
        String[] pages = {text};
        if (owner.kind != 5 && !GameState.activeTip.finished)
            GameState.activeTip.enabled = false;

        Player.chatActive = true;
        dialogBox = createBox(pages[0], timer, owner);
        dialogBox.offsetY = 5;
        dialogBox.x = (MainCanvas.screenWidth / 2) - dialogBox.width / 2 - 1;
        dialogBox.y = MainCanvas.screenHeight - 20 - dialogBox.height;
        dialogBox.pageIndex = 0;
        dialogBox.pages = pages;
        scroller = new HintBox();
        scroller.setup(dialogBox.lines.length, 12, dialogBox.x, dialogBox.y - dialogBox.offsetY + 12, dialogBox.width + 2, dialogBox.height - 25, true, 1);
        Audio.play();
    }    
    
    public static void showChat(String text, int timer, Widget owner) {
        // Each newline-separated part becomes a separate page, and each page is shown in a new box
        // when the button is pressed.
        String[] pages = MathUtil.split(text, "\n", 0);
        Player.chatActive = true;
        chatBox = createBox(pages[0], timer, owner);
        chatBox.pageIndex = 0;
        chatBox.pages = pages;
        String buttonText = Language.continueLabel;
        if (pages.length == 1)
            buttonText = Language.closeLabel;
        // Command 8000 is handled by onAction below; the label reads close only when the text has
        // a single page.
        chatBox.okButton = new Command(buttonText, chatBox, 8000, null);
        chatBox.okButton.x = (MainCanvas.screenWidth / 2) -35;
        chatBox.okButton.y = MainCanvas.screenHeight - 35;
        Audio.play();
    }    
    
    /**
     * Builds a box and makes it Player.activeChat, so any earlier box removes itself on its next
     * update. It also sets cooldown to 10 updates, during which command 8000 is ignored.
     */
    public static Label createBox(String text, int timer, Widget owner) {
        Player.clearActiveChat();
        cooldown = 10;
        Label box = new Label();
        // Width is the screen less 30 and less the popup inset while the popup is shown, capped at
        // 320. Text under 10 characters makes it 64 wide, and a 128-pixel screen forces 128 in
        // every case.
        box.width = MainCanvas.screenWidth - 30 - (MainCanvas.popupMenu.enabled ? MainCanvas.popupMenu.inset : 0);
        if (box.width > 320)
            box.width = 320;
        if (text.length() < 10)
            box.width = 64;
        if (MainCanvas.screenWidth == 128)
            box.width = 128;
        box.lines = Fonts.green.wrap(text, box.width - 10);
        box.timer = timer;
        box.owner = owner;
        Player.activeChat = box;
        // delay is still 0 on a new box, so the height is 25 plus 12 per line; 3 lines give 61.
        // The height is capped at screenHeight - 80.
        box.height = 15 - box.delay + (box.lines.length * 12) + 10;
        if (box.height > MainCanvas.screenHeight - 80)
            box.height = MainCanvas.screenHeight - 80;
        Entity.entities.addElement(box);
        fromChat = false;
        // A kind 5 owner marks the box as coming from chat and queues an empty tip message with
        // duration 1.
        if (owner != null && owner.kind == 5) {
            fromChat = true;
            GameState.activeTip.queueMessage("", 1);
        }
        return box;
    }
        
    public final void update() {
        // scroller is static, so while any dialog scroller exists every box update keeps the tip
        // hidden and ticks the scroller.
        if (scroller != null) {
            GameState.activeTip.enabled = false;
            scroller.tick();
        } else {
            GameState.activeTip.enabled = true;
        }

        // Position is recomputed every update: resting on the popup menu's bottom edge, 20 pixels
        // above the bottom with offsetY 5 when any soft or box button is set, or else 5 pixels
        // above the bottom.
        if (MainCanvas.popupMenu.enabled) {
            offsetY = 0;
            x = (MainCanvas.screenWidth / 2) - width / 2 - 1;
            y = MainCanvas.popupMenu.bottom - height;
        } else if (GameState.getInstance().rightButton != null || GameState.getInstance().leftButton != null || GameState.getInstance().centerButton != null || (okButton != null) || (yesButton != null)) {
            offsetY = 5;
            x = (MainCanvas.screenWidth / 2) - width / 2 - 1;
            y = (MainCanvas.screenHeight - 20) - height;
        } else {
            offsetY = 0;
            x = (MainCanvas.screenWidth / 2) - width / 2 - 1;
            y = (MainCanvas.screenHeight - 5) - height;
        }

        if (timer > 0)
            timer--;
        if (cooldown > 0)
            cooldown--;
        if (delay > 1)
            delay--;
        // A timer of 0 removes the box on its next update, and a timer of 1 removes it after one
        // tick. Replacing activeChat, or clearing it, also removes it.
        if ((Player.activeChat != null && Player.activeChat != this) || (Player.activeChat == null) || timer == 0) {
            Entity.removeQueue.removeElement(this);
            Entity.entities.removeElement(this);
        }
    }

    public final void paint(DrawSurface g) {
        // Painting is skipped while the game state is both busy and dirty.
        if (GameState.getInstance().busy && GameState.getInstance().dirty)
            return;
        MainCanvas.resetClip(g);
        int w = width + 2;
        int h = height;
        // The panel draws only when both coordinates are positive or the popup menu is shown.
        if ((x > 0 && y > 0) || MainCanvas.popupMenu.shown) {
            Painter.drawPanel(g, x, y, w, h, 0xFFFFFF, false);
            if (owner != null)
                Draw.drawFrame(g, owner.icon, x + 14, y, 0, Anchor.TOP_LEFT);
            if (scroller != null) {
                // The clip leaves the bottom 16 pixels out of the scrolled text, and the
                // translation shifts lines up by the scroll position; paintOverlay undoes both.
                g.setClip(x, y, w, h - 16);
                g.translate(0, -scroller.position);
            }

            int fontIndex = -1;
            for (int i = 0; i < lines.length; i++) {
                // A line starting with "--" becomes a 1-pixel black rule across the box instead of
                // text.
                if (lines[i].startsWith("--")) {
                    g.setColor(0x000000);
                    g.fillRect(x + 10, y + delay + (i * 12) + 6, w - 20, 1);
                    continue;
                }
                Fonts font = Fonts.plain;
                int align = 2;
                String text = lines[i];

                // "|font|text" or "|font|align|text" sets the font for this and the following lines
                if (lines[i].startsWith("|")) {
                    String[] parts = MathUtil.split(lines[i], "|", 0);
                    if (parts.length == 3)
                        text = parts[2];
                    if (parts.length == 4) {
                        text = parts[3];
                        align = Integer.parseInt(parts[2]);
                    }
                    // fontIndex persists into the following lines, but an index without a branch
                    // below leaves the plain font. For example, "|2|Warning" draws red and
                    // centered. parseInt throws on a non-numeric field.
                    fontIndex = Integer.parseInt(parts[1]);
                }
                if (fontIndex == -1)
                    font = Fonts.plain;
                if (fontIndex == 0)
                    font = Fonts.bold;
                if (fontIndex == 1)
                    font = Fonts.italic;
                if (fontIndex == 2)
                    font = Fonts.red;
                if (fontIndex == 3)
                    font = Fonts.green;
                if (fontIndex == 4)
                    font = Fonts.blue;
                if (fontIndex == 5)
                    font = Fonts.yellow;
                if (fontIndex == 7)
                    font = Fonts.white;
                // Align 2 centers on the box's middle, and align 1 right-aligns 5 pixels from its
                // right edge; any other align value draws nothing.
                if (align == 2) {
                    font.drawString(g, text, x + width / 2, y + delay + (i * 12) - offsetY + 12, align);
                }
                if (align == 1) {
                    font.drawString(g, text, x + width - 5, y + delay + (i * 12) - offsetY + 12, align);
                }
            }
            paintOverlay(g);
        }
    }
    
    public final void handleInput() {
        if (scroller != null) {
            if (MainCanvas.touchMode)
                scroller.update();

            // Each up or down press moves the scroll target 12 pixels, one line, clamped to
            // 0..maxOffset.
            if (MainCanvas.keys[2]) {
                scroller.target -= 12;
                if (scroller.target < 0)
                    scroller.target = 0;
            }

            if (MainCanvas.keys[8]) {
                MainCanvas.keys[8] = false;
                scroller.target += 12;
                if (scroller.target > scroller.maxOffset)
                    scroller.target = scroller.maxOffset;
            }
        }

        // The fire key, the scene's center button or this box's ok button triggers the first
        // button present, checked in the order ok, yes, no.
        if (MainCanvas.keys[5] || Scene.isPressed(MainCanvas.currentScene.centerButton) || Scene.isPressed(okButton)) {
            MainCanvas.keys[5] = false;
            Scene.pressedIndex = -1;
            if (okButton != null)
                okButton.activate();
            else if (yesButton != null)
                yesButton.activate();
            else if (noButton != null)
                noButton.activate();
        }

        // While the scroller is being dragged, the yes and no buttons are not checked.
        if (scroller != null && scroller.held)
            return;

        if (yesButton != null) {
            // Keys 12 and 13 answer yes and no. The pointer and action flags are cleared so the
            // same press cannot trigger anything else.
            if ((MainCanvas.keys[12]) || (MainCanvas.keys[5]) || Scene.isPressed(yesButton)) {
                MainCanvas.keys[12] = false;
                MainCanvas.keys[5] = false;
                MainCanvas.pointerDown = false;
                MainCanvas.actionReady = false;
                yesButton.activate();
                Scene.pressedIndex = -1;
            }
        }
        if (noButton != null) {
            if ((MainCanvas.keys[13]) || Scene.isPressed(noButton)) {
                MainCanvas.keys[13] = false;
                MainCanvas.pointerDown = false;
                MainCanvas.actionReady = false;
                noButton.activate();
                Scene.pressedIndex = -1;
            }
        }       
    }
        
    private void paintOverlay(DrawSurface g) {
        // Resetting the translation and clip returns drawing to screen coordinates after a
        // scrolled dialog.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        if (okButton != null)
            ButtonPainter.drawButtons(g, null, okButton, null);
        if (yesButton != null)
            ButtonPainter.drawButtons(g, yesButton, null, noButton);
    }

    public final void onAction(int cmd, Object source) {
        if (cmd == 1000) {
            try {
                // The source string is passed to platformRequest, and the app is destroyed and
                // exited even when that request throws.
                GameMidlet.midlet.platformRequest((String) source);
            } catch (Exception e) {
                e.printStackTrace();
            }
            GameMidlet.midlet.notifyDestroyed();
            MainCanvas.exit();
        }
        
        // Closing a dialog clears the shared state. For a chat-originated box, it restarts the tip
        // queue with the current message's duration set to 10.
        if (cmd == 1001) {
            scroller = null;
            Player.activeChat = null;
            dialogBox = null;
            GameState.activeTip.enabled = true;
            Player.chatActive = false;
            if (fromChat) {
                GameState.activeTip.queue.tick = 0;
                GameState.activeTip.queue.current.duration = 10;
            }
        }       
        
        if (cmd == 8000) {
            // Presses within the first 10 updates after any box is created are ignored.
            if (cooldown > 0)
                return;
            
            int nextPage = chatBox.pageIndex;
            nextPage++;
            // Past the last page, the chat closes and the pending message, if any, opens next.
            // Otherwise, for chat-originated boxes, tip messages with duration 10000000 are cut to
            // 10.
            if (nextPage >= chatBox.pages.length) {
                Player.activeChat = null;
                chatBox = null;
                GameState.activeTip.enabled = true;
                Player.chatActive = false;
                
                if (pendingMessage != null) {
                    showChat(pendingMessage, 100000, pendingOwner);
                    pendingMessage = null;
                    pendingOwner = null;
                } else if (fromChat) {
                    GameState.activeTip.queue.tick = 0;
                    for (int i = 0; i < GameState.activeTip.queue.messages.size(); i++) {
                        if (((Button) GameState.activeTip.queue.messages.elementAt(i)).duration == 10000000)
                            ((Button) GameState.activeTip.queue.messages.elementAt(i)).duration = 10;
                    }
                }
            } else  {
                // The next page gets a new box that keeps the timer, owner, pages and button. The
                // button still reports to the first box, but this handler reads the static
                // chatBox, so paging still advances.
                Label chat = createBox(chatBox.pages[nextPage], chatBox.timer, chatBox.owner);
                chat.pageIndex = nextPage;
                chat.pages = chatBox.pages;
                chat.okButton = chatBox.okButton;
                chatBox = chat;
                return;
            }
        }
    }
}
