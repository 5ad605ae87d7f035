// Stand-in for the Xunlu SDK's channel data.
package sdk.yaohaiyou.com.apiinterface;

public class SDKChannelInfo {
}
