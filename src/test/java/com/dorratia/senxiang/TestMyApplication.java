package com.dorratia.senxiang;

import app.util.CoroutineHelper;

/**
 * Robolectric creates this in place of MyApplication for every test: a real process starts with no stored
 * preferences, user or printer, so each test does too (statics outlive the Application between tests).
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        CoroutineHelper.preferences = null;
        connection = null;
        super.onCreate();
        CoroutineHelper.INSTANCE.saveUser(null);
    }
}
