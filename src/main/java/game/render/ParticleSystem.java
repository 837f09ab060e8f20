/*
 * Animates up to 300 square particles that grow in place and respawn when touched. initialize sets
 * the growth scale and seeds every slot, and reset fills the vertex array with unit quads and
 * texture coordinates. Each update makes one more slot active every quarter second and rewrites
 * the corners of the active quads, and render draws the first count quads. Only slots below count
 * grow, draw or react to touch.
 */
package game.render;

import app.assets.AssetLoader;
import app.assets.MathUtil;

import game.assets.SpriteRegions;

import render.gl.GeoBatch;
import render.gl.ShaderHelper;

public class ParticleSystem 
{
  private static final float[] positions = new float[600];
  private static final float[] heights = new float[300];
  private static final float[] maxHeights = new float[300];
  private static final float[] speeds = new float[300];

  public static int count = 0;
  private static float timer;
  /**
   * 32 floats per quad, 8 per corner; update writes x and y of each corner and leaves the rest as
   * reset wrote them.
   */
  public static float[] vertices = new float[9600];
  private static float scale;

  /**
   * A touch can hit several particles, and each hit plays effect 1 again and respawns that
   * particle at height 0.
   */
  public static void onTouch(float touchX, float touchY, float touchZ)
  {
    for(int i = 0; i < count; i++)
    {
      if(MathUtil.overlaps(touchX, touchY, touchZ + 1.0f, positions[i*2+0], positions[i*2+1], heights[i]))
      {
        AssetLoader.playEffect(1);
        respawn(i);
      }
    }
  }

  public static void render()
  {
    GeoBatch.setVertices(vertices, count);
    GeoBatch.drawQuads(0, count);
  }

  public static void reset()
  {
    int i;

    count = 0;
    ShaderHelper.fillUnitQuads(vertices, 0, 300);

    for(i = 0; i < 300; i++)
      ShaderHelper.writeSingleQuadTexCoords(vertices, SpriteRegions.particleRegion, i);
  }

  /**
   * scale is set before the loop because respawn reads it for each speed.
   */
  public static void initialize(float newScale)
  {
    int i;

    scale = newScale;
    timer = 0.0f;
    count = 0;

    for (i = 0; i < 300; i++) 
      respawn(i);
  }

  private static void respawn(int i)
  {
    heights[i] = 0.0f;
    maxHeights[i] = 40.0f;
    speeds[i] = MathUtil.randomFloat(1.0f, 1.6f) * scale;
    positions[i*2+0] = MathUtil.randomFloat(-140.0f, 140.0f);
    positions[i*2+1] = MathUtil.randomFloat(-90.0f, 90.0f);
  }

  public static void update(float delta)
  {
    int i;

    timer += delta;
    // The timer drops to 0 rather than by 0.25, so any excess is lost: at delta 0.016 a slot is
    // added every 16 frames, 0.256 seconds.
    if (timer > 0.25f)
    {
      if (count < 300)
        count++;
      timer = 0.0f;
    }

    for (i = 0; i < count; i++)
    {
      heights[i] += speeds[i] * delta;

      // Height stops at 40, so a quad is at most 80 across.
      if (heights[i] > maxHeights[i])
        heights[i] = maxHeights[i];
    }

    for (i = 0; i < count; i++)
    {
      // Each quad is centred on its position with a half size equal to its height.
      vertices[i*32+0] = positions[i*2+0] - heights[i];
      vertices[i*32+1] = positions[i*2+1] + heights[i];
      vertices[i*32+8] = positions[i*2+0] + heights[i];
      vertices[i*32+9] = positions[i*2+1] + heights[i];
      vertices[i*32+16] = positions[i*2+0] - heights[i];
      vertices[i*32+17] = positions[i*2+1] - heights[i];
      vertices[i*32+24] = positions[i*2+0] + heights[i];
      vertices[i*32+25] = positions[i*2+1] - heights[i];
    }
  }
}
