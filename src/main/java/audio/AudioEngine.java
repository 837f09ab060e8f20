package audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import game.support.GameClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sequences patches into synth voices and streams the mix to an AudioTrack.
 */
public class AudioEngine {

    // Configuration

    private static int sampleRate = 44100;
    private static int channels = 2; // stereo
    /**
     * Interleaved stereo samples per block. 1024 samples make 512 frames, which is how far
     * renderPosition advances per block.
     */
    private static int blockSize = (512 * 2); // samples
    private static int bufferSize; // bytes

    // Playback state

    public static volatile boolean ready; // ready to play
    public static volatile boolean playing; // track playing
    public static int patchCount;
    /**
     * Counted in frames and compared against voice start and end samples.
     */
    private static int renderPosition; // total frames rendered

    // Timing

    public static int framesWritten;
    public static double lastTime;

    // Raw Samples

    public static float[] samples;
    // todo: use shorts.
    private static float[] mixBuffer;
    /**
     * Interleaved left and right 16-bit values, one per mixBuffer entry, written to the AudioTrack
     * each block.
     */
    private static short[] pcmBuffer; // uses float mixbuffer scaled to 16 bit

    // Audio worker

    private static volatile boolean rendering;
    private static Thread renderThread;
    private static Runnable renderLoop;

    // Engine components

    private static AudioTrack audioTrack; // java audio device
    private static final Patch[] patches = new Patch[8];
    /**
     * Indexed by TrackInfo.index, not by patch slot, so one mute covers every slot sharing that
     * index.
     */
    private static final boolean[] patchMuted = new boolean[8];
    private static final SynthVoice[] voices = new SynthVoice[16];
    /**
     * Parallel to voices. A false entry means findFreeVoice may hand that voice out again.
     */
    private static final boolean[] voiceBusy = new boolean[16];

    // Spatial parameters

    private static final float[] leftEar = new float[]   { -0.2f, 0.0f, 0.0f };
    private static final float[] rightEar = new float[]  {  0.2f, 0.0f, 0.0f };

    // Engine control

    public static void onPause() {

    }

    public static void onResume() {

    }

    public static void onSuspend() {

    }

    // Engine control

    private static void startRenderThread() {

        // Spins while rendering is set, and produces a block only when ready and playing are both
        // true. Pacing comes from AudioTrack.write, which blocks in streaming mode until the data
        // fits.
        renderLoop = new Runnable() {

            @Override
            public void run() {

                while (rendering) {
                    if (ready) {
                        if (playing) {

                            updatePlayback();
                            renderBlock();

                        }
                    }
                }
            }
        };

        renderThread = new Thread(renderLoop);
        // Set before start so the first loop check sees true.
        rendering = true;
        renderThread.start();
    }

    private static void stopRendering() {
        if (!rendering) return;
        // Only clears the flag. The thread exits after finishing its current block.
        rendering = false;
    }

    public static void resetPatch(int patchIndex, float tempo) {

        Patch p = patches[patchIndex];
        p.state.bpm = p.info.bpm;

        p.state.section = p.info.startSection;
        p.state.step = p.info.startStep;
        // Zero marks the patch unscheduled, so the next updatePlayback schedules it from the
        // playhead and triggers at once.
        p.state.nextStepFrame = 0;

        setPatchTempo(patchIndex, p.state.bpm, tempo);

    }

    /**
     * Fills slots in order and returns the slot used. patchCount is the next free slot, and at
     * most 8 slots exist.
     */
    public static int addPatch(Patch p) {

        patches[patchCount] = p;

        resetPatch(patchCount, 1.0f);

        return patchCount++;
    }

    /**
     * Ignored while the patch's index is muted. The first step fires one stepLength after the
     * current playhead, not immediately.
     */
    public static void playPatch(int patchIndex, int section) {

        // if muted
        if (patchMuted[patches[patchIndex].info.index]) return;

        // Activate patch at full volume, which stopPatch may have zeroed
        patches[patchIndex].state.active = true;
        patches[patchIndex].state.volume = 1.0f;

        // Set section and restart at its first step
        patches[patchIndex].state.section = section;
        patches[patchIndex].state.step = 0;

        // Set note trigger time
        patches[patchIndex].state.nextStepFrame = getPlaybackPosition() +
                patches[patchIndex].state.stepLength;

    }

    public static void stopPatch(int patchIndex) {

        patches[patchIndex].state.active = false;
        // Zeroing volume also silences voices already sounding, because renderBlock scales each
        // voice by its patch volume.
        patches[patchIndex].state.volume = 0.0f;

    }

