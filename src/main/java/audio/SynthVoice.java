/*
 * Renders one note from the shared AudioEngine.samples table, one window of bufferLength samples
 * at a time. setParams and applyConfig load the sample range, envelope, vibrato and two semitone
 * tables. prepareFromPositions then derives stereo gains and delays, envelope breakpoints, LFO
 * ramps and table intervals, and it must run before render because it also turns both tables into
 * ratios. ramp and the table and LFO cursors are fields, so each window continues where the
 * previous one stopped.
 */
package audio;

/**
 * One note voice: per buffer window it builds a phase-increment curve, scales it by the step,
 * interpolated and LFO tables, reads AudioEngine.samples, then applies the ADSR envelope via
 * applyAmplitudeEnvelope.
 */
public class SynthVoice {
    /**
     * Absolute sample indices; every pass clips its range to [bufferStart, bufferEnd), and
     * prepareFromPositions recomputes endSample from the envelope.
     */
    public int startSample;
    public int releaseSample;
    public int endSample;

    private int attackEnd;
    private float attackGain;
    private float attackSlope;
    private int decayEnd;
    private float decayGain;
    private float decaySlope;
    private int sustainEnd;
    private float sustainGain;
    private float releaseSlope;

    /**
     * angularStep is radians per sample of the vibrato sine; until vibratoEnd the two bounds ramp
     * from 1.0 to vibratoStartDepth and vibratoTargetDepth.
     */
    float pitchScale;
    float angularStep;
    int vibratoEnd;
    float vibratoStartDepth;
    float vibratoDepth;
    float vibratoDepthStep;
    float vibratoTargetDepth;
    float vibratoDepthAccum;
    float vibratoDepthSlope;

    private int stepTableLength;

    int stepIndex;
    int stepInterval;
    int stepNextSample;

    private int envTableLength;

    int envPosition;
    int envInterval;
    int envIndexA;
    int envIndexB;

    public int bufferLength;
    public int bufferStart;
    public int bufferEnd;

    public int patchSlot;
    public float[] buffer;
    public int sampleLength;
    public int sampleStart;
    public int sampleEnd;
    public float phase;
    public float gain;
    public int rootNote;
    public float detune;
    public int operatorIndex;
    public int pitch;
    public float pitchRatio;

    private float ramp;
    private final int maxTableSize = 16;

    public float[] position = new float[3];
    public float delayLeft = 0.0f;
    public float delayRight = 0.0f;
    public float gainLeft = 1.0f;
    public float gainRight = 1.0f;
    /**
     * envelopeParams holds attack seconds, decay seconds, sustain level and release seconds;
     * lfoParams holds the vibrato rate in Hz, two bound offsets in semitones and the ramp time in
     * seconds.
     */
    public float[] envelopeParams = new float[4];
    public float[] lfoParams = new float[4];
    private boolean lfoConfigured = false;
    /**
     * Entries are semitone offsets until prepareFromPositions rewrites them in place as ratios.
     */
    public float[] stepTable = new float[maxTableSize];
    public float[] envTable = new float[maxTableSize];

    public SynthVoice(int bufferLength) {
        this.bufferLength = bufferLength;
        this.bufferStart = 0;
        this.bufferEnd = bufferLength;
        this.buffer = new float[bufferLength];
        reset();
    }

    private float semitoneRatio(float semitones) {
        return (float) Math.pow(2.0, semitones / 12.0f);
    }

    /**
     * Multiplies the rate curve by the current step ratio, giving a looping stepped pitch
     * sequence; with stepInterval 11025, entry 1 takes over just after sample startSample + 11025.
     */
    private void applyStepEnvelope() {
        int i = Math.max(startSample, bufferStart);
        int end = Math.min(endSample, bufferEnd);
        int j = 0;
        while (i < end) {
            if (i > stepNextSample) {
                stepNextSample += stepInterval;
                if (++stepIndex >= stepTableLength) stepIndex = 0;
            }
            buffer[j] *= stepTable[stepIndex];
            i++;
            j++;
        }
    }

