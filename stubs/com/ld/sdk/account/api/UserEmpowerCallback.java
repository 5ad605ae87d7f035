// Stand-in for the LDPlayer SDK's user consent callback.
package com.ld.sdk.account.api;

public interface UserEmpowerCallback {
    void callback(boolean agreed);
}