    /**
     * Restores full volume and continues from the stored step and trigger time.
     */
    public static void resumePatch(int patchIndex) {
        patches[patchIndex].state.active = true;
        patches[patchIndex].state.volume = 1.0f;
    }

    /**
     * Matches TrackInfo.index, so one call can stop several slots.
     */
    public static void stopPatchesById(int id) {
        for (int i = 0; i < patchCount; i++) {
            Patch p = patches[i];
            if (p.info.index == id) {
                p.state.active = false;
                p.state.volume = 0.0f;
            }
        }
    }

    public static void mutePatch(int index) {
        patchMuted[index] = true;
    }

    public static void unmutePatch(int index) {
        patchMuted[index] = false;
    }

    public static void updatePlayback() {

        // First frame
        if (lastTime == 0) {
            // The first call only records the time and triggers no notes.
            lastTime = GameClock.now();
            return;
        }

        int playbackPos = getPlaybackPosition();

        for (int i = 0; i < patchCount; i++) {

            // Check if channel is muted
            if (patchMuted[patches[i].info.index]) continue;

            // Check if patch is active
            if (!patches[i].state.active) continue;

            // Fill initial position after resetting step
            if (patches[i].state.nextStepFrame == 0) {
                patches[i].state.nextStepFrame = playbackPos +
                        patches[i].state.stepLength;
                triggerNotes(i);
            }

            // Catch up if playback has passed the next step
            if (playbackPos > patches[i].state.nextStepFrame) {

               // Skips every missed step but triggers only once. Example: stepLength 100, next
               // 1000 and playhead 1250 give next 1300 and one trigger.
               while (playbackPos > patches[i].state.nextStepFrame) {
                   patches[i].state.nextStepFrame += patches[i].state.stepLength;
               }

                triggerNotes(i);
            }
        }
    }

    private static void writePcm() {

        try {
            // With a short array the counts are in shorts, not bytes. The loop repeats until all
            // 1024 are queued; an error code drops the rest of the block.
            int shortsWritten = audioTrack.write(pcmBuffer, 0, blockSize);

            // Retry if not written correctly
            while (shortsWritten >= 0 && shortsWritten != blockSize) {
                int written = audioTrack.write(pcmBuffer, shortsWritten, blockSize - shortsWritten);
                shortsWritten = written < 0 ? written : shortsWritten + written;
            }
            if (shortsWritten < 0) return;

            // Update position
            framesWritten += shortsWritten/channels;
            // 1024 shorts over 2 channels adds 512 frames. An IllegalStateException below drops
            // the rest of the block without logging.
            lastTime = GameClock.now();

        } catch (IllegalStateException e) {

        }
    }

    private static int getPlaybackPosition() {
            // Head position is in frames since play started.
            return audioTrack.getPlaybackHeadPosition();
    }

    /**
     * Returns the first free slot, or -1 when all 16 voices are busy.
     */
    private static int findFreeVoice() {

        for (int i = 0; i < voices.length; i++) {
            if (voiceBusy[i]) continue;
            return i;
        }

        return -1;
    }

    private static void renderBlock() {

        // Clear mixing buffer
        for (int j = 0; j < blockSize; j++) {
            mixBuffer[j] = 0;
        }

        // Group voices into a mix buffer.

        // Render & position each
        for (int m = 0; m < voices.length; m++) {

            // If not in use
            if (!voiceBusy[m]) continue;

            // If not in range
            if (renderPosition + 512 < voices[m].startSample) continue;
            // Voices starting more than one block ahead are skipped. Finished ones are released
            // here before rendering.
            if (renderPosition >= voices[m].endSample) {
                voiceBusy[m] = false;
                continue;
            }

            // Render wave data to buffer.
            voices[m].render(sampleRate);

            // Set panning
            voices[m].applyAmplitudeEnvelope();

            // Advance read position in buffer
            voices[m].advanceBuffer();

            // Map mono voice buffer to stereo mix buffer
            int b = 0;

            // Each voice buffer is mono, with one value per frame spread to both channels. The
            // 0.65 factor leaves headroom for overlapping voices, and patchSlot holds the owning patch
            // slot.
            for (int x = 0; x < blockSize; x += channels) {

                // Get volume balance for L/R channels
                float val = voices[m].buffer[b++] * 0.65f *
                        patches[voices[m].patchSlot].state.volume;

                // Write to mix
                mixBuffer[x] += val * voices[m].gainLeft;
                mixBuffer[x + 1] += val * voices[m].gainRight;

            }

        }

        // Put data in PCM buffer, with rudimentary clipping

        for (int n = 0; n < blockSize; n += 2) {

            // Clamp each channel to [-1, 1] before scaling so the short cast cannot wrap.
            if (mixBuffer[n] > 1.0f) {
                mixBuffer[n] = 1.0f;
                Log.i("AAudio","clip");
            }
            if (mixBuffer[n] < -1.0f) {
                mixBuffer[n] = -1.0f;
                Log.i("AAudio","clip");
            }
            if (mixBuffer[n + 1] > 1.0f) {
                mixBuffer[n + 1] = 1.0f;
                Log.i("AAudio","clip");
            }
            if (mixBuffer[n + 1] < -1.0f) {
                mixBuffer[n + 1] = -1.0f;
                Log.i("AAudio","clip");
            }

            // Example: 0.5 becomes 16383 and -1.0 becomes -32767.
            pcmBuffer[n] = (short) (32767.0f * mixBuffer[n]);
            pcmBuffer[n + 1] = (short) (32767.0f * mixBuffer[n + 1]);
        }

        // Advance render position by one block of frames
        renderPosition += 512;

        // Write PCM data to AudioTrack
        writePcm();
    }

