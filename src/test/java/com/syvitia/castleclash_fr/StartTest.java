/*
 * Checks start-up with Robolectric's frames paused and stepped by hand. It expects landscape
 * orientation, the screen kept on, and a logo with a black background over the content. DoInit
 * must reach the game, and the logo must be hidden once the frames pass about four seconds. The
 * device fields must be filled, the advertising id fetched, and storage and audio permissions
 * requested.
 */
package com.syvitia.castleclash_fr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

public class StartTest extends AppTest {

    // with paused frames, each 100 ms step runs one frame of 100 ms
    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void splashShowsLogoStartsGameAndFillsDeviceFields() throws Exception {
        // With frames paused, animations advance only when frames() moves the looper clock, so the
        // test controls their timing exactly.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3"); // as the device has one
        start();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The logo is the first child of the first view added to the content frame.
        ImageView logo = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.igglogo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(Color.BLACK, ((ColorDrawable) logo.getBackground()).getColor());
        frames(1);
        awaitPrinted("game received DoInit()");
        assertEquals(View.VISIBLE, logo.getVisibility());
        // After 39 frames (3.9 s) the logo must still be visible, and after 42 frames (4.2 s) it
        // must be gone.
        frames(38);
        assertEquals(View.VISIBLE, logo.getVisibility());
        frames(3);
        assertEquals(View.GONE, logo.getVisibility());

        for (String field : new String[] {CastleClash.tz, CastleClash.country, CastleClash.serialId,
                CastleClash.wifiAddress, CastleClash.androidId, CastleClash.language}) {
            assertNotNull(field);
        }
        // The id is filled on a background thread, so the test polls for it.
        await(() -> CastleClash.advertisingId != null);
        // Only the last permission request is checked. It must ask for both permissions at once,
        // in this order.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
