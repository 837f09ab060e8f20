/*
 * Keeps up to 20 pickup pieces on the track, each drawn as two quads in one ParticleBuffer: quad
 * index*2 is its shadow and quad index*2+1 is the piece itself. start fills the slots and launches
 * the mode's first pieces. launch places each piece at a random spot clear of the car and of the
 * pieces already counted. checkHits scores pieces the car touches and relaunches those whose
 * fly-off has finished, update animates that fly-off and advances the buffer, and draw builds and
 * flushes the quads. start must run first because the Piece slots stay null until it fills them,
 * and all of this state is static and shared.
 */
package game.render;

import app.assets.AssetLoader;
import app.assets.MathUtil;
import app.assets.ParticleBuffer;
import game.assets.SpriteRegions;
import game.support.MatrixMath;
import render.gl.GeoBatch;
import render.gl.ShaderHelper;

public class PieceManager {
   /**
    * True while a type 7 bonus piece is live in mode 3, which stops the bonus countdown in
    * checkHits.
    */
   private static boolean bonusActive;
   /**
    * Counts scoring hits in mode 3: each hit lowers it by one, and at zero a bonus piece is
    * launched and the count goes back to 10.
    */
   private static int spawnTimer;
   /**
    * gapWidth and gapHeight are the lower and upper bounds of the random piece size, and gapDepth
    * is the clearance radius kept around the car when placing pieces outside mode 4.
    */
   public static float gapWidth;
   public static float gapHeight;
   public static float gapDepth;
   /**
    * launch passes these as the half width and half height of the box that pieces are placed in,
    * centred on zero.
    */
   private static float originX;
   private static float originY;
   private static int mode;
   private static float scale;
   /**
    * Budget of car-overlap re-rolls shared by every separate or separateGrid call within one
    * launch; launch sets it to 5, so after five re-rolls a piece stays where it lands.
    */
   private static int retries;
   /**
    * Slot i holds piece i, and only the first count slots are live.
    */
   public static Piece[] pieces = new Piece[20];
   /**
    * Holds two quads per slot: the shadow at index*2 and the piece at index*2+1.
    */
   public static ParticleBuffer pieceBatch = new ParticleBuffer(42);
   public static int count = 0;

   /**
    * Tests each live piece against the car circle, from the highest index down, and applies each
    * hit's effects to RaceTrack. Returns the truncated size of the last piece scored in the loop
    * (the lowest index hit), or 0 when nothing scores. In mode 4 it returns 20 at the first
    * ordinary hit, which also skips the relaunch check for the pieces not yet visited.
    */
   public static int checkHits(float x, float y, float radius) {
      int value = 0;

      // A bonus appended at slot count during this loop lies above the starting index, so it is
      // not tested until the next call.
      for (int index = count - 1; index >= 0; index--) {
         int pieceQuad = index * 2 + 1;
         if (checkBounds(index, x, y, radius, RaceTrack.getHeading())) {
            // A hit on the bonus clears heat, drops the last live slot by decrementing count, and
            // restarts the bonus countdown.
            if (pieces[index].type == 7) {
               AssetLoader.playEffect(4);
               RaceTrack.heat = 0.0F;
               count--;
               bonusActive = false;
               spawnTimer = 10;
            } else {
               RaceTrack.addBonus(pieceBatch.getSizeX(pieceQuad));
               RaceTrack.addSpeed(RaceTrack.rateScale);
               if (mode == 3) {
                  RaceTrack.addHeat();
               }

               int type = pieces[index].type;
               if (type == 0 || type == 1) {
                  AssetLoader.playEffect(0);
               } else {
                  AssetLoader.playEffect(2);
               }

               // With scale 2, boost is round(6.8) = 7. If boostLeft is 0 it becomes 7 and
               // boostCount becomes 0; if boostLeft is 3 it becomes 4 and boostCount becomes 7
               // minus its old value; if boostLeft is 6 or more, both are left unchanged.
               int boost = Math.round(RaceTrack.scale * 3.4F);
               int left = RaceTrack.boostLeft;
               if (left == 0) {
                  RaceTrack.boostLeft = boost;
                  RaceTrack.boostCount = 0;
               } else if (left < 6) {
                  RaceTrack.boostLeft = boost - left;
                  RaceTrack.boostCount = boost - RaceTrack.boostCount;
               }

               if (mode == 4) {
                  return 20;
               }

               value = (int)pieceBatch.getSizeX(pieceQuad);
               // In mode 3, while no bonus is live, every tenth scoring hit appends a type 7 piece
               // in slot count.
               if (mode == 3 && !bonusActive) {
                  if (--spawnTimer <= 0) {
                     spawnTimer = 10;
                     bonusActive = true;
                     launch(count, 7);
                     count++;
                  }
               }
            }
         }

         // A piece whose fly-off has finished is re-rolled into the same slot with the same type,
         // but a finished bonus is not relaunched.
         if (pieces[index].done) {
            int type = pieces[index].type;
            if (type != 7) {
               launch(index, type);
            }
         }
      }

      return value;
   }

