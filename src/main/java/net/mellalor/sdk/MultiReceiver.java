/*
 * Forwards every broadcast received, whatever its action, to SDK.onReceive with the original
 * context and intent.
 */
package net.mellalor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MultiReceiver extends BroadcastReceiver {
    public static final String INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
    @Override
    public void onReceive (Context context, Intent intent) {
        SDK.onReceive(context, intent);
    }
}
