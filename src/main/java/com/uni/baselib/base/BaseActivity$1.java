/*
 * Observer of Long values that ties the loading popup to a BaseActivity. Subscribing records the
 * Disposable under "loading" in the presenter's map, so detachView disposes it, and completion
 * dismisses the popup.
 */
package com.uni.baselib.base;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class BaseActivity$1 implements Observer<Long> {
  /**
   * Must be assigned before subscribing. onSubscribe and onComplete dereference it, and
   * onSubscribe also needs a non-null presenter.
   */
  public BaseActivity activity;

  @Override
  public void onError(@NonNull Throwable e) {

  }

  @Override
  public void onComplete() {
      activity.loadingPopup.dismiss();
  }

  @Override
  public void onSubscribe(@NonNull Disposable d) {
      activity.getPresenter().getDs().put("loading", d);
  }

  @Override
  public void onNext(@NonNull Long aLong) {
  }

}
