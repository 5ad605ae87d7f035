// Stand-in for the 233 Leyuan SDK's signed-in user.
package com.meta.android.mpg.account.model;

public class UserInfo {
    public String uid;
    public String sid;
    public String userName;
}
