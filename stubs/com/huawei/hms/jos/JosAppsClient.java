// Stand-in for Huawei HMS JOS JosAppsClient: init succeeds and the stand-in player is adult, so anti-addiction never asks to exit.
package com.huawei.hms.jos;

public class JosAppsClient {
    public void init(AppParams params) {
    }
}
