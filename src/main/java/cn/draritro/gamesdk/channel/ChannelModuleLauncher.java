package cn.draritro.gamesdk.channel;

import cn.draritro.gamesdk.framework.module.IChannelService;
import cn.draritro.gamesdk.framework.module.ModuleLauncher;
import cn.draritro.gamesdk.framework.module.ModuleServiceFactory;

/**
 * 通道Module启动类
 */
public class ChannelModuleLauncher extends ModuleLauncher {

    @Override
    public void onCreateModule() {
        ModuleServiceFactory.Companion.getInstance().put(IChannelService.class,ChannelServiceImpl.class);
    }
}
