/*
 * Unit-level checks of small game rules: count shortening, the fixed-point trig tables and split,
 * item time text and skill lookup, scaled image drawing, the marquee of wide titles, skill
 * cooldown, bean-tree timing, darts and missiles, and puffs. Most tests call Harness.start or
 * Harness.world first, because the code under test reads tables and state those calls set up. The
 * two helpers below give a scratch drawing surface and a search over the live effect list.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class RulesTest {
   /**
    * Looks for an effect whose type is definition id - 1, since ids count from 1. With a target
    * given it matches that player; otherwise it matches the effect's x.
    */
   private static boolean effect(java.util.Vector list, int id, int x, Player target) {
      // Iterates over a toArray snapshot, so changes the game makes to the Vector meanwhile cannot
      // upset the loop.
      for (Object o : list.toArray()) {
         Effect e = (Effect) o;
         if (e.type == GameState.effectDefs[id - 1] && (target != null ? e.target == target : e.x == x)) return true;
      }
      return false;
   }

   /**
    * A 240 by 40 image's Graphics gives drawing calls a real target without putting anything on
    * screen.
    */
   private static DrawSurface surface() {
      DrawSurface g = new DrawSurface();
      g.graphics = Image.createImage(240, 40).getGraphics();
      return g;
   }

   @Test
   public void countsAreShortenedWithTheirDecimals() {
      assertEquals("999", MathUtil.formatCountM(999));
      // One decimal with a comma: 1500000 becomes 1,5 plus the millions suffix, and a zero decimal
      // is dropped, as 2000000 shows.
      assertEquals("1,5" + Language.millionsSuffix, MathUtil.formatCountM(1500000));
      assertEquals("2" + Language.millionsSuffix, MathUtil.formatCountM(2000000));
      assertEquals("2,1" + Language.billionsSuffix, MathUtil.formatCountM(2100000000));
      assertEquals("999", MathUtil.formatCountK(999));
      // Two decimals are cut, not rounded: 1005 gives 1,00, which is shortened to 1. 12345678
      // gives 12,34, not 12,35.
      assertEquals("1k", MathUtil.formatCountK(1005));
      assertEquals("1,05k", MathUtil.formatCountK(1050));
      assertEquals("12,34" + Language.millionsSuffix, MathUtil.formatCountK(12345678));
      assertEquals("2,05" + Language.billionsSuffix, MathUtil.formatCountK(2050000000));
   }

   @Test
   public void trigTablesAreReadyAfterStartAndSplitKeepsEmptyParts() throws Exception {
      Harness.start();
      // Values are degrees scaled by 1024, so cos 0 is 1024.
      assertEquals(1024, MathUtil.cos(0));
      assertEquals(1024, MathUtil.sin(90));
      assertEquals(-1024, MathUtil.cos(180));
      assertEquals(-1024, MathUtil.sin(270));
      // Arguments are x then y, and the result lies in 0..359: x -10 with y 10 gives 135, and x 0
      // with y -5 gives 270.
      assertEquals(45, MathUtil.atan2(10, 10));
      assertEquals(135, MathUtil.atan2(-10, 10));
      assertEquals(225, MathUtil.atan2(-10, -10));
      assertEquals(315, MathUtil.atan2(10, -10));
      assertEquals(270, MathUtil.atan2(0, -5));
      assertEquals(345, MathUtil.normalizeAngle(-15));
      assertEquals(1, MathUtil.sqrt(1));
      // Adjacent separators keep an empty part between them, and text without a separator comes
      // back whole.
      assertArrayEquals(new String[] {"a", "", "c"}, MathUtil.split("a||c", "|", 0));
      assertArrayEquals(new String[] {"abc"}, MathUtil.split("abc", "|", 0));
   }

   @Test
   public void itemExpiryIsShownInGmt7AndSkillsAreFoundById() {
      Item it = new Item();
      // A new item has no time set and shows the language's fixed text instead of a time.
      assertEquals(Language.text132, it.formatTime());
      it.timestamp = ZonedDateTime.of(2024, 1, 2, 3, 0, 0, 0, ZoneOffset.ofHours(7)).toInstant().toEpochMilli();
      // The time is shown at UTC+7 as day/month/year followed by the hour and h.
      assertEquals("2/1/2024 3h", it.formatTime());
      ActiveSkill s = new ActiveSkill();
      s.template = new ItemTemplate();
      s.template.id = 7;
      // hasSkill passes over null entries and matches the skill's template id.
      it.skills = new ActiveSkill[] {null, s};
      assertTrue(it.hasSkill(7));
      assertFalse(it.hasSkill(8));
   }

   @Test
   public void onALargeScreenImagesComeAtTheScaleTheirRegionsAreDrawnAt() throws Exception {
      Harness.start();
      DrawSurface.scale = 2; // DrawSurface doubles the source region too
      try {
         // Passes if neither draw throws. The second image comes from GameState.image for a path
         // with no file, which still gives a drawable image of 9 by 6.
         surface().drawRegion(ImageLoader.load("/mainImage/myTexture2ddown.png"), 0, 0, 12, 8, 0, 0, 0, 0);
         surface().drawRegion(GameState.image("/mainImage/myTexture2darrow.png", 9, 6, 0), 0, 0, 9, 6, 1, 0, 0, 0); // no file
      } finally {
         // scale is static, so the finally block puts it back for later tests.
         DrawSurface.scale = 1;
      }
   }

   @Test
   public void marqueeScrollsAWideTitlePausesAndComesBack() throws Exception {
      Harness.start();
      DrawSurface g = surface();
      String title = "A title much wider than the little box it is drawn in";
      // The marquee's offset and pause live in TextScroller statics shared by every call. After 51
      // draws of the wide title the offset has only reached 1.
      for (int k = 0; k < 51; k++) TextScroller.drawScrolling(g, title, 10, 5, 60, 20, Fonts.plain);
      assertEquals(1, TextScroller.scrollOffset);
      for (int k = 0; k < 1000 && !TextScroller.paused; k++) TextScroller.drawScrolling(g, title, 10, 5, 60, 20, Fonts.plain);
      // It keeps moving until it pauses at -30, for this text and a 60-pixel width.
      assertEquals(-30, TextScroller.scrollOffset);
      TextScroller.drawScrolling(g, title, 10, 5, 60, 20, Fonts.plain);
      TextScroller.drawScrolling(g, title, 10, 5, 60, 20, Fonts.plain);
      // Two draws after the pause bring the offset back to 0.
      assertEquals(0, TextScroller.scrollOffset);
      for (int k = 0; k < 49; k++) TextScroller.drawScrolling(g, title, 10, 5, 60, 20, Fonts.plain);
      // 49 more draws start scrolling again without a new pause.
      assertFalse(TextScroller.paused);
      for (int k = 0; k < 60; k++) TextScroller.drawScrolling(g, "Short", 10, 5, 60, 20, Fonts.plain);
      // A title that fits the width stays at offset 0.
      assertEquals(0, TextScroller.scrollOffset);
   }

   @Test
   public void skillCooldownOfARegisteredSkillEndsAfterItsDuration() throws Exception {
      Harness.start();
      Message skill = new Message();
      skill.kind = 42;
      skill.sprite = new Notice();
      skill.duration = 60000;
      skill.startTime = System.currentTimeMillis();
      skill.blinking = true;
      SkillRegistry.register(skill);
      // Lookup goes by the kind number as a short, and an unknown kind gives null.
      assertSame(skill, SkillRegistry.find((short) 42));
      assertNull(SkillRegistry.find((short) 43));
      DrawSurface g = surface();
      skill.draw(20, 20, g);
      assertTrue(skill.blinking);
      // Moving the start back by the whole 60000 duration ends the cooldown, so the next draw
      // clears blinking.
      skill.startTime -= 60000;
      skill.draw(20, 20, g);
      assertFalse(skill.blinking);
   }

   @Test
   public void beanTreeCountsSecondsAsksAfterGrowingAndNotWhenFull() throws Exception {
      Harness.world();
      SummonSprite tree = new SummonSprite(0, 77, 0, 0, 40, 60);
      // The popup is taken out of the painter's list so only update, not painting, touches it.
      Painter.all.removeElement(tree.infoPopup);
      tree.maxCount = 5;
      tree.count = 2;
      tree.beanX = tree.beanY = new int[5];
      tree.timeLeft = 5;
      tree.update();
      tree.update();
      // Two updates in quick succession count down only once, since the count goes by seconds.
      assertEquals(4, tree.timeLeft); // once a second
      tree.timeLeft = 0;
      tree.growing = true;
      // A lastTick of 0 makes the elapsed time large, so the growing phase can end within the 19
      // updates.
      tree.lastTick = 0;
      for (int k = 0; k < 19; k++) tree.update();
      assertEquals(0, tree.timeLeft);
      assertFalse(tree.growing);
      assertTrue(tree.requestPending);
      // The pending request is only sent, and cleared, on the update after it is set; UPDATE
      // carries 2.
      tree.update();
      assertFalse(tree.requestPending);
      assertEquals(2, Harness.expect(Cmd.UPDATE).readByte());
      tree.count = 5;
      tree.refreshInfo = true;
      // With count equal to maxCount, no request is made, and refreshInfo rewrites the popup to
      // the ready text and 5/5.
      tree.update();
      assertFalse(tree.requestPending);
      assertArrayEquals(new String[] {Language.harvestReadyText, "5/5"}, tree.infoPopup.lines);
   }

   @Test
   public void dartWithoutDamageAndMissileWithoutHitOrTarget() throws Exception {
      Harness.world();
      Player me = Player.current();
      int hp = me.hp;
      Harness.send(Cmd.DART, 100, 100, (byte) 0, -100, 1, (byte) 0);
      Harness.waitFor(() -> effect(Entity.activeEffects, 80, 0, me));
      // Effect 80 is shown on the player while hp stays unchanged.
      assertEquals(hp, me.hp);
      Dart.spawn(me.posX + 400, me.posY, true, 0, 5, me, 0);
      Dart frozen = (Dart) Entity.entities.lastElement();
      Entity.entities.removeElement(frozen);
      // Removed from the entity list before updating by hand, so only this call moves it.
      frozen.update();
      assertEquals(frozen.dartType.speed, frozen.speed); // a frozen dart does not speed up
      Player owner = new Player(), victim = new Player();
      victim.hp = 30;
      Target t = owner.secondaryTarget = new Target();
      t.victim = victim;
      t.x = t.y = 50;
      t.hitValue = 9;
      t.hittable = false;
      owner.pendingHit = true;
      HomingMissile missile = owner.homingMissile = new HomingMissile(owner, 0, null, 40, 50);
      // With hittable false, the missile ends without damage: victim hp stays 30, the owner's
      // missile and pendingHit are cleared, and effect 81 appears at x 40.
      missile.update();
      assertFalse(missile.active);
      assertEquals(30, victim.hp);
      assertNull(owner.homingMissile);
      assertFalse(owner.pendingHit);
      assertTrue(effect(Entity.activeEffects, 81, 40, null));
      owner.primaryTarget = t;
      missile = owner.homingMissile = new HomingMissile(owner, 0, null, 200, 200);
      // The target is set while the missile is built and removed before it updates, so the update
      // finds no target and the missile ends.
      owner.primaryTarget = null;
      missile.update();
      assertFalse(missile.active);
      assertNull(owner.homingMissile);
   }

   @Test
   public void puffAnimatesItsFramesForItsLoops() throws Exception {
      Harness.world();
      Puff.spawn(5, 60, 60, 2);
      Puff puff = (Puff) Entity.activePuffs.lastElement();
      // Puff type 5 maps to effectDefs[4], since ids count from 1.
      assertSame(GameState.effectDefs[4], puff.type);
      Harness.waitFor(() -> puff.loops == 1);
      // Spawned with 2 loops; after counting down to 1 it finishes and leaves the active list by
      // itself.
      Harness.waitFor(() -> !Entity.activePuffs.contains(puff));
   }
}
