package com.uni.baselib.base;

import com.uni.baselib.okhttp.BaseHttpException;

import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Observer with underscore hooks. _onFinish runs only on completion, never after an error, so
 * callers may treat it as success.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    /**
     * Work on the io scheduler, results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> thread_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        _onStart(d);
    }

    @Override
    public void onNext(@NonNull T t) {
        _onNext(t);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (e instanceof BaseHttpException) {
            _onError((BaseHttpException) e);
        } else {
            _onError(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
        _onFinish();
    }

    public abstract void _onStart(Disposable d);

    public abstract void _onNext(T t);

    /**
     * The message of a BaseHttpException reads "msg\ncode N" (see BasePresenter.getJustMsg/getJustCode).
     */
    public abstract void _onError(String msg);

    public void _onError(BaseHttpException e) {
        _onError(e.getMessage());
    }

    public abstract void _onFinish();
}
