/*
 * Extends the proxy contract with StatEvent, which takes an activity and a string. The EID
 * constants give integer codes 1 to 6 for login, registration, role creation, novice step and
 * completion, and level-up events.
 */
package net.mellalor.sdk;

import android.app.Activity;

public interface ISdkStat extends ISdkProxy {
    public static final int EID_LOGIN = 1;
    public static final int EID_REG = 2;
    public static final int EID_ROLE_CREATE = 3;
    public static final int EID_NOVICE_STEP = 4;
    public static final int EID_NOVICE_DONE = 5;
    public static final int EID_ROLE_LV_UP = 6;

    void StatEvent(Activity c, String statInf);
}
