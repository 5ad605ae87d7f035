// Stand-in for the LDPlayer SDK's init parameters.
package com.ld.sdk;

public class LdInfo {
    public String channel;
    public String sunChannel;
    public String gameId;
    public String appSecret;
}
