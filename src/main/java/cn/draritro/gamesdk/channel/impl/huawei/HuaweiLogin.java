/*
 * Signs a player in through the HMS account kit and then reads the game player's IDs.
 * silentSignIn2 hands the AuthAccount straight to a LoginCallback. signIn only launches the
 * sign-in screen, so the host must pass the returned Intent to handleLoginResult. On status 0,
 * handleLoginResult calls fetchPlayerInfo with the authorization code, which reports to the
 * IResponse with 0 for success, -1 for failure or 1 when init must be called again. After a
 * success it starts the adult check, whose result goes into the shared static adultStatus rather
 * than to the caller.
 */
package cn.draritro.gamesdk.channel.impl.huawei;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.inter.IResponse;

import com.huawei.game.dev.gdp.android.sdk.api.PgsMoment;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.callback.CheckAdultCallback;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

import org.json.JSONObject;

public class HuaweiLogin {
	/**
	 * Stays -1 until a check succeeds; a failed check leaves the previous value unchanged.
	 */
	public static int adultStatus = -1;

	/**
	 * fetchPlayerInfo calls this only after it has reported login success, so the adult status
	 * arrives later than the login result.
	 */
	static void checkAdult() {
		requestAdultCheck();
	}

	private static void requestAdultCheck() {
		PgsMoment.checkAdult(new CheckAdultCallback() {
			@Override
			public void onSuccess(int result) {
				// Stored before the branch, so values other than 0 and 1 are kept as they are too.
				adultStatus = result;
				//0表示当前用户为未成年人, 1表示当前用户为成年人, 其他表示当前用户未完成实名认证
				if (result == 0) {
					K3Logger.d("checkAdult 当前用户为未成年人");
				} else if (result == 1) {
					K3Logger.d("checkAdult 当前用户为成年人");
				} else {
					K3Logger.d("checkAdult 当前用户未完成实名认证");
				}
			}

			@Override
			public void onFailure(Response result) {
				K3Logger.d("checkAdult -> onFailure, RtnCode: " + result.getRtnCode() + "; " + "Msg: " + result.getMsg());
			}
		});
	}

