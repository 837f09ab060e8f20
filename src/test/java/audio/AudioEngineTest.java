/*
 * Starts the audio engine the way the game does, drives its patches and voices, and judges the
 * output by the RMS that the HostAudioTrack shadow collects. The engine runs on its own, so the
 * tests wait in real time. The After method stops the engine so one test's sound doesn't leak into
 * the next.
 */
package audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import app.assets.AssetLoader;

import engine.Director;

import host.HostAudioTrack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostAudioTrack.class)
public class AudioEngineTest {

    @Before
    public void setUpAsTheGameDoes() {
        Director.init(RuntimeEnvironment.getApplication());
        AudioEngine.start();
    }

    @After
    public void stop() {
        AudioEngine.stop();
    }

    private static double loudestOver(int millis) throws InterruptedException {
        // The first take throws away whatever built up before the window. After that comes one
        // sample every 100 ms, 15 of them for 1500 ms, and the loudest wins.
        HostAudioTrack.takeRms();
        double loudest = 0;
        for (int i = 0; i < millis / 100; i++) {
            Thread.sleep(100);
            loudest = Math.max(loudest, HostAudioTrack.takeRms());
        }
        return loudest;
    }

    @Test
    public void theMainTrackPlays() throws InterruptedException {
        // What AssetLoader.playTrack does for a track that isn't playing yet.
        AudioEngine.stopPatchesById(0);
        AudioEngine.resetPatch(AssetLoader.mainTrackPatch, 1.0f);
        AudioEngine.resumePatch(AssetLoader.mainTrackPatch);
        // Above 1000 counts as audible, while the silence check in the next test uses below 1.
        assertTrue(loudestOver(1500) > 1000);
        // A failed write drops its block, and the blocks after it are written again.
        HostAudioTrack.failing = true;
        Thread.sleep(100);
        HostAudioTrack.failing = false;
        int written = AudioEngine.framesWritten;
        Thread.sleep(200);
        // framesWritten must keep rising once writes succeed again, which shows the writer went on
        // after the failures.
        assertTrue(AudioEngine.framesWritten > written);
    }

    @Test
    public void theStarJinglePlays() throws InterruptedException {
        // Right after start, with no patch resumed, the output must be silent.
        assertTrue(loudestOver(300) < 1);
        // Playing again after a stop restores the volume the stop took away.
        AudioEngine.stopPatch(AssetLoader.effectsPatch);
        AssetLoader.playEffect(7);
        assertTrue(loudestOver(1000) > 1000);
    }

    private static float[] renderWithCurve(float... semitones) {
        SynthVoice voice = new SynthVoice(512);
        // Double-brace initialisers make anonymous subclasses whose instance blocks set the
        // fields; the curve is the captured varargs array.
        voice.applyConfig(new Modulator() {{ pitchCurve = semitones; }});
        voice.setParams(new Operator() {{ sampleEnd = 99; volume = 1.0f; }});
        // 4410 is a tenth of the 44100 samples rendered below.
        voice.releaseSample = 4410;
        voice.prepareFromPositions(44100, new float[3], new float[3]);
        voice.render(44100);
        return voice.buffer;
    }

    @Test
    public void aOneEntryCurveHoldsItsLevel() {
        // Delta 0 demands identical samples: a lone entry of 12 must render exactly like a flat
        // two-entry curve at 12.
        assertArrayEquals(renderWithCurve(12, 12), renderWithCurve(12), 0f);
    }
}