    /**
     * Multiplies the rate curve by a linear blend of two adjacent entries, gliding through the
     * table once per note, and both indices stop at the last entry, which then holds. With
     * envInterval 10000 and envPosition 2500 the factor is 0.75 × entry A + 0.25 × entry B.
     */
    private void applyInterpolatedEnvelope() {
        int i = Math.max(startSample, bufferStart);
        int end = Math.min(endSample, bufferEnd);
        int j = 0;
        while (i < end) {
            if ((envPosition = (int)(envPosition + 1.0f)) > envInterval) {
                envPosition -= envInterval;
                envIndexA = Math.min(++envIndexA, envTableLength - 1);
                envIndexB = Math.min(++envIndexB, envTableLength - 1);
            }
            float frac = (float) envPosition / envInterval;
            buffer[j] *= envTable[envIndexB] * frac + envTable[envIndexA] * (1.0f - frac);
            i++;
            j++;
        }
    }

    /**
     * Sweeps the factor between two ratios with a sine of the absolute sample index, so the wave
     * stays continuous across windows; before vibratoEnd both ratios ramp from 1.0, fading the
     * vibrato in.
     */
    private void applyLfoModulation() {
        int i = Math.max(startSample, bufferStart);
        int end = Math.min(vibratoEnd, bufferEnd);
        int j = 0;
        while (i < end) {
            vibratoDepth += vibratoDepthStep;
            vibratoDepthAccum += vibratoDepthSlope;
            buffer[j] *= vibratoDepth + (vibratoDepthAccum - vibratoDepth) * ((float) Math.sin(i * angularStep) + 1.0f) * 0.5f;
            i++;
            j++;
        }
        // j is not reset, so this stretch fills the slots after the ramp stretch.
        i = Math.max(vibratoEnd, bufferStart);
        end = Math.min(endSample, bufferEnd);
        while (i < end) {
            buffer[j] *= vibratoStartDepth + (vibratoTargetDepth - vibratoStartDepth) * ((float)Math.sin(i * angularStep) + 1.0f) * 0.5f;
            i++;
            j++;
        }
    }

    /**
     * Vibrato and the two tables are taken only while unset, so earlier applyConfig values win;
     * position and envelope follow whichever call comes last.
     */
    public void setParams(Operator op) {
        sampleEnd = op.sampleEnd;
        sampleStart = op.sampleStart;
        // Inclusive range: sampleStart 100 and sampleEnd 199 give sampleLength 100.
        sampleLength = sampleEnd - sampleStart + 1;
        phase = sampleStart;
        rootNote = op.rootNote;
        detune = op.detune;
        // Multiplies into the current gain, which is 1.0 after reset, whereas applyConfig replaces
        // it.
        gain *= op.volume;

        int i;
        // Position and envelope are copied only at exactly three and four entries; other lengths
        // keep the current values.
        if (op.position.length == 3) {
            position[0] = op.position[0];
            position[1] = op.position[1];
            position[2] = op.position[2];
        }

        if (op.envelope.length == 4) {
            envelopeParams[0] = op.envelope[0];
            envelopeParams[1] = op.envelope[1];
            envelopeParams[2] = op.envelope[2];
            envelopeParams[3] = op.envelope[3];
        }

        // Only the first vibrato source is taken; vibrato needs at least four entries.
        if (!lfoConfigured && op.vibrato != null) {
            lfoParams[0] = op.vibrato[0];
            lfoParams[1] = op.vibrato[1];
            lfoParams[2] = op.vibrato[2];
            lfoParams[3] = op.vibrato[3];
            lfoConfigured = true;
        }

        // Loads only into an empty table, and unlike applyConfig there is no clamp, so pitchSteps
        // must not exceed maxTableSize (16) entries.
        if (stepTableLength == 0 && op.pitchSteps != null) {
            stepTableLength = op.pitchSteps.length;
            if (stepTableLength > 0) {
                for (i = 0; i < stepTableLength; i++) {
                    stepTable[i] = op.pitchSteps[i];
                }
            }
        }

        if (envTableLength == 0 && op.pitchCurve != null) {
            envTableLength = op.pitchCurve.length;
            if (envTableLength > 0) {
                for (i = 0; i < envTableLength; i++) {
                    envTable[i] = op.pitchCurve[i];
                }
            }
        }
    }

