package cn.draritro.gamesdk

class WelcomeFinishTask(private val activity: WelcomeActivity) : Runnable {
    override fun run() {
        KKKGameSdk.isInitialized = true
        this.activity.loadSplash()
    }
}
