/*
 * Static readers and writers that use the Activity only for its package manager, content resolver
 * or preferences; nothing is cached between calls.
 */
package com.vector.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import java.util.Locale;

/**
 * App settings and device facts for VectorNative.
 */
public class Utility {
    /**
     * The one preferences file that writePlatConfig and readPlatConfig share.
     */
    private static final String PLAT_CONFIG = "vector_plat_config";

    /**
     * The value of the app's manifest meta-data of that name, as text; "" when absent.
     */
    public static String readAppMetaValue(Activity activity, String key) {
        try {
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // metaData is null when the manifest has no meta-data at all. A number value comes
            // back as its text, so 5 gives "5".
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getIemiKey(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Kept in the plug-in's own preferences, so that it lasts across restarts.
     */
    public static void writePlatConfig(Activity activity, String key, String value) {
        // apply writes to disk later, but a following readPlatConfig already sees the value.
        activity.getSharedPreferences(PLAT_CONFIG, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String readPlatConfig(Activity activity, String key, String defaultValue) {
        return activity.getSharedPreferences(PLAT_CONFIG, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static String getLanguage() {
        // Only the language code is returned: Locale.GERMANY gives "de".
        return Locale.getDefault().getLanguage();
    }
}
