// Stand-in for the Tapjoy ad SDK: it connects at once, serves no content and keeps a balance of 0.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public class Tapjoy {

    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags,
                               TJConnectListener listener) {
        // Succeeds at once; Tapjoy calls back after reaching its servers.
        listener.onConnectSuccess();
    }

    public static void setDebugEnabled(boolean enabled) {
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }

    /**
     * Ignores the listener, unlike Tapjoy, which keeps it.
     */
    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        listener.onGetCurrencyBalanceResponse("currency", 0);
    }

    public static void onActivityStart(Activity activity) {
        System.out.println("tapjoy session started");
    }

    public static void onActivityStop(Activity activity) {
        System.out.println("tapjoy session stopped");
    }
}
