/*
 * Drives CastleClash's account, invite and payment paths under Robolectric and checks what reaches
 * the game through the printed "game received …" lines. A token fetch must ask for consent when
 * the scope has no token and then deliver the token. An unknown account must give BadUsername. The
 * account picker and invite results must be reported, and the payment manager must be usable after
 * submitAdxInfo and released on destroy.
 */
package com.syvitia.castleclash_fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.IGGSDKPaymentUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    @Test
    public void tokenAfterTheUsersConsentReachesTheGame() throws Exception {
        Account account = new Account("ann@example.org", "com.google");
        shadowOf(AccountManager.get(start())).addAccount(account);
        // Takes the request queued during start-up out of the queue, so the next one read is the
        // consent screen.
        shadowOf(activity).getNextStartedActivityForResult(); // the permission request
        activity.fetchToken("ann@example.org");
        // The consent request arrives asynchronously, so the test polls for it before taking it.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CastleClash.MY_ACTIVITYS_AUTH_REQUEST_CODE, consent.requestCode);

        // Stores a token for exactly the scope the consent intent names, as the user's approval
        // would. The fetch that follows RESULT_OK then finds token-1.
        AccountManager.get(activity).setAuthToken(account, consent.intent.getStringExtra("scope"), "token-1");
        activity.onActivityResult(consent.requestCode, Activity.RESULT_OK, null);
        awaitPrinted("game received GMailToken(token-1)");
    }

    @Test
    public void unknownAccountIsAnError() throws Exception {
        start().fetchToken("nobody@example.org");
        // No account was added, so GoogleAuthUtil refuses with the BadUsername message, which must
        // reach AccountOpError.
        awaitPrinted("game received AccountOpError(BadUsername)");
    }

    @Test
    public void pickedAccountReachesTheGameAndACancelledPickShowsTheToast() {
        start().onActivityResult(CastleClash.REQUEST_CODE_PICK_ACCOUNT, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.org"));
        assertTrue(printed().contains("game received GMailAccountName(ann@example.org)"));
        activity.onActivityResult(CastleClash.REQUEST_CODE_PICK_ACCOUNT, Activity.RESULT_CANCELED, null);
        assertEquals("User Cannel", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitesAreSharedAndAnAcceptedOneIsReported() {
        start().inviteFriends("Join", "my clan", "g1");
        // The shared text is the second and third arguments joined by a space.
        assertEquals("my clan g1", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        activity.inviteOldFriends("Join", "my clan", "g1");
        IntentForResult invite = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CastleClash.INVITE_OLD_FRIEND_REQUEST_CODE, invite.requestCode);

        // A cancelled invite is only printed as a failure. The game callback is checked after the
        // OK result.
        activity.onActivityResult(invite.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(printed().contains("invite failed"));
        activity.onActivityResult(invite.requestCode, Activity.RESULT_OK, null);
        assertTrue(printed().contains("game received onInviteFriendCallBack(true)"));
    }

    @Test
    public void paymentsAreSetUpCheckedAndFinalized() {
        start().submitAdxInfo("99");
        assertTrue(IGGSDKPaymentUtil.paymentManager.isAvailable());
        assertTrue(logged("purchases of 99: 0"));
        // Tearing down the activity must leave the payment manager unavailable.
        controller.pause().stop().destroy();
        assertFalse(IGGSDKPaymentUtil.paymentManager.isAvailable());
    }
}
