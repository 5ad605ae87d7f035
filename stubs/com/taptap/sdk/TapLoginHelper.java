// Stand-in for TapTap login SDK's entry point (the SDK is not served): signs in a stand-in account; the test-qualification query needs TapTap's server, so it answers not supported.
package com.taptap.sdk;

import android.app.Activity;

import com.taptap.sdk.net.Api;

public class TapLoginHelper {
    private static TapLoginResultCallback callback;
    private static AccessToken token;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    public static void init(Activity activity, String clientId) {
    }

    public static void registerLoginCallback(TapLoginResultCallback loginCallback) {
        callback = loginCallback;
    }

    public static void startTapLogin(Activity activity, String[] permissions) {
        token = new AccessToken();
        callback.onLoginSuccess(token);
    }

    public static AccessToken getCurrentAccessToken() {
        return token;
    }

    public static Profile getCurrentProfile() {
        return token == null ? null : new Profile();
    }

    public static void getTestQualification(Api.ApiCallback<Boolean> apiCallback) {
        apiCallback.onError(new UnsupportedOperationException("not supported"));
    }

    public static void logout() {
        token = null;
    }
}
