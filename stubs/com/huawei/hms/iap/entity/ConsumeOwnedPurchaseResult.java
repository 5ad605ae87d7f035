// Stand-in for Huawei IAP's ConsumeOwnedPurchaseResult (the real SDK is not served).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
