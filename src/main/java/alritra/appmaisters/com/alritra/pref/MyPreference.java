/*
 * Thin wrapper over one private SharedPreferences file. Typed getters take defaults, each putter
 * writes one key with apply, and the Gson helpers store Datum and LocationEvent as JSON strings.
 * Each getInstance call builds a new wrapper on the application context, so no Activity is kept.
 */
package alritra.appmaisters.com.alritra.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import alritra.appmaisters.com.alritra.api_model.Datum;
import alritra.appmaisters.com.alritra.event.LocationEvent;

/**
 * The app's settings in one SharedPreferences file; objects are stored as Gson JSON.
 */
public class MyPreference {
    private static final String PREF_NAME = "alritra_preferences";
    private static final Gson gson = new Gson();
    private final SharedPreferences preferences;

    private MyPreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The platform keeps one SharedPreferences per file, so every instance sees the same values.
     */
    public static MyPreference getInstance(Context context) {
        return new MyPreference(context);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void put(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public Datum getUser(String key) {
        // With no stored value Gson is given null and returns null, so callers must handle a
        // missing user.
        return gson.fromJson(preferences.getString(key, null), Datum.class);
    }

    public LocationEvent getStartingLocation(String key) {
        return gson.fromJson(preferences.getString(key, null), LocationEvent.class);
    }

    public void putStartingLocation(String key, LocationEvent event) {
        // Both location putters write the same JSON; only the key decides which location is
        // stored.
        put(key, gson.toJson(event));
    }

    public void putEndingLocation(String key, LocationEvent event) {
        put(key, gson.toJson(event));
    }
}
