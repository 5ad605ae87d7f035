package cn.draritro.gamesdk.channel.impl;

import android.util.Log;

import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;

class YsdkShareCallback implements ShareCallBack {
    final YsdkChannel channel;
    YsdkShareCallback (YsdkChannel channel){
        this.channel = channel;
    }

    @Override
    public void onSuccess(ShareRet ret) {
        Log.d("Share", "分享成功！  " + "分享路径：" + ret.shareType.name() + " 透传信息：" + ret.extInfo);
    }

    @Override
    public void onError(ShareRet ret) {
        Log.d("Share", "分享失败  " + "分享路径：" + ret.shareType.name() + " 错误码：" + ret.retCode + " 错误信息：" + ret.retMsg + " 透传信息：" + ret.extInfo);
    }

    @Override
    public void onCancel(ShareRet ret) {
        Log.d("Share", "分享用户取消！  " + "分享路径：" + ret.shareType.name() + " 透传信息：" + ret.extInfo);
    }
}
