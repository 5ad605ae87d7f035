// Stand-in for Meizu game SDK's MzAuthInfo: the stand-in account is adult.
package com.meizu.gamesdk.model.model;

public class MzAuthInfo {
    public int getAge() {
        return 18;
    }
}
