// Stand-in for Honor IAP's OnSuccessListener (the real SDK is not served).
package com.hihonor.iap.sdk.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
