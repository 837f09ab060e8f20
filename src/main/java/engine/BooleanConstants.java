package engine;

/**
 * Constant Boolean references.
 */
public final class BooleanConstants {

    /**
     * Reference constant for {@code true}.
     */
    public static final Boolean trueBoxed = true;
}
