/*
 * Receives an asynchronous result of type T, or the exception that ended it.
 */
package cn.draritro.gamesdk.channel.impl.huawei;

public interface LoginCallback<T> {
    void onSuccess(T t);
    void onError(Exception e);
}
