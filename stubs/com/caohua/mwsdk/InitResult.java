// Stand-in for the Caohua SDK's init result.
package com.caohua.mwsdk;

public class InitResult {
}
