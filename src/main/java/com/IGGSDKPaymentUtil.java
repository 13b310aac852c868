/*
 * Keeps one shared payment manager built from the SDK's payment key. initSDK must run before
 * checkSDKPaymentStatus, which logs how many purchases queryPurchases returns for an account id.
 */
package com;

import android.app.Activity;
import android.util.Log;

import com.syvitia.sdk.IGGSDK;
import com.syvitia.sdk.payment.PaymentManager;

public class IGGSDKPaymentUtil {
    public static PaymentManager paymentManager;

    public static void initSDK(Activity activity) {
        paymentManager = new PaymentManager(activity, IGGSDK.sharedInstance().getPaymentKey());
    }

    public static void checkSDKPaymentStatus(String iggId) {
        int pending = paymentManager.queryPurchases(iggId).size();
        Log.d("IGGSDKPaymentUtil", "purchases of " + iggId + ": " + pending);
    }
}
