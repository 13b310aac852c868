// Stand-in for Google sign-in (Play services auth): tokens come from the device's AccountManager;
// an account it does not hold is refused, and a scope without a token asks for the user's consent.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.Arrays;

public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    public static String getToken(Context context, Account account, String scope)
            throws IOException, GoogleAuthException {
        AccountManager accounts = AccountManager.get(context);
        if (!Arrays.asList(accounts.getAccountsByType(account.type)).contains(account)) {
            throw new GoogleAuthException("BadUsername");
        }
        String token = accounts.peekAuthToken(account, scope);
        if (token == null) {
            throw new UserRecoverableAuthException("NeedPermission", new Intent("com.google.android.gms.auth.GRANT")
                    .putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name).putExtra("scope", scope));
        }
        return token;
    }
}
