/*
 * Defines the contract for one media attribution reporter. It names itself, initializes with the
 * Application, and receives order, payment, login, logout, role, register and activation events,
 * custom events, and activity pause, resume and destroy. Most events take a string map; custom
 * events carry an event id and an object-valued attribute map.
 */
package cn.draritro.gamesdk.fuse.media;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Map;

public interface IMediaPlugin {
    String getPluginName();

    void initApplication(Application application);


    void onOrder(Context context, Map<String, String> params);

    void onOrderSuccess(Context context, Map<String, String> params);

    void onUserLogin(Context context, Map<String, String> params);

    void onUserLogout(Context context, Map<String, String> params);

    void onExtEvent(Context context, String event_id, Map<String, Object> attributes);

    void onRoleCreate(Context context, Map<String, String> params);

    void onRoleUpgrade(Context context, Map<String, String> params);

    void onRoleLogin(Context context, Map<String, String> params);

    void onRegister(Context context);

    void onActive(Context context);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onDestroy(Activity activity);
}
