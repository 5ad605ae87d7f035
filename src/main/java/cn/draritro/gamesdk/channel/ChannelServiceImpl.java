package cn.draritro.gamesdk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.api.KKKCallback;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.entity.OrderExtParams;
import cn.draritro.gamesdk.base.entity.SdkChannelSplash;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.inter.IWXApi;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.impl.ChannelImpl0;
import cn.draritro.gamesdk.channel.impl.ChannelImpl3;
import cn.draritro.gamesdk.channel.impl.ChannelImpl8;
import cn.draritro.gamesdk.channel.impl.ChannelImpl9;
import cn.draritro.gamesdk.channel.impl.ChannelImpl12;
import cn.draritro.gamesdk.channel.impl.ChannelImpl14;
import cn.draritro.gamesdk.channel.impl.ChannelImpl15;
import cn.draritro.gamesdk.channel.impl.ChannelImpl17;
import cn.draritro.gamesdk.channel.impl.ChannelImpl25;
import cn.draritro.gamesdk.channel.impl.ChannelImpl32;
import cn.draritro.gamesdk.channel.impl.ChannelImpl33;
import cn.draritro.gamesdk.channel.impl.ChannelImpl51;
import cn.draritro.gamesdk.channel.impl.ChannelImpl56;
import cn.draritro.gamesdk.channel.impl.ChannelImpl71;
import cn.draritro.gamesdk.channel.impl.ChannelImpl92;
import cn.draritro.gamesdk.channel.impl.ChannelImpl124;
import cn.draritro.gamesdk.channel.impl.ChannelImpl139;
import cn.draritro.gamesdk.channel.impl.ChannelImpl145;
import cn.draritro.gamesdk.channel.impl.ChannelImpl174;
import cn.draritro.gamesdk.channel.impl.ChannelImpl184;
import cn.draritro.gamesdk.channel.impl.ChannelImpl209;
import cn.draritro.gamesdk.channel.impl.ChannelImpl234;
import cn.draritro.gamesdk.channel.impl.ChannelImpl235;
import cn.draritro.gamesdk.channel.impl.ChannelImpl237;
import cn.draritro.gamesdk.channel.impl.ChannelImpl238;
import cn.draritro.gamesdk.channel.impl.ChannelImpl243;
import cn.draritro.gamesdk.channel.impl.ChannelImpl245;
import cn.draritro.gamesdk.channel.impl.ChannelImpl246;
import cn.draritro.gamesdk.channel.impl.ChannelImpl247;
import cn.draritro.gamesdk.channel.impl.ChannelImpl248;
import cn.draritro.gamesdk.channel.impl.ChannelImpl250;
import cn.draritro.gamesdk.channel.impl.ChannelImpl251;
import cn.draritro.gamesdk.channel.impl.ChannelImpl252;
import cn.draritro.gamesdk.channel.impl.ChannelImpl253;
import cn.draritro.gamesdk.channel.impl.ChannelImpl254;
import cn.draritro.gamesdk.channel.impl.ChannelImpl255;
import cn.draritro.gamesdk.channel.impl.ChannelImpl258;
import cn.draritro.gamesdk.channel.impl.ChannelImpl265;
import cn.draritro.gamesdk.channel.impl.ChannelImpl274;
import cn.draritro.gamesdk.channel.impl.mi.CommonSdkImplMi;
import cn.draritro.gamesdk.channel.impl.mumu.MumuSdkImpl;
import cn.draritro.gamesdk.channel.impl.uc.CommonSdkImplUc;
import cn.draritro.gamesdk.channel.impl.vivo.CommonSdkImplVivo;
import cn.draritro.gamesdk.channel.util.WxApiHolder;
import cn.draritro.gamesdk.framework.module.IChannelService;

import org.json.JSONObject;

public class ChannelServiceImpl implements IChannelService {
    private BaseChannel channel;

