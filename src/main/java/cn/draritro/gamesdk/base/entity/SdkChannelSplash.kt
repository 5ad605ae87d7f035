/*
 * Pairs a splash ImageView with optional layout params and an animation; both stay null until a
 * caller sets them.
 */
package cn.draritro.gamesdk.base.entity

import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView

class SdkChannelSplash(@JvmField var splashImageView: ImageView) {
    @JvmField
    var layoutParams: ViewGroup.LayoutParams? = null
    @JvmField
    var animation: Animation? = null

}