    // Patch control

    private static void triggerNotes(int patchIndex) {

        // Section currently being processed
        int section = patches[patchIndex].state.section;

        // Step that is next
        int step = patches[patchIndex].state.step;

        // Store step count for repeat calculation
        int patternLength = 0;

        // Step through notes
        // todo Convert these integer array indexes into pointers

        for (int iNote = 0;
             iNote < patches[patchIndex].sections[section].steps.length;
             iNote++) {

            // Get values referenced by note
            int table = patches[patchIndex].sections[section].steps[iNote].table;
            // A note's table selects a table and its operatorIndex selects an operator, with 0
            // meaning none. The longest table sets the pattern length.
            int row = step;
            int operatorIndex = 0;

            // If rendering operator
            if (patches[patchIndex].sections[section].steps[iNote].operatorIndex != 0) {
                operatorIndex = patches[patchIndex].sections[section].steps[iNote].operatorIndex;
            }

            // Set repeat time
            if (patches[patchIndex].tables[table].length > patternLength) {
                patternLength = patches[patchIndex].tables[table].length;
            }

            // Wrap step into the table's row count
            if (step >= patches[patchIndex].tables[table].length) {
                // Shorter tables repeat: step 5 with a 4-row table reads row 1.
                row = step % patches[patchIndex].tables[table].length;
            }

            // Step through one or more values in this row
            for (int r = 0; r < patches[patchIndex].tables[table][row].length; r++) {

                // If value is nonzero, trigger modulator.
                if (patches[patchIndex].tables[table][row][r] != 0) {

                    // Find free voice
                    int voice = findFreeVoice();

                    // Skip if no voice is free
                    if (voice < 0) continue;

                    // Reset modulator
                    voices[voice].reset();

                    // Select operator
                    if (operatorIndex > 0) {
                        voices[voice].operatorIndex = operatorIndex;
                    }

                    // Apply modulator parameters
                    voices[voice].applyConfig(patches[patchIndex].modulators[patches[patchIndex].tables[table][row][r]]);

                    // Only voices with an operator are started
                    if (voices[voice].operatorIndex != 0) {
                        // Only voices with a nonzero operatorIndex start. A voice that is reset but
                        // not started, or whose gain is under 0.01, stays free.
                        voices[voice].setParams(patches[patchIndex].operators[voices[voice].operatorIndex]);

                        // Dont start voice if its silent
                        if (voices[voice].gain < 0.01f) continue;

                        // Set time
                        voices[voice].startSample = patches[patchIndex].state.nextStepFrame + bufferSize;
                        // Start time is the patch's next step time plus bufferSize. The release
                        // follows after stepLength scaled by pitchRatio.
                        voices[voice].releaseSample = voices[voice].startSample +
                                (int) ((patches[patchIndex].state.stepLength * voices[voice].pitchRatio));

                        // Set spatial parameters
                        voices[voice].prepareFromPositions(sampleRate, AudioEngine.leftEar, AudioEngine.rightEar);

                        // Mark voice
                        voices[voice].patchSlot = patchIndex;

                        // Flag voice as in use
                        voiceBusy[voice] = true;
                    }
                }

            }
        }

        // Next step
        patches[patchIndex].state.step++;

        // Increment or reset section
        if (patches[patchIndex].state.step < (patches[patchIndex].sections[section].repeat != 0 ?
                patches[patchIndex].sections[section].repeat : patternLength)) {
            // A section ends after repeat steps, or after patternLength steps when repeat is 0. A
            // section with no notes ends after one step.
            return;
        }

        patches[patchIndex].state.step = 0;

        // A halting section stops the patch and leaves section unchanged, so resumePatch replays
        // it from step 0.
        if (patches[patchIndex].sections[patches[patchIndex].state.section].halt) {
            patches[patchIndex].state.active = false;
            return;
        }

        patches[patchIndex].state.section++;

        if (patches[patchIndex].state.section >= patches[patchIndex].sections.length) {
            patches[patchIndex].state.section = 0;

            // Non-looping patches stop after the last section. Clearing nextStepFrame makes the
            // next activation schedule from the playhead.
            if (!patches[patchIndex].info.looping) {
                patches[patchIndex].state.active = false;
                patches[patchIndex].state.nextStepFrame = 0;
            }
        }
    }

