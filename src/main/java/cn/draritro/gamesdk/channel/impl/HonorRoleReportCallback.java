package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.hihonor.gamecenter.gcjointsdk.APICallback;

class HonorRoleReportCallback implements APICallback {
    final HonorChannel channel;

    HonorRoleReportCallback(HonorChannel channel) {
        this.channel = channel;
    }

    public void onSuccess(String resultMessage) {
        K3Logger.d("honor 上报游戏角色数据成功，resultMessage=" + resultMessage);
    }

    public void onFailure(int resultCode, String resultMessage) {
        K3Logger.d("honor 上报游戏角色数据失败，resultCode:" + resultCode + "resultMessage:" + resultMessage);
    }


}
