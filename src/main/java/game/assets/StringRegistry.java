/*
 * Fills GlyphTables with the text the game shows, keyed by integer id, using a Context. Most
 * entries are string resources looked up by name through Prefs.getStringResource; some are fixed
 * literals; one is built from the installed package's version name. Ids 1 to 50 are each written
 * exactly once, in no set order, so reordering the calls changes nothing. registerStrings must run
 * with a usable Context before any code reads these ids from GlyphTables.
 */
package game.assets;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import game.support.GlyphTables;
import game.support.Prefs;

public class StringRegistry {

	public static void registerStrings(Context context) {
		final PackageManager pm = context.getPackageManager();
		// If the package lookup below throws, this initial value is what id 29 receives.
		String strVersionName = "";
		try {
			// Flags 0 asks for basic package info only. A NameNotFoundException is caught and
			// ignored, so registration carries on with the remaining ids.
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			strVersionName = "ver. " + packageInfo.versionName;
		} catch (final NameNotFoundException e) {}

		// Ids 1, 2 and 38 to 44 are localized menu and pause labels; ids 3 and 4 are fixed arrow
		// characters, the same in every language.
		GlyphTables.put(1, Prefs.getStringResource("start", context));
		GlyphTables.put(2, Prefs.getStringResource("play", context));
		GlyphTables.put(3, ">");
		GlyphTables.put(4, "<");
		GlyphTables.put(38, Prefs.getStringResource("game_paused", context));
		GlyphTables.put(39, Prefs.getStringResource("restart", context));
		GlyphTables.put(40, Prefs.getStringResource("quit", context));
		GlyphTables.put(41, Prefs.getStringResource("resume", context));
		GlyphTables.put(42, Prefs.getStringResource("score", context));
		GlyphTables.put(43, Prefs.getStringResource("high_score", context));
		GlyphTables.put(44, Prefs.getStringResource("go", context));
		// Ids 24, 26 and 27 are fixed literals; id 29 is the version string built above.
		GlyphTables.put(24, "studio.example");
		GlyphTables.put(25, Prefs.getStringResource("thank_you_for_playing", context));
		GlyphTables.put(26, "A + B");
		GlyphTables.put(27, "www.game.example");
		GlyphTables.put(28, Prefs.getStringResource("since", context));
		GlyphTables.put(29, strVersionName);
		// Ids 15 to 18 are fixed slash-prefixed suffixes that are not localized.
		GlyphTables.put(15, "/80");
		GlyphTables.put(16, "/540");
		GlyphTables.put(17, "/40");
		GlyphTables.put(18, "/135");

		// Ids 45 to 48 are fixed literal names that are not localized.
		GlyphTables.put(45, "Bruno");
		GlyphTables.put(46, "Clara");
		GlyphTables.put(47, "Dario");
		GlyphTables.put(48, "Elena");

		// Level labels: resource lvl_n goes to id n + 6, so lvl_0 is id 6 and lvl_8 is id 14.
		GlyphTables.put(6, Prefs.getStringResource("lvl_0", context));
		GlyphTables.put(7, Prefs.getStringResource("lvl_1", context));
		GlyphTables.put(8, Prefs.getStringResource("lvl_2", context));
		GlyphTables.put(9, Prefs.getStringResource("lvl_3", context));
		GlyphTables.put(10, Prefs.getStringResource("lvl_4", context));
		GlyphTables.put(11, Prefs.getStringResource("lvl_5", context));
		GlyphTables.put(12, Prefs.getStringResource("lvl_6", context));
		GlyphTables.put(13, Prefs.getStringResource("lvl_7", context));
		GlyphTables.put(14, Prefs.getStringResource("lvl_8", context));
		// Id 19 is the difficulty heading; ids 20 to 23 are its four levels in order.
		GlyphTables.put(19, Prefs.getStringResource("difficulty", context));
		GlyphTables.put(20, Prefs.getStringResource("difficulty_easy", context));
		GlyphTables.put(21, Prefs.getStringResource("difficulty_normal", context));
		GlyphTables.put(22, Prefs.getStringResource("difficulty_hard", context));
		GlyphTables.put(23, Prefs.getStringResource("difficulty_pro", context));
		GlyphTables.put(49, Prefs.getStringResource("snake", context));

		GlyphTables.put(5, Prefs.getStringResource("rate_app", context));

		GlyphTables.put(35, Prefs.getStringResource("play_pro", context));
		GlyphTables.put(36, Prefs.getStringResource("play_pro2", context));
		GlyphTables.put(37, Prefs.getStringResource("play_pro3", context));

		GlyphTables.put(30, Prefs.getStringResource("the_end", context));
		GlyphTables.put(31, Prefs.getStringResource("you_are_the_best", context));
		GlyphTables.put(32, Prefs.getStringResource("keep_playing_on", context));
		// Id 34 is written before id 33, which is harmless because each id is set only once.
		GlyphTables.put(34, Prefs.getStringResource("advertisement", context));
		GlyphTables.put(33, Prefs.getStringResource("only_on_pro", context));
		GlyphTables.put(50, Prefs.getStringResource("unlock_with_stars", context));

	}

}
