// Stand-in for the UC (Aligames) game SDK (the SDK is not served): answers through the receiver's @Subscribe handlers; signs in a stand-in sid, pays only when a test sets paid, exits as confirmed.
package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;

public class UCGameSdk {
    public static boolean paid;
    private static final UCGameSdk SDK = new UCGameSdk();
    private SDKEventReceiver receiver;
    private boolean initialized;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        if (this.receiver == receiver) {
            this.receiver = null;
        }
    }

    private void post(int event, Object... args) {
        if (receiver == null) {
            return;
        }
        for (Method m : receiver.getClass().getDeclaredMethods()) {
            Subscribe s = m.getAnnotation(Subscribe.class);
            if (s != null && s.event() == event && m.getParameterTypes().length == args.length) {
                try {
                    m.setAccessible(true);
                    m.invoke(receiver, args);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        initialized = true;
        post(1);
    }

    public void login(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        if (!initialized) {
            throw new AliNotInitException();
        }
        if (activity == null) {
            throw new AliLackActivityException();
        }
        post(4, "standin-sid");
    }

    public void logout(Activity activity, SDKParams params) {
        post(13);
    }

    public void switchAccountCallback(Activity activity, SDKParams params) {
    }

    public void pay(Activity activity, SDKParams params) {
        OrderInfo order = new OrderInfo(String.valueOf(params.get("cpOrderId")), Float.parseFloat(String.valueOf(params.get("amount"))));
        post(paid ? 7 : 8, order);
    }

    public void submitRoleData(Activity activity, SDKParams params) {
    }

    public void exit(Activity activity, SDKParams params) {
        post(15, "exit");
    }
}
