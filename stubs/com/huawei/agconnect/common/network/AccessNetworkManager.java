// Stand-in for Huawei AppGallery Connect's AccessNetworkManager (the real SDK is not served).
package com.huawei.agconnect.common.network;

public class AccessNetworkManager {
    private static final AccessNetworkManager INSTANCE = new AccessNetworkManager();

    public static AccessNetworkManager getInstance() {
        return INSTANCE;
    }

    public void setAccessNetwork(boolean enabled) {
    }
}
