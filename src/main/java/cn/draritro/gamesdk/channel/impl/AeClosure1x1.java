package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.ylwl.supersdk.callback.YLLogoutCallBack;

class AeClosure1x1 implements YLLogoutCallBack {

  final AeClosure1 parent;

  AeClosure1x1(final AeClosure1 parent) {
    this.parent = parent;
  }

  @Override
  public void onSwitch() {
    YsdkChannel.logout(parent.channel, true);
    K3Logger.d("yl onSwitch");
    if(parent.channel.fuseResponse != null) {
      YsdkChannel.getFuseResponse(parent.channel).onLogout(0, "切换账号");
    }
  }

  @Override
  public void onLogout() {
    K3Logger.d("yl onLogout");
    if(parent.channel.fuseResponse != null) {
      YsdkChannel.getFuseResponseOnLogout(parent.channel).onLogout(0, "账号注销");
    }
  }
}
