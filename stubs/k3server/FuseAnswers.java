// Stand-in for the 3K fuse API's answers (part of K3ServerStandIn): each endpoint's data, computed from the opened request,
// in the fields that the fuse module parses; a request it can't serve is refused with the reason.
package k3server;

import static k3server.K3ServerStandIn.md5;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

final class FuseAnswers {
    private static final AtomicLong ORDERS = new AtomicLong();

    /** The reason the 3K server refuses the request, or null. */
    static String refusal(String path, JSONObject request, JSONObject common) throws Exception {
        if (path.contains("/notify/")) {
            // a channel's order notice at the notify url that the order answer handed out: names the order it pays
            return request.optString("order_id").isEmpty() || request.optString("order_amount").isEmpty() ? "order unknown" : null;
        }
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "init":
                JSONObject game = request.getJSONObject("package");
                return game.optString("game_id").isEmpty() || game.optString("package_id").isEmpty() ? "unknown game package" : null;
            case "huawei-notice":
                return request.optString("data").isEmpty() || request.optString("signature").isEmpty() ? "purchase data unsigned" : null;
            case "ysdk-balance":
                return request.optString("openid").isEmpty() ? "QQ or WeChat account missing" : null;
            case "login":
                return account(request).isEmpty() ? "channel account missing" : null;
            case "real-name":
                // a name and an 18-character id number whose birth date is a date
                if (request.optString("real_name").isEmpty() || birthDate(request.optString("id_number")) == null) return "姓名或身份证号码不正确";
            case "role":
            case "online-time":
            case "share":
            case "order":
            case "parent-mode":
                return request.optString("user_id").isEmpty() ? "not logged in" : null;
            default:
                return null;
        }
    }

    /** The answer's data. */
    static JSONObject answer(String path, JSONObject request, JSONObject common) throws Exception {
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "init": {
                // no notice; an update when the setting k3server.version names a version that isn't the game's, its package
                // on the CDN; the agreement's address and the 3K account SDK's login parameters
                JSONObject game = request.getJSONObject("package");
                String version = System.getProperty("k3server.version", game.optString("game_version"));
                JSONObject union = new JSONObject()
                        .put("privacy_cfg", new JSONObject().put("game_cfg_url", "https://ucenter.main-host.example/agreement").put("age_level", 0))
                        .put("tkid", md5(common.optString("device_uuid") + common.optString("android_id")));
                if (!version.equals(game.optString("game_version"))) {
                    union.put("update_cfg", new JSONObject().put("update_type", 2).put("task_id", "1").put("title", "发现新版本 " + version)
                            .put("content", "游戏已更新到 " + version + "，请下载新版本")
                            .put("update_url", "https://sdk-cdn.main-host.example/pro/default/" + game.optString("package_name") + "-" + version + ".apk"));
                }
                return new JSONObject().put("union", union)
                        .put("data", new JSONObject().put("settings", new JSONObject().put("status", 1)))
                        .put("login_params", new JSONObject().put("game_id", game.optString("game_id")).put("package_id", game.optString("package_id")));
            }
            case "privacy-config":
                return new JSONObject().put("privacy", new JSONObject().put("enable", 1).put("version", 1)
                        .put("url", "https://ucenter.main-host.example/privacy?game_id=" + request.getJSONObject("package").optString("game_id")));
            case "login": {
                // the 3K account of this channel's user: the same channel account is always the same 3K user
                // a minor's (the setting k3server.minors lists their channel accounts) is 12, its online time reported and the
                // minor mode offered
                String userId = String.valueOf(10000000 + Math.floorMod((common.optString("channel") + ":" + account(request)).hashCode(), 90000000));
                boolean minor = Arrays.asList(System.getProperty("k3server.minors", "").split(",")).contains(account(request));
                JSONObject login = new JSONObject().put("user_id", userId).put("cp_user_id", userId).put("guid", md5("guid" + userId))
                        .put("auth_code", authCode(userId, common.optString("channel_id"))).put("is_reg_user", 0).put("age", minor ? 12 : 20)
                        .put("is_bind_phone", 0).put("bind_phone_url", "https://ucenter.main-host.example/bind-phone?user_id=" + userId)
                        .put("real_name_status", 1).put("ext_channel_resp", new JSONObject());
                return !minor ? login : login.put("addiction_cfg", new JSONObject().put("heartbeat_enable", 1).put("heartbeat_interval", 5))
                        .put("teenager_info", new JSONObject().put("title", "青少年模式").put("user_status", 0).put("rule_show_freq", 1)
                                .put("rule_content", "<p>开启青少年模式后，游戏时间和充值受限</p>").put("agreement_title", "《青少年模式规则》")
                                .put("intercept_game", 0).put("open_success", "青少年模式已开启"));
            }
            case "order": {
                String orderId = common.optString("game_id") + System.currentTimeMillis() + ORDERS.incrementAndGet();
                String notifyUrl = "https://gnpay.main-host.example/fuse/notify/" + common.optString("channel");
                JSONObject payFuse = new JSONObject().put("order_id", orderId)
                        .put("order_sign", md5(orderId + request.optString("order_amount") + K3ServerStandIn.SECRET))
                        .put("channel_notify_url", notifyUrl)
                        .put("product_id", request.optString("product_id"));
                // what the channel's pay reads, signed over the order and the channel's order fields (ext_channel)
                String sign = md5(orderId + request.optString("order_amount") + request.optJSONObject("ext_channel") + K3ServerStandIn.SECRET);
                JSONObject resp = new JSONObject();
                switch (common.optString("channel")) {
                    case "vivo":
                        resp.put("notifyUrl", notifyUrl).put("signature", sign);
                        break;
                    case "mz":
                        resp.put("sign", sign).put("sign_type", "md5");
                        break;
                    case "bilibili":
                        resp.put("verify_sign", sign);
                        break;
                    case "x7":
                        resp.put("game_sign", sign);
                        break;
                    case "kuaishou":
                        resp.put("order_id", orderId).put("notify_url", notifyUrl).put("currency_type", "CNY")
                                .put("extension", request.optString("callback_info")).put("user_ip", "127.0.0.1").put("sign", sign);
                        break;
                }
                JSONObject order = new JSONObject().put("pay_fuse", payFuse).put("ext_channel_resp", resp);
                // pay by web page, when the setting k3server.h5pay names the web pay channel: the order answer's channel part
                String h5pay = System.getProperty("k3server.h5pay");
                return h5pay == null ? order : order.put("channel", new JSONObject().put("charge_type", 1).put("pay_channel_id", Integer.parseInt(h5pay)));
            }
            case "order-status":
                return new JSONObject().put("order_id", request.optString("order_id")).put("status", 1);
            case "real-name":
                return realName(request);
            case "gm":
                return new JSONObject().put("gm_url", "https://gm.fuse.example/service?user_id=" + common.optString("user_id")
                        + "&role_id=" + request.optString("role_id") + "&server_id=" + request.optString("server_id"));
            case "real-name-gm":
                return new JSONObject().put("gm_url", "https://gm.fuse.example/real-name?user_id=" + request.optString("user_id"));
            case "share":
                return new JSONObject().put("share_id", request.optString("share_id")).put("type", 1).put("scene", 1)
                        .put("text", request.optString("role_name") + " @ " + request.optString("server_name"));
            case "ysdk-balance":
                // the QQ or WeChat account's game coins: what the pay just saved (save_num), none before
                return new JSONObject().put("balance", request.optInt("save_num"));
            default:
                // role and online-time reports, parent mode, Huawei's and the channels' order notices: taken
                return new JSONObject();
        }
    }

    /** The 3K account's auth code that the game's server checks: user, channel and a mark only this server can make. */
    static String authCode(String userId, String channelId) throws Exception {
        return userId + "." + channelId + "." + md5(userId + "." + channelId + K3ServerStandIn.SECRET).substring(0, 16);
    }

    /**
     * The channel account that the login names: its uid, or the channel SDK's own user id in ext_channel, or the token
     * or session that the channel's server resolves to its user.
     */
    private static String account(JSONObject request) {
        JSONObject ext = request.optJSONObject("ext_channel");
        String uid = request.optString("user_id");
        for (String key : new String[]{"uid", "user_id", "openid", "open_id", "openId", "mem_id", "game_id", "access_token", "sid", "lpsust", "tokenkey"}) {
            if (uid.isEmpty() && ext != null) uid = ext.optString(key);
        }
        return uid;
    }

    /** Real-name check: the age from the id number's birth date, the sex from its 17th digit. */
    private static JSONObject realName(JSONObject request) throws Exception {
        String id = request.optString("id_number");
        int age = Period.between(birthDate(id), LocalDate.now()).getYears();
        return new JSONObject().put("age", age).put("sex", (id.charAt(16) - '0') % 2).put("real_name_status", 1).put("real_name_msg", "认证成功");
    }

    /** The birth date of an 18-character id number, or null. */
    private static LocalDate birthDate(String id) {
        try {
            return id.matches("\\d{17}[\\dXx]") ? LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE) : null;
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
