// Stand-in for Huawei HMS Core's Status: its resolution screen answers at once with the outcome its intent carries.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

public class Status {
    private final int statusCode;
    private final Intent resolution;

    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        new Handler(Looper.getMainLooper()).post(() -> activity.onActivityResult(requestCode, Activity.RESULT_OK, resolution, null));
    }
}
