// Stand-in for the Xunlu SDK's signed-in user.
package sdk.yaohaiyou.com.apiinterface;

public class SDKUserInfo {
    private final String userUid;
    private final String timestamp;
    private final String sign;

    public SDKUserInfo(String userUid, String timestamp, String sign) {
        this.userUid = userUid;
        this.timestamp = timestamp;
        this.sign = sign;
    }

    public String getUserUid() {
        return userUid;
    }

    public boolean isSwitchAccount() {
        return false;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
