/*
 * Hosts the Unity player and passes Android lifecycle and system callbacks to SDK listeners held
 * in one static list. On create it can also show a one-time localized notice read from an asset.
 * Each override calls the superclass first, then walks the list and calls only the listeners that
 * implement the matching sub-interface. Each listener's exception is caught and logged, so the
 * remaining listeners still run. Save and restore state work the other way round: listeners run
 * first, and any of them can stop the superclass call. Memory warnings go to the game through
 * SDK.sendToGame, and so does a JSON summary of permission results for REQUEST_CODE_PERMISSION.
 */
package net.mellalor.sdk;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.unity3d.player.UnityPlayerActivity;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import net.mellalor.sdk.util.AndroidTool;
import net.mellalor.util.JsonTable;

public class SdkActivity extends UnityPlayerActivity {
    public static final String LOG_TAG = SDK.LOG_TAG + "." + SdkActivity.class.getSimpleName();
    /**
     * Public request codes for activity results and permission requests. Of these, only
     * REQUEST_CODE_PERMISSION is checked in this class, in onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_TWUJ_PAGE = 1101;
    public static final int REQUEST_CODE_GOOGLE_SIGIN = 1001;
    public static final int REQUEST_CODE_PERMISSION = 1;

    /**
     * Static, so registrations are shared by every instance of this activity and outlive any
     * single one. Listeners are called in the order they were added.
     */
    private static final ArrayList<ISdkActivityListener> _Listener = new ArrayList<>(8);

