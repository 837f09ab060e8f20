/*
 * Builds a random maze board and turns it into three quad batches: floor tiles, wall blocks and
 * the shadows walls cast onto the floor. generateBoard carves passages over a cols by rows cell
 * grid with flood. It then expands them into tileGrid, where each cell takes a 4-cell pitch and
 * walls are marked 9. Three passes over that grid follow, each filling the shared batch from index
 * 0 and uploading it to its own QuadVbo before the next pass reuses it. init must run first, since
 * it fills the direction tables and creates tileSprite and batch; drawTiles and drawWalls then
 * draw the uploaded counts, and hitsWall tests a position against the kept wall centres.
 */
package game.render;

import app.assets.AssetLoader;
import app.assets.MathUtil;
import app.assets.ModelMatrix;
import app.assets.QuadBuffer;

import game.assets.SpriteRegions;

import game.support.MatrixMath;

import render.gl.QuadVbo;
import render.gl.ShaderHelper;

public class Board 
{
  /**
   * Background sprite drawn under the floor; generateBoard sets its scale, position and region for
   * each board.
   */
  private static ModelMatrix tileSprite;
  public static int stepCount = 0;
  public static int maxSteps = 0;
  /**
   * Maze size in cells from the last generateBoard; it must stay within the 14 by 9 of tileState.
   */
  private static int cols;
  private static int rows;
  /**
   * Scratch quad storage shared by the three passes in generateBoard; each pass overwrites it from
   * index 0.
   */
  private static QuadBuffer batch;
  /**
   * tileState caps the maze at 14 columns by 9 rows. tileGrid holds 4*cols+1 by 4*rows+1 cells plus
   * the column and row outside the walls that the passes read, which is 58 by 38 at that cap.
   */
  private static final int[][] tileState = new int[14][9];
  private static final int[][] tileGrid = new int[58][38];
  /**
   * 58 by 38, so the 2x2 fill, stepping by 2, still reaches index 56 and 36.
   */
  private static final int[][] tileIcons = new int[58][38];
  /**
   * Row of patterns chosen per board: entry 0 of that row is the floor icon and the later entries
   * are the wall icons.
   */
  private static int patternIndex = 19;
  /**
   * Each buffer holds the quads of one pass; the draw methods pass the matching count, not the
   * capacity.
   */
  private static final QuadVbo floorBuffer = new QuadVbo(1749);
  private static final QuadVbo wallBuffer = new QuadVbo(813);
  private static final QuadVbo shadowBuffer = new QuadVbo(1420);
  /**
   * Centres of the wall quads, used by hitsWall; it holds as many entries as wallBuffer.
   */
  private static final float[][] wallCentres = new float[813][2];
  /**
   * Set to the larger half extent of a wall quad during the wall pass; it stays 0 until a board
   * has walls.
   */
  private static float wallRadius = 0.0f;
  /**
   * Quad counts from the latest generateBoard, reset to 0 at the start of its passes.
   */
  private static int shadowCount = 0;
  private static int floorCount = 0;
  private static int wallCount = 0;

