package audio;

/**
 * Cells of tables[table][row] hold modulator indices, with 0 meaning no voice for that cell.
 */
public class Patch {

    // Track metadata

    public TrackInfo info;

    // Sound sources

    public Operator[] operators;
    public Modulator[] modulators;

    // Patterns

    public Section[] sections;

    // Musical data: 3 dimensional integer array
    public int[][][] tables;

    // Playback state
    public Playback state;

}
