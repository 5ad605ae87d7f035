// Stand-in for OPPO game center SDK's ReqUserInfoParam (the real SDK is not served).
package com.nearme.game.sdk.common.model.biz;

public class ReqUserInfoParam {
    public ReqUserInfoParam(String token, String ssoid) {
    }
}
