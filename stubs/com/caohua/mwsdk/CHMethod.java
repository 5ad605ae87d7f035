// Stand-in for the Caohua SDK's optional methods.
package com.caohua.mwsdk;

public enum CHMethod {
    Logout, Exit
}
