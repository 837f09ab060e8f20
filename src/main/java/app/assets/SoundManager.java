/*
 * Plays short game sounds through one shared static SoundPool. init must run first, since it
 * creates the pool, the key table and the AudioManager; loadSounds then maps keys 1 to 9 to loaded
 * sounds, and play looks up a key and scales the level by the device music volume and a global
 * volume.
 */
package app.assets;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseIntArray;

import com.quatetra.pizzasnake.R;

public class SoundManager {

    private static SoundPool soundPool;
    private static SparseIntArray soundIds;
    private static AudioManager manager;
    private static float volume = 1.0f;

    public static void release() {
        // The null check lets release run before init without failing.
        if (soundPool == null) {
            return;
        }

        soundPool.release();
    }

    public static void init(Context context) {
        // On Lollipop and later the pool is built with game-usage attributes; earlier versions use
        // the older constructor, whose arguments are maximum streams, stream type and source
        // quality. Both allow four streams at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // load the soundPool from the builder
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(attributes)
                    .setMaxStreams(4)
                    .build();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // load the soundPool constructor
            soundPool = new SoundPool(4, 3, 0);
        } else {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(4)
                    .build();
        }

        soundIds = new SparseIntArray();

        manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static void loadSounds(Context context) {
        // SoundPool.load returns an id at once and loads in the background, so a play issued
        // straight after may be silent.
        soundIds.put(1, soundPool.load(context, R.raw.round_end, 1));
        soundIds.put(2, soundPool.load(context, R.raw.bounce, 1));
        soundIds.put(3, soundPool.load(context, R.raw.eat, 1));
        soundIds.put(4, soundPool.load(context, R.raw.star_hit_1, 1));
        soundIds.put(5, soundPool.load(context, R.raw.star_hit_2, 1));
        soundIds.put(6, soundPool.load(context, R.raw.star_hit_3, 1));
        soundIds.put(7, soundPool.load(context, R.raw.star_hit_4, 1));
        soundIds.put(8, soundPool.load(context, R.raw.special, 1));
        soundIds.put(9, soundPool.load(context, R.raw.menu_move, 1));
    }

    public static void play(int soundId, float pitch, int loop, float modifier) {
        // Get current volume
        float currentVolumeIndex = (float) manager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Get the maximum volume index and create an overall volume float
        float maxVolumeIndex = (float) manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: music volume 6 of 15, global volume 1 and modifier 0.5 give 0.2 on both
        // channels. pitch is passed as the playback rate and loop as the loop count; an unknown
        // key reads 0 from the SparseIntArray.
        float overallVolume = currentVolumeIndex / maxVolumeIndex * volume * modifier;

        // play the sound
        soundPool.play(soundIds.get(soundId), overallVolume, overallVolume, 1, loop, pitch);
    }

    public static void setVolume(float volume) {
        SoundManager.volume = volume;
    }
}
