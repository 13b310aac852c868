// Stand-in for the Supersonic ad SDK.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

public interface Supersonic {
    void onResume(Activity activity);

    void onPause(Activity activity);

    void setOfferwallListener(OfferwallListener listener);

    void initOfferwall(Activity activity, String appKey, String userId);
}
