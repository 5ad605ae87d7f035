// Stand-in for the MuMu SDK's role event types.
package com.netease.yofun.external;

public enum GameEventType {
    ROLE_CREATE_SUCCESS, LOGIN_SUCCESS, ROLE_UPGRADE
}
