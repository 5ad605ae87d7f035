// Stand-in for the Keyi SDK's login listener.
package com.OkFramework.common;

public interface LoginListener {
    void loginSuccess(Object info);

    void fail(String msg);
}
