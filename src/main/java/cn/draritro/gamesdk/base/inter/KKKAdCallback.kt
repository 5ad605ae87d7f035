package cn.draritro.gamesdk.base.inter

/**
 * 广告播放结果回调
 */
interface KKKAdCallback {
    /**
     * 视频播放完成回调
     */
    fun onCompletePlay()
}
