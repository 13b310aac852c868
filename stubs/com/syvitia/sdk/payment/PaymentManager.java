// Stand-in for the maker's payment SDK and Google's in-app billing helper: billing connects,
// but nobody has paid: no user has purchases and no purchase flow is ever in flight.
package com.syvitia.sdk.payment;

import android.app.Activity;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

public class PaymentManager {
    private final IabHelper iabHelper = new IabHelper();
    private boolean available = true;

    public PaymentManager(Activity activity, String paymentKey) {
    }

    public boolean isAvailable() {
        return available;
    }

    public IabHelper getIABHelper() {
        return iabHelper;
    }

    public List<String> queryPurchases(String iggId) {
        return Collections.emptyList();
    }

    @Override
    public void finalize() {
        available = false;
    }

    public static class IabHelper {
        // true only for the result of a purchase flow that it started; it starts none
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    }
}