  /**
   * Indexed by a single direction bit: 1 is y-1, 2 is y+1, 4 is x+1 and 8 is x-1. dirBit maps each
   * bit to the opposite one, so an opening is recorded on both cells. Only indices 1, 2, 4 and 8
   * are filled, by init.
   */
  private static final int[] dirX = new int[9];
  private static final int[] dirY = new int[9];
  private static final int[] dirBit = new int[9];
  /**
   * Icon sets, one chosen per board. Every row has at least two entries, so index 1, the first
   * wall icon, always exists.
   */
  private static final int patterns[][] = {
        {0,1},
        {0,2},
        {0,3},
        {0,5},
        {0,7},
        {0,8},
        {0,9},
        {0,10},
        {0,4,7},
        {0,4,8},
        {0,4,5},
        {0,3,1},
        {0,1,2,4},
        {0,1,2},
        {0,1,8},
        {0,1,9},
        {0,1,5},
        {0,1,7,8},
        {0,9,10},
        {0,1,2,3,4,5,7,8,9},
        {0,2,3,4,5,7,8,9},
        {0,2,3,4,5,7,8,9},
        {0,2,3,4,5,7,8,9},
        {0,2,3,4,5,7,8,9},
        {1,0},
        {1,2},
        {1,3},
        {1,4},
        {1,5},
        {1,7},
        {1,8},
        {1,9},
        {1,10},
        {1,2,4},
        {1,7,8},
        {1,3,5},
        {1,2,3,4,5,7,8,9,0},
        {1,2,3,4,5,7,8,9,},
        {1,2,3,5,7,8,9},
        {1,2,3,5,7,8,9},
        {1,2,3,5,7,8,9},
        {2,0},
        {2,1},
        {2,4},
        {3,0},
        {3,1},
        {4,0},
        {4,1},
        {4,7},
        {4,8},
        {4,5},
        {5,0},
        {5,1},
        {5,4},
        {5,0,1,4},
        {6,0},
        {7,0},
        {7,1},
        {7,1,8},
        {7,8},
        {7,4},
        {8,0},
        {8,1},
        {8,7},
        {8,7,1},
        {8,4},
        {8,4,1},
        {9,0},
        {9,1},
        {9,4},
        {10,0},
        {10,1,9},
    };

  /**
   * Randomized depth-first walk from (x,y). State 0 marks an unvisited cell, so each step into
   * such a neighbour sets the direction bit here and the opposite bit there, then recurses. Every
   * cell of the grid ends up visited, and recursion depth can reach cols*rows, which is 126 at the
   * cap. A 1 by 1 maze has no neighbour, so its cell keeps state 0.
   */
  private static void flood(int x, int y)
  {
    // Shuffles the four bits in place: step i swaps entry i with entry i+j, with j from
    // MathUtil.randomInt(0, 3-i), so settled entries are never touched again.
    int order[] =  {1,4,2,8};
    for(int i = 0; i < 3; i++)
    {
      int j = (int) (MathUtil.randomInt(0, 3-i));
      int tmp = order[i+j];
      order[i+j] = order[i];
      order[i] = tmp;
    }

    for(int i = 0; i < 4; i++)
    {
      int dx = dirX[order[i]] + x;
      int dy = dirY[order[i]] + y;
      if(dx < 0 || dx >= cols)
        continue;
      if(dy < 0 || dy >= rows)
        continue;
      // Only unvisited cells are entered, which keeps the passages a tree with no loops.
      if(tileState[dx][dy] != 0)
        continue;
      tileState[x][y] |= order[i];
      tileState[dx][dy] |= dirBit[order[i]];
      flood(dx, dy);
    }
  }

  /**
   * Halves size, then tests each kept wall centre with MathUtil.intersects and stops at the first
   * hit. Before any board is built, wallCount is 0 and the result is false.
   */
  public static boolean hitsWall(float x, float y, float size)
  {
    size *= 0.5f;
    boolean hit = false;
    
    for(int i = 0; i < wallCount; i++)
    {
      if(MathUtil.intersects(x, y, size, wallCentres[i][0], wallCentres[i][1], wallRadius))
      {
        hit = true;
        break;
      }
    }

    return hit;
  }

  /**
   * Draws the wall blocks before their shadows, each with its own texture, using the counts from
   * the last generateBoard.
   */
  public static void drawWalls()
  {
    ShaderHelper.setActiveTexture(AssetLoader.mazeBlocks);
    wallBuffer.draw(0, wallCount);
    ShaderHelper.setActiveTexture(AssetLoader.mazeShadows);
    shadowBuffer.draw(0, shadowCount);
  }

  /**
   * Draws the background sprite, then the floor quads on the maze block texture.
   */
  public static void drawTiles()
  {
    ShaderHelper.setActiveTexture(AssetLoader.bgMaze);
    tileSprite.draw();
    ShaderHelper.setActiveTexture(AssetLoader.mazeBlocks);
    floorBuffer.draw(0, floorCount);
  }

