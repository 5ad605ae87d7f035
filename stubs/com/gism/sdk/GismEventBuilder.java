// Stand-in for UC's gism ad-attribution SDK (com.gism.sdk) event builder.
package com.gism.sdk;

public class GismEventBuilder {
    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder();
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder();
    }

    public static GismEventBuilder onRoleEVent() {
        return new GismEventBuilder();
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder();
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        return this;
    }

    public GismEventBuilder registerType(String type) {
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        return this;
    }

    public GismEventBuilder payAmount(float amount) {
        return this;
    }

    public GismEventBuilder level(int level) {
        return this;
    }

    public GismEventBuilder build() {
        return this;
    }
}
