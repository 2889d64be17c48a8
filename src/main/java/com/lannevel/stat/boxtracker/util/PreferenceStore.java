/*
 * Lazily created singleton that reads strings from the app's private preferences file named after
 * the package.
 */
package com.lannevel.stat.boxtracker.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private static PreferenceStore instance;

    /**
     * Static and assigned by the constructor, so the context of the first getInstance call picks
     * the file.
     */
    private static SharedPreferences prefs;

    public static synchronized PreferenceStore getInstance(Context context){
        if(instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }


    private PreferenceStore(Context context){
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getString(String key){
        synchronized (prefs) {
            // A missing key returns an empty string, never null.
            return prefs.getString(key, "");
        }
    }
}
