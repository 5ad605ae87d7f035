/*
 * A click handler that finishes the given activity if it is not already finishing, then ends the
 * process with System.exit(0).
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.view.View;

class VClosure9 implements View.OnClickListener {

    final MeizuChannel channel;
    final Activity activity;

    VClosure9(MeizuChannel channel, Activity activity) {
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.isFinishing()) {
            this.activity.finish();
        }

        // Runs even when the activity was already finishing, so the process stops either way.
        System.exit(0);
    }
}
