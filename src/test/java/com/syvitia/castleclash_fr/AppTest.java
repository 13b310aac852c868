package com.syvitia.castleclash_fr;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import push.PushServer;

// Starts CastleClash as the host does, with the push server stand-in as the HTTP proxy,
// and keeps what the game, the servers and the stand-ins print.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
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
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", proxyPort);
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                printed.write(b);
                console.write(b);
            }
        }, true));
    }

    protected CastleClash start() {
        controller = Robolectric.buildActivity(CastleClash.class).setup();
        return activity = controller.get();
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    // waits up to 5 s for a line that another thread prints
    protected void awaitPrinted(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !printed().contains(text); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("not printed: " + text, printed().contains(text));
    }

    protected String printed() {
        synchronized (printed) {
            return printed.toString();
        }
    }
}
