// Stand-in for the Umipay SDK's signed-in user.
package net.ouwan.umipay.android.api;

public class GameUserInfo {
    private final String openId;
    private final String timestamp;
    private final String sign;

    public GameUserInfo(String openId, String timestamp, String sign) {
        this.openId = openId;
        this.timestamp = timestamp;
        this.sign = sign;
    }

    public String getOpenId() {
        return openId;
    }

    public String getTimestamp_s() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
