/*
 * Holds texture-atlas rectangles as four-float arrays {x, y, width, height}, each a fraction of
 * the texture's size, grouped by grid cell size (1/8, 1/16, 1/32, 1/4, 1/2). The named aliases
 * further down point at these same arrays, so several names can share one instance; the fields are
 * final references, but the array elements can still be written, and a write would show through
 * every name. Four static selectors map an integer to one of a short run of regions and fall back
 * to a default region for any other value.
 */
package game.assets;

import app.assets.MathUtil;

/**
 * Texture atlas regions as {x, y, width, height} in normalized coordinates.
 */
public class SpriteRegions {

    /**
     * The whole texture: x and y from 0 to 1.
     */
    public static final float[] spriteRegion1 = new float[]{0.0f, 0.0f, 1.0f, 1.0f};

    /**
     * Width 0.0575 fits no power-of-two grid: region2 spans x 0.94 to 0.9975, and region3 ends at
     * 0.935, leaving a 0.005 gap before region2.
     */
    public static final float[] spriteRegion2 = new float[]{0.94f, 0.44f, 0.0575f, 0.0575f};
    public static final float[] spriteRegion3 = new float[]{0.8775f, 0.44f, 0.0575f, 0.0575f};

    /**
     * An eighth-size cell; y 0.875 is the last of eight rows, so it spans y 0.875 to 1.0.
     */
    public static final float[] spriteRegion4 = new float[]{0.0f, 0.875f, 0.125f, 0.125f};
	/**
	 * Regions 5 to 10 step x by 0.125 along the row at y 0.625: six adjacent cells covering x 0 to
	 * 0.75. scoreRegion and the particle aliases pick from this row.
	 */
	public static final float[] spriteRegion5 = new float[]{0.0f, 0.625f, 0.125f, 0.125f};
	public static final float[] spriteRegion6 = new float[]{0.125f, 0.625f, 0.125f, 0.125f};
	public static final float[] spriteRegion7 = new float[]{0.25f, 0.625f, 0.125f, 0.125f};
	public static final float[] spriteRegion8 = new float[]{0.375f, 0.625f, 0.125f, 0.125f};
	public static final float[] spriteRegion9 = new float[]{0.5f, 0.625f, 0.125f, 0.125f};
	public static final float[] spriteRegion10 = new float[]{0.625f, 0.625f, 0.125f, 0.125f};

    /**
     * Sixteenth-size cells along y 0.75: regions 11 to 15 are five adjacent cells covering x 0 to
     * 0.3125. timerRegion picks from these.
     */
    public static final float[] spriteRegion11 = new float[]{0.0f, 0.75f, 0.0625f, 0.0625f};
	public static final float[] spriteRegion12 = new float[]{0.0625f, 0.75f, 0.0625f, 0.0625f};
	public static final float[] spriteRegion13 = new float[]{0.125f, 0.75f, 0.0625f, 0.0625f};
	public static final float[] spriteRegion14 = new float[]{0.1875f, 0.75f, 0.0625f, 0.0625f};
	public static final float[] spriteRegion15 = new float[]{0.25f, 0.75f, 0.0625f, 0.0625f};

	/**
	 * The bottom-right quarter, x and y 0.75 to 1.0; spriteRegion123 is a separate array holding
	 * the same four values.
	 */
	public static final float[] spriteRegion16 = new float[]{0.75f, 0.75f, 0.25f, 0.25f};

