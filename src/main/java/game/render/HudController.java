/*
 * Draws the screen background, the table board with its status panel, and a banner, choosing
 * textures and atlas regions by a screen id. createSprites must run first, since it creates the
 * four sprites the others use; layoutSprites then sets their sizes and regions, and the show
 * methods bind a texture and draw. Ids with no case reach default, which does nothing in
 * layoutSprites and showOverlay and only binds a texture in showScreen.
 */
package game.render;

import app.assets.AssetLoader;
import app.assets.MathUtil;
import app.assets.ModelMatrix;

import game.assets.SpriteRegions;
import game.support.AspectBounds;

import render.gl.ShaderHelper;

public class HudController 
{
  private static ModelMatrix background;
  private static ModelMatrix board;
  private static ModelMatrix status; 
  private static ModelMatrix banner;

  /**
   * Ids 0, 1, 2, 3, 5 and 7 bind their background and draw it. Any other id, 4 or 6 for example,
   * binds bgSpace and returns without drawing. Java selects a case by value, so the default label
   * sitting among the cases changes nothing.
   */
  public static void showScreen(int screen)
  {
    int texBg;

    switch(screen)
    {
      case 0:
          texBg = AssetLoader.bgClassic;
        break;
      default:
          ShaderHelper.setActiveTexture(AssetLoader.bgSpace);
        return;
      case 1:
          texBg = AssetLoader.bgMidnight;
        break;
      case 2:
          texBg = AssetLoader.bgWinter;
        break;
      case 3:
          texBg = AssetLoader.bgJalapeno;
        break;
      case 5:
          texBg = AssetLoader.bgSnooker;
        break;
      case 7:
          texBg = AssetLoader.bgClassicBig;
        break;
    }

    ShaderHelper.setActiveTexture(texBg);
    background.draw();
  }

  /**
   * Ids 0, 1, 3, 5 and 7 draw the status panel on table3 before the board; ids 2 and 6 draw the
   * board alone. The board texture is table2 for 5, table3 for 6 and 7, and table1 otherwise.
   * Other ids draw nothing.
   */
  public static void showOverlay(int overlay)
  {
    int texTable;

    switch(overlay)
    {
      default:
        return;
      case 0:
      case 1:
          ShaderHelper.setActiveTexture(AssetLoader.table3);
          status.draw();
          texTable = AssetLoader.table1;
        break;
      case 2:
          texTable = AssetLoader.table1;
        break;
      case 3:
          ShaderHelper.setActiveTexture(AssetLoader.table3);
          status.draw();
          texTable = AssetLoader.table1;
        break;
      case 5:
          ShaderHelper.setActiveTexture(AssetLoader.table3);
          status.draw();
          texTable = AssetLoader.table2;
        break;
      case 6:
          texTable = AssetLoader.table3;
        break;
      case 7:
          ShaderHelper.setActiveTexture(AssetLoader.table3);
          status.draw();
          texTable = AssetLoader.table3;
        break;
    }

    ShaderHelper.setActiveTexture(texTable);
    board.draw();
  }

  /**
   * Only id 5 draws the banner.
   */
  public static void showBonus(int bonus)
  {
    if(bonus != 5)
      return;
    ShaderHelper.setActiveTexture(AssetLoader.table2);
    banner.draw();
  }

  /**
   * Calls clear on all four sprites; the fields keep their objects, so createSprites need not run
   * again.
   */
  public static void resetSprites()
  {
    background.clear();
    board.clear();
    status.clear();
    banner.clear();
  }

  public static void createSprites()
  {
    background = new ModelMatrix(SpriteRegions.fullRegion);
    board = new ModelMatrix(SpriteRegions.fullRegion);
    status = new ModelMatrix(SpriteRegions.fullRegion);
    banner= new ModelMatrix(SpriteRegions.bannerRegion);
  }

  /**
   * Applies the shared scales and status offset first, then the per-screen regions. Screen 5
   * overrides those scales and that offset, screen 2 sets no status region, and ids without a case
   * keep only the shared settings.
   */
  public static void layoutSprites(int screen)
  {
    background.setScale(AspectBounds.top * AspectBounds.ratio, AspectBounds.top);
    background.translate(3.0f * AspectBounds.ratio, 3.0f, MathUtil.randomFloat(0.1f, 0.15f));
    board.setScale(140.0f, 90.0f);
    status.setScale(140.0f, 90.0f);
    status.setPosition(5.0f, -5.0f, 0.0f);
    banner.setScale(158.0f, 98.0f);

    switch(screen)
    {
      default:
        return;
      case 0:
        board.setMatrix(SpriteRegions.boardClassicRegion);
        status.setMatrix(SpriteRegions.statusRegion);
        return;
      case 1:
        board.setMatrix(SpriteRegions.boardMidnightRegion);
        status.setMatrix(SpriteRegions.statusRegion);
        return;
      case 2:
        board.setMatrix(SpriteRegions.boardWinterRegion);
        return;
      case 3:
        board.setMatrix(SpriteRegions.boardJalapenoRegion);
        status.setMatrix(SpriteRegions.statusRegion);
        return;
      case 5:
        background.translate(3.0f * AspectBounds.ratio, 3.0f, 0.6f);
        board.setMatrix(SpriteRegions.boardSnookerRegion);
        board.setScale(158.0f, 98.0f);
        status.setMatrix(SpriteRegions.snookerStatusRegion);
        status.setScale(158.0f, 98.0f);
        status.setPosition(10.0f, -10.0f, 0.0f);
        return;
      case 6:
        background.setMatrix(SpriteRegions.defaultBackgroundRegion);
        board.setMatrix(SpriteRegions.defaultBoardRegion);
        return;
      case 7:
        background.translate(2.0f * AspectBounds.ratio, 2.0f, MathUtil.randomFloat(0.1f, 0.15f));
        board.setMatrix(SpriteRegions.boardClassicBigRegion);
        status.setMatrix(SpriteRegions.statusRegion);
    }
  }
}
