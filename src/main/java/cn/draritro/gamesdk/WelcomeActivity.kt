/*
 * Serves as the launch screen that runs before the game's own activity. onCreate shows a black
 * full-screen layout and starts the SDK pre-init. The reply posts WelcomeFinishTask, which marks
 * pre-init as done and calls loadSplash. loadSplash asks the SDK for a channel splash and ends in
 * one of three ways: the channel's image with its animation, a drawable picked by screen
 * orientation and faded in, or no splash at all. Every path ends in goToGame, which starts the
 * game activity and finishes this one. contentLayout is the single view that every step draws
 * into.
 */
package cn.draritro.gamesdk

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.widget.LinearLayout
import cn.draritro.component.tools.log.K3Logger
import cn.draritro.component.tools.thread.K3MainThreadExecutor
import cn.draritro.component.tools.view.K3ResUtils
import cn.draritro.gamesdk.base.entity.CommonParamMap
import cn.draritro.gamesdk.base.entity.SdkChannelSplash
import cn.draritro.gamesdk.base.inter.IResponse
import cn.draritro.gamesdk.base.util.MetaDataUtil

class WelcomeActivity : Activity() {
    /**
     * Created in onCreate, and null only before then; the splash methods reach it through safe
     * calls.
     */
    private var contentLayout: LinearLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 被重新带到前台时直接结束，避免重复启动
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        // A launch can pass log_debug=true in the intent extras to turn on debug logging and to
        // add auto_test=1 to the common parameters.
        val log_debug = intent.getBooleanExtra("log_debug", false)
        if (log_debug) {
            K3Logger.LOG_DEBUG = true
            CommonParamMap.put("auto_test", 1)
            Log.d("K3Log", "WelcomeActivity log_debug=true")
        }
        Log.d("K3Log", "WelcomeActivity onCreate")
        contentLayout = LinearLayout(this)
        val linearLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        contentLayout?.layoutParams = linearLayoutParams
        contentLayout?.gravity = Gravity.CENTER
        contentLayout?.setBackgroundColor(Color.BLACK)
        setContentView(contentLayout)
        // The reply's code, message and payload are all ignored. Any answer moves on to
        // loadSplash, through WelcomeFinishTask posted to K3MainThreadExecutor rather than run
        // inline.
        KKKGameSdk.getInstance().beforeInit(this, object : IResponse<String?> {
            override fun onResponse(eventCode: Int, logInfo: String?, `object`: String?) {
                handleInitResponse(eventCode, logInfo, `object`)
            }

            fun handleInitResponse(eventCode: Int, logInfo: String?, `object`: String?) {
                K3MainThreadExecutor.execute(WelcomeFinishTask(this@WelcomeActivity))
            }
        })
    }

    /**
     * Internal so that WelcomeFinishTask can call it. A non-null channel splash takes priority.
     * Otherwise the HasLogo meta-data flag decides between the orientation drawable and going
     * straight to the game.
     */
    internal fun loadSplash() {
        KKKGameSdk.getInstance().initWelcomeActivity(this, object : IResponse<SdkChannelSplash?> {
            override fun onResponse(eventCode: Int, logInfo: String?, `object`: SdkChannelSplash?) {
                handleSplashResponse(eventCode, logInfo, `object`)
            }

            fun handleSplashResponse(eventCode: Int, logInfo: String?, splash: SdkChannelSplash?) {
                if (splash != null) {
                    K3Logger.d("展示渠道指定的闪屏图片")
                    showSplash(splash)
                } else {
                    if (MetaDataUtil.getHasLogo(this@WelcomeActivity)) {
                        K3Logger.d("展示3KWAN_HasLogo配置的闪屏图片")
                        showBackgroundSplash()
                    } else {
                        goToGame()
                    }
                }
            }
        })
    }

    /**
     * Replaces the black layout's children with the channel's image view, using the channel's
     * layout params when it gives any.
     */
    private fun showSplash(splash: SdkChannelSplash) {
        contentLayout?.removeAllViews()
        if (splash.layoutParams != null) {
            contentLayout?.addView(splash.splashImageView, splash.layoutParams)
        } else {
            contentLayout?.addView(splash.splashImageView)
        }
        var animation: Animation? = splash.animation
        // Without a channel animation, a 1500 fade from 0.3 to full alpha is used, so the channel
        // splash always has an end event that leads to goToGame.
        if (animation == null) {
            animation = AlphaAnimation(0.3f, 1.0f)
            animation.setDuration(1500)
        }
        animation?.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            // goToGame runs only from here, so the splash stays on screen until its animation
            // finishes.
            override fun onAnimationEnd(animation: Animation?) {
                goToGame()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        contentLayout?.setAnimation(animation)
    }

    private fun showBackgroundSplash() {
        // Stays 0 for any orientation other than portrait or landscape. A 0 from the lookup is
        // treated the same way: both send the player straight to the game.
        var backgroundId = 0
        val orientation = resources.configuration.orientation
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                val drawableName = "kkk_welecome"
                backgroundId = K3ResUtils.getViewId(this, drawableName, "drawable")
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                val drawableName = "kkk_welecome_land"
                backgroundId = K3ResUtils.getViewId(this, drawableName, "drawable")
            }
        }
        if (backgroundId == 0) {
            goToGame()
        } else {
            contentLayout?.removeAllViews()
            // The drawable becomes the layout's background and fades in with the same 0.3-to-1.0,
            // 1500 alpha used as the channel default.
            contentLayout?.setBackgroundResource(backgroundId)
            val animation = AlphaAnimation(0.3f, 1.0f)
            animation.setDuration(1500)
            animation.setAnimationListener(object : AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    goToGame()
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            contentLayout?.setAnimation(animation)
        }
    }

    /**
     * duration is passed to executeDelayed as the delay. Every call in this class uses the default
     * of 0, so the jump is posted to the executor rather than run at once.
     */
    fun goToGame(duration: Long = 0) {
        val r: Runnable = Runnable {
            var intent: Intent?
            val mainActivity = MetaDataUtil.getKKKMainActivityName(this)
            // A configured class name is started as an explicit intent; Class.forName throws if no
            // class by that name is on the classpath.
            if (mainActivity != null) {
                intent = Intent(this@WelcomeActivity, Class.forName(mainActivity))
                K3Logger.d("goGameActivity()->跳到游戏界面 mainActivity = $mainActivity")
            } else {
                // Otherwise an implicit intent whose action is the package name is started, so the
                // game activity must declare that action in an intent filter.
                intent = Intent(getPackageName())
                K3Logger.d("goGameActivity()->跳到游戏界面 action = " + getPackageName())
            }
            startActivity(intent)
            // Finishing after the start keeps this screen out of the back stack, so Back from the
            // game does not return here.
            finish()
        }
        K3MainThreadExecutor.executeDelayed(r, duration)
    }
}