  /**
   * Picks a shadow type for an open cell from the walls above and to its left. Up-left, up and
   * left all walls gives 6; up-left with up gives 4; up-left with left gives 5; up-left alone
   * gives 3. Without an up-left wall, up wins before left, so up gives 1 (also when left is a
   * wall) and left alone gives 2. Walls and cells with none of these give 0. The x > 0 and y > 0
   * guards keep row 0 and column 0 from reading index -1.
   */
  private static int neighborType(int x, int y)
  {
    if(tileGrid[x][y] == 0)
    {
      if(x > 0 && y > 0 && tileGrid[x - 1][y - 1] == 9)
      {
        if(tileGrid[x][y - 1] == 9)
        {
          if(tileGrid[x - 1][y] == 9)
          {
            return 6;
          }

          return 4;
        }

        if(tileGrid[x - 1][y] == 9)
        {
          return 5;
        }

        return 3;
      }

      if(y > 0 && tileGrid[x][y - 1] == 9)
      {
        return 1;
      }

      if(x > 0 && tileGrid[x - 1][y] == 9)
      {
        return 2;
      }
    }

    return 0;
  }

  /**
   * Clears tileSprite and calls create on the three buffers. It does not rebuild the maze and
   * leaves the counts unchanged.
   */
  public static void refreshBuffers()
  {
    tileSprite.clear();
    floorBuffer.create();
    wallBuffer.create();
    shadowBuffer.create();
  }

  /**
   * Fills the direction tables and creates tileSprite and batch; generateBoard and the draw
   * methods depend on all of these.
   */
  public static void init() 
  {
    dirX[4] = 1;
    dirX[8] = -1;
    dirX[1] = 0;
    dirX[2] = 0;

    dirY[4] = 0;
    dirY[8] = 0;
    dirY[1] = -1;
    dirY[2] = 1;

    dirBit[4] = 8;
    dirBit[8] = 4;
    dirBit[1] = 2;
    dirBit[2] = 1;

    tileSprite = new ModelMatrix(SpriteRegions.fullRegion);
    tileSprite.setScale(280.0f, 180.0f);
    // As large as the largest buffer a pass uploads to, floorBuffer.
    batch = new QuadBuffer(1749);
  }

