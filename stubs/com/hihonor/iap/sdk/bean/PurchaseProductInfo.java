// Stand-in for Honor IAP's PurchaseProductInfo (the real SDK is not served).
package com.hihonor.iap.sdk.bean;

public class PurchaseProductInfo {
}
