/*
 * Holds one order to be sent again to a channel notify URL, with the user id, channel id, target
 * URL, JSON parameters, creation time and a failure count that callers update as retries fail.
 */
package cn.draritro.gamesdk.channel.order;

import org.json.JSONObject;

/**
 * 补发请求订单
 */

public class ChannelOrder {
    /**
     * Stays 0 until setId is called, since the constructor does not take an id.
     */
    private long orderId=0;
    private String sdkUid;
    private String channelId;
    private String channelNotifyUrl;
    private JSONObject jsonData;
    private long createTime;
    private int failCount;

    public ChannelOrder(String sdkUid, String channelId, String channelNotifyUrl, JSONObject jsonData, long createTime, int failCount) {
        this.sdkUid = sdkUid;
        this.channelId = channelId;
        this.channelNotifyUrl = channelNotifyUrl;
        this.jsonData = jsonData;
        this.createTime = createTime;
        this.failCount = failCount;
    }

    public long getId() {
        return orderId;
    }

    public void setId(long orderId) {
        this.orderId = orderId;
    }

    public String getSdkUid() {
        return sdkUid;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelNotifyUrl() {
        return channelNotifyUrl;
    }

    /**
     * Returns the JSONObject passed to the constructor itself, so changes made to it show through
     * this record.
     */
    public JSONObject getParams() {
        return jsonData;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Exposes failCount under a retry name; setRetryCount replaces the value rather than adding to
     * it.
     */
    public int getRetryCount() {
        return failCount;
    }

    public void setRetryCount(int failCount) {
        this.failCount = failCount;
    }

    @Override
    public String toString() {
        return "OrderRecord{" +
                "id=" + orderId +
                ", sdkuid='" + sdkUid + '\'' +
                ", channelId='" + channelId + '\'' +
                ", channelNotifyUrl='" + channelNotifyUrl + '\'' +
                ", jsonData=" + jsonData +
                ", createTime=" + createTime +
                ", failCount=" + failCount +
                '}';
    }
}
