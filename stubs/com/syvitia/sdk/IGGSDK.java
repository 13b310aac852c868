// Stand-in for the maker's SDK: it holds no payment key.
package com.syvitia.sdk;

public class IGGSDK {
    private static final IGGSDK INSTANCE = new IGGSDK();

    public interface IGGSDKinitFinishListener {
        void finish();
    }

    public static IGGSDK sharedInstance() {
        return INSTANCE;
    }

    public String getPaymentKey() {
        return null;
    }
}
