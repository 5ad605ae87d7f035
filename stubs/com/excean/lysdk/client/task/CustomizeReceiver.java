// Stand-in for Lebian's client SDK (com.excean.lysdk) message receiver.
package com.excean.lysdk.client.task;

import android.os.Bundle;

public class CustomizeReceiver {

    public interface CustomizeMessageListener {
        void onCustomizeMessageChange(Bundle bundle);
    }
}
