// Stand-in for the UC (Aligames) SDK's game parameters (the SDK is not served).
package cn.gundam.sdk.shell.open;

public class ParamInfo {
    public void setCpId(int cpId) {
    }

    public void setGameId(int gameId) {
    }

    public void setServerId(int serverId) {
    }

    public void setEnablePayHistory(boolean enable) {
    }

    public void setEnableUserChange(boolean enable) {
    }

    public void setOrientation(UCOrientation orientation) {
    }
}
