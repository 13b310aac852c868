/*
 * Treats a device without a hardware menu key as having an on-screen navigation bar. In that case
 * it hides the bar and the status bar in sticky immersive mode, and it logs the result under the
 * caller's tag.
 */
package com;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;

public class NavigationBar {
    public static Activity GameInstance;

    public static void checkDeviceHasNavigationBar(Activity activity, String from) {
        boolean hasNavigationBar = !ViewConfiguration.get(activity).hasPermanentMenuKey();
        Log.d("NavigationBar", from + ": navigation bar " + hasNavigationBar);
        if (hasNavigationBar) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