    /**
     * Strips one sixteenth tall: region17 covers x 0 to 0.375, and region18 starts where it ends
     * and is 0.46875 wide, so it reaches x 0.84375.
     */
    public static final float[] spriteRegion17 = new float[]{0.0f, 0.4375f, 0.375f, 0.0625f};
    public static final float[] spriteRegion18 = new float[]{0.375f, 0.4375f, 0.46875f, 0.0625f};
 	/**
 	 * Regions 19 to 22 are four adjacent sixteenth cells on the row at y 0.5, covering x 0 to
 	 * 0.25. frameRegion picks from these.
 	 */
 	public static final float[] spriteRegion19 = new float[]{0.0f, 0.5f, 0.0625f, 0.0625f};
	public static final float[] spriteRegion20 = new float[]{0.0625f, 0.5f, 0.0625f, 0.0625f};
	public static final float[] spriteRegion21 = new float[]{0.125f, 0.5f, 0.0625f, 0.0625f};
	public static final float[] spriteRegion22 = new float[]{0.1875f, 0.5f, 0.0625f, 0.0625f};
 	/**
 	 * Regions 23 to 35 are sixteenth cells inside x 0.375 to 0.75 and y 0.8125 to 1.0, listed out
 	 * of grid order; for example region23 sits at (0.625, 0.9375).
 	 */
 	public static final float[] spriteRegion23 = new float[]{0.625f, 0.9375f, 0.0625f, 0.0625f};
 	public static final float[] spriteRegion24 = new float[]{0.6875f, 0.9375f, 0.0625f, 0.0625f};
 	public static final float[] spriteRegion25 = new float[]{0.6875f, 0.875f, 0.0625f, 0.0625f};
 	public static final float[] spriteRegion26 = new float[]{0.5625f, 0.8125f, 0.0625f, 0.0625f};
 	public static final float[] spriteRegion27 = new float[]{0.4375f, 0.875f, 0.0625f, 0.0625f};
 	public static final float[] spriteRegion28 = new float[]{0.625f, 0.875f, 0.0625f, 0.0625f};
 	public static final float[] spriteRegion29 = new float[]{0.5625f, 0.9375f, 0.0625f, 0.0625f};
	public static final float[] spriteRegion30 = new float[]{0.375f, 0.875f, 0.0625f, 0.0625f};
 	public static final float[] spriteRegion31 = new float[]{0.5f, 0.9375f, 0.0625f, 0.0625f};
 	public static final float[] spriteRegion32 = new float[]{0.375f, 0.9375f, 0.0625f, 0.0625f};
 	public static final float[] spriteRegion33 = new float[]{0.5625f, 0.875f, 0.0625f, 0.0625f};
 	public static final float[] spriteRegion34 = new float[]{0.4375f, 0.9375f, 0.0625f, 0.0625f};
	public static final float[] spriteRegion35 = new float[]{0.5f, 0.8125f, 0.0625f, 0.0625f};

