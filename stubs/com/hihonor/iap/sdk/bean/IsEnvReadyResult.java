// Stand-in for Honor IAP's IsEnvReadyResult (the real SDK is not served).
package com.hihonor.iap.sdk.bean;

public class IsEnvReadyResult {
}
