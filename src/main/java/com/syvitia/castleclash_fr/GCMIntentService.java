/*
 * Handles push callbacks. A new registration id is posted to the push server together with the
 * device details held in CastleClash's static fields, and a pushed message's text is rebroadcast
 * to the app.
 */
package com.syvitia.castleclash_fr;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

    public GCMIntentService() {
        super("");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        // Runs on the service's worker thread, so the blocking POST does not hold up the main
        // thread.
        ServerUtilities.register(context, ServerUtilities.Register_IGG_ID, CastleClash.DEVICE_TYPE,
                registrationId, CastleClash.tz, CastleClash.country, CastleClash.serialId,
                CastleClash.advertisingId, CastleClash.language);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        context.sendBroadcast(new Intent("com.google.android.gcm.demo.app.DISPLAY_MESSAGE")
                .putExtra("message", intent.getStringExtra("message")));
    }
}
