package cn.draritro.gamesdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.framework.module.IChannelService;
import cn.draritro.gamesdk.framework.module.ModuleServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelServiceImplTest {
    private final List<String> answers = new ArrayList<>();
    private Activity activity;
    private IChannelService channel;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleServiceFactory.Companion.getInstance().initModules();
        channel = ModuleServiceFactory.Companion.getInstance().get(IChannelService.class);
        channel.attachBaseContext(activity.getApplication(), activity);
        channel.init(activity, new KKKGameInitInfo(), new IFuseResponse() {
            public void onInit(long code, String message) { answers.add("init " + code); }
            public void onLogin(long code, String message, ChannelLoginResult result, IResponse<JSONObject> callback) {
                answers.add("login " + result.userId + " switched " + result.isChangeUser);
            }
            public void onLogout(long code, String message) { answers.add("logout " + code); }
            public void onExit(long code, String message) { answers.add("exit " + code); }
            public void onPayFinish(long code, String message) { answers.add("pay " + code); }
            public void invokeFuseMethod(Activity a, String name, Object params, K3RequestCallback callback) { answers.add(name); }
            public void reloginOnFinish(int code, String message) { answers.add("relogin " + code); }
        });
    }

    @Test
    public void startsThreeKChannelAndInits() {
        assertTrue(channel instanceof ChannelServiceImpl);
        assertEquals("3k", channel.getChannelName());
        assertEquals("[init 0]", answers.toString());
    }

    @Test
    public void loginSignsIn() {
        channel.login(activity, new LoginInfo(new JSONObject()));
        assertEquals("[init 0, login 10001 switched false]", answers.toString());
    }

    @Test
    public void chargeAnswersUnpaid() {
        KKKGameChargeInfo info = new KKKGameChargeInfo();
        info.setOrderId("o1");
        info.setAmount(600);
        channel.charge(activity, info, new JSONObject());
        assertEquals("[init 0]", answers.toString());
    }

    @Test
    public void exitIsConfirmed() {
        assertTrue(channel.hasExitView(activity));
        assertTrue(channel.showExitView(activity));
        assertEquals("[init 0, exit 0]", answers.toString());
    }

    @Test
    public void accountCentreSwitchesAccount() {
        channel.showPersonView(activity);
        channel.reLogin(activity);
        assertEquals("[init 0, relogin 0, login 10002 switched true]", answers.toString());
    }
}
