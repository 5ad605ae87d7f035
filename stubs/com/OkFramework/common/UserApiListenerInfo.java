// Stand-in for the Keyi SDK's account listener.
package com.OkFramework.common;

public class UserApiListenerInfo {
    public void onLogout(Object obj) {}
}
