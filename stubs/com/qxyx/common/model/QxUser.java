// Stand-in for the Qx SDK's signed-in user.
package com.qxyx.common.model;

public class QxUser {
    public final String guid;
    public final String cp_ext = "";
    public final String timestamp;
    public final String userId;
    public final String new_sign = "qx_sign";

    public QxUser(String userId, String timestamp) {
        this.guid = userId;
        this.userId = userId;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "QxUser{userId=" + userId + "}";
    }
}
