/*
 * Adapts a single OnNext callback to an RxJava Observer. Each item is forwarded to the listener,
 * while subscription, errors and completion are ignored.
 */
package com.uni.baselib.base;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class BaseObserverNext<T> implements Observer<T> {

    public interface OnNext<T> {
        void onNext(T t);
    }


    public OnNext listener;

    public BaseObserverNext(OnNext listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull T t) {
        // listener is raw-typed and must be non-null, or the first item throws here.
        listener.onNext(t);
    }

    @Override
    public void onError(@NonNull Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
