package audio;

/**
 * Chosen by a nonzero table cell, so triggerNotes never applies index 0.
 */
public class Modulator {

    public int mode = 0;

    public int delay = 0;

    public float gain = 1.0f;
    public float pan = 1.0f;

    // Envelope control
    public float[] envelopeLevels = new float[] {
            0.0f, // Attack level
            0.0f, // Decay level
            0.4f // Sustain level
    };

    /**
     * Four times against three levels, as in Operator.
     */
    public float[] envelopeTimes = new float[] {
            0.001f, // Attack time
            0.0f,  // Decay time
            1.0f, // Sustain time
            0.01f // Release time
    };

    public float[] times;
    public float[] levels;
    public float[] curve;
}
