/*
 * Checks screen behaviour. setTheme must swap in the no-title theme for release 2.3.6 but not for
 * 2.3.7 or Robolectric's default release. The back key must be consumed while the web view has
 * history. The navigation bar must be hidden without a menu key, and a crash must be logged to a
 * file and passed on.
 */
package com.syvitia.castleclash_fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import com.WebViewHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowViewConfiguration;

public class ScreenTest extends AppTest {

    @Test
    public void themeHasNoTitleBarUpToRelease236() {
        start();
        // Under Robolectric's default release, the theme asked for is kept.
        activity.setTheme(android.R.style.Theme_Black);
        assertEquals(android.R.style.Theme_Black, activity.getThemeResId());
        ShadowBuild.setVersionRelease("2.3.6");
        activity.setTheme(android.R.style.Theme_Black);
        assertEquals(android.R.style.Theme_NoTitleBar, activity.getThemeResId());
        ShadowBuild.setVersionRelease("2.3.7");
        activity.setTheme(android.R.style.Theme_Black);
        assertEquals(android.R.style.Theme_Black, activity.getThemeResId());
    }

    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backKeyIsConsumedWhileTheWebViewCanGoBack() {
        start();
        // Two entries put the history index at 1, so CanGoBack is true.
        shadowOf(WebViewHelper.webView).pushEntryToHistory("https://example.org/a");
        shadowOf(WebViewHelper.webView).pushEntryToHistory("https://example.org/b");
        // While CanGoBack is true, back is consumed and the activity must not finish.
        pressBack();
        assertFalse(activity.isFinishing());
        // With the history cleared, CanGoBack is false and back falls through to finishing.
        WebViewHelper.webView.clearHistory();
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navigationBarIsHiddenWhereTheDeviceHasOne() {
        // Set before start, because the check runs while the activity starts.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        start();
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Test
    public void crashIsRecordedAndHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handedOn = new Throwable[1];
        // Installed before start, so CrashHandler.init records this lambda as the handler to pass
        // crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
        try {
            start();
            RuntimeException crash = new RuntimeException("boom");
            // After start, the default handler is CrashHandler, so this call goes through it.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn[0]);
            // Log files are named crash-<millis>.log, so the prefix finds the one just written.
            File[] logs = activity.getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
            assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("RuntimeException: boom"));
        } finally {
            // The default handler is shared across the JVM, so restoring it keeps later tests
            // unaffected.
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