    static void addListener(ISdkActivityListener listener) {
        // Null is ignored. A listener already present, as judged by equals through contains, is
        // not added again.
        if (listener != null && !_Listener.contains(listener)) _Listener.add(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(SDK.LOG_TAG, "Unity Activity onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        if (_Listener.size() < 1) return;
        // The size is read again on each pass, so a listener added from inside a callback is also
        // called in the same dispatch.
        for (int i = 0; i < _Listener.size(); i++) {
            ISdkActivityListener listener = _Listener.get(i);
            if (listener instanceof ISdkActivityResultListener) {
                try {
                    ((ISdkActivityResultListener) listener).onActivityResult(this, requestCode, resultCode, data);
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "onActivityResult error : ", ex);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (_Listener.size() < 1) return;
        for (int i = 0; i < _Listener.size(); i++) {
            ISdkActivityListener listener = _Listener.get(i);
            if (listener instanceof ISdkActivityConfigListener) {
                try {
                    ((ISdkActivityConfigListener) listener).onActivityConfigurationChanged(this, newConfig);
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "onActivityConfigurationChanged error : ", ex);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(SDK.LOG_TAG, "Unity Activity onCreate");
        super.onCreate(savedInstanceState);

        // This runs before the notice check and before the create dispatch below, so any listener
        // added during this call is already in the list when onActivityCreate is sent.
        if (SDK.noAnySdk()) SDK.loadModule(this);

        {
            // check sdk first tip
            InputStream input = null;
            try {
                // The flag defaults to true, so the notice is tried on every create until a dialog
                // has actually been shown. A missing asset ends up in the silent
                // FileNotFoundException branch and leaves the flag set.
                if (SdkPreferences.getBool("sdk_first_tip", true)) {
                    input = this.getAssets().open("mellalor_first_tip.json");
                    // The buffer is sized from available(), and the String below is built only
                    // from the bytes that one read call returned.
                    int length = input.available();
                    if (length > 0) {
                        byte[] buffer = new byte[length];
                        int read = input.read(buffer);
                        if (read > 0) {
                            JsonTable json = new JsonTable(new String(buffer, 0, read, "UTF-8"));

                            String language = AndroidTool.GetLanguage();
                            // With an empty language, the locale lookup is skipped and the
                            // top-level title and content are used.
                            if (!language.isEmpty()) {
                                // Turns an Android-style tag such as zh_Hant_TW into zh-Hant-TW,
                                // so it matches the table keys.
                                language = language.replace('_', '-');
                                JsonTable temp = json.getTable(language);
                                if (temp == null) {
                                    // fall back to shorter language tags, e.g. zh-Hant-TW -> zh-Hant -> zh
                                    int pos = language.lastIndexOf('-');
                                    // For zh-Hant-TW, pos starts at 7 and tries zh-Hant, then pos
                                    // becomes 2 and tries zh, then lastIndexOf returns -1 and the
                                    // loop ends. A match sets pos to 0, which also ends the loop.
                                    while (pos > 0) {
                                        String lang = language.substring(0, pos);
                                        temp = json.getTable(lang);
                                        if (temp == null) pos = language.lastIndexOf('-', pos - 1);
                                        else pos = 0;
                                    }
                                }
                                // When no locale table matches, the top-level table serves as the
                                // default text.
                                if (null != temp) json = temp;
                            }

                            String title = json.getString("title");
                            // Without a title, no dialog is shown and the flag stays true, so the
                            // check runs again on the next create.
                            if (null != title && !title.isEmpty()) {
                                String content = json.getString("content");
                                new AlertDialog.Builder(this)
                                        .setTitle(title)
                                        .setMessage(content != null ? content : "")
                                        .setPositiveButton("OK", null)
                                        .show();

                                // The flag is cleared only after show(), so the notice appears at
                                // most once per stored preference.
                                SdkPreferences.set("sdk_first_tip", false);
                            }
                        }
                    }
                }
            } catch (FileNotFoundException fe) {
                // no need output error
            } catch (Exception e) {
                // Other failures, such as unreadable JSON, are logged, and the flag is left set.
                Log.e(LOG_TAG, "onActivityCreate get error : ", e);
            } finally {
                // Closes the asset stream on every path, including the exception paths above.
                if (null != input) try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Lifecycle listeners receive onActivityCreate only after the notice has been handled.
        if (_Listener.size() < 1) return;
        for (int i = 0; i < _Listener.size(); i++) {
            ISdkActivityListener listener = _Listener.get(i);
            if (listener instanceof ISdkActivityLifeListener) {
                try {
                    ((ISdkActivityLifeListener) listener).onActivityCreate(this, savedInstanceState);
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "onActivityCreate error : ", ex);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(SDK.LOG_TAG, "Unity Activity onDestroy");
        super.onDestroy();
        if (_Listener.size() < 1) return;
        for (int i = 0; i < _Listener.size(); i++) {
            ISdkActivityListener listener = _Listener.get(i);
            if (listener instanceof ISdkActivityLifeListener) {
                try {
                    ((ISdkActivityLifeListener) listener).onActivityDestroy(this);
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "onActivityDestroy error : ", ex);
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        Log.i(SDK.LOG_TAG, "system mssage onLowMemory");
        super.onLowMemory();
        // Uses the same message name as onTrimMemory but always sends the fixed string 100 instead
        // of a trim level.
        SDK.sendToGame("OnMemoryWarning", String.valueOf(100));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(SDK.LOG_TAG, "Unity Activity onNewIntent");
        super.onNewIntent(intent);
        if (_Listener.size() < 1) return;
        for (int i = 0; i < _Listener.size(); i++) {
            ISdkActivityListener listener = _Listener.get(i);
            if (listener instanceof ISdkActivityIntentListener) {
                try {
                    ((ISdkActivityIntentListener) listener).onActivityNewIntent(this, intent);
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "onActivityNewIntent error : ", ex);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        Log.i(SDK.LOG_TAG, "Unity Activity onPause");
        super.onPause();
        if (_Listener.size() < 1) return;
        for (int i = 0; i < _Listener.size(); i++) {
            ISdkActivityListener listener = _Listener.get(i);
            if (listener instanceof ISdkActivityPauseResumeListener) {
                try {
                    ((ISdkActivityPauseResumeListener) listener).onActivityPause(this);
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "onActivityPause error : ", ex);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(SDK.LOG_TAG, "system mssage onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission listeners receive every request code. The game summary below is built only
        // for REQUEST_CODE_PERMISSION.
        if (_Listener.size() > 0) {
            for (int i = 0; i < _Listener.size(); i++) {
                ISdkActivityListener listener = _Listener.get(i);
                if (listener instanceof ISdkActivityPermissionListener) {
                    try {
                        ((ISdkActivityPermissionListener) listener).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
                    } catch (Exception ex) {
                        Log.e(LOG_TAG, "onActivityRequestPermissionsResult error : ", ex);
                    }
                }
            }
        }

        // grantResults is read at the same index as permissions, so the two arrays are treated as
        // parallel.
        if (REQUEST_CODE_PERMISSION == requestCode && null != permissions && null != grantResults) {
            // 1 = granted, 0 = denied but can ask again, -1 = denied permanently
            JsonTable result = new JsonTable(0, permissions.length);
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    Log.w(SDK.LOG_TAG, "permission denied : " + permissions[i]);
                }
                // Starts at -1 and is raised to 1 when granted. If not granted but a rationale may
                // still be shown, it is set to 0.
                int state = -1;
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) state = 1;
                else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    state = 0;
                }
                // The result maps each permission name to its state. For example, a granted camera
                // permission maps to 1, and a permanently denied one maps to -1.
                result.set(permissions[i], state);
            }
            // The game receives the JSON text under OnSdkPermissionRequest after all listeners
            // have run.
            SDK.sendToGame("OnSdkPermissionRequest", result.toJson());
        }
    }

    @Override
    protected void onRestart() {
        Log.i(SDK.LOG_TAG, "Unity Activity onRestart");
        super.onRestart();
        if (_Listener.size() < 1) return;
        for (int i = 0; i < _Listener.size(); i++) {
            ISdkActivityListener listener = _Listener.get(i);
            if (listener instanceof ISdkActivityStartStopListener) {
                try {
                    ((ISdkActivityStartStopListener) listener).onActivityRestart(this);
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "onActivityRestart error : ", ex);
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.i(SDK.LOG_TAG, "Unity Activity onRestoreInstanceState");
        // With no listeners at all, the superclass restore always runs.
        if (_Listener.size() < 1) {
            super.onRestoreInstanceState(savedInstanceState);
            return;
        }
        // Starts true. A single false from any instance-state listener skips the superclass
        // restore. All listeners are still called.
        boolean doit = true;
        for (int i = 0; i < _Listener.size(); i++) {
            ISdkActivityListener listener = _Listener.get(i);
            if (listener instanceof ISdkActivityInstanceState) {
                try {
                    // A listener that throws is logged and does not count as a veto.
                    if (!((ISdkActivityInstanceState) listener).onActivityRestoreInstanceState(this, savedInstanceState)) doit = false;
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "onRestoreInstanceState error : ", ex);
                }
            }
        }
        // The superclass restore runs only if no listener returned false.
        if (doit) super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        Log.i(SDK.LOG_TAG, "Unity Activity onResume");
        super.onResume();
        if (_Listener.size() < 1) return;
        for (int i = 0; i < _Listener.size(); i++) {
            ISdkActivityListener listener = _Listener.get(i);
            if (listener instanceof ISdkActivityPauseResumeListener) {
                try {
                    ((ISdkActivityPauseResumeListener) listener).onActivityResume(this);
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "onActivityResume error : ", ex);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i(SDK.LOG_TAG, "Unity Activity onSaveInstanceState");
        if (_Listener.size() < 1) {
            super.onSaveInstanceState(outState);
            return;
        }
        // Same veto rule as onRestoreInstanceState: any listener returning false skips the
        // superclass save.
        boolean doit = true;
        for (int i = 0; i < _Listener.size(); i++) {
            ISdkActivityListener listener = _Listener.get(i);
            if (listener instanceof ISdkActivityInstanceState) {
                try {
                    if (!((ISdkActivityInstanceState) listener).onActivitySaveInstanceState(this, outState)) doit = false;
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "onRestoreInstanceState error : ", ex);
                }
            }
        }
        if (doit) super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Log.i(SDK.LOG_TAG, "Unity Activity onStart");
        super.onStart();
        if (_Listener.size() < 1) return;
        for (int i = 0; i < _Listener.size(); i++) {
            ISdkActivityListener listener = _Listener.get(i);
            if (listener instanceof ISdkActivityStartStopListener) {
                try {
                    ((ISdkActivityStartStopListener) listener).onActivityStart(this);
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "onActivityStart error : ", ex);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        Log.i(SDK.LOG_TAG, "Unity Activity onStop");
        super.onStop();
        if (_Listener.size() < 1) return;
        for (int i = 0; i < _Listener.size(); i++) {
            ISdkActivityListener listener = _Listener.get(i);
            if (listener instanceof ISdkActivityStartStopListener) {
                try {
                    ((ISdkActivityStartStopListener) listener).onActivityStop(this);
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "onActivityStop error : ", ex);
                }
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        Log.i(SDK.LOG_TAG, "system mssage onTrimMemory level = " + level);
        super.onTrimMemory(level);
        // Forwards the raw trim level as a decimal string. The game tells it apart from the
        // onLowMemory value of 100 only by its number.
        SDK.sendToGame("OnMemoryWarning", String.valueOf(level));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.i(SDK.LOG_TAG, "Unity Activity onWindowFocusChanged");
        super.onWindowFocusChanged(hasFocus);

        if (_Listener.size() < 1) return;
        // Every window-change listener receives the same hasFocus value, after the superclass has
        // handled it.
        for (int i = 0; i < _Listener.size(); i++) {
            ISdkActivityListener listener = _Listener.get(i);
            if (listener instanceof ISdkActivityWindowChangeListener) {
                try {
                    ((ISdkActivityWindowChangeListener) listener).onActivityWindowFocusChanged(this, hasFocus);
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "onActivityWindowFocusChanged error : ", ex);
                }
            }
        }
    }
}
