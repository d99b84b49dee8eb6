/*
 * Animated effects that advance one frame per update call and draw the current frame of their
 * EffectDef. The static spawn methods look up the definition by one-based id, set a position,
 * follower or target, and append the effect to Entity.activeEffects. The six-argument constructor
 * sets up an effect but adds it to no list. When its loops run out, update removes the effect from
 * both activeEffects and EffectManager.effects. draw follows a tracked target or follower each
 * call and stops drawing once the shared GameState.drawnEffects count reaches 11.
 */
package unnamed;

public final class Effect extends Entity {

   public EffectDef type;
   public int frame;
   public int offsetX;
   public int offsetY;

   public int x;
   public int y;
   public Player target;
   public Sprites follower;

   public short loops;

   // the layered effect of EffectManager: def id, layer (negative: drawn on the character of that kind), pause between loops
   public int id;
   public int layer;
   public int loopPause;
   public int wait;

   public Effect() {
   }

   public Effect(int id, int x, int y, int layer, int loops, int loopPause) {
      // Ids are one-based: id 1 reads effectDefs[0], and id 0 throws
      // ArrayIndexOutOfBoundsException.
      this.type = GameState.effectDefs[id - 1];
      this.id = id;
      this.x = x;
      this.y = y;
      this.layer = layer;
      this.loops = (short) loops;
      this.loopPause = loopPause;
   }

   public final void draw(DrawSurface g, int x, int y) {
      this.x = x;
      this.y = y;
      draw(g);
   }

   public final void draw(DrawSurface g, int x, int y, int direction) {
      // Direction 1 maps to param 0 and every other direction to 2; param is the fifth argument to
      // Draw.drawFrame.
      this.param = direction == 1 ? 0 : 2;
      draw(g, x, y);
   }

   public static void spawn(int id, int x, int y, int loops) {
      Effect p = new Effect();

      p.type = GameState.effectDefs[id - 1];


      p.x = x;
      p.y = y;
      p.loops = (short) loops;
      Entity.activeEffects.addElement(p);
   }
   private long startTime;

   public static void spawnWithParam(int id, int x, int y, int loops, int param) {
      Effect p = new Effect();

      p.type = GameState.effectDefs[id - 1];


      p.x = x;
      p.y = y;
      p.loops = (short) loops;
      p.param = param;

      Entity.activeEffects.addElement(p);
   }

   public static void spawnFollowing(int id, Sprites follower, int loops) {
      Effect p = new Effect();

      p.type = GameState.effectDefs[id - 1];


      p.follower = follower;
      p.loops = (short) loops;

      Entity.activeEffects.addElement(p);
   }

   public static void spawnTargeting(int id, Player target,
                                     int loops) {
      Effect p = new Effect();

      p.type = GameState.effectDefs[id - 1];


      p.target = target;
      p.loops = (short) loops;
      Entity.activeEffects.addElement(p);
   }
   private int param;

   {
      this.loops = 0;
      // A startTime of 0 selects the loop-counting branch in update.
      this.startTime = 0L;
   }

   public final void draw(DrawSurface g) {
      // The counter rises only in DrawSurface mode 1; in other modes the limit check below sees
      // whatever count is already there.
      if (DrawSurface.mode == 1) {
         ++GameState.drawnEffects;
      }

      if (GameState.drawnEffects < 11) {
         if (this.target != null) {
            this.x = this.target.posX;
            this.y = this.target.posY + MainCanvas.screenOffsetY;
         }

         // The follower is checked after the target, so when both are set the follower's position
         // wins.
         if (this.follower != null) {
            this.x = this.follower.posX;
            this.y = this.follower.posY + MainCanvas.screenOffsetY;
         }

         // The frame's frameIndex shifts x and its offsetX shifts y, while its offsetY is the
         // frame drawn by Draw.drawFrame.
         int drawX = this.x + this.offsetX + this.type.frames[this.frame].frameIndex;
         int drawY = this.y + this.offsetY + this.type.frames[this.frame].offsetX;
         if (MainCanvas.isOnScreen(drawX, drawY)) {
            Draw.drawFrame(g, this.type.frames[this.frame].offsetY, drawX, drawY, this.param, 3);
         }
      }
   }

   public final void update() {
      // While wait is above zero, each update only counts it down and frame 0 stays shown.
      if (this.wait > 0) {
         --this.wait;
         return;
      }
      if (this.startTime != 0L) {
         ++this.frame;
         if (this.frame >= this.type.frames.length) {
            this.frame = 0;
         }

         // Once startTime is set, any current time past it removes the effect on the next update.
         if (System.currentTimeMillis() - this.startTime > 0L) {
            Entity.activeEffects.removeElement(this);
         }
      } else {
         ++this.frame;
         if (this.frame >= this.type.frames.length) {
            // Example: loops 2 with three frames plays frames 0, 1 and 2, waits loopPause updates,
            // plays them again, then is removed; loops of 0 or 1 end after one pass.
            --this.loops;
            if (this.loops > 0) {
               this.frame = 0;
               this.wait = this.loopPause;
            } else {
               Entity.activeEffects.removeElement(this);
               EffectManager.effects.removeElement(this);
            }
         }
      }

      // Every eleventh tick, an effect that tracks a player who is neither the current player nor
      // in GameState.players is removed.
      if (MainCanvas.tick % 11 == 0
              && this.target != null
              && this.target != Player.current()
              && !GameState.players.contains(this.target)) {
         Entity.activeEffects.removeElement(this);
      }
   }
}
