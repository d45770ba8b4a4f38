package brabevel.social.utils.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it, read from its JSON.
 */
public class Purchase {

    private final String mSku;

    public Purchase(String purchaseData) throws JSONException {
        mSku = new JSONObject(purchaseData).getString("productId");
    }

    public String getSku() {
        return mSku;
    }
}
