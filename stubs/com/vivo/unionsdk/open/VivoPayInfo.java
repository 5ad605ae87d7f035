// Stand-in for vivo union SDK's VivoPayInfo (the real SDK is not served).
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    String cpOrderNo;

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            return this;
        }

        public Builder setProductName(String productName) {
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            return this;
        }

        public Builder setVivoSignature(String signature) {
            return this;
        }

        public Builder setExtUid(String extUid) {
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
