package cn.draritro.gamesdk.channel.impl.huawei;

import android.app.Activity;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.toast.K3ToastUtils;

import com.huawei.hms.iap.IapApiException;

public class IapErrorHandler {
    /**
     * Shows a toast such as "用户取消支付（60000）" and returns the IAP status code. Other exception types
     * only log and return 0, with no toast.
     */
    public static int handleIapException(Activity activity, Exception e) {
        if (e instanceof IapApiException) {
            IapApiException iapApiException = (IapApiException)e;
            K3Logger.d(K3LogMode.PAY, "ExceptionHandle returnCode: " + iapApiException.getStatusCode());
            String cause;
            switch (iapApiException.getStatusCode()) {
                case 60000:
                    // 用户取消
                    cause = "用户取消支付";
                    break;
                case 60001:
                    // 参数错误
                    cause = "参数错误，包括无参";
                    break;
                case 60002:
                    cause = "应用的支付服务开关未打开";
                    break;
                case 60003:
                    cause = "商品信息错误";
                    break;
                case 60004:
                    // 接口访问过频
                    cause = "接口访问过频";
                    break;
                case 60005:
                    // 网络连接异常
                    cause = "网络连接异常";
                    break;
                case 60006:
                    // 查询商品类型与PMS定义不符
                    cause = "查询商品类型与PMS定义不符";
                    break;
                case 60007:
                    cause = "商品所属的应用未在指定国家/地区上架";
                    break;
                case 60050:
                    // 未登录
                    cause = "未登录华为帐号";
                    // Also launches the resolution screen. Its result returns under request code
                    // 3005; the toast and return value still follow.
                    HuaweiIapUtils.startResolutionForResult(activity, iapApiException.getStatus(), 3005);
                    break;
                case 60051:
                    // 该商品已拥有
                    cause = "由于已经拥有该商品，购买失败";
                    break;
                case 60052:
                    // 该商品未拥有
                    cause = "由于未拥有该商品，消耗失败";
                    break;
                case 60053:
                    // 商品已经消耗
                    cause = "商品已经消耗，不能再次消耗";
                    break;
                case 60054:
                    // 用户帐号所在服务地不支持IAP
                    cause = "用户帐号所在服务地暂不支持IAP";
                    break;
                case 60055:
                    // 用户未同意
                    cause = "用户未同意支付协议";
                    // Same as 60050, but the result returns under request code 4005.
                    HuaweiIapUtils.startResolutionForResult(activity, iapApiException.getStatus(), 4005);
                    break;
                case 60056:
                    cause = "用户触发风控，交易被拒绝";
                    break;
                case 60057:
                    cause = "订单处于Pending状态";
                    break;
                case 60020:
                    // APK未安装
                    cause = "VR APK未安装错误码";
                    break;
                case 60059:
                    cause = "商户不支持好友代付";
                    break;
                default:
                    // Unknown codes fall back to the exception message, still followed by the code
                    // in brackets.
                    cause = "ExceptionHandle：" + e.getMessage();
                    break;
            }
            String message = cause + "（" + iapApiException.getStatusCode() + "）";
            K3ToastUtils.showLong(activity, message);
            K3Logger.d(K3LogMode.PAY, message);
            return iapApiException.getStatusCode();
        } else {
            K3Logger.d(K3LogMode.PAY, ("ExceptionHandle " + e.getMessage()));
            return 0;
        }
    }
}
