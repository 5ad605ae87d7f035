// Stand-in for the MuMu SDK's role event report, built by its builder.
package com.netease.yofun.external;

public class GameEventInfo {
    public static class GameEventInfoBuilder {
        public GameEventInfoBuilder eventType(GameEventType v) { return this; }
        public GameEventInfoBuilder roleId(String v) { return this; }
        public GameEventInfoBuilder roleName(String v) { return this; }
        public GameEventInfoBuilder roleLevel(int v) { return this; }
        public GameEventInfoBuilder serverId(String v) { return this; }
        public GameEventInfoBuilder serverName(String v) { return this; }
        public GameEventInfoBuilder roleType(String v) { return this; }
        public GameEventInfoBuilder partyName(String v) { return this; }
        public GameEventInfoBuilder powerNum(int v) { return this; }
        public GameEventInfoBuilder gameVipLevel(int v) { return this; }
        public GameEventInfoBuilder gameMoney(int v) { return this; }
        public GameEventInfo build() { return new GameEventInfo(); }
    }
}
