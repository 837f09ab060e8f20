package audio;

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
        AudioEngine.start2();
    }

    @After
    public void stop() {
        AudioEngine.stop();
    }

    private static double loudestOver(int millis) throws InterruptedException {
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
        AudioEngine.resetPatch(AssetLoader.firstAudioPatch, 1.0f);
        AudioEngine.resumePatch(AssetLoader.firstAudioPatch);
        assertTrue(loudestOver(1500) > 1000);
    }

    @Test
    public void theStarJinglePlays() throws InterruptedException {
        assertTrue(loudestOver(300) < 1);
        AssetLoader.playEffect(7);
        assertTrue(loudestOver(1000) > 1000);
    }
}
