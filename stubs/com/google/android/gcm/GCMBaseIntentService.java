// Stand-in for Google's GCM client: the service base that hands registrations and messages to the app.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {
        String regId = intent.getStringExtra("registration_id");
        if (regId != null) {
            onRegistered(this, regId);
        } else {
            onMessage(this, intent);
        }
    }
}
