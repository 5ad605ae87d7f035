/*
 * ModuleServiceFactory creates subclasses reflectively by name and then calls onCreateModule.
 */
package cn.draritro.gamesdk.framework.module

abstract class ModuleLauncher {
    abstract fun onCreateModule()
}
