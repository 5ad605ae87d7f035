// Stand-in for the Keyi SDK's init listener.
package com.OkFramework.common;

public interface InitListener {
    void initSuccess(String body);

    void fail(String msg);
}
