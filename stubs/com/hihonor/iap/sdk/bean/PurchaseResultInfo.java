// Stand-in for Honor IAP's PurchaseResultInfo (the real SDK is not served).
package com.hihonor.iap.sdk.bean;

public class PurchaseResultInfo {
}
