// Stand-in for Huawei IAP's IapApiException (the real SDK is not served).
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {
    public IapApiException(int statusCode, String message) {
        super(statusCode, message);
    }

    public Status getStatus() {
        return new Status(getStatusCode(), null);
    }
}
