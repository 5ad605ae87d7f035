// Stand-in for Honor IAP's OnFailureListener (the real SDK is not served).
package com.hihonor.iap.sdk.tasks;

import com.hihonor.iap.framework.data.ApiException;

public interface OnFailureListener {
    void onFailure(ApiException e);
}