   public static void reset() {
      count = 0;
   }

   public static void draw() {
      GeoBatch.clearCounts();
      // Corner positions for all 2*count quads are built in three passes: half sizes into corners,
      // then rotation by each quad's offset, then translation by its position.
      MatrixMath.fillQuadCorners(pieceBatch.corners, pieceBatch.sizeVelocities, 0, count * 2);
      MatrixMath.rotateAroundXBatch(pieceBatch.corners, pieceBatch.offsets, 0, count * 2);
      MatrixMath.addVertexOffsets(pieceBatch.corners, pieceBatch.positions, 0, count * 2);

      for (int index = 0; index < count; index++) {
         int type = pieces[index].type;
         // Only types 0 and 1 show a shadow; every other type adds just its piece quad.
         if (type == 0 || type == 1) {
            ShaderHelper.interleavePositions(pieceBatch.meshVertices, pieceBatch.corners, index * 2 + 0, 1);
            GeoBatch.addQuadVertices(pieceBatch.meshVertices, index * 2 + 0, 1);
         }

         ShaderHelper.interleavePositions(pieceBatch.meshVertices, pieceBatch.corners, index * 2 + 1, 1);
         GeoBatch.addQuadVertices(pieceBatch.meshVertices, index * 2 + 1, 1);
      }

      GeoBatch.flush();
   }

   /**
    * Resets the slots and launches the mode's opening pieces: 3 in modes 0 and 2, 4 in modes 1 and
    * 5, 7 of type 1 in mode 3, one each of types 2 to 6 in mode 6, 12 in mode 7, 5 in mode 8, and
    * none in mode 4 or any other mode. count is raised after each launch so that the next piece is
    * kept clear of it.
    */
   public static void start(int gameMode, float x, float y, float newScale) {
      scale = newScale;
      originX = x;
      originY = y;
      mode = gameMode;
      count = 0;

      for (int index = 0; index < 20; index++) {
         pieces[index] = new Piece();
      }

      // The default size range is 15 to 22 and the car clearance is 30; several modes change the
      // range below.
      gapWidth = 15.0F;
      gapHeight = 22.0F;
      gapDepth = 30.0F;
      switch (gameMode) {
         case 0:
         case 2:
            for (int index = 0; index < 3; index++) {
               launch(index, 0);
               count++;
            }
            break;
         case 1:
         case 5:
            gapHeight = 23.0F;

            for (int index = 0; index < 4; index++) {
               launch(index, 0);
               count++;
            }
            break;
         case 3:
            gapWidth = 12.0F;
            gapHeight = 18.0F;
            bonusActive = false;
            spawnTimer = 10;

            for (int index = 0; index < 7; index++) {
               launch(index, 1);
               count++;
            }
            break;
         case 4:
         default:
            break;
         case 6:
            gapWidth = 10.0F;
            gapHeight = 35.0F;

            for (int index = 0; index < 5; index++) {
               launch(index, index + 2);
               count++;
            }
            break;
         case 7:
            gapWidth = 10.0F;
            gapHeight = 16.0F;

            for (int index = 0; index < 12; index++) {
               launch(index, 0);
               count++;
            }
            break;
         case 8:
            gapHeight = 16.0F;

            for (int index = 0; index < 5; index++) {
               launch(index, 0);
               count++;
            }
      }
   }

