// Stand-in for Honor game center joint SDK's UserGameInfoParam (the real SDK is not served).
package com.hihonor.gamecenter.gcjointsdk.model;

import java.util.Map;

public class UserGameInfoParam {
    public UserGameInfoParam(String roleId, String roleName, int level, String serverId, String serverName, String stage, Map expand) {
    }
}
