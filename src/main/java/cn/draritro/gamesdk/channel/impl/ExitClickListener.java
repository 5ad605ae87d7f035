/*
 * Closes the app when the exit dialog's button is tapped. It finishes the held activity if it is
 * not already finishing, then ends the process with System.exit(0).
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.view.View;

class ExitClickListener implements View.OnClickListener {

	final OppoSdkChannel channel;
	final Activity activity;

	ExitClickListener(OppoSdkChannel sdkChannel, Activity mActivity) {
		channel = sdkChannel;
		activity = mActivity;
	}

	@Override
	public void onClick(View view) {
		if (!activity.isFinishing()) {
			activity.finish();
		}
		System.exit(0);
	}

}
