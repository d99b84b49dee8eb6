/*
 * Drives the tutorial hint pointer. Each tick, updateBounce calls updateFocus, which reads the
 * current player's tutorial stage and step and picks a point to indicate: a map point, a UI item,
 * an actor, a ground item, a menu control or the focus target. It then animates a small bounce by
 * nudging that point. render later draws the pointer there, and through drawOffscreenArrow adds a
 * blinking edge arrow when the point lies outside the view. All state lives in shared static
 * fields that these steps write and read in that order, and hasTarget tells whether the point is
 * in world or screen coordinates.
 */
package unnamed;

public final class CameraFollow {
    /**
     * Point the pointer aims at, in world coordinates when hasTarget is set and screen coordinates
     * otherwise; the bounce animation shifts it in place.
     */
    public static int targetX;
    public static int targetY;
    /**
     * 0 gives a single up-and-back bounce and 1 a longer double bounce with hint text in touch
     * mode; the focus helpers set it, and updateFocus resets it to 0 on each call.
     */
    public static int mode;
    /**
     * Tick counter shared by the idle wait and the bounce steps.
     */
    public static int timer;
    public static boolean bouncing;
    /**
     * Set to true by stage 2 step 0 while the map is incomplete; nothing in this class clears it,
     * so later ticks keep taking the pending branch.
     */
    public static boolean pendingAction;
    /**
     * Set once the pending branch has pointed into the world, after which the menu's back button
     * is no longer indicated.
     */
    public static boolean actionDone;
    /**
     * Controls whether render draws the pointer itself; the edge arrow does not check it.
     */
    public static boolean visible;
    public static boolean hasTarget;
    /**
     * 0 draws the full pointer image left of the point, and 1 draws a transformed 14x16 region
     * right of it and reverses the bounce direction.
     */
    public static int arrowType;
    /**
     * True at bounce peaks, when render adds the highlight image at the point.
     */
    public static boolean arrowShown;
    /**
     * Gate for the edge arrow, cleared whenever updateFocus finds nothing to indicate.
     */
    public static boolean active;

    /**
     * Returns true only when the current player has a tutorial whose stage and step both equal the
     * arguments; with no tutorial it returns false.
     */
    public static boolean matchesTarget(int stage, int step) {
        if (Player.current().tutorial != null && Player.current().tutorial.stage == stage && Player.current().tutorial.step == step) {
            return true;
        }
        return false;
    }

    /**
     * Points at the game's focus target in world coordinates, using the double bounce in touch
     * mode. With the main screen open the pointer is hidden but the target still updates; with no
     * focus target the previous point is kept.
     */
    public static void resetCamera() {
        if (MainCanvas.mainScreen.active) {
            visible = false;
        }
        if (GameState.getFocusTarget() != null) {
            targetX = GameState.getFocusTarget().x;
            targetY = GameState.getFocusTarget().y;
            arrowType = 0;
            hasTarget = true;
            mode = MainCanvas.touchMode ? 1 : 0;
        }
    }

    /**
     * Points just below the horizontal centre of the Painter at index; for example x 100, width 40
     * and y 10 give (120, 40). Nothing changes when the main screen is open or the index is past
     * the end of Painter.all.
     */
    private static void focusOnItem(int index) {
        if (MainCanvas.mainScreen.active) {
            return;
        }
        if (Painter.all.size() - 1 < index) {
            return;
        }
        Painter painter;
        targetX = (painter = (Painter) Painter.all.elementAt(index)).x + painter.width / 2;
        targetY = painter.y + 30;
        // The pointer shows only for an enabled, selectable item and only in touch mode; hasTarget
        // is still set, so the edge arrow can lead to the item.
        if (!painter.disabled && painter.selectable) {
            visible = true;
        } else {
            visible = false;
        }
        mode = 0;
        hasTarget = true;
        arrowType = 0;
        if (!MainCanvas.touchMode) {
            visible = false;
        }
    }

