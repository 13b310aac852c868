// Stand-in for the AppsFlyer attribution SDK: it only logs the start of tracking.
package com.appsflyer;

import android.app.Application;
import android.util.Log;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String devKey) {
        Log.d("AppsFlyer", "tracking started for " + application.getPackageName());
    }
}
