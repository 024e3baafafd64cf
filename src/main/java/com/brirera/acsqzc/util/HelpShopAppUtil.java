package com.brirera.acsqzc.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.brirera.acsqzc.activity.AczkHelpManager;

import java.util.UUID;

/**
 * 应用类：保存运行中的实例，提供上下文、会话 id 和请求里的应用 key（"ak"）。
 */
public class HelpShopAppUtil extends Application {
    private static final String APP_KEY = "acsqzc";
    private static HelpShopAppUtil instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Set in onCreate so the manager has a context before any screen uses it.
        AczkHelpManager.mContext = this;
    }

    public static HelpShopAppUtil getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    public static String getHmKey() {
        return APP_KEY;
    }

    /**
     * 会话 id：第一次调用时生成并存入本地，之后一直沿用。
     */
    public String sessionID() {
        String sessionId = HelpShopSharedPreferencesUtils.getInstance().getString("session_id");
        if (TextUtils.isEmpty(sessionId)) {
            // Removing the dashes leaves 32 hex characters.
            sessionId = UUID.randomUUID().toString().replace("-", "");
            HelpShopSharedPreferencesUtils.getInstance().setString("session_id", sessionId);
        }
        return sessionId;
    }
}
