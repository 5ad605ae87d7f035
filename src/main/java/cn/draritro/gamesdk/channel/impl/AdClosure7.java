/*
 * Routes YSDK login events into the channel. Success hands the result to channel.onLoginSuccess
 * and then confirms the game login to the controller. A kick-out logs the channel out, closing the
 * login UI reports -1 through fuseResponse, and a failure is only logged.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;

import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

class AdClosure7 implements IYsdkLoginCallback {

  final YsdkChannel channel;

  AdClosure7(YsdkChannel channel) {
    this.channel = channel;
  }

  @Override
  public void onYsdkLoginSuccess(UserLoginRet userLoginRet, IYsdkLoginController loginController) {
    K3Logger.d(K3LogMode.LOGIN_REGISTER, "ysdk login -> onYsdkLoginSuccess");
    channel.onLoginSuccess(userLoginRet);
    // Runs after channel.onLoginSuccess, so the channel has processed the result before the
    // controller is told that the game login succeeded.
    loginController.onGameLoginSuccess();
  }

  @Override
  public boolean onYsdkLoginFail(UserLoginRet loginRet) {
    K3Logger.d(K3LogMode.LOGIN_REGISTER, "ysdk login -> onYsdkLoginFail");
    return false;
  }

  @Override
  public void onYsdkLoginKickOut(UserLoginRet loginRet) {
    K3Logger.d(K3LogMode.LOGIN_REGISTER, "ysdk login -> onYsdkLoginKickOut");
    // A kick-out is treated as a logout with the flag true.
    channel.logout(true);
  }

  @Override
  public void onYsdkLoginUiClose(UserLoginRet usetLoginRet) {
    K3Logger.d(K3LogMode.LOGIN_REGISTER, "ysdk login -> onYsdkLoginUiClose");
    if (channel.fuseResponse != null) {
      channel.fuseResponse.onLogin(-1, "渠道登录失败，用户关闭登录弹窗", null, null);
    }
  }

  @Override
  public void onAntiAddictionLoginLimit(final AntiAddictRet antiAddictRet) {
    K3Logger.d(K3LogMode.LOGIN_REGISTER, "ysdk login -> onAntiAddictionLoginLimit " + antiAddictRet);
    // Only a limit result with ret 0 is handled, and that handling is posted through
    // K3MainThreadExecutor instead of running on the callback's thread. Any other ret is only
    // logged.
    if (antiAddictRet.ret == 0) {
      K3MainThreadExecutor.execute(new Runnable() {
        @Override
        public void run() {
          channel.handleAntiAddictResult(antiAddictRet);
        }
      });
    }
  }

  @Override
  public void onAntiAddictionTimeLimit(final AntiAddictRet antiAddictRet) {
    K3Logger.d(K3LogMode.LOGIN_REGISTER, "ysdk login -> onAntiAddictionTimeLimit " + antiAddictRet);
    // Follows the same rule as the login limit: only ret 0 is handled, through the main-thread
    // executor.
    if (antiAddictRet.ret == 0) {
      K3MainThreadExecutor.execute(new Runnable() {
        @Override
        public void run() {
          channel.handleAntiAddictResult(antiAddictRet);
        }
      });
    }
  }
}
