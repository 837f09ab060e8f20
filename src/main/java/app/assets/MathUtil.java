/*
 * Keeps one Random for every caller, so seeding it once makes every later draw repeatable. The
 * integer and float draws both scale nextFloat. The geometry helpers work on plain floats and
 * allocate nothing.
 */
package app.assets;

import java.util.Random;

/**
 * Random numbers and the small bits of geometry the game shares.
 */
public class MathUtil {
    private static final Random random = new Random();

    /**
     * A whole number in [min, max], both ends included; min > max gives min.
     */
    public static int randomInt(int min, int max) {
        // nextFloat is in [0, 1), so scaling by the count max - min + 1 and truncating gives 0 to
        // count - 1. For min 1 and max 6, a draw of 0.99 gives 5.94, then 5, then 6.
        return min + (int) (random.nextFloat() * (max - min + 1));
    }

    /**
     * Same draw as randomInt under another name.
     */
    public static int randomCell(int min, int max) {
        return randomInt(min, max);
    }

    /**
     * Uniform between the two values, in either order.
     */
    public static float randomFloat(float from, float to) {
        // The result can reach from but never quite to. With from 10 and to 2, a draw of 0.5 gives
        // 6.
        return from + random.nextFloat() * (to - from);
    }

    public static float randomRange(float from, float to) {
        return randomFloat(from, to);
    }

    /**
     * The straight line through (x0, y0) and (x1, y1), at x.
     */
    public static float mapRange(float x0, float y0, float x1, float y1, float x) {
        // Extrapolates past the two points as well, and x0 equal to x1 divides by zero. Through
        // (0, 0) and (10, 100), x = 2.5 gives 25.
        return y0 + (x - x0) * (y1 - y0) / (x1 - x0);
    }

    /**
     * mapRange held inside [y0, y1].
     */
    public static float damp(float x0, float y0, float x1, float y1, float x) {
        float y = mapRange(x0, y0, x1, y1, x);
        // Taking the min and max of y0 and y1 makes the clamp work for a falling line too. Through
        // (0, 0) and (10, 100), x = 15 maps to 150 and comes back as 100.
        return Math.max(Math.min(y0, y1), Math.min(Math.max(y0, y1), y));
    }

    /**
     * Whether two circles overlap.
     */
    public static boolean circlesOverlap(float x1, float y1, float r1, float x2, float y2, float r2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        // Comparing squared distances avoids a square root. The strict test means circles that
        // only touch don't count: centres 5 apart with radii 2 and 3 give 25 < 25, which is false.
        return dx * dx + dy * dy < (r1 + r2) * (r1 + r2);
    }

    /**
     * intersects and overlaps both hand straight on to circlesOverlap.
     */
    public static boolean intersects(float x1, float y1, float r1, float x2, float y2, float r2) {
        return circlesOverlap(x1, y1, r1, x2, y2, r2);
    }

    public static boolean overlaps(float x1, float y1, float r1, float x2, float y2, float r2) {
        return circlesOverlap(x1, y1, r1, x2, y2, r2);
    }

    /**
     * Decimal digits of number; 0 has one.
     */
    public static int countDigits(int number) {
        // Widening to long before abs keeps Integer.MIN_VALUE positive (2147483648, ten digits).
        // -120 becomes "120", so 3.
        return Long.toString(Math.abs((long) number)).length();
    }
}
