// Stand-in for the Qing SDK's payment request.
package com.qingsdk.gamesdk.model;

public class CustomPayParam {
    public void setCp_order_id(String v) {}
    public void setProduct_price(float v) {}
    public void setProduct_id(String v) {}
    public void setProduct_name(String v) {}
    public void setProduct_desc(String v) {}
    public void setCurrency(String v) {}
    public void setExt(String v) {}
    public void setRole(RoleInfo v) {}
}
