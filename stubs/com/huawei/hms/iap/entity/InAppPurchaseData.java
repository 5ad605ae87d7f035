// Stand-in for Huawei IAP's InAppPurchaseData: reads the purchase JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final JSONObject json;

    public InAppPurchaseData(String data) throws JSONException {
        json = new JSONObject(data);
    }

    public boolean isSubValid() {
        return json.optBoolean("subIsvalid");
    }

    public String getProductGroup() {
        return json.optString("productGroup", null);
    }

    public String getProductId() {
        return json.optString("productId", null);
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", -1);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", null);
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload", null);
    }
}
