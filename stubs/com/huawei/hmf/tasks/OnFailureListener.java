// Stand-in for Huawei HMF's OnFailureListener (the real SDK is not served).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
