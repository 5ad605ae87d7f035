/*
 * An empty Activity subclass that adds nothing to the platform Activity.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;

public class BaseActivity extends Activity {
}
