/*
 * Runnable posted after the welcome screen's pre-init reply: it marks pre-init as done, then loads
 * the splash.
 */
package cn.draritro.gamesdk

class WelcomeFinishTask(private val activity: WelcomeActivity) : Runnable {
    override fun run() {
        KKKGameSdk.isBeforeInited = true
        this.activity.loadSplash()
    }
}
