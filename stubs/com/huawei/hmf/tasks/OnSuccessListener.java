// Stand-in for Huawei HMF's OnSuccessListener (the real SDK is not served).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
