// Stand-in for the Umipay SDK's init parameters.
package net.ouwan.umipay.android.api;

public class GameParamInfo {
    public void setAppId(String v) {}
    public void setAppSecret(String v) {}
    public void setTestMode(boolean v) {}
}
