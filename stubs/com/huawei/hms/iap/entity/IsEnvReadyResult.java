// Stand-in for Huawei IAP's IsEnvReadyResult (the real SDK is not served).
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
