/*
 * Reads compiled resources the way the game does: a string looked up by name through Prefs, and a
 * raw sample file decoded by AudioEngine.loadSamples into its shared samples array.
 */
package com.quatetra.pizzasnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import audio.AudioEngine;

import game.support.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void compiledResourcesAnswerThroughTheProgram() {
        Context context = RuntimeEnvironment.getApplication();
        // The lookup goes by the resource's name, not by its id.
        assertEquals("START", Prefs.getStringResource("start", context));

        AudioEngine.loadSamples(context.getResources().openRawResource(R.raw.aaps1));
        assertTrue(AudioEngine.samples.length > 20000);
        // A quarter into the first cycle (0-99) the sine is at its peak; the drums' noise is not zero.
        assertTrue(AudioEngine.samples[25] > 0.7f);
        // Either of two neighbours may be non-zero, so a sample that happens to sit on zero
        // doesn't fail the check.
        assertTrue(AudioEngine.samples[1000] != 0f || AudioEngine.samples[1001] != 0f);
    }
}
