package app.assets;

/**
 * Static lookup tables and index helpers.
 */
public class SpriteTables {
    /**
     * Star score thresholds indexed by [difficulty][level][star]; the four difficulties hold the
     * same values for the nine levels.
     */
    public static final int[][][] STAR_SCORES = new int[][][]{{{200, 400, 600, 800, 1000}, {160, 320, 480, 800, 960},
            {160, 320, 480, 800, 960}, {200, 400, 600, 800, 1000}, {40, 80, 140, 200, 260},
            {120, 240, 480, 720, 960}, {200, 400, 600, 800, 1000}, {240, 480, 800, 1000, 1400},
            {200, 400, 600, 800, 1000}}, {{200, 400, 600, 800, 1000}, {160, 320, 480, 800, 960},
            {160, 320, 480, 800, 960}, {200, 400, 600, 800, 1000}, {40, 80, 140, 200, 260},
            {120, 240, 480, 720, 960}, {200, 400, 600, 800, 1000}, {240, 480, 800, 1000, 1400},
            {200, 400, 600, 800, 1000}}, {{200, 400, 600, 800, 1000}, {160, 320, 480, 800, 960},
            {160, 320, 480, 800, 960}, {200, 400, 600, 800, 1000}, {40, 80, 140, 200, 260},
            {120, 240, 480, 720, 960}, {200, 400, 600, 800, 1000}, {240, 480, 800, 1000, 1400},
            {200, 400, 600, 800, 1000}}, {{200, 400, 600, 800, 1000}, {160, 320, 480, 800, 960},
            {160, 320, 480, 800, 960}, {200, 400, 600, 800, 1000}, {40, 80, 140, 200, 260},
            {120, 240, 480, 720, 960}, {200, 400, 600, 800, 1000}, {240, 480, 800, 1000, 1400},
            {200, 400, 600, 800, 1000}}};

    /**
     * Maps a difficulty to the GlyphTables key of its name.
     *
     * @param difficulty the difficulty
     * @return the name's key
     */
    public static int difficultyNameKey(int difficulty) {
        // Difficulty 1 and any unlisted value map to 21.
        return switch (difficulty) {
            case 0 -> 20;
            case 2 -> 22;
            case 3 -> 23;
            default -> 21;
        };
    }

    /**
     * Maps a snake variant to the GlyphTables key of its name.
     *
     * @param variant the variant index
     * @return the name's key
     */
    public static int snakeNameKey(int variant) {
        // Variant 0 and any unlisted variant map to 45.
        return switch (variant) {
            case 1 -> 46;
            case 2 -> 47;
            case 3 -> 48;
            default -> 45;
        };
    }

    /**
     * Computes an index count from the given levels, entries and factors.
     *
     * @param levels number of levels
     * @param entries number of entries
     * @param factorA multiplier A
     * @param factorB multiplier B
     * @return total count
     */
    public static int countIndices(int levels, int entries, int factorA, int factorB) {
        // Example: levels 3, entries 4, factorA 2, factorB 6 gives first = 2 × (2 × 6 × 3) = 72.
        int first = Math.max(0, levels - 1) * (factorA * factorB * levels);
        // A single level, or none, takes one entry away; the result is floored at zero below.
        // Continuing the example: second = 4 × 6 × 9 = 216, so the total is 288.
        int adjustedEntries = entries + (levels <= 1 ? -1 : 0);
        int second = Math.max(0, adjustedEntries) * factorB * levels * levels;
        // Zero levels returns 0, because first is also 0 then.
        return first + (levels != 0 ? second : 0);
    }
}
