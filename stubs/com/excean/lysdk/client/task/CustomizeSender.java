// Stand-in for Lebian's client SDK (com.excean.lysdk): messages go to the Lebian micro-client, absent here, so none is answered.
package com.excean.lysdk.client.task;

import android.content.Context;

public class CustomizeSender {
    private static final CustomizeSender instance = new CustomizeSender();

    public static CustomizeSender getInstance(Context context) {
        return instance;
    }

    public void registerCustomizeMessageListener(CustomizeReceiver.CustomizeMessageListener listener) {
    }

    public void sendAsyncCustomizeMessage(String message) {
    }
}
