/*
 * One shared wrapper over a single SharedPreferences file, chosen by name and mode in init.
 * Calling init again replaces that instance. Strings and booleans map straight onto the
 * preferences, and lists are stored as a JSON string made by Gson. Writes use apply(), which
 * updates memory at once and saves to disk in the background, so a read right after a put already
 * sees the new value.
 */
package wish.education.com.universityvolunteering.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Key-value store of the app; init once from the Application before any getInstance().
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil sInstance;

    private final SharedPreferences mPrefs;
    private final Gson mGson = new Gson();

    private SharedPreferencesUtil(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public static void init(Context context, String name, int mode) {
        sInstance = new SharedPreferencesUtil(context.getSharedPreferences(name, mode));
    }

    public static SharedPreferencesUtil getInstance() {
        // Returns null until init has run.
        return sInstance;
    }

    public String getString(String key) {
        return mPrefs.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    /** A null value removes the key, so it reads back as null. */
    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mPrefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    /** The list stored as JSON under key, or null when absent. */
    public <T> List<T> getList(String key, Class<T[]> clazz) {
        String json = getString(key);
        if (json == null) return null;
        T[] array = mGson.fromJson(json, clazz);
        // Gson returns null for the stored text "null", which is handled like an absent key.
        return array == null ? null : new ArrayList<>(Arrays.asList(array));
    }

    public <T> void putList(String key, List<T> list) {
        // A null list removes the key, so getList later returns null, not an empty list.
        putString(key, list == null ? null : mGson.toJson(list));
    }
}
