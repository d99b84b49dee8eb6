/*
 * Drives the client's world screen by sending server commands through Harness, then polls shared
 * static state (GameState lists, MainCanvas screens, Entity and EffectManager effect lists) until
 * the expected reaction appears. Each test starts from Harness.world() and sends commands in the
 * order the client needs them; for example, a player is announced with an OBJECT command before a
 * command that targets it. The private helpers search these shared Vectors and keep the instances
 * they find, so later checks compare the same objects by identity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Test;

public class WorldTest {
   /**
    * Returns the first element that p accepts, or null when none does or the list is empty;
    * toArray() gives a separate array, so elements added or removed during the search do not
    * disturb this pass.
    */
   private static Object find(Vector list, Predicate<Object> p) {
      for (Object o : list.toArray()) if (p.test(o)) return o;
      return null;
   }

   private static boolean effect(Vector list, int id, Object target) {
      // Effect definitions are stored one below their id, so id 98 is effectDefs[97]. A null
      // target matches any effect of that type; otherwise the effect must point at that exact
      // object. Every element is cast to Effect, so the list must hold only effects.
      return find(list, o -> ((Effect) o).type == GameState.effectDefs[id - 1] && (target == null || ((Effect) o).target == target)) != null;
   }

   private static Player other(int id, int x, int y) throws Exception {
      // Kind byte 0 announces a player whose name is "P" plus the id; the method returns only
      // after the client has added that player to GameState.players.
      Harness.send(Cmd.OBJECT, (byte) 0, id, "P" + id, x, y, (short) 0);
      Harness.waitFor(() -> find(GameState.players, o -> ((Player) o).charId == id) != null);
      return (Player) find(GameState.players, o -> ((Player) o).charId == id);
   }

   private static void await(BooleanSupplier c) throws InterruptedException {
      // Polls c every 10 ms and fails with "timed out" once 10000 ms have passed; a condition that
      // is already true returns without sleeping.
      long end = System.currentTimeMillis() + 10000;
      while (!c.getAsBoolean()) {
         assertTrue("timed out", System.currentTimeMillis() < end);
         Thread.sleep(10);
      }
   }

   private static SummonSprite tree() {
      // Null until a BEAN_TREE command has been handled, so callers poll it rather than read it
      // once.
      return (SummonSprite) find(GameState.npcs, o -> o instanceof SummonSprite);
   }

   private static void bean(int beans, int seconds, boolean harvesting) throws Exception {
      // Only the bean count, the seconds left and the harvesting flag (the twelfth field) vary
      // between calls. Sending 5 as the fifth field makes the popup show the count as "3/5".
      Harness.send(Cmd.BEAN_TREE, 900, 100, 220, "Bean tree", (short) 40, (byte) beans, (byte) 5, (byte) 0, seconds, false,
            harvesting, (byte) -10, (byte) -30, (byte) 0, (byte) -40, (byte) 10, (byte) -30, (byte) -5, (byte) -20, (byte) 5, (byte) -22);
   }

   @Test
   public void worldShowsTheServersObjectsAndItsSoftKeyOpensThePanel() throws Exception {
      Harness.world();
      // The first byte selects where the object goes: 1 goes to npcs, 2 to actors, 3 to
      // groundItems, and 0 (used by other()) to players. The short becomes the NPC kind or the
      // item's template id, and the item's int becomes its ownerId.
      Harness.send(Cmd.OBJECT, (byte) 1, 501, "Elder", 160, 100, (short) 1);
      Harness.send(Cmd.OBJECT, (byte) 2, 701, "Slime", 300, 120, (short) 5);
      Harness.send(Cmd.OBJECT, (byte) 3, 9, "Stone", 230, 60, (short) 74);
      Player alice = other(2, 200, 150);
      assertEquals("P2", alice.name);
      assertEquals(150, alice.posY);
      Widget npc = (Widget) GameState.npcs.lastElement();
      assertEquals("Elder", npc.text);
      assertEquals(501, npc.id);
      assertEquals(1, npc.kind);
      Actor mob = (Actor) GameState.actors.lastElement();
      assertEquals(701, mob.id);
      assertEquals(300, mob.x);
      Sprites item = (Sprites) GameState.groundItems.lastElement();
      assertEquals(74, item.template.id);
      assertEquals("Stone", item.template.name);
      assertEquals(9, item.ownerId);
      // Key -6 is the left soft key, which opens the main screen on tab 0.
      Harness.key(-6);
      Harness.waitFor(() -> MainCanvas.mainScreen.active);
      assertEquals(0, MainCanvas.mainScreen.currentTab);
   }

   @Test
   public void chatIsTypedOnTheWorldScreen() throws Exception {
      Harness.world();
      Harness.key(-7); // the world's right soft key: the chats
      // The chat popup has three commands; -2 moves the selection down and -5 picks the second
      // one.
      assertEquals(3, MainCanvas.popupMenu.commands.size());
      Harness.key(-2);
      Harness.key(-5); // world chat
      InputDialog d = MainCanvas.mainScreen.dialog;
      assertEquals(Language.cmdWorldChat, d.prompt);
      javax.microedition.lcdui.TextBox box = (javax.microedition.lcdui.TextBox)
            javax.microedition.lcdui.Display.getDisplay(main.GameMidlet.midlet).getCurrent(); // native input on touch
      box.setString("hello world");
      // On touch the dialog reads from the TextBox now on the display, so the test fills it and
      // fires its OK command itself. The left soft key then sends the text as a UTF string in a
      // WORLD_CHAT message and hides the dialog.
      d.input.commandAction(new javax.microedition.lcdui.Command("OK", javax.microedition.lcdui.Command.OK, 1), box);
      Harness.key(-6);
      assertEquals("hello world", Harness.expect(Cmd.WORLD_CHAT).readUTF());
      assertTrue(!d.visible);
   }

   @Test
   public void beanTreeCountsDownAsksWhenRipeAndHarvests() throws Exception {
      Harness.world();
      bean(3, 30, false);
      // The popup's second line shows the time left as m:ss, so seeing "0:28" after starting at 30
      // seconds shows the countdown has ticked down by two seconds.
      Harness.waitFor(() -> tree() != null && tree().infoPopup.lines.length == 2 && "0:28".equals(tree().infoPopup.lines[1]));
      SummonSprite tree = tree();
      assertEquals("3/5", tree.infoPopup.lines[0]);
      // With zero seconds left the tree is ripe, and the client replies with an UPDATE message
      // whose first byte is 2.
      bean(3, 0, false);
      assertEquals(2, Harness.expect(Cmd.UPDATE).readByte());
      bean(3, 30, false);
      Painter pop = tree.infoPopup;
      // Subtracting the camera offsets turns the popup's map position into the screen point at its
      // centre; tapping there sends ACTION 1.
      Harness.tap(pop.x - GameState.offsetX + pop.width / 2, pop.y - GameState.offsetY + pop.height / 2);
      assertEquals(1, Harness.expect(Cmd.ACTION).readByte());
      // When the harvesting flag is true, effect 98 plays. The tree then shows zero beans, stops
      // harvesting, and its popup remains visible.
      bean(3, 30, true);
      Harness.waitFor(() -> effect(Entity.activeEffects, 98, null));
      Harness.waitFor(() -> tree.count == 0 && !tree.harvesting && pop.visible);
      bean(5, 30, false);
   }

   @Test
   public void captchaFollowsThePlayerShakesAndCloses() throws Exception {
      Harness.world();
      Player me = Player.current();
      // The last byte sets the captcha state: 0 shows it, 1 makes it shake until the shake ends,
      // and 3 closes it, which clears captchaCode and leaves effect 18 running. The popup sits 40
      // pixels above the player and 20 pixels against the facing direction; with posX 120,
      // direction 1 and offsetX 0, posX is 100.
      Harness.send(Cmd.CAPTCHA, "4711", "4 7 1 1", (byte) 0);
      Harness.waitFor(() -> CaptchaPopup.posX == me.posX - 20 * me.direction - GameState.offsetX
            && CaptchaPopup.posY == me.posY - 40 - GameState.offsetY);
      assertEquals("4 7 1 1", GameState.captionText);
      Harness.send(Cmd.CAPTCHA, "4711", "4 7 1 1", (byte) 1);
      Harness.waitFor(() -> CaptchaPopup.shaking);
      Harness.waitFor(() -> !CaptchaPopup.shaking);
      Harness.send(Cmd.CAPTCHA, "4711", "4 7 1 1", (byte) 3);
      Harness.waitFor(() -> GameState.captchaCode == null);
      assertTrue(find(EffectManager.effects, o -> ((Effect) o).id == 18) != null);
   }

   @Test
   public void tipsFollowThePlayerCountDownAndHideAndOneOpensTheLog() throws Exception {
      Harness.world();
      Player me = Player.current();
      TipBubble tip = GameState.activeTip;
      Harness.send(Cmd.TIP, "First tip", (byte) 0);
      Harness.send(Cmd.TIP, "Second tip", (byte) 0);
      // Both tips stay queued while the first one is shown, and the bubble follows the player with
      // the same offset the captcha popup uses.
      Harness.waitFor(() -> tip.queue.messages.size() == 2);
      assertEquals("First tip", tip.queue.current.name);
      Harness.waitFor(() -> tip.targetX == me.posX - 20 * me.direction - GameState.offsetX);
      tip.hideTimer = 1; // nothing in the client sets it: the bubble's timer runs out
      // When the first tip's timer expires, the main screen opens on tab 8 before the queue moves
      // on to the second tip.
      Harness.waitFor(() -> MainCanvas.mainScreen.active);
      assertEquals(8, MainCanvas.mainScreen.currentTab);
      Harness.waitFor(() -> "Second tip".equals(tip.queue.current.name));
      Harness.waitFor(() -> tip.queue.current == null);
      // Once the queue is empty, the bubble reports finished and its target y stays at -40.
      assertTrue(tip.finished);
      assertEquals(-40, tip.targetY);
   }

   @Test
   public void tutorialArrowPointsAtTheTargetOffOrOnScreen() throws Exception {
      Harness.world();
      // A point at x 900 is beyond the visible width. For tutorial step 0 the arrow's target
      // settles within 4 pixels of 800, which is still to the right of offsetX + viewWidth.
      MapPoint far = new MapPoint();
      far.x = 900;
      far.y = 100;
      MapInfo.points.addElement(far);
      Harness.send(Cmd.TUTORIAL, (short) 0, (byte) 0);
      Harness.waitFor(() -> CameraFollow.active && CameraFollow.hasTarget && Math.abs(CameraFollow.targetX - 800) <= 4);
      assertTrue(CameraFollow.targetX > GameState.offsetX + GameState.viewWidth);
      Harness.key(-6);
      // Step 4 points the arrow at the main screen's back button, 5 pixels in from its corner on
      // each axis.
      Harness.send(Cmd.TUTORIAL, (short) 0, (byte) 4);
      Command back = MainCanvas.mainScreen.backButton;
      Harness.waitFor(() -> Math.abs(CameraFollow.targetX - back.x - 5) <= 4 && Math.abs(CameraFollow.targetY - back.y - 5) <= 4);
      // Removing the shared point and giving the player a fresh Tutorial ends the guidance, so
      // CameraFollow turns inactive and the point does not stay in MapInfo.points for later tests.
      MapInfo.points.removeElement(far);
      Player.current().tutorial = new Tutorial();
      Harness.waitFor(() -> !CameraFollow.active);
   }

   @Test
   public void dartAndMissileHitTheirTargets() throws Exception {
      Harness.world();
      Player dana = other(12, 200, 150);
      // The dart hits char 12 for 5: effect 81 plays on that player, the player's state becomes
      // 14, and a "-5" floating text appears.
      Harness.send(Cmd.DART, 40, 40, (byte) 0, 5, 12, (byte) 0);
      Harness.waitFor(() -> effect(Entity.activeEffects, 81, dana));
      assertEquals(14, dana.state);
      assertTrue(find(Entity.entities, o -> o instanceof FloatText && "-5".equals(((FloatText) o).text)) != null);
      Player eve = other(13, 60, 190);
      Player me = Player.current();
      Harness.send(Cmd.MISSILE, 1, 13, (byte) 0, 7, (byte) 1, 120, 160);
      Harness.waitFor(() -> me.homingMissile != null);
      // The reference is kept because homingMissile is set back to null once the missile stops,
      // after which its target's state is 14 and primaryTarget is null.
      HomingMissile missile = me.homingMissile;
      Harness.waitFor(() -> !missile.active && me.homingMissile == null);
      assertEquals(14, eve.state);
      assertNull(me.primaryTarget);
   }

   @Test
   public void effectsAnimateByTheirDefinitionAndLayer() throws Exception {
      Harness.world();
      Player me = Player.current();
      // Effect id 12 uses effectDefs[11], starts at x 150, and leaves activeEffects once it has
      // finished.
      Harness.send(Cmd.EFFECT, (short) 12, 150, 150, (byte) 2);
      Harness.waitFor(() -> effect(Entity.activeEffects, 12, null));
      Effect e = (Effect) find(Entity.activeEffects, o -> ((Effect) o).type == GameState.effectDefs[11]);
      assertEquals(150, e.x);
      Harness.waitFor(() -> !Entity.activeEffects.contains(e));
      // A layered effect goes to EffectManager.effects instead. It follows the character and is
      // removed once loops has reached 1.
      Harness.send(Cmd.LAYER_EFFECT, (short) 18, 0, 0, (byte) -1, (byte) 2, (byte) 5);
      Harness.waitFor(() -> find(EffectManager.effects, o -> ((Effect) o).layer == -1) != null);
      Effect layered = (Effect) find(EffectManager.effects, o -> ((Effect) o).layer == -1);
      Harness.waitFor(() -> layered.x == me.posX && layered.y == me.posY); // drawn on the character of kind 1
      Harness.waitFor(() -> layered.loops == 1);
      Harness.waitFor(() -> !EffectManager.effects.contains(layered));
   }

   @Test
   public void fireworksFallAwayAndTheRocketDropsADroplet() throws Exception {
      Harness.world();
      // Twelve sparks burst from 120,-180; a spark's posY drops below -180 after a few steps, and
      // the spawner later leaves GameState.fireworks.
      Harness.send(Cmd.FIREWORKS, 120, -180, (short) 60, (byte) 12);
      Harness.waitFor(() -> GameState.fireworks.size() > 0);
      ParticleSpawner fw = (ParticleSpawner) GameState.fireworks.lastElement();
      assertEquals(12, fw.sparks.size());
      Particle spark = (Particle) fw.sparks.firstElement();
      Harness.waitFor(() -> spark.step > 1 && spark.posY < -180);
      Harness.waitFor(() -> !GameState.fireworks.contains(fw));
      Harness.send(Cmd.ROCKET, true);
      Harness.waitFor(() -> TrajectoryEffect.active && TrajectoryEffect.shotY > 0);
      await(() -> TrajectoryEffect.particles.size() > 0);
      Droplet drop = (Droplet) TrajectoryEffect.particles.firstElement();
      // The starting y is copied into a local variable so the lambda compares the droplet's later
      // y against it.
      int y = drop.y;
      Harness.waitFor(() -> drop.y > y);
      // ROCKET false turns showRocket off.
      Harness.send(Cmd.ROCKET, false);
      Harness.waitFor(() -> !GameState.showRocket);
   }

   @Test
   public void markerEasesOntoTheNpc() throws Exception {
      Harness.world();
      Player me = Player.current();
      Harness.send(Cmd.OBJECT, (byte) 1, 611, "Guard", 170, 120, (short) 3);
      // The marker sets the player's target to NPC 611 and eases toward x 170, so currentX is seen
      // strictly between 0 and 170 before the marker is cleared.
      Harness.send(Cmd.MARKER, 611);
      Harness.waitFor(() -> me.targetMarker != null);
      CameraTracker marker = me.targetMarker;
      assertEquals(611, me.target.id);
      Harness.waitFor(() -> marker.targetX == 170 && marker.currentX > 0 && marker.currentX < 170);
      Harness.waitFor(() -> me.targetMarker == null);
   }
}