    public static void setPatchTempo(int index, int bpm, float tempo) {

        float step = (60.0f / bpm);
        float tempoScale = (1.0f / ( 1.0f + ((tempo - 1.0f) * 0.4f)));
        // Example at 44100 Hz and 380 bpm: tempo 1 gives 6963 frames per step, and tempo 2 divides
        // that by 1.4, giving 4973.
        patches[index].state.stepLength = (int)(sampleRate * (step) * tempoScale);
    }

    public static void setTempo(float tempo) {

        for (int i = 0; i < patchCount; i++) {

            final float step = (60.0f / patches[i].info.bpm);
            // Here each tempo unit scales by 0.6 rather than 0.4: tempo 2 divides by 1.6, giving
            // 4351 frames at 380 bpm.
            final float tempoScale = (1.0f / ((1.0f + ((tempo - 1.0f) * 0.6f))));
            patches[i].state.stepLength = (int)(sampleRate * step * tempoScale);

        }
    }

    private static void createVoices() {
        for (int i = 0; i < voices.length; i++) {
            voices[i] = new SynthVoice(512);
        }
    }

    public static void stop() {

        // Stop render thread
        stopRendering();

    }

    public static void restart() {
        // The old render thread and track are done with before init replaces them.
        stopRendering();
        if (audioTrack != null) audioTrack.release();
        init();
    }

    public static void start() {

        // Init voices
        createVoices();

        // Init audio engine thread
        startRenderThread();
    }

    private static void createAudioTrack() {

        // The builder path needs API 23. Older devices use the stream-mode constructor with the
        // same format.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioTrack = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(sampleRate)
                            .build())
                    .setBufferSizeInBytes(bufferSize)
                    .build();
        }
        else {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                    AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize, AudioTrack.MODE_STREAM);
        }

        // Start playback
        try {
            audioTrack.play();
            // Only set when play succeeds. Otherwise the render loop never renders.
            playing = true;
        } catch (IllegalStateException e) {
            Log.d("AAudio", "AAudio loadAudioTrack(): " + e.getMessage());
        }

    }

    public static void init() {

        // Create voices
        createVoices();

        // Init states
        ready = false;
        playing = false;

        // Init systems
        patchCount = 0;

        // Be careful to meet min buffer size requirement
        sampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
        // sampleRate and bufferSize must be set before createAudioTrack, which reads both.
        bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);

        // Init track
        createAudioTrack();

        // Init buffers

        mixBuffer = new float[blockSize];
        // Sized for one block of interleaved samples, matching blockSize.
        pcmBuffer = new short[blockSize];

        // Reset render position
        renderPosition = 0;

    }

    /**
     * load samples from a stream
     * @param inputStream stream of raw signed 8-bit samples
     */
    public static void loadSamples(InputStream inputStream) {

        // Create output stream to hold wave data
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // Read buffer
        byte[] buffer = new byte[1024];

        int length;

        // Write each chunk of raw audio to output stream
        do {
            try {

                // Reads until end of stream. An IOException keeps whatever was read so far.
                length = inputStream.read(buffer, 0, 1024);
                if (length != -1) {
                    outputStream.write(buffer, 0, length);
                } else break;

            } catch (IOException e) {e.printStackTrace(); break;}
        } while (true);

        // Ensure bytes are flushed before writing from stream
        try {
            outputStream.flush();
        } catch (IOException e) {e.printStackTrace();}

        // Get bytes as readable array
        byte[] audio = outputStream.toByteArray();

        // Signed bytes map to [-1.0, 0.992]: -128 gives -1.0 and 64 gives 0.5.
        samples = new float[audio.length];

        Log.d("AAudio","start");

        for (int i = 0; i < audio.length; i++) {

            // Convert from signed byte to float
            samples[i] = (float)(audio[i]) / 128.0f;

            if (samples[i] > 1.0f) {
                samples[i] = 1.0f;
            }

            if (samples[i] < -1.0f) {
                samples[i] = -1.0f;
            }

        }

        Log.d("AAudio","end");

    }
}
