/*
 * Fixed per-patch settings; resetPatch copies bpm and the start position into Playback.
 */
package audio;

public class TrackInfo {

    // Metadata

    public String title;
    public int index;

    // Playback configuration

    public int bpm = 380;
    public int startSection = 0;
    public int startStep = 0;
    public boolean looping = true;

}