  /**
   * Rebuilds the board in this order: choose a pattern, clear the grids, choose wall icons, carve
   * the maze, lay walls into tileGrid, open a corner by level, then run the shadow, floor and wall
   * passes. Levels 0 to 3 each open one corner; any other level leaves the outer wall closed.
   */
  public static void generateBoard(int level, int colCount, int rowCount, float scaleX, float scaleY)
  {
    cols = colCount;
    rows = rowCount;
    patternIndex = MathUtil.randomInt(0, patterns.length - 1);
    // Half the size of one grid cell. The board has 4*cols steps across, so with scaleX 140 and 14
    // columns halfWidth is 2.5, a step of 5, and cell 56 sits at -140 + 280 = 140.
    float halfWidth = scaleX / (4.0f * cols);
    float halfHeight = scaleY / (4.0f * rows);
    // Each maze cell is 3 open cells plus one wall line, with one closing line added: 4*cols+1, so
    // 57 by 37 at the cap.
    int gridCols = cols * 3 + (cols + 1);
    int gridRows = rows * 3 + (rows + 1);

    tileSprite.setScale(2.0f * scaleX, 2.0f * scaleY);
    tileSprite.setPosition(halfWidth, halfHeight, 0.0f);
    tileSprite.setMatrix(new float[]{0.0f, 0.0f, 2 * gridCols - 2, 2 * gridRows - 2});

    // Clears the whole arrays, so a smaller board keeps no walls or visited marks from a larger
    // one; flood needs tileState at 0 to treat cells as unvisited.
    for(int x = 0; x < 14; x++)
    {
      for(int y = 0; y < 9; y++)
        tileState[x][y] = 0;
    }

    for(int x = 0; x < 58; x++)
    {
      for(int y = 0; y < 38; y++)
        tileGrid[x][y] = 0;
    }

    // Gives each 2x2 block one wall icon; z starts at 1 because index 0 is the floor icon. Every
    // cell gets written, so tileIcons needs no clearing.
    for(int x = 0; x < 58; x+=2)
    {
      for(int y = 0; y < 38; y+=2)
      {
        int z = (int) (1 + MathUtil.randomInt(0, patterns[patternIndex].length - 2));
        tileIcons[x][y] = patterns[patternIndex][z];
        tileIcons[x+1][y] = patterns[patternIndex][z];
        tileIcons[x][y+1] = patterns[patternIndex][z];
        tileIcons[x+1][y+1] = patterns[patternIndex][z];
      }
    }

    flood(0, 0);

    int i = 0;
    int j = 0;
    
    // Top outer wall, four cells per column. After the loop i equals cols and j is 0, so the next
    // line closes the top-right corner at x = 4*cols.
    for(i = 0; i < cols; i++)
    {
      tileGrid[i*4+0][0] = 9;
      tileGrid[i*4+1][0] = 9;
      tileGrid[i*4+2][0] = 9;
      tileGrid[i*4+3][0] = 9;
    }
    tileGrid[i*4 + j][0] = 9;

    // Per row, this lays the left outer wall, then for each cell its bottom-right post. The bottom
    // wall goes in unless bit 2 is set, and the right wall unless bit 4 is set. Top and left walls
    // come from the neighbouring cell or the outer wall. Last-row and last-column cells never get
    // those bits, so the bottom and right outer walls come from here, including the corner at (0,
    // 4*rows).
    for(i = 0; i < rows; i++)
    {
      tileGrid[0][i*4+0] = 9;
      tileGrid[0][i*4+1] = 9;
      tileGrid[0][i*4+2] = 9;
      tileGrid[0][i*4+3] = 9;

      for(j = 0; j < cols; j++)
      {
        tileGrid[j*4+4][i*4+4] = 9;
        if((tileState[j][i] & 2) == 0)
        {
          tileGrid[j*4][i*4+4] = 9;
          tileGrid[j*4+1][i*4+4] = 9;
          tileGrid[j*4+2][i*4+4] = 9;
          tileGrid[j*4+3][i*4+4] = 9;
        }
        if((tileState[j][i] & 4) == 0)
        {
          tileGrid[j*4+4][i*4+0] = 9;
          tileGrid[j*4+4][i*4+1] = 9;
          tileGrid[j*4+4][i*4+2] = 9;
          tileGrid[j*4+4][i*4+3] = 9;
        }
      }
    }

    // Clears the corner cell and the two cells beside it along each outer wall. gridCols-1 is
    // 4*cols, the outer wall line, so at the cap case 2 clears around (56, 36).
    switch(level)
    {
      case 0:
      {
        tileGrid[0][0] = 0;
        tileGrid[1][0] = 0;
        tileGrid[2][0] = 0;

        tileGrid[0][1] = 0;
        tileGrid[0][2] = 0;

        break;
      }
      case 1:
      {
        tileGrid[0][gridRows-1] = 0;
        tileGrid[0][gridRows-2] = 0;
        tileGrid[0][gridRows-3] = 0;
        
        tileGrid[1][gridRows-1] = 0;
        tileGrid[2][gridRows-1] = 0;

        break;
      }
      case 2:
      {
        tileGrid[gridCols-1][gridRows-1] = 0;
        tileGrid[gridCols-1][gridRows-2] = 0;
        tileGrid[gridCols-1][gridRows-3] = 0;
        
        tileGrid[gridCols-2][gridRows-1] = 0;
        tileGrid[gridCols-3][gridRows-1] = 0;

        break;
      }
      case 3:
      {
        tileGrid[gridCols-1][0] = 0;
        tileGrid[gridCols-1][1] = 0;
        tileGrid[gridCols-1][2] = 0;

        tileGrid[gridCols-2][0] = 0;
        tileGrid[gridCols-3][0] = 0;
        break;
      }
    }

    // The passes share batch, so each must upload before the next one overwrites it from index 0.
    wallCount = 0;
    floorCount = 0;
    shadowCount = 0;

    // Shadow pass. The loops run one past the walls, where tileGrid is always 0 because walls stop
    // at 4*cols and 4*rows, yet neighborType can still find a shadow from the wall line beside it.
    // At the cap that reaches index 57 and 37, inside the arrays.
    for(j = 0; j <= gridRows; j++)
    {
      for(i = 0; i <= gridCols; i++)
      {
        int type = neighborType(i, j);
        if(type <= 0)
          continue;
        // Picks an atlas cell in quarter steps: column type % 4, row type / 4. The 0.0078125 inset
        // and 0.234375 size leave a 1/128 margin on both sides; type 6 gives u 0.5078125, v
        // 0.2578125.
        float u = 0.0078125f + 0.25f * (float) Math.floor(type % 4);
        float v = 0.0078125f + 0.25f * (float) Math.floor(type / 4);
        ShaderHelper.writeQuadTexCoords(batch.vertices, new float[]{u, v, 0.234375f, 0.234375f}, shadowCount, 1);
        batch.setHalfSize(halfWidth, halfHeight, shadowCount, 1);
        // Grid x grows rightward from -scaleX, while grid y grows downward from scaleY.
        batch.setPosition3(-scaleX + halfWidth * 2.0f * i, scaleY - halfHeight * 2.0f * j, 0.0f, shadowCount, 1);
        shadowCount++;
      }
    }

    // Builds corners from positions and half sizes, writes them into the vertex data and uploads
    // shadowCount quads.
    MatrixMath.combineQuadOffsets(batch.corners, batch.positions, batch.halfSizes, 0, shadowCount);
    ShaderHelper.interleavePositions(batch.vertices, batch.corners, 0, shadowCount);
    shadowBuffer.setVertices(batch.vertices, shadowCount, 0);

    for(j = 0; j <= gridRows; j++)
    {
      for(i = 0; i <= gridCols; i++)
      {
        // Floor pass: only open cells inside the grid; the extra column and row past the walls are
        // skipped.
        if(tileGrid[i][j] != 0 || i >= gridCols || j >= gridRows)
          continue;

        // Every floor quad uses entry 0 of the chosen pattern.
        float u = 0.0078125f + 0.25f * (float) Math.floor(patterns[patternIndex][0] % 4);
        float v = 0.0078125f + 0.25f * (float) Math.floor(patterns[patternIndex][0] / 4);
        ShaderHelper.writeQuadTexCoords(batch.vertices, new float[]{u, v, 0.234375f, 0.234375f}, floorCount, 1);
        batch.setHalfSize(halfWidth, halfHeight, floorCount, 1);
        batch.setPosition3(-scaleX + halfWidth * 2.0f * i, scaleY - halfHeight * 2.0f * j, 0.0f, floorCount, 1);
        floorCount++;
      }
    }

    MatrixMath.combineQuadOffsets(batch.corners, batch.positions, batch.halfSizes, 0, floorCount);
    ShaderHelper.interleavePositions(batch.vertices, batch.corners, 0, floorCount);
    floorBuffer.setVertices(batch.vertices, floorCount, 0);

    // Pass 3 writes wall quads. Their centres are kept for hitsWall, with the larger half extent
    // as the hit radius.
    for(j = 0; j <= gridRows; j++)
    {
      for(i = 0; i <= gridCols; i++)
      {
        if(tileGrid[i][j] != 9)
          continue;

        // Walls take the icon chosen for their 2x2 block.
        int icon = tileIcons[i][j];
        float u = 0.0078125f + 0.25f * (float) Math.floor(icon % 4);
        float v = 0.0078125f + 0.25f * (float) Math.floor(icon / 4);

        ShaderHelper.writeQuadTexCoords(batch.vertices, new float[]{u, v, 0.234375f, 0.234375f}, wallCount, 1);
        batch.setHalfSize(halfWidth, halfHeight, wallCount, 1);
        float x = -scaleX + halfWidth * 2.0f * i;
        float y = scaleY - halfHeight * 2.0f * j;
        batch.setPosition3(x, y, 0.0f, wallCount, 1);
        wallCentres[wallCount][0] = x;
        wallCentres[wallCount][1] = y;
        wallRadius = Math.max(halfWidth, halfHeight);
        wallCount++;
      }
    }

    MatrixMath.combineQuadOffsets(batch.corners, batch.positions, batch.halfSizes, 0, wallCount);
    ShaderHelper.interleavePositions(batch.vertices, batch.corners, 0, wallCount);
    wallBuffer.setVertices(batch.vertices, wallCount, 0);
  }
}
