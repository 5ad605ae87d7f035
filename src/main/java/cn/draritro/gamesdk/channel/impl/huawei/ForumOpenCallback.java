/*
 * Reports the result of opening the forum page: success is only logged, while failure shows a long
 * toast on the opener's activity telling the player to contact customer service, then logs the
 * return code and message.
 */
package cn.draritro.gamesdk.channel.impl.huawei;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.toast.K3ToastUtils;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumCallback;

class ForumOpenCallback implements OpenForumCallback {
    final PgsForumOpener opener;

    ForumOpenCallback(PgsForumOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onSuccess(Response response) {
        K3Logger.d("huawei openForumPage onSuccess.");
    }

    @Override
    public void onFailure(Response response) {
        K3ToastUtils.showLong(opener.activity, "打开社区失败，请联系客服");
        // A null response still gets the toast, and only the detail in the log is dropped.
        if (response != null) {
            K3Logger.d("huawei openForumPage onFailure. rtnCode:" + response.getRtnCode() + " msg:" + response.getMsg());
        } else {
            K3Logger.d("huawei openForumPage onFailure.");
        }
    }
}
