/*
 * Extends the listener marker with an onReceive callback that takes a context and an intent.
 */
package net.mellalor.sdk;

import android.content.Context;
import android.content.Intent;

public interface ISdkReceiveListener extends ISdkListener {
    void onReceive(Context context, Intent intent);
}
