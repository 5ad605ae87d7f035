package cn.draritro.gamesdk.framework.module

/**
 * Class names of the module launchers that are instantiated reflectively.
 */
object ModuleLauncherNames {

    /**
     * initModules runs the launchers in this order. A name whose class is absent is skipped.
     */
    private val launcherClassNames = arrayOf(
        "cn.draritro.gamesdk.fuse.FuseModuleLauncher",
        "cn.draritro.gamesdk.channel.ChannelModuleLauncher",
        "cn.draritro.gamesdk.error.ErrorHandlerModuleLauncher"
    )

    /**
     * Returns the backing array itself, so changes made by a caller affect later reads.
     */
    fun getLauncherClassNames(): Array<String> {
        return launcherClassNames
    }
}
