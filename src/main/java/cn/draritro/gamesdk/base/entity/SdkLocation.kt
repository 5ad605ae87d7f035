/*
 * Names eight screen positions as Int codes 0 to 7. Left positions use 0–2, right positions use
 * 3–5, and horizontally centred positions use 6–7.
 */
package cn.draritro.gamesdk.base.entity

object SdkLocation {
    const val LOCATION_LEFT_TOP = 0
    const val LOCATION_LEFT_CENTER_VERTICAL = 1
    const val LOCATION_LEFT_BOTTOM = 2
    const val LOCATION_RIGHT_TOP = 3
    /**
     * Declared before the code 4 entry but valued 5; the right-hand codes run top 3, centre 4,
     * bottom 5.
     */
    const val LOCATION_RIGHT_BOTTOM = 5
    const val LOCATION_RIGHT_CENTER_VERTICAL = 4
    const val LOCATION_CENTER_HORIZONTAL_TOP = 6
    const val LOCATION_CENTER_HORIZONTAL_BOTTOM = 7
}
