/*
 * Wraps one private preferences file and stores objects as Gson JSON text. Every write uses apply,
 * which updates memory at once and writes to disk in the background, so a read right after a put
 * already sees the new value. getInstance builds a new helper whenever MainApp.getInstance returns
 * a different object from the context it holds.
 */
package com.misaren.caraide.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.misaren.caraide.MainApp;

/**
 * The app's SharedPreferences; objects are kept as JSON.
 */
public class PreferenceHelper {

    private static final String NAME = "caraide_settings";
    private static PreferenceHelper instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private PreferenceHelper(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Follows the running Application, so a new process (or test) gets its own. */
    public static synchronized PreferenceHelper getInstance() {
        if (instance == null || instance.context != MainApp.getInstance()) {
            instance = new PreferenceHelper(MainApp.getInstance());
        }
        return instance;
    }

    public void putObject(String key, Object value) {
        // A null value stores a null string, which SharedPreferences treats as removing the key;
        // getObject then returns null.
        putString(key, value == null ? null : gson.toJson(value));
    }

    public <T> T getObject(String key, Class<T> cls) {
        String json = getString(key, null);
        // Only a Class is passed, so generic types such as lists lose their element type here.
        // Stored text that doesn't fit the class makes fromJson throw.
        return json == null ? null : gson.fromJson(json, cls);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
