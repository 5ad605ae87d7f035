// Stand-in for Huawei Account Kit's AccountAuthParams (the real SDK is not served).
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
}
