/*
 * Registers FuseServiceImpl as the implementation of IFuseService in the factory's shared instance
 * when the module is created. Later lookups of that interface through the factory then resolve to
 * this module.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.framework.module.IFuseService;
import cn.draritro.gamesdk.framework.module.ModuleLauncher;
import cn.draritro.gamesdk.framework.module.ModuleServiceFactory;

/**
 * 与Module交互启动器
 */
public class FuseModuleLauncher extends ModuleLauncher {
    @Override
    public void onCreateModule() {
        // 注册当前module服务
        ModuleServiceFactory.Companion.getInstance().put(IFuseService.class, FuseServiceImpl.class);
    }
}
