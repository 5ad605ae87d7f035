package cn.draritro.component.tools.network.download

/**
 * 下载状态
 */
enum class DownloadState {

    /**
     * 准备中
     */
    Ready,

    /**
     * 下载中
     */
    Downloading,

    /**
     * 暂停中
     */
    Pause,

    /**
     * 已结束
     */
    End

}
