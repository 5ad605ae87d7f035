package cn.draritro.gamesdk.entry

// 游戏上报的通用事件
enum class CommonEvent {
    SDK_EVENT_GAME_INIT_BEFORE,
    SDK_EVENT_GAME_INIT_OK,
    SDK_EVENT_LOGIN_SHOW_BEFORE,
    SDK_EVENT_LOGIN_SHOW_OK,
    SDK_EVENT_GAME_LOGIN_OK,
    SDK_EVENT_GAME_BTN,
}
