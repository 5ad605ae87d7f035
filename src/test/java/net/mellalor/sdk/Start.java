package net.mellalor.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The program's start: starts the server stand-in, boots SdkApplication from the manifest, launches its launcher activity
 * (WelcomeActivity, which goes on to the game's SdkActivity), then
 * makes the game's calls given in start.args (arguments split by \u001f, calls by "--") on the main thread. The call
 * "Click TEXT" clicks what shows TEXT in the dialog or activity on top, as a player would; "Type HINT TEXT" types TEXT
 * into its field that shows HINT. An activity the SDK starts is launched and named when it comes on top; toasts are named.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final List<Activity> activities = new ArrayList<>();
    private static String activityOnTop;
    private static Object toast;

    @BeforeClass
    public static void server() throws Exception {
        // before Robolectric builds the app, whose data SDK reports at its start; with the TLS provider that Robolectric
        // installs for the app, which the server's TLS must also be made with
        Security.insertProviderAt(Conscrypt.newProvider(), 1);
        K3ServerStandIn.start();
    }

    @Test
    public void start() throws Exception {
        launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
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
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activities.get(activities.size() - 1).getWindow().getDecorView();
        if ("Click".equals(name)) {
            View view = find(top, args[0], false);
            System.out.println("call Click " + args[0] + " -> " + (view != null && view.performClick()));
            return;
        }
        if ("Type".equals(name)) {
            View view = find(top, args[0], true);
            if (view != null) ((TextView) view).setText(args[1]);
            System.out.println("call Type " + args[0] + " " + args[1] + " -> " + (view != null));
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

    private static void launch(Intent intent) throws Exception {
        activities.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
    }

    private static View find(View view, String text, boolean hint) {
        if (view instanceof TextView && (hint || view.isClickable()) && String.valueOf(hint ? ((TextView) view).getHint() : ((TextView) view).getText()).equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, hint);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Runs the main looper, its clock going with the time passed, until the SDK's background work has had time to answer, launching the activities it starts,
     * then names the activity on top when it changed, and the dialog on top.
     */
    private static void runLooper() throws Exception {
        long end = System.currentTimeMillis() + Long.getLong("start.wait", 3000);
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) launch(intent);
            if (ShadowToast.getLatestToast() != toast) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            toast = ShadowToast.getLatestToast();
            Thread.sleep(20);
        }
        Activity last = activities.get(activities.size() - 1);
        activities.removeIf(Activity::isFinishing);
        if (activities.isEmpty()) activities.add(last);
        Activity activity = activities.get(activities.size() - 1);
        if (!activity.getClass().getName().equals(activityOnTop)) System.out.println("activity on top: " + (activityOnTop = activity.getClass().getName()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) System.out.println("dialog on top: " + dialog.getClass().getName());
    }
}
