/*
 * Relays application and activity lifecycle callbacks from the host SDK framework to the
 * KKKGameSdk singleton, one call per callback, and keeps no state of its own. The
 * application-level hooks hand the base context and then the Application to KKKGameSdk. Activity
 * creation is the exception: it asks KKK to check initialisation for that activity instead of
 * calling KKKGameSdk. Several callbacks pass on only the event data and drop the Activity.
 */
package net.mellalor.sdk.kkk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import cn.draritro.gamesdk.KKKGameSdk;

import net.mellalor.sdk.ISdkActivityConfigListener;
import net.mellalor.sdk.ISdkActivityIntentListener;
import net.mellalor.sdk.ISdkActivityLifeListener;
import net.mellalor.sdk.ISdkActivityPauseResumeListener;
import net.mellalor.sdk.ISdkActivityPermissionListener;
import net.mellalor.sdk.ISdkActivityResultListener;
import net.mellalor.sdk.ISdkActivityStartStopListener;
import net.mellalor.sdk.ISdkActivityWindowChangeListener;
import net.mellalor.sdk.ISdkAppListener;
import net.mellalor.sdk.KKK;

/**
 * Implements every listener interface so that one instance can be registered for all of these
 * callback kinds, with each method delegating straight to a singleton.
 */
public final class AppListener implements
		ISdkAppListener, ISdkActivityLifeListener,
		ISdkActivityStartStopListener,
		ISdkActivityPauseResumeListener,
		ISdkActivityIntentListener,
		ISdkActivityWindowChangeListener,
		ISdkActivityResultListener,
		ISdkActivityConfigListener,
		ISdkActivityPermissionListener {
	@Override
	public void attachBaseContext(Application app, Context base) {
		// Logs under the tag KKK supplies, so these entries appear alongside the SDK's other log
		// output.
		Log.i(KKK.getInstance().getLogTag(), " attachBaseContext");
		KKKGameSdk.getInstance().attachBaseContext(app, base);
	}

	@Override
	public void onActivityConfigurationChanged(Activity act, Configuration newConfig) {
		KKKGameSdk.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onActivityCreate(Activity act, Bundle savedInstance) {
		Log.i(KKK.getInstance().getLogTag(), " onActivityCreate");
		// KKKGameSdk gets no create call of its own here, so any setup it needs at activity
		// creation goes through KKK.checkInit.
		KKK.getInstance().checkInit(act);
	}

	@Override
	public void onActivityDestroy(Activity act) {
		KKKGameSdk.getInstance().onDestroy(act);
	}

	@Override
	public void onActivityNewIntent(Activity act, Intent intent) {
		KKKGameSdk.getInstance().onNewIntent(intent);
	}

	@Override
	public void onActivityPause(Activity act) {
		KKKGameSdk.getInstance().onPause(act);
	}

	@Override
	public void onActivityRestart(Activity act) {
		KKKGameSdk.getInstance().onRestart(act);
	}

	@Override
	public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
		// Only the request code, result code and data Intent reach KKKGameSdk; the Activity is not
		// passed on.
		KKKGameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityResume(Activity act){
		KKKGameSdk.getInstance().onResume(act);
	}

	@Override
	public void onActivityStart(Activity act) {
		KKKGameSdk.getInstance().onStart(act);
	}

	@Override
	public void onActivityStop(Activity act) {
		KKKGameSdk.getInstance().onStop(act);
	}

	@Override
	public void onActivityWindowFocusChanged(Activity act, boolean hasFocus) {
		KKKGameSdk.getInstance().onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onAppCreate(Application app) {
		// In Android's startup order this runs after attachBaseContext, so KKKGameSdk has already
		// received the base context.
		KKKGameSdk.getInstance().initApplication(app);
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		KKKGameSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
