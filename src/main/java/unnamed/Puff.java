/*
 * Frame-animated puffs kept in Entity.activePuffs, built like Effect but simpler: they are drawn
 * with no on-screen check, loop with no pause, and on their last loop are removed only from
 * activePuffs.
 */
package unnamed;

public final class Puff extends Entity {

   public EffectDef type;
   public int frame;
   public int offsetX;
   public int offsetY;

   public int x;
   public int y;
   public Player target;
   public Sprites follower;

   public short loops;


   public static void spawn(int id, int x, int y, int loops) {
      Puff p = new Puff();

      // The id is one-based, as in Effect, so id 0 throws.
      p.type = GameState.effectDefs[id - 1];


      p.x = x;
      p.y = y;
      p.loops = (short) loops;
      Entity.activePuffs.addElement(p);
   }
   private long startTime;

   private int param;

   {
      this.loops = 0;
      this.startTime = 0L;
   }

   public final void draw(DrawSurface g) {
      if (DrawSurface.mode == 1) {
         ++GameState.drawnEffects;
      }

      // This shares the drawnEffects counter with Effect, so with a limit of 8 puffs stop drawing
      // before effects do at 11.
      if (GameState.drawnEffects < 8) {
         if (this.target != null) {
            this.x = this.target.posX;
            this.y = this.target.posY + MainCanvas.screenOffsetY;
         }

         if (this.follower != null) {
            this.x = this.follower.posX;
            this.y = this.follower.posY + MainCanvas.screenOffsetY;
         }

         int drawX = this.x + this.offsetX + this.type.frames[this.frame].frameIndex;
         int drawY = this.y + this.offsetY + this.type.frames[this.frame].offsetX;
         // Drawn even when the position is off screen.
         Draw.drawFrame(g, this.type.frames[this.frame].offsetY, drawX, drawY, this.param, 3);
      }
   }

   public final void update() {
      if (this.startTime != 0L) {
         ++this.frame;
         if (this.frame >= this.type.frames.length) {
            this.frame = 0;
         }

         if (System.currentTimeMillis() - this.startTime > 0L) {
            Entity.activePuffs.removeElement(this);
         }
      } else {
         ++this.frame;
         // Loops counts passes through the frames: a value of 1 or less ends after the first pass.
         if (this.frame >= this.type.frames.length) {
            --this.loops;
            if (this.loops > 0) {
               this.frame = 0;
            } else {
               Entity.activePuffs.removeElement(this);
            }
         }
      }

      // Every eleventh tick, a puff whose target has left GameState.players and is not the current
      // player is removed.
      if (MainCanvas.tick % 11 == 0
              && this.target != null
              && this.target != Player.current()
              && !GameState.players.contains(this.target)) {
         Entity.activePuffs.removeElement(this);
      }
   }
}