    /**
     * Keeps one marked actor as the guide target until its remaining count reaches zero. The first
     * pass checks whether any actor is marked. If none is, the second pass marks the first
     * unmarked actor with remaining work and returns without moving the point, so the pointer
     * reaches that actor on the next call.
     */
    public static void focusOnMarked() {
        mode = 1;
        if (MainCanvas.mainScreen.active) {
            visible = false;
        }
        int found = 0;
        for (int index = 0; index < GameState.actors.size(); index++) {
            Actor actor;
            if ((actor = (Actor) GameState.actors.elementAt(index)).marked) {
                found = 1;
                break;
            }
        }
        int index = 0;
        while (index < GameState.actors.size()) {
            Actor actor;
            // Unmarked actors are skipped, and they become candidates only when no mark was found.
            if (!(actor = (Actor) GameState.actors.elementAt(index)).marked) {
                if (found == 0) {
                    if (actor.remaining != 0) {
                        actor.marked = true;
                        return;
                    }
                    actor.marked = false;
                }
                index++;
                continue;
            }
            // The marked actor becomes the target, 5 pixels below its position; once its remaining
            // count is zero the mark is cleared so a later call picks another actor.
            targetX = actor.x;
            targetY = actor.y + 5;
            hasTarget = true;
            if (actor.remaining == 0) {
                actor.marked = false;
                return;
            }
            break;
        }
    }

    /**
     * Looks for a ground item owned by the current player with template id 73 and, if one exists,
     * points at it with the double bounce. It returns false otherwise, so the caller can fall back
     * to marked actors.
     */
    private static boolean focusOnTarget() {
        if (MainCanvas.mainScreen.active) {
            visible = false;
        }
        for (int index = 0; index < GameState.groundItems.size(); index++) {
            Sprites sprite;
            if ((sprite = (Sprites) GameState.groundItems.elementAt(index)).ownerId == Player.current().charId && sprite.template.id == 73) {
                mode = 1;
                targetX = sprite.x;
                targetY = sprite.y + 5;
                hasTarget = true;
                return true;
            }
        }
        return false;
    }

