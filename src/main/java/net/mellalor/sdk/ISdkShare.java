/*
 * Extends the proxy contract with share and invite calls that take string args.
 */
package net.mellalor.sdk;

import android.app.Activity;

public interface ISdkShare extends ISdkProxy {
    // 分享
    public void Share(Activity c, String args);

    // 邀请
    public void Invite(Activity c, String args);
}
