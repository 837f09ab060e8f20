/*
 * Builds a ring as ten textured quads of half size 150 in one QuadBuffer: quads 0 and 5 sit at the
 * centre, and the eight segment quads tile the cells around it at a spacing of 300, all turned by
 * one angle. initialize must run before drawRing or renderBase, since mesh is null until then.
 * drawRing must run before renderBase so that the corners it draws are current.
 */
package game.render;

import app.assets.QuadBuffer;
import game.assets.SpriteRegions;
import game.support.MatrixMath;
import render.gl.GeoBatch;
import render.gl.ShaderHelper;

public class RingRenderer {
   private static QuadBuffer mesh;

   /**
    * Copies the corner positions last computed by drawRing into the vertices and submits all ten
    * quads.
    */
   public static void renderBase() {
      ShaderHelper.interleavePositions(mesh.vertices, mesh.corners, 0, 10);
      GeoBatch.setVertices(mesh.vertices, 10);
      GeoBatch.drawQuads(0, 10);
   }

   public static void initialize() {
      mesh = new QuadBuffer(10);
      ShaderHelper.writeSingleQuadTexCoords(mesh.vertices, SpriteRegions.ringBaseRegion, 0);
      ShaderHelper.writeSingleQuadTexCoords(mesh.vertices, SpriteRegions.ringSegmentRegion, 1);
      ShaderHelper.writeSingleQuadTexCoords(mesh.vertices, SpriteRegions.ringSegmentRegion, 2);
      ShaderHelper.writeSingleQuadTexCoords(mesh.vertices, SpriteRegions.ringSegmentRegion, 3);
      ShaderHelper.writeSingleQuadTexCoords(mesh.vertices, SpriteRegions.ringSegmentRegion, 4);
      ShaderHelper.writeSingleQuadTexCoords(mesh.vertices, SpriteRegions.ringCenterRegion, 5);
      ShaderHelper.writeSingleQuadTexCoords(mesh.vertices, SpriteRegions.ringSegmentRegion, 6);
      ShaderHelper.writeSingleQuadTexCoords(mesh.vertices, SpriteRegions.ringSegmentRegion, 7);
      ShaderHelper.writeSingleQuadTexCoords(mesh.vertices, SpriteRegions.ringSegmentRegion, 8);
      ShaderHelper.writeSingleQuadTexCoords(mesh.vertices, SpriteRegions.ringSegmentRegion, 9);
      mesh.setHalfSize(150.0F, 150.0F, 0, 10);
   }

   public static void renderAt(float x, float y, float angle) {
      drawRing(x, y, angle);
   }

   /**
    * At angle 0, sinOffset is 0 and cosOffset is -300, so quad 1 lands at x+300, y+300, quad 6 at
    * x, y-300 and quad 9 at x-300, y-300. The result is a three by three grid whose layout turns
    * with angle.
    */
   public static void drawRing(float x, float y, float angle) {
      float sinOffset = (float)Math.sin(angle) * 150.0F * 2.0F;
      float cosOffset = (float)Math.cos(3.1415927F + angle) * 150.0F * 2.0F;
      // The angle divided by 2π, less 0.25, so angle π gives 0.25; it is stored as each quad's
      // alpha, which rotateAroundXBatch reads.
      float rotation = angle / (float)Math.PI / 2.0F - 0.25F;
      mesh.setPosition3(x, y, 0.0F, 0, 1);
      mesh.setAlpha(rotation, 0, 1);
      mesh.setPosition3(x - sinOffset - cosOffset, y + sinOffset - cosOffset, 0.0F, 1, 1);
      mesh.setAlpha(rotation, 1, 1);
      mesh.setPosition3(x - cosOffset, y + sinOffset, 0.0F, 2, 1);
      mesh.setAlpha(rotation, 2, 1);
      mesh.setPosition3(x + sinOffset - cosOffset, y + sinOffset + cosOffset, 0.0F, 3, 1);
      mesh.setAlpha(rotation, 3, 1);
      mesh.setPosition3(x - sinOffset, y - cosOffset, 0.0F, 4, 1);
      mesh.setAlpha(rotation, 4, 1);
      mesh.setPosition3(x, y, 0.0F, 5, 1);
      mesh.setAlpha(rotation, 5, 1);
      mesh.setPosition3(x + sinOffset, y + cosOffset, 0.0F, 6, 1);
      mesh.setAlpha(rotation, 6, 1);
      mesh.setPosition3(x - sinOffset + cosOffset, y - sinOffset - cosOffset, 0.0F, 7, 1);
      mesh.setAlpha(rotation, 7, 1);
      mesh.setPosition3(x + cosOffset, y - sinOffset, 0.0F, 8, 1);
      mesh.setAlpha(rotation, 8, 1);
      mesh.setPosition3(x + sinOffset + cosOffset, y - sinOffset + cosOffset, 0.0F, 9, 1);
      mesh.setAlpha(rotation, 9, 1);
      // Corners are built from half sizes, rotated by each quad's stored alpha, then moved to the
      // quad's position.
      MatrixMath.fillQuadCorners(mesh.corners, mesh.halfSizes, 0, 10);
      MatrixMath.rotateAroundXBatch(mesh.corners, mesh.alphas, 0, 10);
      MatrixMath.addVertexOffsets(mesh.corners, mesh.positions, 0, 10);
   }
}
