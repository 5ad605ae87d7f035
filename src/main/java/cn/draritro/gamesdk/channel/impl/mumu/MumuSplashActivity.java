/*
 * A MuMu splash screen that launches the game's main activity when the splash ends and shuts the
 * process down on quit. The target class name comes from the application metadata key
 * KKK_MAIN_ACTIVITY2.
 */
package cn.draritro.gamesdk.channel.impl.mumu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;

import com.netease.yofun.external.BaseSplashActivity;

public class MumuSplashActivity extends BaseSplashActivity {

	/**
	 * Returns the metadata value, or null when the key is absent or the package lookup fails.
	 */
	private String getMainActivityName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = info.metaData;
			if (bundle.containsKey("KKK_MAIN_ACTIVITY2")) {
				return bundle.getString("KKK_MAIN_ACTIVITY2");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

    @Override
    public void onSplashEnd() {
        String mainActivity = getMainActivityName(this);
        try {
        	K3Logger.d(K3LogMode.NONE, "MumuSplashActivity -> onSplashEnd. startActivity:" + mainActivity);
            // A null or unknown class name throws here and is only logged, so no activity is
            // started.
            startActivity(new Intent(this, Class.forName(mainActivity)));
        } catch (Exception e) {
            e.printStackTrace();
            K3Logger.e(K3LogMode.NONE, "MumuSplashActivity -> onSplashEnd Exception:" + e.getMessage());
        }
    }

    @Override
    public void onQuit() {
    	K3Logger.d(K3LogMode.NONE, "MumuSplashActivity -> onQuit");
    	// After a one-second delay on the main thread, the activity finishes and then the process
    	// exits.
    	K3MainThreadExecutor.executeDelayed(new Runnable() {
    	    @Override
    	    public void run() {
    	        MumuSplashActivity.this.finish();
    	        System.exit(0);
    	    }
    	}, 1000L);
    }
}
