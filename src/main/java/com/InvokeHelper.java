/*
 * Static bridge between the game's native code and Java. The native methods take tokens, account
 * names, errors and invite results, while the Java methods give device details (serial, MAC and
 * IP, Android id, language, OS version) and start attribution tracking and the advertising-id
 * lookup. Every Java method except getMobileSerialId, getLanguage and getMobileVersionInt reads
 * GameInstance, so it must be set before they are called.
 */
package com;

import android.app.Activity;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.format.Formatter;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.syvitia.castleclash_fr.CastleClash;

import java.util.Locale;

public class InvokeHelper {
    public static Activity GameInstance;

    // Hand-offs to the game's native code
    public static native void DoInit();

    public static native void GMailToken(String token);

    public static native void AccountOpError(String error);

    public static native void GMailAccountName(String name);

    public static native void onInviteFriendCallBack(boolean success);

    public static native int AccountFuc(String soFile, String funcName, int randNum);

    public static void AFSendTracking() {
        AppsFlyerLib.getInstance().startTracking(GameInstance.getApplication(), CastleClash.APPSFLYER_KEY);
    }

    public static String getMobileSerialId() {
        return Build.SERIAL;
    }

    private static WifiInfo wifiInfo() {
        return ((WifiManager) GameInstance.getApplicationContext()
                .getSystemService(Activity.WIFI_SERVICE)).getConnectionInfo();
    }

    public static String getMacAddress() {
        return wifiInfo().getMacAddress();
    }

    public static String getMacIp() {
        return getMacAddress() + "_" + Formatter.formatIpAddress(wifiInfo().getIpAddress());
    }

    public static String GetAndroidId() {
        return Settings.Secure.getString(GameInstance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static void getAdvertisingID() {
        // Captures the activity now, so a later change to GameInstance does not affect the lookup.
        final Activity context = GameInstance;
        // The method returns at once. CastleClash.advertisingId stays as it was until this thread
        // finishes, so readers can still see null.
        new Thread() {
            @Override
            public void run() {
                CastleClash.advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            }
        }.start();
    }

    // Build.VERSION.RELEASE "a.b.c" as a*1000000 + b*100000 + c*100; missing parts count 0
    public static int getMobileVersionInt() {
        String[] parts = Build.VERSION.RELEASE.split("\\.");
        int[] weights = {1000000, 100000, 100};
        int version = 0;
        // Parts after the third are ignored, and a missing part adds nothing: "9" gives 9000000.
        for (int i = 0; i < weights.length && i < parts.length; i++) {
            // Keeps only the leading digits of each part, so "0-beta" gives 0 and "rc1" is
            // skipped. For example, "7.1.2" gives 7000000 + 100000 + 200 = 7100200.
            String digits = parts[i].replaceAll("\\D.*", "");
            if (!digits.isEmpty()) {
                version += Integer.parseInt(digits) * weights[i];
            }
        }
        return version;
    }
}
