/*
 * Draws the player head as up to three quads in one batch: an optional shadow, the body and an
 * optional overlay, each scaled, rotated by the heading and moved to x,y. The texture is chosen by
 * skin and by whether gameMode is 8. All quads are added between one clearCounts and one flush, so
 * they all draw with that texture. size applies to every call until setSize changes it.
 */
package game.render;

import app.assets.AssetLoader;
import app.assets.QuadBuffer;
import game.assets.SpriteRegions;
import game.support.MatrixMath;
import render.gl.GeoBatch;
import render.gl.ShaderHelper;

public class ShipRenderer {
   private static float size = 9.0F;
   public static QuadBuffer shipBatch = new QuadBuffer(3);

   public static void drawHead(float x, float y, float angle, boolean withShadow, boolean withOverlay, int gameMode, int skin, float scaleX, float scaleY) {
      // Unit vector at angle + 1.5707964, written into the body quad's vertices below.
      float dirX = (float)Math.cos(angle + 1.5707964F);
      float dirY = (float)Math.sin(angle + 1.5707964F);
      switch (skin) {
         case 1:
            ShaderHelper.setActiveTexture(gameMode == 8 ? AssetLoader.snakeAlainHeadSpace : AssetLoader.snakeAlainHead);
            break;
         case 2:
            ShaderHelper.setActiveTexture(gameMode == 8 ? AssetLoader.snakeIzaroHeadSpace : AssetLoader.snakeIzaroHead);
            break;
         default:
            ShaderHelper.setActiveTexture(gameMode == 8 ? AssetLoader.snakeNikoHeadSpace : AssetLoader.snakeNikoHead);
      }

      GeoBatch.clearCounts();
      // The heading divided by 2π, less 0.25; it is passed to rotateAroundXAngle for every quad.
      float rotation = angle / (float)Math.PI / 2.0F - 0.25F;
      int normalQuad = 1;
      if (withShadow) {
         ShaderHelper.fillUnitQuads(shipBatch.vertices, 0, 1);
         ShaderHelper.writeQuadTexCoords(shipBatch.vertices, SpriteRegions.shipShadowRegion, 0, 1);
         // The shadow sits 2.2 right and 2.2 down, and it gets no stretch offset.
         shipBatch.setHalfSize(size * scaleX, size * scaleY, 0, 1);
         shipBatch.setPosition(x + 2.2F, y - 2.2F, 0, 1);
         shipBatch.setAlpha(rotation, 0, 1);
         MatrixMath.fillQuadCorners(shipBatch.corners, shipBatch.halfSizes, 0, 1);
         MatrixMath.rotateAroundXAngle(shipBatch.corners, rotation, 0, 1);
         MatrixMath.addVertexOffsets(shipBatch.corners, shipBatch.positions, 0, 1);
         ShaderHelper.interleavePositions(shipBatch.vertices, shipBatch.corners, 0, 1);
         GeoBatch.addQuadVertices(shipBatch.vertices, 0, 1);
      }

      ShaderHelper.fillUnitQuads(shipBatch.vertices, 1, 1);
      ShaderHelper.writeQuadTexCoords(shipBatch.vertices, SpriteRegions.shipBodyRegion, 1, 1);
      shipBatch.setHalfSize(size * scaleX, size * scaleY, 1, 1);
      shipBatch.setPosition(x, y, 1, 1);
      shipBatch.setAlpha(rotation, 1, 1);
      MatrixMath.fillQuadCorners(shipBatch.corners, shipBatch.halfSizes, 1, 1);
      // Shifts the stretched body by -(size*scaleY - size) so that its top edge stays where an
      // unstretched one would be. Size 9 and scaleY 1.5 give a half height of 13.5 and a shift of
      // -4.5, so the quad spans -18 to 9.
      MatrixMath.addConstantOffsets(shipBatch.corners, 0.0F, -(size * scaleY - size), 1, 1);
      MatrixMath.rotateAroundXAngle(shipBatch.corners, rotation, 1, 1);
      MatrixMath.addVertexOffsets(shipBatch.corners, shipBatch.positions, 1, 1);
      // per-corner normals, 8 floats per vertex and 4 vertices per quad
      shipBatch.vertices[normalQuad * 8 * 4 + 3] = -dirX;
      shipBatch.vertices[normalQuad * 8 * 4 + 4] = -dirY;
      shipBatch.vertices[normalQuad * 8 * 4 + 5] = 0.1F;
      shipBatch.vertices[normalQuad * 8 * 4 + 11] = dirX;
      shipBatch.vertices[normalQuad * 8 * 4 + 12] = dirY;
      shipBatch.vertices[normalQuad * 8 * 4 + 13] = 0.1F;
      shipBatch.vertices[normalQuad * 8 * 4 + 19] = -dirX;
      shipBatch.vertices[normalQuad * 8 * 4 + 20] = -dirY;
      shipBatch.vertices[normalQuad * 8 * 4 + 21] = 0.1F;
      shipBatch.vertices[normalQuad * 8 * 4 + 27] = dirX;
      shipBatch.vertices[normalQuad * 8 * 4 + 28] = dirY;
      shipBatch.vertices[normalQuad * 8 * 4 + 29] = 0.1F;
      ShaderHelper.interleavePositions(shipBatch.vertices, shipBatch.corners, 1, 1);
      GeoBatch.addQuadVertices(shipBatch.vertices, 1, 1);
      if (withOverlay) {
         // The overlay grows 80% as fast as the body's height, so scaleY 1.5 gives 1.4; its shift
         // again keeps the top edge at size.
         float overlayScale = 1.0F + 0.8F * (scaleY - 1.0F);
         ShaderHelper.fillUnitQuads(shipBatch.vertices, 2, 1);
         ShaderHelper.writeQuadTexCoords(shipBatch.vertices, SpriteRegions.shipOverlayRegion, 2, 1);
         shipBatch.setHalfSize(size * overlayScale, size * overlayScale, 2, 1);
         shipBatch.setPosition(x, y, 2, 1);
         shipBatch.setAlpha(rotation, 2, 1);
         MatrixMath.fillQuadCorners(shipBatch.corners, shipBatch.halfSizes, 2, 1);
         MatrixMath.addConstantOffsets(shipBatch.corners, 0.0F, -(size * overlayScale) + size, 2, 1);
         MatrixMath.rotateAroundXAngle(shipBatch.corners, rotation, 2, 1);
         MatrixMath.addVertexOffsets(shipBatch.corners, shipBatch.positions, 2, 1);
         ShaderHelper.interleavePositions(shipBatch.vertices, shipBatch.corners, 2, 1);
         GeoBatch.addQuadVertices(shipBatch.vertices, 2, 1);
      }

      GeoBatch.flush();
   }

   public static void setSize(float newSize) {
      size = newSize;
   }
}
