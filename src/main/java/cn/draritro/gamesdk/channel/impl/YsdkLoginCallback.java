package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;

import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

class YsdkLoginCallback implements IYsdkLoginCallback {
    final YsdkChannel channel;
    YsdkLoginCallback(YsdkChannel channel){
        this.channel = channel;
    }

    @Override
    public void onYsdkLoginSuccess(UserLoginRet ret, IYsdkLoginController controller) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "ysdk login -> onYsdkLoginSuccess");
        channel.onLoginSuccess(ret);
        controller.onGameLoginSuccess();
    }

    @Override
    public boolean onYsdkLoginFail(UserLoginRet ret) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "ysdk login -> onYsdkLoginFail");
        return false;
    }

    @Override
    public void onYsdkLoginKickOut(UserLoginRet ret) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "ysdk login -> onYsdkLoginKickOut");
        channel.logout(true);
    }

    @Override
    public void onYsdkLoginUiClose(UserLoginRet ret) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "ysdk login -> onYsdkLoginUiClose");
        if (channel.fuseResponse != null) {
            channel.fuseResponse.onLogin(-1L, "渠道登录失败，用户关闭登录弹窗", null, null);
        }
    }

    @Override
    public void onAntiAddictionLoginLimit(final AntiAddictRet ret) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "ysdk login -> onAntiAddictionLoginLimit " + ret);
        if (ret.ret == 0) {
            K3MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    channel.handleAntiAddictResult(ret);
                }
            });
        }
    }

    @Override
    public void onAntiAddictionTimeLimit(final AntiAddictRet ret) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "ysdk login -> onAntiAddictionTimeLimit " + ret);
        if (ret.ret == 0) {
            K3MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    channel.handleAntiAddictResult(ret);
                }
            });
        }
    }
}
