/*
 * Checks the ad integrations through the printed lines and the log. After submitAdxInfo, the
 * offerwall must be set up with the user's id and parameters and then paused with the activity.
 * Tapjoy must start a session, request the video placement, fetch the balance after a completed
 * video, and stop the session when the activity stops.
 */
package com.syvitia.castleclash_fr;

import static org.junit.Assert.assertTrue;

import com.tapjoy.Tapjoy;

import org.junit.Test;

public class AdsTest extends AppTest {

    @Test
    public void offerwallGetsTheUsersParamsAndTheActivitysLifecycle() {
        start().submitAdxInfo("99");
        assertTrue(printed().contains("offerwall init user 99 params"));
        assertTrue(printed().contains("userType=gamer"));
        assertTrue(logged("onOfferwallInitSuccess"));
        // Pausing the activity must pass on to the offerwall.
        controller.pause();
        assertTrue(printed().contains("offerwall paused"));
    }

    @Test
    public void tapjoyRequestsTheVideoPlacementAndFetchesTheBalance() {
        start();
        assertTrue(printed().contains("tapjoy session started"));
        assertTrue(logged("Tapjoy on request success, contentAvailable: false"));
        activity.onVideoComplete(Tapjoy.getPlacement("video_unit", activity));
        assertTrue(logged("balance: 0"));
        controller.pause().stop();
        assertTrue(printed().contains("tapjoy session stopped"));
    }
}