    @Override
    public void attachBaseContext(Application application, Context base) {
        K3Logger.d("ChannelServiceImpl attachBaseContext");
        channel = createChannel(base, MetaDataUtil.getPlatformChannelId(base));
        if(channel != null){
            channel.attach(application, base);
        }
    }

    @Override
    public void initApplication(Application application) {
        if(channel != null){
            channel.initApplication(application);
        }
    }

    @Override
    public String getChannelVersion() {
        if(channel != null){
            return channel.getChannelVersion();
        }
        return "";
    }

    @Override
    public String getChannelName() {
        if(channel != null){
            return channel.getChannelName();
        }
        return "";
    }

    @Override
    public void onPrivacyAgreed(Activity activity) {
        if(channel != null){
            channel.onPrivacyAgreed(activity);
        }
    }

    @Override
    public void initWelcomeActivity(Activity activity, IResponse<SdkChannelSplash> iResponse) {
        if(channel != null){
            channel.initWelcomeActivity(activity,iResponse);
        }
    }

    @Override
    public void init(Activity activity, KKKGameInitInfo kkkGameInitInfo, IFuseResponse iFuseResponse) {
        if(channel != null){
            channel.init2(activity,kkkGameInitInfo,iFuseResponse);
        }
    }

    @Override
    public void login(Activity activity, LoginInfo loginInfo) {
        if(channel != null){
            channel.login2(activity,loginInfo);
        }
    }

    @Override
    public void reLogin(Activity activity) {
        if(channel != null){
            channel.reLogin(activity);
        }
    }

    @Override
    public OrderExtParams getOrderExtParams(Activity activity, KKKGameChargeInfo kkkGameChargeInfo) {
        if(channel != null){
            return channel.getOrderExtParams(activity,kkkGameChargeInfo);
        }
        return null;
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo kkkGameChargeInfo, JSONObject extInfo) {
        if(channel != null){
            channel.charge(activity,kkkGameChargeInfo, extInfo);
        }
    }

    @Override
    public boolean hasExitView(Activity activity) {
        if(channel != null){
            return channel.hasExitView2();
        }
        return false;
    }

    @Override
    public boolean showExitView(Activity activity) {
        if(channel != null){
            return channel.showExitView2(activity);
        }
        return false;
    }

    @Override
    public void roleLogin(Activity activity, KKKGameRoleData kkkGameRoleData) {
        if(channel != null){
            channel.roleLogin2(activity,kkkGameRoleData);
        }
    }

    @Override
    public void roleCreate(Activity activity, KKKGameRoleData kkkGameRoleData) {
        if(channel != null){
            channel.roleCreate2(activity,kkkGameRoleData);
        }
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData kkkGameRoleData) {
        if(channel != null){
            channel.roleLevelUpdate(activity,kkkGameRoleData);
        }
    }

    @Override
    public void roleOnline(Activity activity, KKKGameRoleData kkkGameRoleData) {
        if(channel != null){
            channel.roleOnline(activity,kkkGameRoleData);
        }
    }

