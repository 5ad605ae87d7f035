// Stand-in for the Keyi SDK's exit listener.
package com.OkFramework.common;

public interface ExitListener {
    void fail(String msg);

    void ExitSuccess(String msg);
}
