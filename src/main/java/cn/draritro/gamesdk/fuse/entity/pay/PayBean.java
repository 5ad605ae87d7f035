package cn.draritro.gamesdk.fuse.entity.pay;

import org.json.JSONObject;

/**
 * 融合下单接口返回数据，json 为整份数据（渠道参数 ext_channel_resp 等随之交给渠道支付）
 */
public class PayBean {
    public PayFuse payFuse;
    public AddictionCfg addictionCfg;
    public JSONObject json;

    public static PayBean parse(String data) {
        try {
            PayBean bean = new PayBean();
            bean.json = new JSONObject(data);
            JSONObject obj = bean.json.optJSONObject("pay_fuse");
            if (obj != null) {
                bean.payFuse = new PayFuse();
                bean.payFuse.orderId = obj.optString("order_id");
                bean.payFuse.orderSign = obj.optString("order_sign");
                bean.payFuse.channelNotifyUrl = obj.optString("channel_notify_url");
                bean.payFuse.productId = obj.optString("product_id");
            }
            obj = bean.json.optJSONObject("addiction_cfg");
            if (obj != null) {
                bean.addictionCfg = new AddictionCfg();
                bean.addictionCfg.status = obj.optInt("status");
                bean.addictionCfg.message = obj.optString("msg");
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class PayFuse {
        public String orderId;
        public String orderSign;
        public String channelNotifyUrl;
        public String productId;
    }

    public static class AddictionCfg {
        public int status;
        public String message;
    }
}