	/**
	 * 免密登录
	 * @param activity activity
	 * @param callback 回调接口
	 */
	public static void silentSignIn2(final Activity activity, final LoginCallback<AuthAccount> callback) {
		K3Logger.d(K3LogMode.LOGIN_REGISTER, "silentSignIn");
		// A null argument makes the method return without any callback, so a caller waiting on the
		// callback hears nothing.
		if (activity == null || callback == null) {
			return;
		}
		// The same parameters as signIn, asking for the ID and an authorization code.
		AccountAuthParams authParams = buildAuthParams();
		AccountAuthService service = AccountAuthManager.getService(activity, authParams);
		// The task completes asynchronously, and its outcome goes to one of the two listeners
		// below.
		Task<AuthAccount> task = service.silentSignIn();
		task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
			@Override
			public void onSuccess(AuthAccount authAccount) {
				K3Logger.d(K3LogMode.LOGIN_REGISTER, "silentSignIn -> onSuccess.");
				callback.onSuccess(authAccount);
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				// Only an ApiException carries a status code to log; every exception still goes to
				// callback.onError.
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException) e;
					K3Logger.d(K3LogMode.LOGIN_REGISTER, "silentSignIn -> onFailure. statusCode=" + apiException.getStatusCode());
				}
				callback.onError(e);
			}
		});
	}

	/**
	 * 构造授权参数。
	 */
	private static AccountAuthParams buildAuthParams() {
		K3Logger.d(K3LogMode.LOGIN_REGISTER, "免密登录方式");
		return new AccountAuthParamsHelper().setId().setAuthorizationCode().createParams();
	}

	/**
	 * 受限登录
	 */
	public static void signIn(Activity activity, int HW_SIGN_IN) {
		K3Logger.d(K3LogMode.LOGIN_REGISTER, "signIn");
		if (activity == null) {
			return;
		}
		AccountAuthParams authParams = buildAuthParams();
		AccountAuthService service = AccountAuthManager.getService(activity, authParams);
		Intent intent = service.getSignInIntent();
		activity.startActivityForResult(intent, HW_SIGN_IN);
	}

	/**
	 * 处理登录回调结果
	 */
	public static void handleLoginResult(Activity activity, Intent data, IResponse<JSONObject> cp) {
		// Each outcome goes to cp, and every call is guarded because cp may be null. Example: a
		// status code of 2001 gives cp(-1, "...StatusCode：2001") with no toast, while the
		// empty-data and parse cases also show a toast.
		K3Logger.d(K3LogMode.LOGIN_REGISTER, "loginCallback");
		if (data == null) {
			K3Logger.d(K3LogMode.LOGIN_REGISTER, "loginCallback. intent is null");
			K3ToastUtils.showLong(activity, "免密登录失败，华为SDK返回登录数据data为空");
			if (cp != null)
				cp.onResponse(-1, "渠道登录失败，华为SDK返回登录数据data为空", null);
		} else {
			String signInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
			if (TextUtils.isEmpty(signInResult)) {
				// signInResult为空表示没有获取到登录数据
				K3Logger.d(K3LogMode.LOGIN_REGISTER, "loginCallback. HUAWEIID_SIGNIN_RESULT is empty");
				K3ToastUtils.showLong(activity, "渠道登录失败，华为SDK返回登录数据HUAWEIID_SIGNIN_RESULT为空");
				if (cp != null)
					cp.onResponse(-1, "渠道登录失败，华为SDK返回登录数据HUAWEIID_SIGNIN_RESULT为空", null);
			} else {
				// Any exception in this block is reported with the parse-failure message,
				// including one thrown synchronously while fetchPlayerInfo sets up its task.
				try {
					AccountAuthResult authAccountResult = new AccountAuthResult().fromJson(signInResult);
					// Status code 0 means success; only then is the account's authorization code
					// passed on.
					if (0 == authAccountResult.getStatus().getStatusCode()) {
						K3Logger.d(K3LogMode.LOGIN_REGISTER, "loginCallback success.");
						fetchPlayerInfo(activity, authAccountResult.getAccount().getAuthorizationCode(), cp);
					} else {
						int statusCode = authAccountResult.getStatus().getStatusCode();
						K3Logger.d(K3LogMode.LOGIN_REGISTER, "loginCallback failed: " + statusCode);
						if (cp != null)
							cp.onResponse(-1, "渠道登录失败，StatusCode：" + authAccountResult.getStatus().getStatusCode(), null);
					}
				} catch (Exception e) {
					K3Logger.d(K3LogMode.LOGIN_REGISTER, "loginCallback. Failed to convert json from signInResult.");
					K3ToastUtils.showLong(activity, "渠道登录失败，解析HUAWEIID_SIGNIN_RESULT数据异常");
					if (cp != null)
						cp.onResponse(-1, "渠道登录失败，解析HUAWEIID_SIGNIN_RESULT数据异常", null);
				}
			}
		}
	}

	/**
	 * 获取player info
	 */
	public static void fetchPlayerInfo(final Activity activity, final String authorizationCode, final IResponse<JSONObject> cp) {
		// The activity is used only to get the players client; the result arrives later on the
		// task listeners.
		PlayersClient client = Games.getPlayersClient(activity);
		Task<Player> currentPlayer = client.getGamePlayer();
		currentPlayer.addOnSuccessListener(new OnSuccessListener<Player>() {
			@Override
			public void onSuccess(Player player) {
				try {
					// The JSON keys authorizationCode, unionId and openId are what the success
					// response to cp carries.
					JSONObject object = new JSONObject();
					object.put("authorizationCode", authorizationCode);
					object.put("unionId", player.getUnionId());
					object.put("openId", player.getOpenId());
					if (cp != null)
						cp.onResponse(0, "渠道登录成功", object);
					// The adult check starts only after success has been reported.
					checkAdult();
				} catch (Exception e) {
					e.printStackTrace();
					K3Logger.d(K3LogMode.LOGIN_REGISTER, "getGamePlayer -> onSuccess 异常：" + e.getMessage());
					if (cp != null)
						cp.onResponse(-1, "渠道登录失败，获取玩家信息异常", null);
				}
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				// Code 1 marks the re-init case apart from ordinary failures. A failure that is
				// not an ApiException always maps to -1.
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException) e;
					K3Logger.d(K3LogMode.LOGIN_REGISTER, "getGamePlayer -> onFailure, statusCode=" + apiException.getStatusCode());
					// 错误码7400或7018表明需要重新调用init接口
					if (7400 == apiException.getStatusCode()
							|| 7018 == apiException.getStatusCode()) {
						if (cp != null)
							cp.onResponse(1, "初始化失败，需要继续调用init接口", null);
					} else {
						if (cp != null)
							cp.onResponse(-1, "渠道登录失败，获取玩家信息失败", null);
					}
				} else if (cp != null) {
					cp.onResponse(-1, "渠道登录失败，获取玩家信息失败", null);
				}
			}
		});
	}

}
