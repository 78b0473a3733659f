package com.dorratia.senxiang;

import app.util.UserConfig;

/**
 * Robolectric creates this in place of MyApplication for every test: a real process starts with no stored
 * preferences, user, printer or event subscribers, so each test does too (statics outlive the Application between tests).
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        UserConfig.preferences = null;
        connection = null;
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // Bugly's own switch (meta-data BUGLY_DISABLE): no test sends crash data or device details to Bugly's server.
        android.content.pm.ApplicationInfo info = org.robolectric.Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo;
        (info.metaData = info.metaData == null ? new android.os.Bundle() : info.metaData).putString("BUGLY_DISABLE", "bugly");
        super.onCreate();
        UserConfig.INSTANCE.saveUser(null);
    }
}
