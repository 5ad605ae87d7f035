package cn.draritro.gamesdk.channel.order;

/**
 * 聚乐支付订单，build()生成待签名的订单串
 */
public class PayOrder {
    private String appId;
    private String appName;
    private String orderId;
    private String notifyUrl;
    private String amount;
    private String description;
    private String productName;
    private String price;
    private String sessionId;
    private String userId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String build() {
        return "app_id=\"" + appId + "\"&app_name=\"" + appName + "\"&order_id=\"" + orderId
                + "\"&notify_url=\"" + notifyUrl + "\"&amount=\"" + amount + "\"&description=\"" + description
                + "\"&product_name=\"" + productName + "\"&price=\"" + price + "\"&session_id=\"" + sessionId
                + "\"&user_id=\"" + userId + "\"";
    }
}
