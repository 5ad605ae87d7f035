// Stand-in for Tencent YSDK's floating icon features (the SDK is not served): a feature page needs the device's YSDK, so it answers not supported (false).
package com.tencent.ysdk.module.immersiveicon;

public class ImmersiveIconApi {
    private static final ImmersiveIconApi INSTANCE = new ImmersiveIconApi();

    public static ImmersiveIconApi getInstance() {
        return INSTANCE;
    }

    public boolean performFeature(String feature) {
        return false;
    }
}