    @Override
    public void showPersonView(Activity activity) {
        if(channel != null){
            channel.showPersonView(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if(channel != null){
            channel.onPause2(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if(channel != null){
            channel.onResume2(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if(channel != null){
            channel.onRestart2(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if(channel != null){
            channel.onStart2(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if(channel != null){
            channel.onStop2(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if(channel != null){
            channel.onDestroy2(activity);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if(channel != null){
            channel.onNewIntent2(intent);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if(channel != null){
            channel.onActivityResult2(activity,requestCode,resultCode,data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean isFocus) {
        if(channel != null){
            channel.onWindowFocusChanged2(isFocus);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(channel != null){
            channel.onConfigurationChanged2(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, Integer[] grantResults) {
        if(channel != null){
            channel.onRequestPermissionsResult2(requestCode,permissions,grantResults);
        }
    }

    @Override
    public void setFuseWxApi(IWXApi wxApi) {
        WxApiHolder.api = wxApi;
    }

    @Override
    public void channelUpdate(Activity activity) {
        if(channel != null){
            channel.channelUpdate(activity);
        }
    }

    @Override
    public boolean startLiveEnable(Activity activity) {
        if(channel != null){
            return channel.startLiveEnable(activity);
        }
        return false;
    }

    @Override
    public void startLive(Activity activity, KKKCallback kkkCallback) {
        if(channel != null){
            channel.startLive2(activity,kkkCallback);
        }
    }

    @Override
    public boolean openForumPageEnable(Activity activity) {
        if(channel != null){
            return channel.openForumPageEnable(activity);
        }
        return false;
    }

    @Override
    public void openForumPage(Activity activity) {
        if(channel != null){
            channel.openForumPage(activity);
        }
    }

    @Override
    public JSONObject getDataJson() {
        if(channel != null){
            return channel.getDataJson();
        }
        return null;
    }

    private BaseChannel createChannel(Context context, int channelId) {
        if (channelId == 0) {
            return new ChannelImpl0();
        } else if (channelId == 3) {
            return new ChannelImpl3();
        } else if (channelId == 8) {
            return new ChannelImpl8();
        } else if (channelId == 9) {
            return new ChannelImpl9();
        } else if (channelId == 32) {
            return new ChannelImpl32();
        } else if (channelId == 33) {
            return new ChannelImpl33();
        } else if (channelId == 234) {
            return new ChannelImpl234();
        } else if (channelId == 235) {
            return new ChannelImpl235();
        } else if (channelId == 237) {
            return new ChannelImpl237();
        } else if (channelId == 238) {
            return new ChannelImpl238();
        } else if (channelId == 17) {
            return new ChannelImpl17();
        } else if (channelId == 22) {
            return new CommonSdkImplVivo();
        } else if (channelId == 25) {
            return new ChannelImpl25();
        } else if (channelId == 51) {
            return new ChannelImpl51();
        } else if (channelId == 56) {
            return new ChannelImpl56();
        } else if (channelId == 71) {
            return new ChannelImpl71();
        } else if (channelId == 86) {
            return new ChannelImpl33();
        } else if (channelId == 92) {
            return new ChannelImpl92();
        } else if (channelId == 124) {
            return new ChannelImpl124();
        } else if (channelId == 139) {
            return new ChannelImpl139();
        } else if (channelId == 145) {
            return new ChannelImpl145();
        } else if (channelId == 174) {
            return new ChannelImpl174();
        } else if (channelId == 184) {
            return new ChannelImpl184();
        } else if (channelId == 209) {
            return new ChannelImpl209();
        } else if (channelId == 258) {
            return new ChannelImpl258();
        } else if (channelId == 265) {
            return new ChannelImpl265();
        } else if (channelId == 274) {
            return new ChannelImpl274();
        } else if (channelId == 11) {
            return new CommonSdkImplMi();
        } else if (channelId == 12) {
            return new ChannelImpl12();
        } else if (channelId == 13) {
            return new CommonSdkImplUc();
        } else if (channelId == 14) {
            return new ChannelImpl14();
        } else if (channelId == 15) {
            return new ChannelImpl15();
        } else if (channelId == 243) {
            return new ChannelImpl243();
        } else if (channelId == 244) {
            return new MumuSdkImpl();
        } else if (channelId == 245) {
            return new ChannelImpl245();
        } else if (channelId == 246) {
            return new ChannelImpl246();
        } else if (channelId == 247) {
            return new ChannelImpl247();
        } else if (channelId == 248) {
            return new ChannelImpl248();
        } else if (channelId == 250) {
            return new ChannelImpl250();
        } else if (channelId == 251) {
            return new ChannelImpl251();
        } else if (channelId == 252) {
            return new ChannelImpl252();
        } else if (channelId == 253) {
            return new ChannelImpl253();
        } else if (channelId == 254) {
            return new ChannelImpl254();
        } else if (channelId == 255) {
            return new ChannelImpl255();
        }
        return null;
    }
}
