/*
 * Base class for the Robolectric tests. Before each test, it routes plain HttpURLConnection
 * traffic to a local push server through the standard proxy properties and copies System.out into
 * a buffer. Subclasses start the activity with start() and check the buffer, the Robolectric log,
 * or a polled condition.
 */
package com.syvitia.castleclash_fr;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import push.PushServer;

// Starts CastleClash as the host does, with the push server stand-in as the HTTP proxy,
// and keeps what the game, the servers and the stand-ins print.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Kept static so the server started for the first test is reused by every later test in the
     * JVM.
     */
    private static String proxyPort;
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    protected ActivityController<CastleClash> controller;
    protected CastleClash activity;

    @Before
    public void startApp() throws Exception {
        if (proxyPort == null) {
            proxyPort = String.valueOf(PushServer.start());
        }
        // HttpURLConnection reads these properties, so http requests to the push host reach the
        // local server. They are reset before every test, which undoes any change a test makes to
        // them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", proxyPort);
        // Each byte goes to both the buffer and the real console, and autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                printed.write(b);
                console.write(b);
            }
        }, true));
    }

    protected CastleClash start() {
        return start(null);
    }

    protected CastleClash start(Intent intent) {
        // setup() runs create, start, post-create and resume, then makes the activity visible.
        controller = Robolectric.buildActivity(CastleClash.class, intent).setup();
        return activity = controller.get();
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    // waits up to 5 s for what another thread does
    protected void await(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms give the 5 s limit. Each round first runs pending main-looper tasks,
        // so posted callbacks can make the condition true.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Checks again after the loop, so a timeout fails the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    protected void awaitPrinted(String text) throws InterruptedException {
        await(() -> printed().contains(text));
    }

    protected boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(message));
    }

    protected String printed() {
        // Decodes with the platform charset. It holds everything printed since this test instance
        // was created, because JUnit makes a new instance for each test.
        return printed.toString();
    }
}
