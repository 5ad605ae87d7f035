// Stand-in for OPPO game center SDK's ReportUserGameInfoParam (the real SDK is not served).
package com.nearme.game.sdk.common.model.biz;

import java.util.Map;

public class ReportUserGameInfoParam {
    public ReportUserGameInfoParam(String roleId, String roleName, int roleLevel, String realmId, String realmName, String chapter, Map<String, Number> ext) {
    }
}
