// Stand-in for the CH SDK's role level callback.
package com.chsdk.api;

public interface UpdateRoleCallBack {
    void success();

    void failed(String msg);
}
