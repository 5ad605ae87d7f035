// Stand-in for the Qing SDK's payment result.
package com.qingsdk.gamesdk.model;

public class PaymentCallbackInfo {
}
