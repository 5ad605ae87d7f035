// Stand-in for the Caohua SDK's role report.
package com.caohua.mwsdk;

public class UserExtraData {
    public void setDataType(int v) {}
    public void setServerID(String v) {}
    public void setServerName(String v) {}
    public void setRoleID(String v) {}
    public void setRoleName(String v) {}
    public void setRoleLevel(String v) {}
    public void setGameBalance(String v) {}
    public void setVipLevel(String v) {}
    public void setPartyName(String v) {}
    public void setRoleCreateTime(String v) {}
    public void setPartyId(String v) {}
    public void setGameRoleGender(String v) {}
    public void setGameRolePower(String v) {}
    public void setPartyRoleId(String v) {}
    public void setPartyRoleName(String v) {}
    public void setProfessionId(String v) {}
    public void setProfession(String v) {}
    public void setFriendlist(String v) {}
}
