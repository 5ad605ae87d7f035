package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.ylwl.supersdk.callback.YLLogoutCallBack;

class YlLogoutCallback implements YLLogoutCallBack {

  final YlAuthCallback parent;

  YlLogoutCallback(final YlAuthCallback parent) {
    this.parent = parent;
  }

  @Override
  public void onSwitch() {
    parent.channel.accountSwitched = true;
    K3Logger.d("yl onSwitch");
    if(parent.channel.fuseResponse != null) {
      parent.channel.fuseResponse.onLogout(0, "切换账号");
    }
  }

  @Override
  public void onLogout() {
    K3Logger.d("yl onLogout");
    if(parent.channel.fuseResponse != null) {
      parent.channel.fuseResponse.onLogout(0, "账号注销");
    }
  }
}