    /**
     * Sentinel values mean "leave as is": operatorIndex <= 0, delay <= -99, gain == 1.0 and
     * volume <= 0.
     */
    public void applyConfig(Modulator config) {
        int i;
        if (config.operatorIndex > 0) operatorIndex = config.operatorIndex;

        if (config.delay > -99) pitch = config.delay;

        if (config.gain != 1.0f) pitchRatio = config.gain;

        if (config.volume > 0.0f) gain = config.volume;

        if (config.position.length == 3) {
            position[0] = config.position[0];
            position[1] = config.position[1];
            position[2] = config.position[2];
        }

        if (config.envelope.length == 4) {
            envelopeParams[0] = config.envelope[0];
            envelopeParams[1] = config.envelope[1];
            envelopeParams[2] = config.envelope[2];
            envelopeParams[3] = config.envelope[3];
        }

        // These overwrite whatever is loaded, and a later setParams keeps them because it only
        // fills unset values.
        if (config.vibrato != null) {
            lfoParams[0] = config.vibrato[0];
            lfoParams[1] = config.vibrato[1];
            lfoParams[2] = config.vibrato[2];
            lfoParams[3] = config.vibrato[3];
            lfoConfigured = true;
        }

        if (config.pitchSteps != null) {
            stepTableLength = config.pitchSteps.length;
            if (stepTableLength > 0) {
                // A 20-entry array loads only its first 16 values.
                if (stepTableLength > maxTableSize) stepTableLength = maxTableSize;

                for (i = 0; i < stepTableLength; i++) {
                    stepTable[i] = config.pitchSteps[i];
                }
            }
        }

        if (config.pitchCurve != null) {
            envTableLength = config.pitchCurve.length;
            if (envTableLength > 0) {
                if (envTableLength > maxTableSize) envTableLength = maxTableSize;

                for (i = 0; i < envTableLength; i++) {
                    envTable[i] = config.pitchCurve[i];
                }
            }
        }
    }

    public void advanceBuffer() {
        bufferEnd = (bufferStart += bufferLength) + bufferLength;
    }

