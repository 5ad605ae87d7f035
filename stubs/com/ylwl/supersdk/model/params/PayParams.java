// Stand-in for the Youlong SDK's payment request.
package com.ylwl.supersdk.model.params;

public class PayParams {
    public void setUsername(String v) {}
    public void setAmount(int v) {}
    public void setOrderid(String v) {}
    public void setRolename(String v) {}
    public void setProductname(String v) {}
    public void setGameserver(String v) {}
    public void setExtra(String v) {}
}
