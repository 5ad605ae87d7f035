// Stand-in for Lebian's client SDK (com.excean.lysdk): pay goes through the Lebian micro-client, absent here, so it answers unpaid.
package com.excean.lysdk.client.task;

import android.content.Context;

import com.excean.lysdk.client.PayResp;
import com.excean.lysdk.client.request.PayRequest;

public class PayTask {
    public PayTask(Context context, String tag) {
    }

    public PayResp pay(PayRequest request) {
        return new PayResp(-1, "not supported");
    }
}
