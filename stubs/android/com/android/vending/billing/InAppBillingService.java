// Stand-in for the Play Store's in-app billing service (no Play Store here): it answers as for a user who has not paid.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Billing API 3 in small: whether a product type can be sold, and buying a product. Unpaid (always,
 * outside the tests) a purchase ends as cancelled by the user; a product bought once answers
 * "already owned" from then on.
 */
public final class InAppBillingService {

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ERROR = 6;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;

    /** Whether the user pays for what they buy: false here, only test code may set it. */
    private static boolean sPaid;
    private static final Set<String> sOwned = new HashSet<>();

    private InAppBillingService() {
    }

    public static int isBillingSupported(int apiVersion, String packageName, String type) {
        boolean known = "inapp".equals(type) || "subs".equals(type);
        return apiVersion == 3 && known ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /**
     * Answers RESPONSE_CODE, and on success INAPP_PURCHASE_DATA, the purchase as JSON.
     */
    public static synchronized Bundle buy(String packageName, String sku, String type) {
        Bundle answer = new Bundle();
        if (sOwned.contains(sku)) {
            answer.putInt(RESPONSE_CODE, RESULT_ITEM_ALREADY_OWNED);
        } else if (!sPaid) {
            answer.putInt(RESPONSE_CODE, RESULT_USER_CANCELED);
        } else {
            try {
                JSONObject purchase = new JSONObject()
                        .put("orderId", "local." + System.currentTimeMillis())
                        .put("packageName", packageName)
                        .put("productId", sku)
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 0);
                sOwned.add(sku);
                answer.putInt(RESPONSE_CODE, RESULT_OK);
                answer.putString(INAPP_PURCHASE_DATA, purchase.toString());
            } catch (JSONException e) {
                answer.putInt(RESPONSE_CODE, RESULT_ERROR);
            }
        }
        return answer;
    }
}
