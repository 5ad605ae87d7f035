// Stand-in for Lenovo game SDK's IPayResult (the real SDK is not served).
package com.lenovo.lsf.gamesdk;

public interface IPayResult {
    void onPayResult(int statusCode, String waresId, String extras);
}
