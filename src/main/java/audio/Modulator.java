package audio;

/**
 * Chosen by a nonzero table cell, so triggerNotes never applies index 0.
 */
public class Modulator {

    public int operatorIndex = 0;

    public int delay = 0;

    public float gain = 1.0f;
    public float volume = 1.0f;

    // Position and envelope, as in Operator
    public float[] position = new float[] {
            0.0f, // x
            0.0f, // y
            0.4f // z
    };

    public float[] envelope = new float[] {
            0.001f, // Attack time
            0.0f,  // Decay time
            1.0f, // Sustain level
            0.01f // Release time
    };

    public float[] pitchSteps;
    public float[] vibrato;
    public float[] pitchCurve;
}