    public void prepareFromPositions(int sampleRate, float[] leftPos, float[] rightPos) {
        float distLeft = (float) Math.sqrt((leftPos[0] - position[0]) * (leftPos[0] - position[0]) + (leftPos[1] - position[1]) * (leftPos[1] - position[1]) + (leftPos[2] - position[2]) * (leftPos[2] - position[2]));
        float distRight = (float) Math.sqrt((rightPos[0] - position[0]) * (rightPos[0] - position[0]) + (rightPos[1] - position[1]) * (rightPos[1] - position[1]) + (rightPos[2] - position[2]) * (rightPos[2] - position[2]));
        float delta = Math.abs(distLeft - distRight);

        // Gain is 0.2 / distance clamped to [0.05, 1]: distance 0.4 gives 0.5, 0.1 gives 1.0, and
        // 10 gives 0.05.
        gainLeft = Math.max(0.05f, Math.min(1.0f, 0.2f / distLeft));
        gainRight = Math.max(0.05f, Math.min(1.0f, 0.2f / distRight));

        // Only the farther ear is delayed, by the path difference at 340 units per second: 0.2 at
        // 44100 Hz gives about 25.9 samples. The other delay keeps its earlier value.
        if (distLeft > distRight) delayLeft = delta * sampleRate / 340.0f;
          else delayRight = delta * sampleRate / 340.0f;

        // A negative release moves releaseSample earlier by that many seconds, then serves as a
        // positive release time: -0.5 at 44100 Hz moves it back 22050 samples.
        if (envelopeParams[3] < 0.0f) {
            releaseSample = (int) (releaseSample + sampleRate * envelopeParams[3]);
            envelopeParams[3] = -envelopeParams[3];
        }

        ramp = 0.0f;
        int attack = (int) (envelopeParams[0] * sampleRate) + startSample;
        attackEnd = attack;
        attackGain = 1.0f;
        int decay = attack + (int) (envelopeParams[1] * sampleRate);
        decayEnd = decay;
        decayGain = envelopeParams[2];
        sustainEnd = releaseSample;
        sustainGain = envelopeParams[2];

        // Released during attack: all stages end at releaseSample at the level reached, and
        // release time shrinks in proportion; 250 samples into a 1000-sample attack gives level
        // 0.25.
        if (releaseSample <= attack) {
            float gain = (float)(releaseSample - startSample) / (attack - startSample);
            attackEnd = releaseSample;
            attackGain = gain;
            decayEnd = releaseSample;
            decayGain = gain;
            sustainEnd = releaseSample;
            sustainGain = gain;
            endSample = releaseSample + (int)(envelopeParams[3] * sampleRate * gain);
        } else if (releaseSample <= decay) {
            float gain = (float)(releaseSample - attack) / (decay - attack) * (envelopeParams[2] - 1.0f) + 1.0f;
            decayEnd = releaseSample;
            decayGain = gain;
            sustainEnd = releaseSample;
            sustainGain = gain;
            endSample = releaseSample + (int)(envelopeParams[3] * sampleRate * gain);
        } else if (envelopeParams[2] > 0.0f) {
            decayGain = envelopeParams[2];
            sustainEnd = releaseSample;
            endSample = releaseSample + (int)(envelopeParams[3] * sampleRate * envelopeParams[2]);
        } else {
            sustainGain = envelopeParams[2];
            sustainEnd = decay;
            endSample = decay;
        }

        // Per-sample increments that take ramp from 0 to attackGain, on to decayGain, and from
        // sustainGain down to 0 at endSample.
        attackSlope = (attackGain - 0.0f) / (attackEnd - startSample);
        decaySlope = (decayGain - attackGain) / (decayEnd - attackEnd);
        releaseSlope = (0.0f - sustainGain) / (endSample - sustainEnd);
        bufferStart = startSample;
        bufferEnd = bufferStart + bufferLength;

        // angularStep is 2π × rate / sampleRate: 5 Hz at 44100 Hz gives one cycle per 8820
        // samples.
        pitchScale = sampleRate / lfoParams[0];
        angularStep = 1.0f / pitchScale * 6.2831855f;
        // Ramp length in samples before startSample is added, so both depth slopes land exactly on
        // their ratios at vibratoEnd.
        vibratoEnd = (int)(sampleRate * lfoParams[3]);
        vibratoStartDepth = semitoneRatio(lfoParams[1]);
        vibratoDepth = 1.0f;
        vibratoDepthStep = (vibratoStartDepth - 1.0f) / vibratoEnd;
        vibratoTargetDepth = semitoneRatio(lfoParams[2]);
        vibratoDepthAccum = 1.0f;
        vibratoDepthSlope = (vibratoTargetDepth - 1.0F) / vibratoEnd;
        vibratoEnd += startSample;

        stepIndex = 0;
        // 44100 samples over four steps gives 11025 at pitchRatio 1 and 5512 at pitchRatio 2, so
        // the table then plays twice.
        stepInterval = (int)((endSample - startSample) / (pitchRatio * stepTableLength));
        stepNextSample = startSample + stepInterval;

        // Converted in place, so the tables must be reloaded before another call.
        for (int i = 0; i < stepTableLength; i++) {
            stepTable[i] = semitoneRatio(stepTable[i]);
        }

        envPosition = 0;
        envInterval = (int)((float)(endSample - startSample) / (float) envTableLength);
        envIndexA = 0;
        // A one-entry table holds its only entry.
        envIndexB = Math.min(1, envTableLength - 1);

        for (int i = 0; i < envTableLength; i++) {
            envTable[i] = semitoneRatio(envTable[i]);
        }
    }

