// Stand-in for the Umipay SDK's exit dialog listener.
package net.ouwan.umipay.android.api;

public interface ExitDialogCallbackListener {
    void onExit(int statusCode);
}
