/*
 * Runs a subscription purchase of one fixed product and reports how it ended to a subclass.
 * initInAppBilling stores whether the billing service supports subscriptions.
 * subscribeForRemoveAds refuses to buy until that stored result is a success, and then calls buy.
 * Any non-OK answer, unreadable purchase data or purchase for another product becomes an
 * IabException whose result goes to onBuyProVersionFail.
 */
package brabevel.social.ui;

import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import brabevel.social.ui.base.BaseActivity;
import brabevel.social.utils.billing.IabException;
import brabevel.social.utils.billing.IabResult;
import brabevel.social.utils.billing.Purchase;

/**
 * A screen that sells the "remove ads" subscription through in-app billing. The outcome of a
 * purchase comes to onBuyProVersionSuccess or onBuyProVersionFail; only a purchase the billing
 * service confirms succeeds.
 */
public abstract class IABActivity extends BaseActivity {

    private static final int BILLING_API_VERSION = 3;
    private static final String ITEM_TYPE_SUBS = "subs";
    private static final String SKU_REMOVE_ADS = "remove_ads";

    /**
     * Starts as a failure, so calling subscribeForRemoveAds before initInAppBilling reports that
     * billing is unavailable instead of trying to buy.
     */
    private IabResult mSetupResult = new IabResult(InAppBillingService.RESULT_BILLING_UNAVAILABLE,
            "In-app billing is not set up");

    /**
     * Checks that the billing service sells subscriptions; until it does, every purchase fails
     * with the answer.
     */
    protected void initInAppBilling() {
        int response = InAppBillingService.isBillingSupported(BILLING_API_VERSION, getPackageName(), ITEM_TYPE_SUBS);
        // The service's response code is stored in the result, and on failure it is also written
        // into the message, as in "Subscriptions are not available (response N)".
        mSetupResult = new IabResult(response, response == InAppBillingService.RESULT_OK
                ? "In-app billing is set up"
                : "Subscriptions are not available (response " + response + ")");
    }

    protected void subscribeForRemoveAds() {
        if (!mSetupResult.isSuccess()) {
            onBuyProVersionFail(mSetupResult);
            return;
        }
        try {
            onBuyProVersionSuccess(buy(SKU_REMOVE_ADS));
        } catch (IabException e) {
            onBuyProVersionFail(e.getResult());
        }
    }

    public abstract void onBuyProVersionSuccess(Purchase purchase);

    public abstract void onBuyProVersionFail(IabResult reason);

    private Purchase buy(String sku) throws IabException {
        Bundle answer = InAppBillingService.buy(getPackageName(), sku, ITEM_TYPE_SUBS);
        // An answer without a response code counts as RESULT_ERROR, so it fails like any other
        // error instead of passing as OK.
        int response = answer.getInt(InAppBillingService.RESPONSE_CODE, InAppBillingService.RESULT_ERROR);
        if (response != InAppBillingService.RESULT_OK) {
            throw new IabException(response, "Purchase of " + sku + " failed (response " + response + ")");
        }
        try {
            Purchase purchase = new Purchase(answer.getString(InAppBillingService.INAPP_PURCHASE_DATA));
            // Data that parses but names a different SKU is rejected, so only the product that was
            // asked for is returned as a success.
            if (!sku.equals(purchase.getSku())) {
                throw new IabException(InAppBillingService.RESULT_ERROR, "The purchase is for another product");
            }
            return purchase;
        } catch (JSONException e) {
            throw new IabException(InAppBillingService.RESULT_ERROR, "Unreadable purchase data", e);
        }
    }
}
