// Stand-in for the Umipay SDK's payment listener.
package net.ouwan.umipay.android.api;

public interface PayCallbackListener {
    void onPay(int statusCode);
}
