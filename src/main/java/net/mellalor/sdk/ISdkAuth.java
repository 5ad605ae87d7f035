/*
 * Extends the proxy contract with account operations: channel lookup, login, logout, account
 * center and exit view. Each takes an activity and an ext string.
 */
package net.mellalor.sdk;

import android.app.Activity;

public interface ISdkAuth extends ISdkProxy {
    //获取可充值渠道
    public String GetChannel(Activity c, String ext);

    //登陆
    public boolean Login(Activity c, String ext);

    //登出
    public boolean Logout(Activity c, String ext);

    //用户中心
    public boolean ShowAccountCenter(Activity c, String ext);

    //退出界面
    public boolean ShowExitView(Activity c, String ext);
}
