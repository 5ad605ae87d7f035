/*
 * Static helpers around the Huawei IAP client build each request, start its asynchronous Task and
 * pass a success value to LoginCallback.onSuccess and an exception to onError. Each method checks
 * its inputs first and returns at once when the client or callback is missing, or, for
 * consumption, the token. In that case no callback method runs, so a caller waiting for an answer
 * gets none. In this package an environment check leads on to a product lookup through
 * HuaweiChannel, and a successful delivery leads to consumeOwnedPurchase. startResolutionForResult
 * turns a Status that needs user action into an activity launch.
 */
package cn.draritro.gamesdk.channel.impl.huawei;

import android.app.Activity;
import android.content.IntentSender;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

public class HuaweiIapUtils {


    public static void isEnvReady(IapClient iapClient, final LoginCallback<IsEnvReadyResult> callback) {
        K3Logger.d(K3LogMode.PAY, "isEnvReady");
        if (iapClient == null || callback == null) {
            return;
        }
        Task<IsEnvReadyResult> task = iapClient.isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                // A null success result reaches neither onSuccess nor onError, so the callback
                // hears nothing.
                if (result != null) {
                    callback.onSuccess(result);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        });
    }


    /**
     * Asks about a single product: the id goes into a one-element list and productType becomes the
     * request's price type. The lookup targets only that product, which is why ProductInfoCallback
     * reads only index 0.
     */
    public static void obtainProductInfo(IapClient iapClient, String productId ,int productType, final LoginCallback<ProductInfoResult> callback) {
        K3Logger.d(K3LogMode.PAY, "obtainProductInfo");
        if (iapClient == null || callback == null) {
            return;
        }
        List<String> skuIds = new ArrayList<>();
        skuIds.add(productId);
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(productType);
        req.setProductIds(skuIds);
        Task<ProductInfoResult> task = iapClient.obtainProductInfo(req);
        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                // Unlike isEnvReady, a null result is passed through; ProductInfoCallback treats a
                // null or empty product list as failure.
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        });
    }


    /**
     * Builds the purchase request for one product and attaches developerPayload. The Task result
     * carries the Status that startResolutionForResult uses to open the payment screen.
     */
    public static void createPurchaseIntent(IapClient iapClient, String productId, int productType, String developerPayload, final LoginCallback<PurchaseIntentResult> callback) {
        K3Logger.d(K3LogMode.PAY, "createPurchaseIntent");
        if (iapClient == null || callback == null) {
            return;
        }
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(productType);
        req.setDeveloperPayload(developerPayload);
        Task<PurchaseIntentResult> task = iapClient.createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Among the helpers that take a callback, only this one logs the exception message
                // before passing it on.
                K3Logger.d(K3LogMode.PAY, "createPurchaseIntent -> Exception：" + e.getMessage());
                callback.onError(e);
            }
        });
    }


    /**
     * Returns true only when the Status has a resolution and it was launched; the outcome then
     * arrives in the activity's onActivityResult under requestCode. A null activity, a null
     * status, no resolution or a SendIntentException all return false.
     */
    public static boolean startResolutionForResult(Activity activity, Status status, int requestCode) {
        K3Logger.d(K3LogMode.PAY, "startResolutionForResult");
        if (activity == null) {
            return false;
        }
        if (status == null) {
            K3Logger.d(K3LogMode.PAY, "startResolutionForResult -> status is none");
            return false;
        }
        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException exp) {
                exp.printStackTrace();
                K3Logger.d(K3LogMode.PAY, "startResolutionForResult -> exp：" + exp.getMessage());
                return false;
            }
        } else {
            K3Logger.d(K3LogMode.PAY, "startResolutionForResult -> status.hasResolution=false");
            return false;
        }
    }

    /**
     * 一次性商品
     * 消耗商品
     * 释放华为商品
     */
    public static void consumeOwnedPurchase(IapClient iapClient, String purchaseToken) {
        K3Logger.d(K3LogMode.PAY, "consumeOwnedPurchase");
        // A null client or an empty token ends the call silently, and since there is no callback,
        // success or failure shows only in the log.
        if (iapClient == null || TextUtils.isEmpty(purchaseToken)) {
            return;
        }
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        // OrderNoticeCallback calls this only after the server reports the order delivered, so the
        // purchase is released after delivery and not before.
        Task<ConsumeOwnedPurchaseResult> task = iapClient.consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                K3Logger.d(K3LogMode.PAY, "释放华为订单成功");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                K3Logger.d(K3LogMode.PAY, "释放华为订单失败");
                e.printStackTrace();
            }
        });
    }


    /**
     * Lists owned purchases of one price type; its callback type matches OwnedPurchasesCallback,
     * which checks them for active subscriptions.
     */
    public static void obtainOwnedPurchases(IapClient iapClient, int productType, String continuationToken, final LoginCallback<OwnedPurchasesResult> callback) {
        K3Logger.d(K3LogMode.PAY, "obtainOwnedPurchases");
        if (iapClient == null || callback == null) {
            return;
        }
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(productType);
        // A null or empty token leaves the field unset, so the query starts from the first page; a
        // token taken from an earlier result continues after that page.
        if (!TextUtils.isEmpty(continuationToken)) {
            req.setContinuationToken(continuationToken);
        }
        Task<OwnedPurchasesResult> task = iapClient.obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        });
    }


}