   /**
    * Reports a new hit when the circle at x,y with radius + 1 meets the piece's circle, whose
    * radius is the piece size, and the piece is not already flying. The target is first set to the
    * point radius ahead along heading; on a hit it is replaced by the car centre, the piece's
    * current spot is recorded as its start, and the timer is restarted so that update flies it
    * there.
    */
   private static boolean checkBounds(int index, float x, float y, float radius, float heading) {
      int pieceQuad = index * 2 + 1;
      pieces[index].targetX = x + radius * (float)Math.cos(heading);
      pieces[index].targetY = y + radius * (float)Math.sin(heading);
      if (MathUtil.intersects(x, y, radius + 1.0F, pieceBatch.getPositionX(pieceQuad), pieceBatch.getPositionY(pieceQuad), pieceBatch.getSizeX(pieceQuad))
         && !pieces[index].active) {
         pieces[index].elapsed = 0.0F;
         pieces[index].active = true;
         pieces[index].startX = pieceBatch.getPositionX(pieceQuad);
         pieces[index].startY = pieceBatch.getPositionY(pieceQuad);
         pieces[index].targetX = x;
         pieces[index].targetY = y;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Picks a uniform spot inset by the piece size inside the box with half extents halfWidth and
    * halfHeight, so the whole piece fits; the shadow is placed 1.5 right and 1.5 down from it.
    */
   private static void separate(int index, float halfWidth, float halfHeight, float carX, float carY, float clearance) {
      int pieceQuad = index * 2 + 1;
      float posX = MathUtil.randomRange(-halfWidth + pieceBatch.getSizeX(pieceQuad), halfWidth - pieceBatch.getSizeX(pieceQuad));
      float posY = MathUtil.randomRange(-halfHeight + pieceBatch.getSizeX(pieceQuad), halfHeight - pieceBatch.getSizeX(pieceQuad));
      pieceBatch.setPosition(posX + 1.5F, posY - 1.5F, index * 2 + 0, 1);
      pieceBatch.setPosition(posX, posY, index * 2 + 1, 1);
      // retry with a new random spot if it overlaps the car area; the retry checks its own spot
      if (retries > 0 && MathUtil.intersects(posX, posY, pieceBatch.getSizeX(pieceQuad), carX, carY, clearance)) {
         retries--;
         separate(index, halfWidth, halfHeight, carX, carY, clearance);
      }
   }

   /**
    * Snaps the piece to the centre of a random cell in a grid of columns by rows over the box.
    * With halfWidth 100 and 4 columns, each cell is 50 wide, so column 2 gives x = -100 + 100 + 25
    * = 25.
    */
   private static void separateGrid(int index, int columns, int rows, float halfWidth, float halfHeight, float carX, float carY, float clearance) {
      int pieceQuad = index * 2 + 1;
      float column = MathUtil.randomCell(0, columns - 1);
      float posX = -halfWidth + column * (2.0F * halfWidth / (float)columns) + halfWidth / (float)columns;
      float row = MathUtil.randomCell(0, rows - 1);
      float posY = -halfHeight + row * (2.0F * halfHeight / (float)rows) + halfHeight / (float)rows;
      pieceBatch.setPosition(posX + 1.5F, posY - 1.5F, index * 2 + 0, 1);
      pieceBatch.setPosition(posX, posY, index * 2 + 1, 1);
      // retry with a new random cell if it overlaps the car area; the retry checks its own cell
      if (retries > 0 && MathUtil.intersects(posX, posY, pieceBatch.getSizeX(pieceQuad), carX, carY, clearance)) {
         retries--;
         separateGrid(index, columns, rows, halfWidth, halfHeight, carX, carY, clearance);
      }
   }

   /**
    * Clears both quads and the Piece, sets the size through setVelocity, and picks the shadow and
    * type texture regions; the final three lines leave the piece idle and not finished.
    */
   private static void spawn(int index, float size, int type) {
      int pieceQuad = index * 2 + 1;
      pieceBatch.reset(index * 2, 2);
      pieces[index].reset();
      pieces[index].type = type;
      setVelocity(index, size);
      ShaderHelper.writeQuadTexCoords(pieceBatch.meshVertices, SpriteRegions.pieceShadowRegion, index * 2 + 0, 1);
      switch (type) {
         case 0:
            ShaderHelper.writeQuadTexCoords(pieceBatch.meshVertices, SpriteRegions.pieceType0Region, pieceQuad, 1);
            break;
         case 1:
            ShaderHelper.writeQuadTexCoords(pieceBatch.meshVertices, SpriteRegions.pieceType1Region, pieceQuad, 1);
            break;
         case 2:
            ShaderHelper.writeQuadTexCoords(pieceBatch.meshVertices, SpriteRegions.pieceType2Region, pieceQuad, 1);
            break;
         case 3:
            ShaderHelper.writeQuadTexCoords(pieceBatch.meshVertices, SpriteRegions.pieceType3Region, pieceQuad, 1);
            break;
         case 4:
            ShaderHelper.writeQuadTexCoords(pieceBatch.meshVertices, SpriteRegions.pieceType4Region, pieceQuad, 1);
            break;
         case 5:
            ShaderHelper.writeQuadTexCoords(pieceBatch.meshVertices, SpriteRegions.pieceType5Region, pieceQuad, 1);
            break;
         case 6:
            ShaderHelper.writeQuadTexCoords(pieceBatch.meshVertices, SpriteRegions.pieceType6Region, pieceQuad, 1);
            break;
         case 7:
            ShaderHelper.writeQuadTexCoords(pieceBatch.meshVertices, SpriteRegions.bonusPieceRegion, pieceQuad, 1);
      }

      pieces[index].done = false;
      pieces[index].active = false;
      pieces[index].elapsed = 0.0F;
   }

   /**
    * Re-rolls slot index as a new piece of the given type: a random size and fresh textures, then
    * a grid spot in mode 4 or a free spot in other modes, kept clear of the car.
    */
   public static void launch(int index, int type) {
      retries = 5;
      int pieceQuad = index * 2 + 1;
      float size = MathUtil.randomRange(gapWidth, gapHeight);
      spawn(index, size, type);
      if (mode == 4) {
         separateGrid(index, Board.stepCount, Board.maxSteps, originX, originY, RaceTrack.getCarX(), RaceTrack.getCarY(), 70.0F);
      } else {
         separate(index, originX, originY, RaceTrack.getCarX(), RaceTrack.getCarY(), gapDepth);
      }

      boolean overlapping = true;

      // move the new piece until it overlaps no other piece
      while (overlapping) {
         // moves counts the re-rolls made in one pass. A re-roll can land on a piece that was
         // already checked, so passes repeat until a full pass needs none.
         int moves = 0;

         for (int other = 0; other < count; other++) {
            if (other != index) {
               int otherQuad = other * 2 + 1;

               while (MathUtil.intersects(
                  pieceBatch.getPositionX(pieceQuad),
                  pieceBatch.getPositionY(pieceQuad),
                  pieceBatch.getSizeX(pieceQuad),
                  pieceBatch.getPositionX(otherQuad),
                  pieceBatch.getPositionY(otherQuad),
                  pieceBatch.getSizeX(otherQuad)
               )) {
                  // Each re-roll draws a new size as well as a new spot.
                  setVelocity(index, MathUtil.randomRange(gapWidth, gapHeight));
                  if (mode == 4) {
                     separateGrid(index, Board.stepCount, Board.maxSteps, originX, originY, RaceTrack.getCarX(), RaceTrack.getCarY(), 70.0F);
                  } else {
                     separate(index, originX, originY, RaceTrack.getCarX(), RaceTrack.getCarY(), gapDepth);
                  }

                  moves++;
               }
            }
         }

         if (moves == 0) {
            overlapping = false;
         }
      }

      // A bonus piece's main quad is set to position 0,0,0 after the overlap pass.
      if (type == 7) {
         pieceBatch.setPosition3(0.0F, 0.0F, 0.0F, pieceQuad, 1);
      }

      // In mode 8 pieces drift. The direction is a random angle from the given range multiplied by
      // a randomCell(1, 4) integer, and the speed is 8 to 18 times scale; both are applied to both
      // quads.
      if (mode == 8) {
         float direction = MathUtil.randomRange(0.19634955F, 1.3744469F) * (float)MathUtil.randomCell(1, 4);
         float speed = MathUtil.randomRange(8.0F, 18.0F);
         pieceBatch.setVelocity((float)(Math.cos(direction) * speed) * scale, (float)(Math.sin(direction) * speed) * scale, index * 2, 2);
      }
   }

   /**
    * Sets the size of both quads. For types 0 and 1 it also gives the piece quad a negative Z
    * speed from MathUtil.damp of the size and a random offset from 0 to 1, which update advances
    * outside mode 6.
    */
   private static void setVelocity(int index, float size) {
      int pieceQuad = index * 2 + 1;
      pieceBatch.setSize(size, size, index * 2, 2);
      int type = pieces[index].type;
      if (type == 0 || type == 1) {
         float speedZ = -MathUtil.damp(10.0F, 0.3F, 25.0F, 0.005F, pieceBatch.getSizeX(pieceQuad));
         pieceBatch.setSpeedZ(speedZ, index * 2 + 1, 1);
         float offset = MathUtil.randomRange(0.0F, 1.0F);
         pieceBatch.setOffset(offset, index * 2 + 1, 1);
      }
   }

   public static void setOrigin(float x, float y) {
      originX = x;
      originY = y;
   }

   /**
    * Each flying piece gains 0.5*delta of elapsed time, and remaining = 1 - elapsed/duration both
    * fades its two quads and slides them from start to target. With a duration of 2 and a delta of
    * 1, one update gives remaining 0.75, a quarter of the way there. Once progress reaches 1 the
    * piece is marked done, and checkHits then relaunches it.
    */
   public static void update(float delta) {
      for (int index = 0; index < count; index++) {
         if (pieces[index].active) {
            pieces[index].elapsed = pieces[index].elapsed + 0.5F * delta;
            float progress = pieces[index].elapsed / pieces[index].duration;
            pieces[index].remaining = 1.0F - progress;
            if (progress < 1.0F) {
               for (int quad = 0; quad < 2; quad++) {
                  pieceBatch.alphas[index * 2 + quad] = pieces[index].remaining;
                  // Both quads get the same point, so the shadow's 1.5 offset is not kept during
                  // flight.
                  pieceBatch.setPosition(
                     pieces[index].targetX + (pieces[index].startX - pieces[index].targetX) * pieces[index].remaining,
                     pieces[index].targetY + (pieces[index].startY - pieces[index].targetY) * pieces[index].remaining,
                     index * 2 + quad,
                     1
                  );
               }
            } else {
               pieces[index].done = true;
            }
         }
      }

      // The buffer-wide motion, size and offset steps cover all 2*count quads every frame, whether
      // the pieces are flying or not.
      pieceBatch.advancePosition(delta, 0, count * 2);
      pieceBatch.updateSizes(0, count * 2);
      if (mode != 6) {
         pieceBatch.advanceOffsets(delta, 0, count * 2);
      }
   }
}
