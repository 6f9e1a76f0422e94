/*
 * Subscribes an RxJava2 Observable so the work runs on the IO scheduler and each event reaches an
 * ApiCallback on the Android main thread, where callbacks can touch views.
 */
package com.pelbero.obsbot.api;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the IO scheduler and reports to the callback on the main thread.
 */
public class ApiObserver {

    private ApiObserver() {
    }

    public static <T> void subscribe(Observable<T> observable, final ApiCallback<T> callback) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    // The Disposable is not kept, so the request can't be cancelled through this
                    // path and runs until it completes or errors.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(T t) {
                        callback.onNext(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Per the Rx contract, a stream that ends in onError never reaches
                        // onCompleted, so the callback gets exactly one terminal call.
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        callback.onCompleted();
                    }
                });
    }
}
