/*
 * Parses the string from a successful game-begin submission as JSON and passes its transactionId
 * to the LoginCallback. A malformed string or a missing key goes to onError instead.
 */
package cn.draritro.gamesdk.channel.impl.huawei;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import com.huawei.hmf.tasks.OnSuccessListener;

import org.json.JSONObject;

class SubmitBeginSuccessListener implements OnSuccessListener<String> {

    private final LoginCallback callback;

    SubmitBeginSuccessListener(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        handleTransactionId(data);
    }

    public void handleTransactionId(String data) {
        // getString throws when transactionId is absent, so valid JSON without that key, such as
        // {"other":1}, still ends in onError.
        try {
            JSONObject object = new JSONObject(data);
            String transactionId = object.getString("transactionId");
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "submitGameBegin -> onSuccess. transactionId : " + transactionId);
            callback.onSuccess(transactionId);
        } catch (Exception e) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "submitGameBegin -> onSuccess. exception" + e.getMessage());
            e.printStackTrace();
            callback.onError(e);
        }
    }

}
