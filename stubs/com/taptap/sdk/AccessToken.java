// Stand-in for TapTap login SDK's access token (the SDK is not served).
package com.taptap.sdk;

public class AccessToken {
    public String kid = "standin-kid";
    public String access_token = "standin-token";
    public String token_type = "mac";
    public String mac_key = "standin-mac-key";
    public String mac_algorithm = "hmac-sha-1";
}
