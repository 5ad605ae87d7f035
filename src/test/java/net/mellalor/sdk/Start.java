package net.mellalor.sdk;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import k3server.K3ServerStandIn;

import org.conscrypt.Conscrypt;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The program's start: starts the server stand-in, boots SdkApplication from the manifest, launches SdkActivity, then
 * makes the game's calls given in start.args (arguments split by \u001f, calls by "--") on the main thread. The call
 * "Click TEXT" clicks what shows TEXT in the dialog on top, as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @BeforeClass
    public static void server() throws Exception {
        // before Robolectric builds the app, whose data SDK reports at its start; with the TLS provider that Robolectric
        // installs for the app, which the server's TLS must also be made with
        Security.insertProviderAt(Conscrypt.newProvider(), 1);
        K3ServerStandIn.start();
    }

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(SdkActivity.class).setup();
        runLooper();
        List<String> call = new ArrayList<>();
        for (String arg : (System.getProperty("start.args", "") + "\u001f--").split("\u001f", -1)) {
            if (!"--".equals(arg)) {
                call.add(arg);
            } else if (!call.isEmpty() && !call.get(0).isEmpty()) {
                invoke(call.get(0), call.subList(1, call.size()).toArray(new String[0]));
                call.clear();
                runLooper();
            }
        }
    }

    private static void invoke(String name, String[] args) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if ("Click".equals(name) && dialog != null) {
            View view = find(dialog.getWindow().getDecorView(), args[0]);
            System.out.println("call Click " + args[0] + " -> " + (view != null && view.performClick()));
            return;
        }
        for (Method method : SDK.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    values[i] = type == int.class ? Integer.valueOf(args[i]) : type == boolean.class ? Boolean.valueOf(args[i]) : args[i];
                }
                System.out.println("call " + name + Arrays.toString(args) + " -> " + method.invoke(null, values));
                return;
            }
        }
        System.out.println("call " + name + Arrays.toString(args) + ": SDK has no such method");
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.hasOnClickListeners() && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Runs the main looper, its clock going with the time passed, until the SDK's background work has had time to
     * answer, then names the dialog on top.
     */
    private static void runLooper() throws InterruptedException {
        long end = System.currentTimeMillis() + Long.getLong("start.wait", 3000);
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) System.out.println("dialog on top: " + dialog.getClass().getName());
    }
}
