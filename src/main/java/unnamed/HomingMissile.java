/*
 * Simulates a guided dart aimed at its owner's primary target, or at the secondary target when
 * there is no primary. Each update call runs template.steps sub-steps. Each sub-step records a
 * trail point, tests for a hit, turns the heading by at most 15 degrees, accelerates unless
 * frozen, and moves the dart. Velocities carry ten fraction bits that build up in fractionX and
 * fractionY. explode clears active, after which update and render do nothing, and it detaches the
 * dart from its owner.
 */
package unnamed;

public final class HomingMissile {
   public DartType template;
   public int speed;
   public int vx;
   public int vy;
   public int x;
   public int y;
   public int heading;
   public Buffer trail;
   public int age;
   /**
    * Leftover movement below one unit on each axis, kept in 0..1023 so that slow velocities still
    * add up to whole-unit moves.
    */
   public int fractionX = 0;
   public int fractionY = 0;
   public Player owner;
   public boolean frozen = false;
   public boolean active = true;
   public Launcher launcher;

   public HomingMissile(Player owner, int dartTypeId, Launcher launcher, int startX, int startY) {
      this.trail = new Buffer( "vDARTS" );
      this.launcher = launcher;
      this.owner = owner;
      this.template = GameState.dartTypes[dartTypeId];
      this.speed = this.template.speed;
      this.x = startX;
      this.y = startY;
      Target target = owner.primaryTarget == null ? owner.secondaryTarget : owner.primaryTarget;
      this.setHeading(MathUtil.atan2(target.getX() - startX, target.getY() - startY));
   }

   private void setHeading(int angle) {
      this.heading = angle;
      // The product is shifted right ten bits, which leaves vx and vy in 1/1024 units for the
      // fraction accumulators in update.
      this.vx = this.speed * MathUtil.cos(angle) >> 10;
      this.vy = this.speed * MathUtil.sin(angle) >> 10;
   }

   public final void update() {
      if (this.active) {
         Target target;
         if ((target = this.owner.primaryTarget == null ? this.owner.secondaryTarget : this.owner.primaryTarget) == null) {
            this.explode();
         } else {
            for(int step = 0; step < this.template.steps; ++step) {
               if (this.template.trailFront.length > 0) {
                  this.trail.addElement(new TrailPoint(this.x, this.y));
               }

               // The aim point is 10 units to the side of the target that faces the owner's x, and
               // half the target's height less than its y.
               int sideOffset = this.owner.posX > target.getX() ? 10 : -10;
               int distX = target.getX() + sideOffset - this.x;
               int distY = target.getY() - target.getHeight() / 2 - this.y;
               ++this.age;
               if (MathUtil.abs(distX) < 20 && MathUtil.abs(distY) < 20) {
                  if (this.owner.secondaryTarget != null && this.owner.secondaryTarget.hittable) {
                     this.owner.secondaryTarget.onHit(this.owner.secondaryTarget.hitType, 0, this.owner.secondaryTarget.hitCount, this.owner.secondaryTarget.hitValue);
                  }

                  this.explode();
                  return;
               }

               // steer toward the target by at most 15 degrees per step
               int targetAngle;
               // Beyond 64 units (4096 is 64 squared) the dart always turns. Closer in, a target
               // 90 or more degrees off the heading leaves the heading unchanged.
               if (Math.abs((targetAngle = MathUtil.atan2(distX, distY)) - this.heading) < 90 || distX * distX + distY * distY > 4096) {
                  if (Math.abs(targetAngle - this.heading) < 15) {
                     this.heading = targetAngle;
                  } else if (targetAngle - this.heading >= 0 && targetAngle - this.heading < 180 || targetAngle - this.heading < -180) {
                     this.heading = MathUtil.normalizeAngle(this.heading + 15);
                  } else {
                     this.heading = MathUtil.normalizeAngle(this.heading - 15);
                  }
               }

               if (!this.frozen && this.speed < 8192) {
                  this.speed += 1024;
               }

               this.vx = this.speed * MathUtil.cos(this.heading) >> 10;
               this.vy = this.speed * MathUtil.sin(this.heading) >> 10;
               this.fractionX += this.vx;
               // The arithmetic shift and mask split negative values too: -300 moves x by -1 and
               // leaves a remainder of 724.
               this.x += this.fractionX >> 10;
               this.fractionX &= 1023;
               this.fractionY += this.vy;
               this.y += this.fractionY >> 10;
               this.fractionY &= 1023;
            }

            // Points are dropped once their age reaches trailFront.length, which keeps age a valid
            // index into trailFront in render. index-- rechecks the slot that the next point
            // slides into.
            for(int index = 0; index < this.trail.size(); ++index) {
               TrailPoint point = (TrailPoint)this.trail.elementAt(index);
               point.age++;
               if (point.age >= this.template.trailFront.length) {
                  this.trail.removeElementAt(index--);
               }
            }

         }
      }
   }

   private void explode() {
      this.active = false;
      // With a hit pending, no sound plays; instead the flag is consumed and a hit effect spawns
      // at the dart. Otherwise the sound plays only while x lies within one screen width from
      // GameState.offsetX.
      if (!this.owner.pendingHit && this.x >= GameState.offsetX && this.x <= GameState.offsetX + MainCanvas.screenWidth) {
         Audio.play();
      }

      this.owner.clearTarget();
      if (this.owner.pendingHit) {
         this.owner.pendingHit = false;
         if (this.owner.recovering && this.owner.busy && this.owner.state != 14 && this.owner.state != 5) {
            this.owner.recovering = false;
         }

         GameState.getInstance().spawnHitEffect(this.x, this.y);
      }

      this.owner.homingMissile = null;
      this.owner.homingReady = false;
      this.owner.targetMarker = null;
      this.owner.targetLabel = null;
   }

   public final void render(DrawSurface g) {
      if (this.active) {
         int sector = Dart.sectorOf(360 - this.heading);
         byte side = Dart.sectorFrames[sector];
         int transform = Dart.sectorTransforms[sector];

         int index;
         TrailPoint point;
         // New points are appended at the end of the trail, so only the newer half gets trailBack
         // frames. Each later layer is drawn over the earlier ones.
         for(index = this.trail.size() / 2; index < this.trail.size(); ++index) {
            point = (TrailPoint)this.trail.elementAt(index);
            Draw.drawFrame(g, this.template.trailBack[point.age], point.x, point.y, 0, 3);
         }

         int frame = MainCanvas.tick % this.template.frontFrames.length;
         Draw.drawFrame(g, this.template.frontFrames[frame][side], this.x, this.y, transform, 3);

         for(int trailIndex = 0; trailIndex < this.trail.size(); ++trailIndex) {
            point = (TrailPoint)this.trail.elementAt(trailIndex);
            Draw.drawFrame(g, this.template.trailFront[point.age], point.x, point.y, 0, 3);
         }

         Draw.drawFrame(g, this.template.backFrames[frame][side], this.x, this.y, transform, 3);

         for(int sparkIndex = 0; sparkIndex < this.trail.size(); ++sparkIndex) {
            point = (TrailPoint)this.trail.elementAt(sparkIndex);
            // nextInt(100) yields 0 to 99, so each point sparks with about sparkChance percent
            // probability. The two spark sets alternate on even and odd ticks.
            if (MathUtil.abs(Dart.random.nextInt(100)) < this.template.sparkChance) {
               Draw.drawFrame(g, MainCanvas.tick % 2 == 0 ? this.template.sparkA[point.age] : this.template.sparkB[point.age], point.x, point.y, 0, 3);
            }
         }

         g.setColor(16711680);
      }
   }
}
