/*
 * Logs a failed player extra-info task with its message and stack trace, then passes the exception
 * to the LoginCallback's onError. The raw LoginCallback type leaves its result type unchecked.
 */
package cn.draritro.gamesdk.channel.impl.huawei;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import com.huawei.hmf.tasks.OnFailureListener;

class PlayerExtraInfoFailureListener implements OnFailureListener {

    private final LoginCallback callback;

    PlayerExtraInfoFailureListener(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "getPlayerExtraInfo -> onFailure. " + e.getMessage());
        e.printStackTrace();
        callback.onError(e);
    }

}
