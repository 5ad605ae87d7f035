// Stand-in for Honor IAP's ProductInfoResult (the real SDK is not served).
package com.hihonor.iap.sdk.bean;

public class ProductInfoResult {
}
