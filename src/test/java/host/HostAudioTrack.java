/*
 * Replaces AudioTrack's native output in tests with a timed sink. Each write adds its squared
 * samples to static totals and advances the instance's frame count, which getPlaybackHeadPosition
 * reports. takeRms drains those totals. Audio threads write while the test thread reads, so both
 * sides use the class lock.
 */
package host;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The host's audio output: Robolectric's own AudioTrack shadow reports an output rate of 0 and
 * takes no 16-bit writes. This one plays at 44.1 kHz stereo, blocks a write for as long as the
 * block would play, as a streaming AudioTrack does, and measures what it was given.
 */
@Implements(AudioTrack.class)
public class HostAudioTrack extends ShadowAudioTrack {
    private static final int RATE = 44100;
    /**
     * Sum of squared samples and their count since the last takeRms, both held under the class
     * lock.
     */
    private static long squares;
    private static long shorts;
    /** While set, every write fails as it does when the audio server has died. */
    public static volatile boolean failing;
    private int framesPlayed;

    @Implementation
    protected static int getNativeOutputSampleRate(int streamType) {
        return RATE;
    }

    @Implementation
    protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
        if (failing) {
            return AudioTrack.ERROR_DEAD_OBJECT;
        }
        long sum = 0;
        for (int i = offset; i < offset + size; i++) {
            // A squared short is at most 2^30 and fits an int; the running sum is kept in a long.
            sum += data[i] * data[i];
        }
        synchronized (HostAudioTrack.class) {
            squares += sum;
            shorts += size;
        }
        try {
            // Two shorts make one stereo frame, so the sleep lasts size/(2*44100) seconds: 8820
            // shorts sleep 100 ms.
            Thread.sleep(size * 1000L / (2 * RATE));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        framesPlayed += size / 2;
        return size;
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        return framesPlayed;
    }

    /**
     * Root mean square of the PCM written since the last call, 0 for none.
     */
    public static synchronized double takeRms() {
        // Writing 100 and -100 gives sqrt(20000 / 2) = 100.
        double rms = shorts == 0 ? 0 : Math.sqrt((double) squares / shorts);
        squares = 0;
        shorts = 0;
        return rms;
    }
}
