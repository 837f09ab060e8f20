/*
 * Wraps one private SharedPreferences file. init must run before any read or write, because prefs
 * stays null until then. Writes use apply, which saves to disk in the background.
 * getStringResource looks up a string resource by its name.
 */
package game.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Any data that gets stored is handled here
 */
public class Prefs {
    private static SharedPreferences prefs;

    public static boolean readBoolean(String id, boolean defaultReturn) {
        return prefs.getBoolean(id, defaultReturn);
    }

    public static int readInt(String id, int defaultReturn) {
        return prefs.getInt(id, defaultReturn);
    }


    public static String getStringResource(String id, Context context) {
        // getIdentifier returns 0 for an unknown name, and getString then throws
        // Resources.NotFoundException.
        int resourceID = context.getResources().getIdentifier(id, "string", context.getPackageName());
        return context.getString(resourceID);
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences("PizzaSnakePref", Context.MODE_PRIVATE);
    }

    public static void writeBoolean(String id, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(id, value);
        editor.apply();
    }

    public static void writeInt(String id, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(id, value);
        editor.apply();
    }
}
