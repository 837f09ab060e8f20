package audio;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.assets.AssetLoader;
import app.level.GameConfig;
import app.level.LevelConfig;
import app.level.MainLevel;
import app.level.StarsLevel;

import com.quatetra.pizzasnake.R;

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
    public void setUpAsDirectorDoes() {
        Context context = RuntimeEnvironment.getApplication();
        AudioEngine.restart();
        AudioEngine.loadSamples(context.getResources().openRawResource(R.raw.aaps1));
        AssetLoader.firstAudioPatch = AudioEngine.addPatch(new MainLevel().getLevel());
        AssetLoader.secondAudioPatch = AudioEngine.addPatch(new GameConfig().getConfig());
        AssetLoader.thirdAudioPatch = AudioEngine.addPatch(new LevelConfig().getData());
        AssetLoader.effectsPatch = AudioEngine.addPatch(new StarsLevel().getLevel());
        AudioEngine.ready = true;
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
