/*
 * Per-patch sequencer state that AudioEngine advances; a zero nextStepFrame means scheduling
 * restarts from the playhead.
 */
package audio;

public class Playback {

    // To control sequencer

    public boolean active = false;
    public int bpm = 380;
    public int section = 0;
    public int step = 0;
    public int stepLength = 0;
    public int nextStepFrame = 0;
    public float volume = 1.0f;

}
