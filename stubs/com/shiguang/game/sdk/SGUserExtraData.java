// Stand-in for the Shiguang SDK's role report.
package com.shiguang.game.sdk;

public class SGUserExtraData {
    public void setDataType(int v) {}
    public void setServerID(String v) {}
    public void setServerName(String v) {}
    public void setRoleName(String v) {}
    public void setRoleLevel(String v) {}
    public void setRoleID(String v) {}
    public void setMoneyNum(String v) {}
    public void setRoleCreateTime(long v) {}
    public void setGuildId(String v) {}
    public void setGuildName(String v) {}
    public void setGuildLevel(String v) {}
    public void setGuildLeader(String v) {}
    public void setPower(long v) {}
    public void setProfessionid(int v) {}
    public void setProfession(String v) {}
    public void setGender(String v) {}
    public void setProfessionroleid(int v) {}
    public void setProfessionrolename(String v) {}
    public void setVip(int v) {}
    public void setExtension(String v) {}
}
