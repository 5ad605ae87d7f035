// Stand-in for the Kuaishou game SDK's permission delegate (the SDK is not served).
package com.kwai.sdk;

public interface PermissionRequestDelegate {
    void requestPermission(int requestCode, String[] permissions);
}
