/*
 * Listens for YSDK share results and only writes debug logs under the tag Share. All three
 * outcomes log the share type name and extInfo, failures also log retCode and retMsg, and nothing
 * is reported back to the channel.
 */
package cn.draritro.gamesdk.channel.impl;

import android.util.Log;

import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;

class AdClosure6 implements ShareCallBack {

  final YsdkChannel channel;

  AdClosure6(YsdkChannel channel) {
    this.channel = channel;
  }

  @Override
  public void onSuccess(ShareRet shareRet) {
    Log.d("Share", "分享成功！  分享路径：" + shareRet.shareType.name() + " 透传信息：" + shareRet.extInfo);
  }

  @Override
  public void onError(ShareRet shareRet) {
    Log.d("Share", "分享失败  分享路径：" + shareRet.shareType.name() + " 错误码：" + shareRet.retCode + " 错误信息：" + shareRet.retMsg + " 透传信息：" + shareRet.extInfo);
  }

  @Override
  public void onCancel(ShareRet shareRet) {
    Log.d("Share", "分享用户取消！  分享路径：" + shareRet.shareType.name() + " 透传信息：" + shareRet.extInfo);
  }
}
