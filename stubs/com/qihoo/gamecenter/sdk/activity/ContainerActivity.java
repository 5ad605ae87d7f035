// Stand-in for the 360 game SDK's page host activity (the SDK is not served).
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