    // Draws a blinking arrow at the screen edge pointing toward a target outside the view.
    private static void drawOffscreenArrow(DrawSurface g) {
        // Any exception is swallowed and simply skips drawing for this frame.
        try {
            if (!active) {
                return;
            }
            // The bounds are strict, so a target lying exactly on a view edge still counts as
            // outside.
            if (targetX > GameState.offsetX && targetX < GameState.offsetX + GameState.viewWidth && targetY > GameState.offsetY && targetY < GameState.offsetY + GameState.viewHeight) {
                return;
            }
            // Blinks by staying hidden for the first five ticks of every ten.
            if (MainCanvas.tick % 10 < 5) {
                return;
            }
            if (Label.chatBox != null) {
                return;
            }
            if (Label.dialogBox != null) {
                return;
            }
            if (MainCanvas.mainScreen.active) {
                return;
            }
            if (!hasTarget) {
                return;
            }
            // Direction comes from the player's position, not the view centre. The larger of |dx|
            // and |dy| chooses between a side edge and the top or bottom edge, and ties go to the
            // side.
            int dx = targetX - Player.current().posX;
            int dy = targetY - Player.current().posY;
            int arrowX = 0;
            int arrowY = 0;
            int side = 0;
            // Example: dx 50 and dy -20 take the second branch and draw on the right edge at
            // viewHeight/2 + 30, which is 150 for a 240 view or 130 in touch mode, with transform
            // 0.
            if (dx > 0 && dy >= 0) {
                if (MathUtil.abs(dx) >= MathUtil.abs(dy)) {
                    arrowX = GameState.viewWidth - 10;
                    arrowY = GameState.viewHeight / 2 + 30;
                    if (MainCanvas.touchMode) {
                        arrowY = GameState.viewHeight / 2 + 10;
                    }
                    side = 0;
                } else {
                    arrowX = GameState.viewWidth / 2;
                    arrowY = GameState.viewHeight - 10;
                    side = 5;
                }
            } else if (dx >= 0 && dy < 0) {
                if (MathUtil.abs(dx) >= MathUtil.abs(dy)) {
                    arrowX = GameState.viewWidth - 10;
                    arrowY = GameState.viewHeight / 2 + 30;
                    if (MainCanvas.touchMode) {
                        arrowY = GameState.viewHeight / 2 + 10;
                    }
                    side = 0;
                } else {
                    arrowX = GameState.viewWidth / 2;
                    arrowY = 10;
                    side = 6;
                }
            }
            // When dx is 0 and dy is negative both halves match, but each picks the top edge, so
            // the result is the same.
            if (dx < 0 && dy >= 0) {
                if (MathUtil.abs(dx) >= MathUtil.abs(dy)) {
                    arrowX = 10;
                    arrowY = GameState.viewHeight / 2 + 30;
                    if (MainCanvas.touchMode) {
                        arrowY = GameState.viewHeight / 2 + 10;
                    }
                    side = 3;
                } else {
                    arrowX = GameState.viewWidth / 2;
                    arrowY = GameState.viewHeight - 10;
                    side = 5;
                }
            } else if (dx <= 0 && dy < 0) {
                if (MathUtil.abs(dx) >= MathUtil.abs(dy)) {
                    arrowX = 10;
                    arrowY = GameState.viewHeight / 2 + 30;
                    if (MainCanvas.touchMode) {
                        arrowY = GameState.viewHeight / 2 + 10;
                    }
                    side = 3;
                } else {
                    arrowX = GameState.viewWidth / 2;
                    arrowY = 10;
                    side = 6;
                }
            }
            // The clip is reset before drawing the 13x16 arrow region turned by side, so earlier
            // clipping cannot cut it off.
            MainCanvas.resetClip(g);
            g.drawRegion(GameState.arrowImage, 0, 0, 13, 16, side, arrowX, arrowY, Anchor.CENTER);
            return;
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Draws nothing while a dialog is open or the player is hidden or locked. The edge arrow is
     * drawn before the remaining checks, so it still appears when a popup menu is shown or visible
     * is false.
     */
    public static void render(DrawSurface g) {
        if (Label.dialogBox != null) {
            return;
        }
        if (!Player.current().hidden && !Player.current().locked) {
            drawOffscreenArrow(g);
            if (MainCanvas.popupMenu.shown) {
                return;
            }
            if (!visible) {
                return;
            }
            if (Label.scroller != null) {
                return;
            }
            if (Player.hintsDisabled) {
                return;
            }
            if (MainCanvas.currentScene != GameState.getInstance()) {
                return;
            }
            if (MainCanvas.mainScreen.active && MainCanvas.mainScreen.slideX != MainCanvas.mainScreen.slideTarget) {
                return;
            }
            // World targets are shifted by the view offset, while screen-coordinate targets
            // (hasTarget false) are drawn as they are.
            if (hasTarget) {
                g.translate(-GameState.offsetX, -GameState.offsetY);
            }
            if (arrowType == 0) {
                g.drawImage(MenuScreen.textureImage, targetX - 15, targetY, 0);
            }
            if (arrowType == 1) {
                g.drawRegion(MenuScreen.textureImage, 0, 0, 14, 16, 2, targetX + 15, targetY, Anchor.CENTER);
            }
            if (arrowShown) {
                g.drawImage(Sprites.highlightImage, targetX, targetY, Anchor.CENTER);
            }
            // Undoes whatever translation is in effect, so later drawing starts from the origin.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            return;
        }
    }

    /**
     * Recomputes the hint each tick from the tutorial stage and step. Defaults are restored first
     * (no world target, pointer type 0, single bounce, shown, active), so any case that sets no
     * point keeps the previous coordinates. Outside the game scene, or without a tutorial, the
     * hint is hidden and deactivated.
     */
    private static void updateFocus() {
        if (Player.current().tutorial != null && MainCanvas.currentScene == GameState.instance) {
            short stage = Player.current().tutorial.stage;
            int step = Player.current().tutorial.step;
            hasTarget = false;
            arrowType = 0;
            mode = 0;
            visible = true;
            active = true;
            // A popup menu hides the pointer from stage 1 onward, while stage 0 still shows it
            // over the menu.
            if (MainCanvas.popupMenu.shown && stage > 0) {
                visible = false;
            }
            switch (stage) {
                case 0:
                    // With a chat box open or player state 14, each early stage points at the
                    // bottom centre of the screen instead, 15 pixels above the edge.
                    if (Label.chatBox == null && Player.current().state != 14) {
                        // Step 0 points 100 pixels left of and 40 below the first map point, and
                        // does so only if a map point exists.
                        if (step == 0 && MapInfo.points.size() != 0) {
                            targetX = ((MapPoint) MapInfo.points.elementAt(0)).x - 100;
                            targetY = ((MapPoint) MapInfo.points.elementAt(0)).y + 40;
                            hasTarget = true;
                        }
                        if (step == 1) {
                            focusOnItem(0);
                        }
                        if (step == 2) {
                            resetCamera();
                        }
                        if (step == 3) {
                            // Main-screen positions are screen coordinates, because hasTarget
                            // stays false.
                            if (!MainCanvas.mainScreen.active) {
                                resetCamera();
                            } else if (MainCanvas.mainScreen.mode == 0) {
                                if (MainCanvas.mainScreen.infoBox == null) {
                                    targetX = MainCanvas.mainScreen.contentX + MainCanvas.mainScreen.contentWidth / 2;
                                    targetY = MainCanvas.mainScreen.contentY + 20;
                                } else if (MainCanvas.popupMenu.shown) {
                                    targetX = MainCanvas.mainScreen.contentX + 25;
                                    targetY = MainCanvas.mainScreen.contentY + 60;
                                }
                            } else if (MainCanvas.mainScreen.mode == 1) {
                                targetX = MainCanvas.mainScreen.tabStripX + 10;
                                targetY = 65;
                            }
                        }
                        if (step == 4) {
                            if (MainCanvas.mainScreen.active) {
                                targetX = MainCanvas.mainScreen.backButton.x + 5;
                                targetY = MainCanvas.mainScreen.backButton.y + 5;
                            } else if (MainCanvas.popupMenu.shown) {
                                targetX = MainCanvas.screenWidth / 2;
                                targetY = MainCanvas.screenHeight - 20;
                            } else {
                                resetCamera();
                            }
                        }
                        if (step == 5) {
                            resetCamera();
                            return;
                        }
                        return;
                    }
                    targetX = MainCanvas.screenWidth / 2;
                    targetY = MainCanvas.screenHeight - 15;
                    return;
                case 1:
                    if (Label.chatBox == null && Player.current().state != 14) {
                        if (step == 0) {
                            if (MapInfo.isCompleted()) {
                                focusOnItem(0);
                            } else {
                                focusOnMarked();
                            }
                        }
                        if (step == 1) {
                            if (!MapInfo.isCompleted()) {
                                focusOnItem(1);
                                return;
                            }
                            resetCamera();
                            return;
                        }
                        return;
                    }
                    targetX = MainCanvas.screenWidth / 2;
                    targetY = MainCanvas.screenHeight - 15;
                    return;
                case 2:
                    if (Label.chatBox == null && Player.current().state != 14) {
                        if (step == 0) {
                            if (!MapInfo.isCompleted()) {
                                // Once the map is found incomplete, the flag stays set for later
                                // ticks.
                                pendingAction = true;
                            }
                            if (!MainCanvas.mainScreen.active) {
                                // Before any pending action, the pointer sits beside the left
                                // button using the type 1 arrow.
                                if (!pendingAction) {
                                    targetX = GameState.getInstance().leftButton.x + 8;
                                    targetY = GameState.getInstance().leftButton.y + 13;
                                    arrowType = 1;
                                } else {
                                    if (GameState.getCurrentMap() == MapInfo.startMap) {
                                        if (!focusOnTarget()) {
                                            focusOnMarked();
                                        }
                                    } else {
                                        focusOnItem(0);
                                    }
                                    if (pendingAction) {
                                        actionDone = true;
                                    }
                                }
                            } else if (!pendingAction) {
                                if (MainCanvas.mainScreen.mode == 0) {
                                    // Taller screens place the point 15 pixels above the content
                                    // bottom and others 10; for example contentY 40 and height 200
                                    // on a 320-high screen give y 225.
                                    int offset = MainCanvas.screenHeight > 300 ? 15 : 10;
                                    targetX = MainCanvas.mainScreen.contentX + MainCanvas.mainScreen.contentWidth / 2;
                                    targetY = MainCanvas.mainScreen.contentY + MainCanvas.mainScreen.contentHeight - offset;
                                } else {
                                    targetX = MainCanvas.mainScreen.tabStripX + 10;
                                    targetY = 65;
                                }
                            } else if (!actionDone) {
                                targetX = MainCanvas.mainScreen.backButton.x + 5;
                                targetY = MainCanvas.mainScreen.backButton.y + 5;
                            } else {
                                visible = false;
                            }
                            // A dead player overrides everything above with a screen-coordinate
                            // point on the status area.
                            if (Player.current().hp <= 0) {
                                targetX = GameState.statusX + 5;
                                targetY = GameState.statusY + 13;
                                hasTarget = false;
                            }
                        }
                        if (step == 1) {
                            // Step 1 leaves the switch and falls through to hiding and
                            // deactivating the hint.
                            break;
                        }
                        return;
                    }
                    targetX = MainCanvas.screenWidth / 2;
                    targetY = MainCanvas.screenHeight - 15;
                    return;
                default:
                    // Stage 9 step 2 picks the first Painter whose top is at most 24. The pointer
                    // stays hidden, but active and hasTarget let the edge arrow lead to it.
                    if (Player.current().tutorial.stage == 9 && Player.current().tutorial.step == 2) {
                        for (int index = 0; index < Painter.all.size(); index++) {
                            Painter painter;
                            if ((painter = (Painter) Painter.all.elementAt(index)).y <= 24) {
                                targetX = painter.x + painter.width / 2;
                                targetY = painter.y + 30;
                                hasTarget = true;
                                visible = false;
                                active = true;
                                return;
                            }
                        }
                    }
                    visible = false;
                    active = false;
                    return;
            }
        }
        visible = false;
        active = false;
    }

    /**
     * Call once per tick; it refreshes the target through updateFocus and then applies the current
     * bounce step. dir is 2 for arrowType 0 and -2 for type 1, so each arrow nudges toward the
     * point it flanks.
     */
    public static void updateBounce() {
        updateFocus();
        int dir = arrowType == 0 ? 2 : -2;
        if (!bouncing) {
            // Idle for 50 ticks before the next bounce.
            arrowShown = false;
            timer++;
            if (timer == 50) {
                timer = 0;
                bouncing = true;
                return;
            }
        } else {
            timer++;
            // Mode 0 shifts by 2*dir and 4 up at tick 2 and undoes that at tick 4, for a net
            // change of zero. Because updateFocus rewrites the point first on most paths, each
            // shift mainly shows on the tick it is applied.
            if (mode == 0) {
                if (timer == 2) {
                    targetX += 2 * dir;
                    targetY -= 4;
                    arrowShown = true;
                }
                if (timer == 4) {
                    targetX -= 2 * dir;
                    targetY += 4;
                    bouncing = false;
                    arrowShown = false;
                    timer = 0;
                }
                // A timer left above 4 by mode 1 ends the bounce here, and the idle count resumes
                // from that value.
                if (timer > 4) {
                    bouncing = false;
                }
            }
            // Mode 1 makes two smaller hops with offsets (2*dir, -4), (-dir, +2), (+dir, -2),
            // (-dir, +2) and (-dir, +2), which sum to zero, and the highlight is on at ticks 2 and
            // 6.
            if (mode == 1) {
                if (timer == 2) {
                    if (MainCanvas.touchMode) {
                        GameState.addFloatingText(Language.hintText, targetX, targetY + 10, 0, 20, 7);
                    }
                    arrowShown = true;
                    targetX += 2 * dir;
                    targetY -= 4;
                }
                if (timer == 4) {
                    arrowShown = false;
                    targetX -= dir;
                    targetY += 2;
                }
                if (timer == 6) {
                    arrowShown = true;
                    targetX += dir;
                    targetY -= 2;
                }
                if (timer == 8) {
                    arrowShown = false;
                    targetX -= dir;
                    targetY += 2;
                }
                if (timer == 10) {
                    targetX -= dir;
                    targetY += 2;
                    bouncing = false;
                    timer = 0;
                }
            }
        }
    }
}
