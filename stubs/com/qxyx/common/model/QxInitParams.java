// Stand-in for the Qx SDK's init parameters.
package com.qxyx.common.model;

public class QxInitParams {
    public void setLandScape(boolean v) {}
}
