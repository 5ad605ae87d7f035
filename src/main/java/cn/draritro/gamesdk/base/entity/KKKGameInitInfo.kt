/*
 * Serializable holder for start-up settings: debug flag, product name, orientation, config, and
 * where a floating element sits on screen.
 */
package cn.draritro.gamesdk.base.entity

import java.io.Serializable

class KKKGameInitInfo : Serializable {

    var isDebug: Boolean = false

    var productName: String? = null

    var isLandScape: Boolean = false

    var config: Config? = null

    var location: Int = 0

    var floatPosition: Int = 0

    var rate: Int = 0

    @JvmField
    var isNewLoginMode: Boolean = false

    var isLayoutLeft: Boolean = true //true:布局靠左，false：布局靠右

    @JvmField
    var yLocation = 0f//y的屏幕百分比

    /**
     * The default of -1 matches none of the SdkChannelId values, which are all 0 or above.
     */
    var fromId3k = -1//K3的渠道id

    /**
     * Sets the side and the vertical offset together. Only id3k 0 (SdkChannelId.KKK) gives a left
     * layout; any other id, such as 33, gives a right one. yLocationPrent is stored as given, with
     * no clamping.
     */
    fun setXYLocation(id3k: Int, yLocationPrent: Float) {
        isLayoutLeft = id3k == 0
        yLocation = yLocationPrent
    }

    fun setNewLoginMode(isNewLoginMode: Boolean) {
        this.isNewLoginMode = isNewLoginMode
    }

    companion object {

        /**
         * These codes use a different numbering from SdkLocation, where 1 means left-centre rather
         * than right-top.
         */
        const val FLOAT_POSITION_LEFT_TOP = 0

        const val FLOAT_POSITION_RIGHT_TOP = 1

        const val FLOAT_POSITION_LEFT_BOTTOM = 2

        const val FLOAT_POSITION_RIGHT_BOTTOM = 3

        const val FLOAT_POSITION_LEFT_CENTER = 4

        const val FLOAT_POSITION_RIGHT_CENTER = 5

        const val FLOAT_POSITION_CUSTOM = -1
    }
}
