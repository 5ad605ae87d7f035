// Stand-in for the X7 SDK's payment request.
package com.smwl.smsdk.bean;

public class PayInfo {
    public void setExtends_info_data(String v) {}
    public void setGame_level(String v) {}
    public void setGame_role_id(String v) {}
    public void setGame_role_name(String v) {}
    public void setGame_area(String v) {}
    public void setGame_guid(String v) {}
    public void setGame_orderid(String v) {}
    public void setGame_price(String v) {}
    public void setNotify_id(String v) {}
    public void setSubject(String v) {}
    public void setGame_sign(String v) {}
}
