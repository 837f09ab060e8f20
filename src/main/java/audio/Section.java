package audio;

/**
 * A repeat of 0 makes the section run for its longest table's row count.
 */
public class Section {

    // Number of steps to repeat before calling section switch
    public int repeat = 0;

    // End playback of patch when last step called
    public boolean halt = false;

    public Note[] steps;

}
