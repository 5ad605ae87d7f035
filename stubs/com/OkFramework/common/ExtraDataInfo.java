// Stand-in for the Keyi SDK's role report.
package com.OkFramework.common;

public class ExtraDataInfo {
    public void setScene_Id(String v) {}
    public void setProcessId(String v) {}
    public void setRoleId(String v) {}
    public void setRoleTime(String v) {}
    public void setRoleName(String v) {}
    public void setLevel(String v) {}
    public void setServerId(String v) {}
    public void setServerName(String v) {}
    public void setBalance(String v) {}
    public void setVip(String v) {}
    public void setCurrency(String v) {}
    public void setPower(String v) {}
    public void setUserCode(String v) {}
}