    /**
     * Regions 36 to 44 form a three-by-three set of 1/32 cells that the frame aliases use as
     * corner, edge and centre pieces, in row-major order. The columns sit at x 0.75, 0.78125 and
     * 0.84375: the second ends at 0.8125, so one cell is skipped before the third. The rows at y
     * 0.625, 0.65625 and 0.71875 skip a cell the same way.
     */
    public static final float[] spriteRegion36 = new float[]{0.75f, 0.625f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion37 = new float[]{0.78125f, 0.625f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion38 = new float[]{0.84375f, 0.625f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion39 = new float[]{0.75f, 0.65625f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion40 = new float[]{0.78125f, 0.65625f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion41 = new float[]{0.84375f, 0.65625f, 0.03125f, 0.03125f};
	public static final float[] spriteRegion42 = new float[]{0.75f, 0.71875f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion43 = new float[]{0.78125f, 0.71875f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion44 = new float[]{0.84375f, 0.71875f, 0.03125f, 0.03125f};

    /**
     * The same three-by-three layout and skipped cells as regions 36 to 44, moved so it starts at
     * x 0.125, y 0.875; the last row at y 0.96875 ends at 1.0.
     */
    public static final float[] spriteRegion45 = new float[]{0.125f, 0.875f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion46 = new float[]{0.15625f, 0.875f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion47 = new float[]{0.21875f, 0.875f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion48 = new float[]{0.125f, 0.90625f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion49 = new float[]{0.15625f, 0.90625f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion50 = new float[]{0.21875f, 0.90625f, 0.03125f, 0.03125f};
	public static final float[] spriteRegion51 = new float[]{0.125f, 0.96875f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion52 = new float[]{0.15625f, 0.96875f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion53 = new float[]{0.21875f, 0.96875f, 0.03125f, 0.03125f};

    /**
     * The same layout again, starting at x 0.875, y 0.625; the third column at x 0.96875 ends
     * exactly at the texture's right edge.
     */
    public static final float[] spriteRegion54 = new float[]{0.875f, 0.625f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion55 = new float[]{0.90625f, 0.625f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion56 = new float[]{0.96875f, 0.625f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion57 = new float[]{0.875f, 0.65625f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion58 = new float[]{0.90625f, 0.65625f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion59 = new float[]{0.96875f, 0.65625f, 0.03125f, 0.03125f};
	public static final float[] spriteRegion60 = new float[]{0.875f, 0.71875f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion61 = new float[]{0.90625f, 0.71875f, 0.03125f, 0.03125f};
 	public static final float[] spriteRegion62 = new float[]{0.96875f, 0.71875f, 0.03125f, 0.03125f};

    /**
     * A two-by-two block of sixteenth cells covering x 0.625 to 0.75 and y 0.75 to 0.875.
     */
    public static final float[] spriteRegion63 = new float[]{0.625f, 0.75f, 0.0625f, 0.0625f};
    public static final float[] spriteRegion64 = new float[]{0.6875f, 0.75f, 0.0625f, 0.0625f};
    public static final float[] spriteRegion65 = new float[]{0.625f, 0.8125f, 0.0625f, 0.0625f};
    public static final float[] spriteRegion66 = new float[]{0.6875f, 0.8125f, 0.0625f, 0.0625f};

    /**
     * The lower-right quadrant; regions 84, 99 and 105 are separate arrays with these same values.
     */
    public static final float[] spriteRegion67 = new float[]{0.5f, 0.5f, 0.5f, 0.5f};

    /**
     * Region68 is a full-width band from y 0.25 to 0.5; region69 spans x 0.375 to 1.0 on the band
     * from y 0.5 to 0.625.
     */
    public static final float[] spriteRegion68 = new float[]{0.0f, 0.25f, 1.0f, 0.25f};
    public static final float[] spriteRegion69 = new float[]{0.375f, 0.5f, 0.625f, 0.125f};

    /**
     * Regions 71 to 95 reuse half-width columns at x 0 and 0.5, and several are separate arrays
     * with matching values, such as 71 and 81, or 78 and 80.
     */
    public static final float[] spriteRegion71 = new float[]{0.0f, 0.0f, 0.5f, 0.5f};
    /**
     * Here x plus width is 0: the rectangle has region71's x span with its start and end swapped.
     */
    public static final float[] spriteRegion72 = new float[]{0.5f, 0.0f, -0.5f, 0.5f};
    public static final float[] spriteRegion73 = new float[]{0.0f, 0.0f, 0.5f, 0.6f};
    public static final float[] spriteRegion74 = new float[]{0.5f, 0.0f, 0.5f, 0.5f};
    /**
     * Two half-width strips one eighth tall, stacked at y 0 and 0.125.
     */
    public static final float[] spriteRegion75 = new float[]{0.0f, 0.0f, 0.5f, 0.125f};
    public static final float[] spriteRegion76 = new float[]{0.0f, 0.125f, 0.5f, 0.125f};
    public static final float[] spriteRegion77 = new float[]{0.5f, 0.0f, 0.5f, 0.25f};
    public static final float[] spriteRegion78 = new float[]{0.0f, 0.5f, 0.5f, 0.25f};
    public static final float[] spriteRegion79 = new float[]{0.0f, 0.75f, 0.5f, 0.25f};
    public static final float[] spriteRegion80 = new float[]{0.0f, 0.5f, 0.5f, 0.25f};
    public static final float[] spriteRegion81 = new float[]{0.0f, 0.0f, 0.5f, 0.5f};
    public static final float[] spriteRegion82 = new float[]{0.5f, 0.0f, 0.5f, 0.5f};
    public static final float[] spriteRegion83 = new float[]{0.0f, 0.5f, 0.5f, 0.5f};
    public static final float[] spriteRegion84 = new float[]{0.5f, 0.5f, 0.5f, 0.5f};
    /**
     * Regions 85 to 90 stack three bands 0.3125 tall in each half-width column, at y 0, 0.3125 and
     * 0.625; together they reach y 0.9375, leaving 0.0625 uncovered at the bottom.
     */
    public static final float[] spriteRegion85 = new float[]{0.0f, 0.0f, 0.5f, 0.3125f};
    public static final float[] spriteRegion86 = new float[]{0.0f, 0.3125f, 0.5f, 0.3125f};
    public static final float[] spriteRegion87 = new float[]{0.0f, 0.625f, 0.5f, 0.3125f};
    public static final float[] spriteRegion88 = new float[]{0.5f, 0.0f, 0.5f, 0.3125f};
    public static final float[] spriteRegion89 = new float[]{0.5f, 0.3125f, 0.5f, 0.3125f};
    public static final float[] spriteRegion90 = new float[]{0.5f, 0.625f, 0.5f, 0.3125f};
    /**
     * Regions 91 to 94 repeat the values of 85, 86, 88 and 87, in that order, as separate arrays.
     */
    public static final float[] spriteRegion91 = new float[]{0.0f, 0.0f, 0.5f, 0.3125f};
    public static final float[] spriteRegion92 = new float[]{0.0f, 0.3125f, 0.5f, 0.3125f};
    public static final float[] spriteRegion93 = new float[]{0.5f, 0.0f, 0.5f, 0.3125f};
    public static final float[] spriteRegion94 = new float[]{0.0f, 0.625f, 0.5f, 0.3125f};
    /**
     * A quarter cell at x 0.25 on the top row.
     */
    public static final float[] spriteRegion95 = new float[]{0.25f, 0.0f, 0.25f, 0.25f};

    /**
     * Regions 96 to 99 are the four quadrants: x 0 or 0.5, combined with y 0 or 0.5.
     */
    public static final float[] spriteRegion96 = new float[]{0.0f, 0.0f, 0.5f, 0.5f};
	public static final float[] spriteRegion97 = new float[]{0.5f, 0.0f, 0.5f, 0.5f};
	public static final float[] spriteRegion98 = new float[]{0.0f, 0.5f, 0.5f, 0.5f};
	public static final float[] spriteRegion99 = new float[]{0.5f, 0.5f, 0.5f, 0.5f};

    /**
     * The upper and lower halves at full width.
     */
    public static final float[] spriteRegion100 = new float[]{0.0f, 0.0f, 1.0f, 0.5f};
    public static final float[] spriteRegion101 = new float[]{0.0f, 0.5f, 1.0f, 0.5f};

    /**
     * Region103 is a tenth-size square at (0.1, 0.1), the only one here on a tenth grid.
     */
    public static final float[] spriteRegion102 = new float[]{0.0f, 0.25f, 0.25f, 0.25f};
    public static final float[] spriteRegion103 = new float[]{0.1f, 0.1f, 0.1f, 0.1f};

    /**
     * The two quadrants of the right half.
     */
    public static final float[] spriteRegion104 = new float[]{0.5f, 0.0f, 0.5f, 0.5f};
    public static final float[] spriteRegion105 = new float[]{0.5f, 0.5f, 0.5f, 0.5f};

    /**
     * Full-height columns a quarter wide; region108 and region109 hold the same values, both at x
     * 0.5.
     */
    public static final float[] spriteRegion106 = new float[]{0.0f, 0.0f, 0.25f, 1.0f};
    public static final float[] spriteRegion107 = new float[]{0.25f, 0.0f, 0.25f, 1.0f};
    public static final float[] spriteRegion108 = new float[]{0.5f, 0.0f, 0.25f, 1.0f};
    public static final float[] spriteRegion109 = new float[]{0.5f, 0.0f, 0.25f, 1.0f};

    /**
     * A four-by-four grid of quarter cells. Regions 110 to 117 fill the first two rows left to
     * right, so the cell with index i from 0 to 7 is at x (i % 4) * 0.25, y (i / 4) * 0.25; for
     * example region117, with i = 7, is at (0.75, 0.25). Region118 is on the last row, at (0.5,
     * 0.75).
     */
    public static final float[] spriteRegion110 = new float[]{0.0f, 0.0f, 0.25f, 0.25f};
    public static final float[] spriteRegion111 = new float[]{0.25f, 0.0f, 0.25f, 0.25f};
	public static final float[] spriteRegion112 = new float[]{0.5f, 0.0f, 0.25f, 0.25f};
	public static final float[] spriteRegion113 = new float[]{0.75f, 0.0f, 0.25f, 0.25f};
	public static final float[] spriteRegion114 = new float[]{0.0f, 0.25f, 0.25f, 0.25f};
	public static final float[] spriteRegion115 = new float[]{0.25f, 0.25f, 0.25f, 0.25f};
	public static final float[] spriteRegion116 = new float[]{0.5f, 0.25f, 0.25f, 0.25f};
	public static final float[] spriteRegion117 = new float[]{0.75f, 0.25f, 0.25f, 0.25f};
	public static final float[] spriteRegion118 = new float[]{0.5f, 0.75f, 0.25f, 0.25f};

    /**
     * A two-by-two block of eighth cells covering x 0 to 0.25 and y 0.5 to 0.75. randomRegion
     * picks from these.
     */
    public static final float[] spriteRegion119 = new float[]{0.0f, 0.5f, 0.125f, 0.125f};
    public static final float[] spriteRegion120 = new float[]{0.125f, 0.5f, 0.125f, 0.125f};
    public static final float[] spriteRegion121 = new float[]{0.0f, 0.625f, 0.125f, 0.125f};
    public static final float[] spriteRegion122 = new float[]{0.125f, 0.625f, 0.125f, 0.125f};

    public static final float[] spriteRegion123 = new float[]{0.75f, 0.75f, 0.25f, 0.25f};
   /**
    * The right half at full height; region127 is the left half.
    */
   public static final float[] spriteRegion126 = new float[]{0.5f, 0.0f, 0.5f, 1.0f};


   public static final float[] spriteRegion127 = new float[]{0.0f, 0.0f, 0.5f, 1.0f};
   public static final float[] spriteRegion129 = new float[]{0.0f, 0.75f, 0.25f, 0.25f};

    // The names the game draws with, each one of the regions above.
    public static final float[] fullRegion = spriteRegion1;
    /**
     * The same array as fullRegion, so it also covers the whole texture.
     */
    public static final float[] fadeQuad = spriteRegion1;
    public static final float[] fadeMatrix = spriteRegion2;
    /**
     * Region5 is also what scoreRegion returns for any value outside 0 to 3; the four aliases
     * after basicParticle are regions 6 to 9, which scoreRegion returns for 0 to 3.
     */
    public static final float[] emptyIconRegion = spriteRegion5;
    public static final float[] basicParticle = spriteRegion6;
    public static final float[] tierOneParticle = spriteRegion7;
    public static final float[] tierTwoParticle = spriteRegion8;
    public static final float[] tierThreeParticle = spriteRegion9;
    /**
     * bonusParticle and rareParticleRegion are the same array.
     */
    public static final float[] bonusParticle = spriteRegion10;
    public static final float[] rareParticleRegion = spriteRegion10;
    /**
     * Region11 is also what timerRegion returns for any seconds outside 0 to 3.
     */
    public static final float[] shadow = spriteRegion11;
    /**
     * Each group of nine frame pieces runs row by row from top-left to bottom-right over one
     * three-by-three set of 1/32 cells; the three sets are regions 36 to 44, 45 to 53 and 54 to
     * 62.
     */
    public static final float[] frameTopLeft = spriteRegion36;
    public static final float[] frameTop = spriteRegion37;
    public static final float[] frameTopRight = spriteRegion38;
    public static final float[] frameLeft = spriteRegion39;
    public static final float[] frameCenter = spriteRegion40;
    public static final float[] frameRight = spriteRegion41;
    public static final float[] frameBottomLeft = spriteRegion42;
    public static final float[] frameBottom = spriteRegion43;
    public static final float[] frameBottomRight = spriteRegion44;
    public static final float[] alternateFrameTopLeft = spriteRegion45;
    public static final float[] alternateFrameTop = spriteRegion46;
    public static final float[] alternateFrameTopRight = spriteRegion47;
    public static final float[] alternateFrameLeft = spriteRegion48;
    public static final float[] alternateFrameCenter = spriteRegion49;
    public static final float[] alternateFrameRight = spriteRegion50;
    public static final float[] alternateFrameBottomLeft = spriteRegion51;
    public static final float[] alternateFrameBottom = spriteRegion52;
    public static final float[] alternateFrameBottomRight = spriteRegion53;
    public static final float[] secondaryFrameTopLeft = spriteRegion54;
    public static final float[] secondaryFrameTop = spriteRegion55;
    public static final float[] secondaryFrameTopRight = spriteRegion56;
    public static final float[] secondaryFrameLeft = spriteRegion57;
    public static final float[] secondaryFrameCenter = spriteRegion58;
    public static final float[] secondaryFrameRight = spriteRegion59;
    public static final float[] secondaryFrameBottomLeft = spriteRegion60;
    public static final float[] secondaryFrameBottom = spriteRegion61;
    public static final float[] secondaryFrameBottomRight = spriteRegion62;
    /**
     * Three of the four quadrants in regions 81 to 84.
     */
    public static final float[] ringBaseRegion = spriteRegion81;
    public static final float[] ringSegmentRegion = spriteRegion82;
    public static final float[] ringCenterRegion = spriteRegion83;
    /**
     * The first three board names take the left column of 0.3125-tall bands, top to bottom; the
     * next three take the right column.
     */
    public static final float[] boardClassicRegion = spriteRegion85;
    public static final float[] boardMidnightRegion = spriteRegion86;
    public static final float[] boardWinterRegion = spriteRegion87;
    public static final float[] boardJalapenoRegion = spriteRegion88;
    public static final float[] boardSnookerRegion = spriteRegion89;
    public static final float[] bannerRegion = spriteRegion90;
    /**
     * Their arrays hold the same values as regions 85, 86, 88 and 87, so defaultBoardRegion has
     * the same rectangle as boardJalapenoRegion, and boardClassicBigRegion the same as
     * boardWinterRegion.
     */
    public static final float[] statusRegion = spriteRegion91;
    public static final float[] snookerStatusRegion = spriteRegion92;
    public static final float[] defaultBoardRegion = spriteRegion93;
    public static final float[] boardClassicBigRegion = spriteRegion94;
    /**
     * Three of the four quadrants in regions 96 to 99.
     */
    public static final float[] shipShadowRegion = spriteRegion96;
    public static final float[] shipBodyRegion = spriteRegion97;
    public static final float[] shipOverlayRegion = spriteRegion98;
    public static final float[] defaultBackgroundRegion = spriteRegion103;
    public static final float[] impactRegion = spriteRegion104;
    /**
     * pieceType n for n from 0 to 6 lies at x (n % 4) * 0.25, y (n / 4) * 0.25; bonusPieceRegion
     * takes index 7 and pieceShadowRegion the cell at (0.5, 0.75).
     */
    public static final float[] pieceType0Region = spriteRegion110;
    public static final float[] pieceType1Region = spriteRegion111;
    public static final float[] pieceType2Region = spriteRegion112;
    public static final float[] pieceType3Region = spriteRegion113;
    public static final float[] pieceType4Region = spriteRegion114;
    public static final float[] pieceType5Region = spriteRegion115;
    public static final float[] pieceType6Region = spriteRegion116;
    public static final float[] bonusPieceRegion = spriteRegion117;
    public static final float[] pieceShadowRegion = spriteRegion118;
    public static final float[] startMarkerRegion = spriteRegion123;
    public static final float[] particleRegion = spriteRegion129;


    /**
     * Frames 1, 2 and 3 map to regions 20, 21 and 22, the second to fourth cells of the row at y
     * 0.5. Any other int, including 0, negatives and values above 3, gets region19, the first
     * cell; for example frame 5 returns the cell at x 0.
     */
    public static float[] frameRegion(int frame) {
        switch(frame) {
            case (1):
                return SpriteRegions.spriteRegion20;
            case (2):
                return SpriteRegions.spriteRegion21;
            case (3):
                return SpriteRegions.spriteRegion22;
            default:
                return SpriteRegions.spriteRegion19;
        }
    }

    /**
     * Case values 1, 2 and 3 pick regions 120, 121 and 122. A draw of 0, or any value outside 1 to
     * 3, falls to region119, the cell at (0, 0.5).
     */
    public static float[] randomRegion() {
        switch(MathUtil.randomInt(0, 3)) {
            case 1:
                return SpriteRegions.spriteRegion120;
            case 2:
                return SpriteRegions.spriteRegion121;
            case 3:
                return SpriteRegions.spriteRegion122;
            default:
                return SpriteRegions.spriteRegion119;
        }
    }

    /**
     * For seconds from 0 to 3 it returns cell seconds + 1 of the row at y 0.75 (x = (seconds + 1)
     * * 0.0625). Any other value gets the row's first cell, region11; for example seconds 2
     * returns region14 at x 0.1875, and seconds 4 returns region11 at x 0.
     */
    public static float[] timerRegion(int seconds) {
       switch (seconds) {
            case (0):
            	return SpriteRegions.spriteRegion12;
            case (1):
                return SpriteRegions.spriteRegion13;
            case (2):
            	return SpriteRegions.spriteRegion14;
            case (3):
            	return SpriteRegions.spriteRegion15;
            default:
            	return SpriteRegions.spriteRegion11;
        }
    }

    /**
     * For values from 0 to 3 it returns cell value + 1 of the eighth-size row at y 0.625 (x =
     * (value + 1) * 0.125). Any other value, including negatives, gets cell 0, region5; for
     * example value 2 returns region8 at x 0.375.
     */
    public static float[] scoreRegion(int value) {
        switch (value) {
            case (0):
            	return SpriteRegions.spriteRegion6;
            case (1):
                return SpriteRegions.spriteRegion7;
            case (2):
            	return SpriteRegions.spriteRegion8;
            case (3):
            	return SpriteRegions.spriteRegion9;
            default:
            	return SpriteRegions.spriteRegion5;
        }
    }

}
