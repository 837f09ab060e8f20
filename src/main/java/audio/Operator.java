package audio;

/**
 * Picked by a note's nonzero operatorIndex and applied through setParams when a voice starts.
 */
public class Operator {

    // The span of AudioEngine.samples that the voice plays, and the note it plays at its own pitch

    public int sampleEnd;
    public int sampleStart;
    public int rootNote;
    public float detune;

    public float[] vibrato;
    public float[] pitchSteps;
    public float[] pitchCurve;

    public float volume;

    // Where the voice stands between the two ears, and its envelope

    public float[] position = new float[]{
            0.0f, // x
            0.0f, // y
            0.4f // z
    };

    /**
     * Attack and decay times, the sustain level, then the release time, all in seconds but the
     * level.
     */
    public float[] envelope = new float[]{
            0.001f, // Attack time
            0.0f,  // Decay time
            1.0f, // Sustain level
            0.01f // Release time
    };

}
