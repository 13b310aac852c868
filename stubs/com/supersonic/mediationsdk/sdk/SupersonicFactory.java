// Stand-in for the Supersonic ad SDK: the offerwall prints what it is given and serves no offers.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import com.supersonic.adapters.supersonicads.SupersonicConfig;

public class SupersonicFactory {
    private static final Supersonic INSTANCE = new Supersonic() {
        private OfferwallListener listener;

        public void onResume(Activity activity) {
            System.out.println("offerwall resumed");
        }

        public void onPause(Activity activity) {
            System.out.println("offerwall paused");
        }

        public void setOfferwallListener(OfferwallListener listener) {
            this.listener = listener;
        }

        public void initOfferwall(Activity activity, String appKey, String userId) {
            System.out.println("offerwall init user " + userId + " params "
                    + SupersonicConfig.getConfigObj().getOfferwallCustomParams());
            // Init succeeds at once, inside this call; Supersonic's SDK reports it later, after
            // reaching its servers.
            listener.onOfferwallInitSuccess();
        }
    };

    public static Supersonic getInstance() {
        return INSTANCE;
    }
}
