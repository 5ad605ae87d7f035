// Stand-in for Huawei HMS Games' Games entry point (the real SDK is not served).
package com.huawei.hms.jos.games;

import android.app.Activity;
import com.huawei.hms.jos.games.buoy.BuoyClient;

public class Games {
    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}
