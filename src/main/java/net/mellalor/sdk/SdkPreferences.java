package net.mellalor.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class SdkPreferences {
    private static SharedPreferences prefs() {
        return SDK.mainActivity().getSharedPreferences(SDK.PACKAGE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBool(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
