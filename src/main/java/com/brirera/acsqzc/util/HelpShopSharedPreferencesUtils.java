package com.brirera.acsqzc.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的本地存储：String 缺省为 ""，Boolean 缺省为 false，Int 缺省为 0。
 */
public class HelpShopSharedPreferencesUtils {
    private static final String NAME = "help_shop";
    private static final HelpShopSharedPreferencesUtils instance = new HelpShopSharedPreferencesUtils();

    public static HelpShopSharedPreferencesUtils getInstance() {
        return instance;
    }

    /**
     * Looked up on every call. Needs HelpShopAppUtil.onCreate to have run first, or getContext
     * throws.
     */
    private SharedPreferences preferences() {
        return HelpShopAppUtil.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences().getString(key, "");
    }

    public void setString(String key, String value) {
        // apply writes to disk in the background, but the new value can be read back at once.
        preferences().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return preferences().getInt(key, 0);
    }
}
