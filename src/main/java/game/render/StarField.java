/*
 * Animates 1000 star sprites that grow to a cap, shrink away when the car touches them, and
 * respawn within their own cell. Stars are laid out by index: 100 per column across ten 28-wide
 * columns starting at -140, and within a column 25 per row across four 45-tall rows starting at
 * -90. initBuffers sets the texture regions once, restart seeds sizes and growth, update rewrites
 * the corner positions each frame, and draw submits all 1000 quads.
 */
package game.render;

import app.assets.AssetLoader;
import app.assets.MathUtil;
import game.assets.SpriteRegions;
import render.gl.GeoBatch;
import render.gl.ShaderHelper;

public class StarField {
   private static float intensity;
   private static final float[] positions = new float[2000];
   private static final float[] sizes = new float[1000];
   private static final float[] maxSizes = new float[1000];
   private static final float[] growthRates = new float[1000];
   private static final float[] vertices = new float[32000];

   public static void checkHit(float x, float y, float radius) {
      // only test the columns around x
      int column = Math.min(9, Math.max(1, Math.round((x + 140.0F) * 10.0F / 280.0F)));

      // x = 0 gives column round(5) = 5, so stars 400 to 599 are tested, the two columns from -28
      // to 28; the clamp keeps the range inside the arrays at both edges.
      for (int star = (column - 1) * 100; star < (column + 1) * 100; star++) {
         // Only stars larger than 2 that are not already shrinking can be hit. A hit makes the
         // star shrink at 15 times intensity, and each hit plays the sound.
         if (sizes[star] > 2.0F && growthRates[star] >= 0.0F) {
            if (MathUtil.intersects(x, y, radius + 1.0F, positions[star * 2 + 0], positions[star * 2 + 1], sizes[star])) {
               growthRates[star] = -15.0F * intensity;
               AssetLoader.playEffect(3);
            }
         }
      }
   }

   public static void draw() {
      GeoBatch.setVertices(vertices, 1000);
      GeoBatch.drawQuads(0, 1000);
   }

   public static void initBuffers() {
      // Sizes set here are replaced when restart runs.
      ShaderHelper.fillUnitQuads(vertices, 0, 1000);

      for (int star = 0; star < 1000; star++) {
         sizes[star] = MathUtil.randomRange(7.0F, 8.0F);
         ShaderHelper.writeSingleQuadTexCoords(vertices, SpriteRegions.randomRegion(), star);
      }
   }

   public static void restart(float newIntensity) {
      intensity = newIntensity;

      for (int star = 0; star < 1000; star++) {
         respawn(star);
         // Starting sizes of 0.5 to 4 keep the stars from all growing in step from zero.
         sizes[star] = MathUtil.randomRange(0.5F, 4.0F);
      }
   }

   private static void respawn(int star) {
      sizes[star] = 0.0F;
      maxSizes[star] = MathUtil.randomRange(7.0F, 8.0F);
      growthRates[star] = MathUtil.randomRange(0.5F, 0.9F) * intensity;
      // For star 257, 257*10/1000 gives column 2 and cellX -84, and 57*0.04 = 2.28 floors to row 2
      // and cellY 0, so the star respawns within x -84 to -56 and y 0 to 45.
      float cellX = -140.0F + (float)Math.floor(star * 10 / 1000) * 28.0F;
      float cellY = -90.0F + (float)Math.floor((star % 100) * 0.04F) * 45.0F;
      positions[star * 2 + 0] = MathUtil.randomRange(cellX, 28.0F + cellX);
      positions[star * 2 + 1] = MathUtil.randomRange(cellY, 45.0F + cellY);
   }

   public static void update(float delta) {
      for (int star = 0; star < 1000; star++) {
         sizes[star] = sizes[star] + growthRates[star] * delta;
         if (sizes[star] > maxSizes[star]) {
            sizes[star] = maxSizes[star];
         }

         // A shrinking star that drops below 0 respawns at size 0 with a new positive growth rate.
         if (sizes[star] < 0.0) {
            respawn(star);
         }
      }

      for (int star = 0; star < 1000; star++) {
         // Offsets 0, 8, 16 and 24 start the four vertices of 8 floats each; only x and y are
         // rewritten, so the texture data from initBuffers stays.
         vertices[star * 32 + 0] = positions[star * 2 + 0] - sizes[star];
         vertices[star * 32 + 1] = positions[star * 2 + 1] + sizes[star];
         vertices[star * 32 + 8] = positions[star * 2 + 0] + sizes[star];
         vertices[star * 32 + 9] = positions[star * 2 + 1] + sizes[star];
         vertices[star * 32 + 16] = positions[star * 2 + 0] - sizes[star];
         vertices[star * 32 + 17] = positions[star * 2 + 1] - sizes[star];
         vertices[star * 32 + 24] = positions[star * 2 + 0] + sizes[star];
         vertices[star * 32 + 25] = positions[star * 2 + 1] - sizes[star];
      }
   }
}
