// Stand-in for the okcn SDK's init parameters.
package com.okcn.sdk.entity;

public class OkInitEntity {
    public void setDebug(boolean v) {}
}
