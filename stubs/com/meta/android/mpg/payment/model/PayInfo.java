// Stand-in for the 233 Leyuan SDK's payment request and its builder.
package com.meta.android.mpg.payment.model;

public class PayInfo {
    public static class Builder {
        public Builder setCpOrderId(String v) { return this; }
        public Builder setProductCode(String v) { return this; }
        public Builder setProductName(String v) { return this; }
        public Builder setPrice(int v) { return this; }
        public Builder setProductCount(int v) { return this; }
        public Builder setCpExtra(String v) { return this; }
        public PayInfo build() { return new PayInfo(); }
    }
}
