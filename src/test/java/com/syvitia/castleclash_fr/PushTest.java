/*
 * Checks the push flow against the local push server, which prints each request it receives.
 * Starting with a notification's extras must report it with a GET. RegisterGCM must lead through
 * the GCM client and GCMIntentService to a register POST, and UnRegisterGCM must post the
 * unregister. A pushed message must reach the activity.
 */
package com.syvitia.castleclash_fr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class PushTest extends AppTest {
    private static final String SERVER = "push server received POST http://push.castleclash.example/api/";

    // the host starts the service that the GCM client asked for
    private void runGcmService(Intent intent) {
        // handleIntent runs onHandleIntent on the test thread, so the register POST finishes
        // before the next line runs.
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
    }

    @Test
    public void openingANotificationIsReportedToThePushServer() throws Exception {
        // These extras must turn into qid=42 and q_status=1 in the GET.
        start(new Intent().putExtra("", "42").putExtra("status", "1"));
        awaitPrinted("push server received GET http://push.castleclash.example/api/set_msg_opened.php?qid=42&q_status=1");
    }

    @Test
    public void registrationReachesThePushServerThroughGcmAndUnregisters() throws Exception {
        start().RegisterGCM("123");
        runGcmService(shadowOf(activity.getApplication()).getNextStartedService());
        String regId = GCMRegistrar.getRegistrationId(activity);
        assertTrue(printed().contains(SERVER + "register.php iggid=123&device_type=3&regId=" + regId
                + "&tz=" + CastleClash.tz + "&country=" + CastleClash.country));
        // After the 200 answer, the activity must report itself as registered.
        assertTrue(activity.IsRegisterGCM());

        activity.UnRegisterGCM();
        assertTrue(printed().contains(SERVER + "unregister.php iggid=123&regId=" + regId));
        assertFalse(activity.IsRegisterGCM());
    }

    @Test
    public void laterCallRegistersThroughTheTaskAndARefusalUnregistersFromGcm() throws Exception {
        start().RegisterGCM("7");
        // Nothing listens on port 1, so push-server calls now fail with an IOException.
        System.setProperty("http.proxyPort", "1");
        activity.RegisterGCM("7");
        // A failed server registration must end in unregistering from GCM, which empties the
        // stored id.
        await(() -> GCMRegistrar.getRegistrationId(activity).isEmpty());

        activity.RegisterGCM("7");
        // startApp restores the real proxy port, so the next call can register again.
        startApp();
        activity.RegisterGCM("7");
        await(() -> activity.IsRegisterGCM());
    }

    @Test
    public void pushedMessageReachesTheActivity() throws Exception {
        start().RegisterGCM("5");
        runGcmService(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "castle attacked"));
        // The broadcast is delivered on the main looper, so the looper is idled before checking
        // the print.
        ShadowLooper.idleMainLooper();
        assertTrue(printed().contains("castle attacked"));
    }
}
