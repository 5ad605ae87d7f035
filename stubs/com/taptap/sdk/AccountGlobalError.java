// Stand-in for TapTap login SDK's login error (the SDK is not served).
package com.taptap.sdk;

public class AccountGlobalError extends Exception {
}
