package cn.draritro.gamesdk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.api.KKKCallback;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.entity.OrderExtParams;
import cn.draritro.gamesdk.base.entity.SdkChannelSplash;
import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.inter.IWXApi;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.impl.ThreeKChannel;
import cn.draritro.gamesdk.channel.impl.Qihoo360Channel;
import cn.draritro.gamesdk.channel.impl.HuaweiSdk;
import cn.draritro.gamesdk.channel.impl.OppoSdkChannel;
import cn.draritro.gamesdk.channel.impl.DuokuChannel;
import cn.draritro.gamesdk.channel.impl.LenovoChannel;
import cn.draritro.gamesdk.channel.impl.JoloChannel;
import cn.draritro.gamesdk.channel.impl.UmipayChannel;
import cn.draritro.gamesdk.channel.impl.MeizuChannel;
import cn.draritro.gamesdk.channel.impl.YsdkChannel;
import cn.draritro.gamesdk.channel.impl.Channel4399;
import cn.draritro.gamesdk.channel.impl.YouLongChannel;
import cn.draritro.gamesdk.channel.impl.CHChannel;
import cn.draritro.gamesdk.channel.impl.LbChannel;
import cn.draritro.gamesdk.channel.impl.KeyiChannel;
import cn.draritro.gamesdk.channel.impl.SmwlChannel;
import cn.draritro.gamesdk.channel.impl.BilibiliChannel;
import cn.draritro.gamesdk.channel.impl.LdmnqChannel;
import cn.draritro.gamesdk.channel.impl.ZhileChannel;
import cn.draritro.gamesdk.channel.impl.ChmwChannel;
import cn.draritro.gamesdk.channel.impl.HumiChannel;
import cn.draritro.gamesdk.channel.impl.QxChannel;
import cn.draritro.gamesdk.channel.impl.XunluChannel;
import cn.draritro.gamesdk.channel.impl.KuaishouChannel;
import cn.draritro.gamesdk.channel.impl.MomoyuChannel;
import cn.draritro.gamesdk.channel.impl.KeyirhChannel;
import cn.draritro.gamesdk.channel.impl.LeyuanChannel;
import cn.draritro.gamesdk.channel.impl.ShiguangChannel;
import cn.draritro.gamesdk.channel.impl.TapTapChannel;
import cn.draritro.gamesdk.channel.impl.QingSdkChannel;
import cn.draritro.gamesdk.channel.impl.HonorChannel;
import cn.draritro.gamesdk.channel.impl.MumayiChannel;
import cn.draritro.gamesdk.channel.impl.mi.CommonSdkImplMi;
import cn.draritro.gamesdk.channel.impl.mumu.MumuSdkImpl;
import cn.draritro.gamesdk.channel.impl.uc.CommonSdkImplUc;
import cn.draritro.gamesdk.channel.impl.vivo.CommonSdkImplVivo;
import cn.draritro.gamesdk.channel.util.WxApiHolder;
import cn.draritro.gamesdk.framework.module.IChannelService;
import cn.draritro.gamesdk.fuse.FuseWebActivity;
import cn.draritro.gamesdk.fuse.init.FuseInitManager;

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
    public boolean checkBindPhoneState() {
        return CommonBackLoginInfo.getInstance().isBindPhone == 1 || CommonBackLoginInfo.getInstance().isBindPhoneChannel == 1;
    }

    @Override
    public void openBindPhonePage(Activity activity, final ICallback callback) {
        FuseWebActivity.start(activity, CommonBackLoginInfo.getInstance().bindPhoneUrl, new FuseInitManager.InitCallback2() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(String.valueOf(CommonBackLoginInfo.getInstance().isBindPhone));
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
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
            return new ThreeKChannel();
        } else if (channelId == 3) {
            return new Qihoo360Channel();
        } else if (channelId == 8) {
            return new HuaweiSdk();
        } else if (channelId == 32) {
            return new MeizuChannel();
        } else if (channelId == 33) {
            return new YsdkChannel();
        } else if (channelId == 234) {
            return new ChmwChannel();
        } else if (channelId == 235) {
            return new HumiChannel();
        } else if (channelId == 237) {
            return new QxChannel();
        } else if (channelId == 17) {
            return new JoloChannel();
        } else if (channelId == 22) {
            return new CommonSdkImplVivo();
        } else if (channelId == 25) {
            return new UmipayChannel();
        } else if (channelId == 51) {
            return new Channel4399();
        } else if (channelId == 56) {
            return new YouLongChannel();
        } else if (channelId == 71) {
            return new CHChannel();
        } else if (channelId == 86) {
            return new YsdkChannel();
        } else if (channelId == 92) {
            return new LbChannel();
        } else if (channelId == 139) {
            return new KeyiChannel();
        } else if (channelId == 145) {
            return new SmwlChannel();
        } else if (channelId == 174) {
            return new BilibiliChannel();
        } else if (channelId == 184) {
            return new LdmnqChannel();
        } else if (channelId == 209) {
            return new ZhileChannel();
        } else if (channelId == 258) {
            return new QingSdkChannel();
        } else if (channelId == 265) {
            return new HonorChannel();
        } else if (channelId == 274) {
            return new MumayiChannel();
        } else if (channelId == 11) {
            return new CommonSdkImplMi();
        } else if (channelId == 12) {
            return new OppoSdkChannel();
        } else if (channelId == 13) {
            return new CommonSdkImplUc();
        } else if (channelId == 14) {
            return new DuokuChannel();
        } else if (channelId == 15) {
            return new LenovoChannel();
        } else if (channelId == 243) {
            return new XunluChannel();
        } else if (channelId == 244) {
            return new MumuSdkImpl();
        } else if (channelId == 247) {
            return new KuaishouChannel();
        } else if (channelId == 248) {
            return new MomoyuChannel();
        } else if (channelId == 250) {
            return new KeyirhChannel();
        } else if (channelId == 251) {
            return new LeyuanChannel();
        } else if (channelId == 252) {
            return new ShiguangChannel();
        } else if (channelId == 255) {
            return new TapTapChannel();
        }
        return null;
    }
}
