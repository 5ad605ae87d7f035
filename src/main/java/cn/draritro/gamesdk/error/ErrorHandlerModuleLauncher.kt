package cn.draritro.gamesdk.error

import cn.draritro.gamesdk.framework.module.IErrorHandlerService
import cn.draritro.gamesdk.framework.module.ModuleLauncher
import cn.draritro.gamesdk.framework.module.ModuleServiceFactory

class ErrorHandlerModuleLauncher : ModuleLauncher() {
    override fun onCreateModule() {
        ModuleServiceFactory.getInstance().put(IErrorHandlerService::class.java, ErrorHandlerServiceImpl::class.java)
    }
}
