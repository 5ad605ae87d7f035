// Stand-in for the X7 SDK's payment listener.
package com.smwl.smsdk.abstrat;

public abstract class SMPayListener {
    public abstract void onPaySuccess(Object back);

    public abstract void onPayFailed(Object back);

    public abstract void onPayCancell(Object back);
}
