// Stand-in for the maker's invite SDK: shares the invitation text through the device's share sheet.
package com.syvitia.sdk.invite;

import android.app.Activity;
import android.content.Intent;

import java.util.Locale;

public class InviteManager {

    private static Intent share(String title, String content, String gameId) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, content + " " + gameId);
    }

    public static void invite(Activity activity, Locale locale, String title, String content, String gameId) {
        activity.startActivity(share(title, content, gameId));
    }

    public static void invite(Activity activity, Locale locale, String title, String content,
                              int requestCode, String gameId) {
        activity.startActivityForResult(share(title, content, gameId), requestCode);
    }
}
