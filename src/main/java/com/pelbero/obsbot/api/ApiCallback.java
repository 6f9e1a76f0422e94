/*
 * Result contract for API calls: delivers a value, an error, or completion.
 */
package com.pelbero.obsbot.api;

public interface ApiCallback<T> {
    void onNext(T t);

    void onError(Throwable e);

    void onCompleted();

}
