package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import sdk.yaohaiyou.com.apiinterface.SDKUserInfo;
import sdk.yaohaiyou.com.apiinterface.listener.SDKRechargeCallBack;

//充值
    class XunluRechargeCallback implements SDKRechargeCallBack {
        final XunluChannel owner;

        XunluRechargeCallback(XunluChannel channel) {
            owner = channel;
        }


        public void rechargeSuccess(SDKUserInfo userInfo) {
            K3Logger.d(K3LogMode.PAY, "xunlu charge -> rechargeSuccess");
            if (owner.fuseResponse != null) {
                owner.fuseResponse.onPayFinish(0L, null);
            }
        }

        public void rechargeFaile(int code, String message) {
            K3Logger.d(K3LogMode.PAY, "xunlu charge -> rechargeFaile");
            if (owner.fuseResponse != null) {
                owner.fuseResponse.onPayFinish(-2L, null);
            }
        }

        public void rechargeOrderId(String orderId) {
        }
    }
