/*
 * Reads a script, one command per line, and drives a GameHost with each one. After every line it
 * prints the screen, level, difficulty, scores and stars, then the music's loudness, the new
 * sounds, changed prefs and started activities. A snapshot of the prefs taken at the start is
 * updated as each change is printed, so a key shows again only when its value changes.
 */
package host;

import android.content.Intent;

import engine.GameState;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The program's start: plays the script named by -Dscript on GameActivity and prints, after each
 * line, what a player would see and hear.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostAudioTrack.class)
public class Play {
    /**
     * Indexed by GameState.state and GameState.difficulty, so a value outside these arrays throws
     * when the line is printed.
     */
    private static final String[] SCREENS = {"starting", "menu hidden", "start screen", "level select",
            "bonus page", "last page", "level intro", "level setup", "playing", "paused", "round lost",
            "restarting", "quitting"};
    private static final String[] DIFFICULTIES = {"easy", "normal", "hard", "pro"};

    @Test
    public void play() throws IOException, InterruptedException {
        // Without -Dscript the path falls back to play/example.txt, relative to the working
        // directory.
        List<String> script = Files.readAllLines(Paths.get(System.getProperty("script", "play/example.txt")));
        GameHost game = new GameHost();
        Map<String, Object> prefs = new HashMap<>(game.prefs());
        for (String line : script) {
            String[] word = line.trim().split("\\s+");
            // A blank line splits into one empty word, so blank lines are skipped along with #
            // comments.
            if (word[0].isEmpty() || word[0].startsWith("#")) continue;
            run(game, word);
            // Listen for a moment: the synth plays in real time, the frames run faster.
            HostAudioTrack.takeRms();
            Thread.sleep(400);
            System.out.println("> " + line.trim());
            System.out.printf("  %s, level %d, %s, variant %d, score %d, high score %d, stars %d/80%n",
                    SCREENS[GameState.state], GameState.selectedLevel, DIFFICULTIES[GameState.difficulty],
                    GameState.variant, GameState.score, GameState.highScore, GameState.starsEarned);
            System.out.printf("  music %.0f RMS, sounds %s%n", HostAudioTrack.takeRms(), game.soundsPlayed());
            // Only keys present now are compared, so a removed pref is never printed.
            for (Map.Entry<String, ?> pref : game.prefs().entrySet()) {
                if (!Objects.equals(prefs.get(pref.getKey()), pref.getValue())) {
                    System.out.println("  saved " + pref.getKey() + " = " + pref.getValue());
                    prefs.put(pref.getKey(), pref.getValue());
                }
            }
            // Drains every activity started since the last line.
            for (Intent started = game.nextStartedActivity(); started != null; started = game.nextStartedActivity()) {
                System.out.println("  started " + started);
            }
        }
        game.controller.pause().stop().destroy();
    }

    private static void run(GameHost game, String[] word) {
        float[] n = new float[word.length];
        // Arguments from word 1 on are parsed as floats, and counts are later cast to int, so
        // "2.7" becomes 2; a missing argument throws an index error and a non-number a
        // NumberFormatException.
        for (int i = 1; i < word.length; i++) n[i] = Float.parseFloat(word[i]);
        switch (word[0]) {
            case "frames" -> game.frames((int) n[1]);
            case "tap" -> game.tap(n[1], n[2]);
            case "hold" -> game.hold(n[1], n[2], (int) n[3]);
            case "swipe" -> game.swipe(n[1], n[2], n[3], n[4]);
            case "eat" -> game.eat((int) n[1]);
            case "pause" -> game.pause();
            case "resume" -> game.resume();
            case "tilt" -> game.tilt(n[1], n[2]);
            default -> throw new IllegalArgumentException("unknown line: " + String.join(" ", word));
        }
    }
}
