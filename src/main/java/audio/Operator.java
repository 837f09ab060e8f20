package audio;

/**
 * Picked by a note's nonzero duration and applied through setParams when a voice starts.
 */
public class Operator {

    // Basic synthesis parameters

    public int waveType;
    public int frequency;
    public int phase;
    public float amplitude;

    public float[] wavetableA;
    public float[] wavetableB;
    public float[] wavetableC;

    public float decay;

    // Envelope

    public float[] envelopeLevels = new float[]{
            0.0f, // Attack level
            0.0f, // Decay level
            0.4f // Sustain level
    };

    /**
     * Four times against three levels, so release has no level of its own.
     */
    public float[] envelopeTimes = new float[]{
            0.001f, // Attack time
            0.0f,  // Decay time
            1.0f, // Sustain time
            0.01f // Release time
    };

}