    /**
     * Scales the window stage by stage; each loop clips its stage to the window and j runs on
     * through all four, so the stages fill consecutive slots. With a 441-sample attack,
     * attackSlope is 1/441.
     */
    public void applyAmplitudeEnvelope() {
        int i = Math.max(startSample, bufferStart);
        int end = Math.min(attackEnd, bufferEnd);
        int j = 0;

        while (i < end) {
            ramp += attackSlope;
            buffer[j] *= ramp;
            i++;
            j++;
        }

        i = Math.max(attackEnd, bufferStart);
        end = Math.min(decayEnd, bufferEnd);

        while (i < end) {
            ramp += decaySlope;
            buffer[j] *= ramp;
            i++;
            j++;
        }

        i = Math.max(decayEnd, bufferStart);
        end = Math.min(sustainEnd, bufferEnd);

        while (i < end) {
            buffer[j] *= ramp;
            i++;
            j++;
        }

        i = Math.max(sustainEnd, bufferStart);
        end = Math.min(endSample, bufferEnd);

        while (i < end) {
            ramp += releaseSlope;
            buffer[j] *= ramp;
            i++;
            j++;
        }

        while (j < bufferLength) {
            buffer[j] = 0.0f;
            j++;
        }
    }

    /**
     * Fills the window with the playback rate, lets each enabled pass multiply into it, then
     * advances phase and reads AudioEngine.samples scaled by gain.
     */
    public void render(int sampleRate) {
        // Pitch 72, rootNote 60 and sampleLength 1000 at 44100 Hz give 2 × 1000 / 44100 ≈ 0.0454.
        float phaseStep = semitoneRatio(pitch - rootNote) * sampleLength / sampleRate;

        int i;
        for (i = 0; i < bufferLength; i++) {
            buffer[i] = phaseStep;
        }

        if (envTableLength > 0) applyInterpolatedEnvelope();

        if (stepTableLength > 0) applyStepEnvelope();

        if (lfoConfigured) applyLfoModulation();

        // The factor 440 makes a unit rate pass through the range 440 times per second, so a
        // one-cycle sample plays at 440 Hz when pitch equals rootNote.
        for (i = 0; i < bufferLength; i++) {
            // wrap the phase inside [sampleStart, sampleStart + sampleLength) of the sample table
            phase = (((phase + buffer[i] * 440.0F) - sampleStart) % sampleLength) + sampleStart;
            buffer[i] = AudioEngine.samples[(int)phase] * gain;
        }
    }

    /**
     * Restores defaults for reuse: 0.01 s attack and release, no decay, full sustain, no vibrato
     * and empty tables. The zero lengths hide stale entries, and buffer and the window are left as
     * they are.
     */
    public void reset() {
        startSample = 0;
        releaseSample = 0;
        endSample = 0;
        phase = 0.0f;
        sampleStart = 0;
        sampleEnd = 0;
        sampleLength = 0;
        rootNote = 0;
        detune = 0.0f;
        patchSlot = 0;
        operatorIndex = 0;
        pitch = 0;
        pitchRatio = 1.0f;
        gain = 1.0f;
        position[0] = 0.0f;
        position[1] = 0.0f;
        position[2] = 0.4f;
        delayLeft = 0.0f;
        delayRight = 0.0f;
        envelopeParams[0] = 0.01f;
        envelopeParams[1] = 0.f;
        envelopeParams[2] = 1.0f;
        envelopeParams[3] = 0.01f;
        lfoParams[0] = 0.0f;
        lfoParams[1] = 0.0f;
        lfoParams[2] = 0.0f;
        lfoParams[3] = 0.0f;
        lfoConfigured = false;
        stepTable[0] = 0.0f;
        stepTableLength = 0;
        envTable[0] = 0.0f;
        envTableLength = 0;
    }
}
