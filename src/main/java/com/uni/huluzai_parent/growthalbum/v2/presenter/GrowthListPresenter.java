/*
 * Presenter for the album list screen. doGetList loads the current child's albums and doUnlock
 * unlocks one album, each through NetConnect with a BaseObserver. List results arrive as raw JSON
 * and are turned into GrowthListBean objects here before they reach the view. Subscriptions are
 * recorded in getDs() under list and unlock, and errors reach onHandleFailed with the message and
 * code split from the error string.
 */
package com.uni.huluzai_parent.growthalbum.v2.presenter;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.GsonUtils;
import com.uni.huluzai_parent.growthalbum.v2.bean.GrowthListBean;
import com.uni.huluzai_parent.growthalbum.v2.model.GrowthListModel;
import com.uni.huluzai_parent.growthalbum.v2.model.GrowthUnlockModel;
import com.uni.huluzai_parent.growthalbum.v2.view.IGrowthListContract;
import com.uni.huluzai_parent.utils.ChildUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class GrowthListPresenter extends BasePresenter<IGrowthListContract.IGrowthListView>
    implements IGrowthListContract.IGrowthListPresenter {
  @Override
  public void doGetList() {
    /**
     * <int:children_id>
     */
    NetConnect.request(GrowthListModel.class)
        .params(ChildUtils.getCurChildId())
        .execute(new BaseObserver<JsonElement>() {
          @Override public void _onError(String message) {
            // The list request never shows loading, so an error only reports the failure.
            if (!isViewAttached()) return;
            getView().onHandleFailed(getJustMsg(message),getJustCode(message));
          }

          @Override public void _onStart(Disposable d) {
                    getDs().put("list",d);
          }

          @Override public void _onNext(JsonElement data) {
                    if (!isViewAttached()) return;

                    // A null body is ignored, so the view gets neither a success nor a failure and
                    // stays as it was.
                    if(data!=null) {
                        // A TypeToken carries the generic element type, which a plain class
                        // literal cannot, so the JSON array becomes a List<GrowthListBean>.
                        List<GrowthListBean> growthListBeans =
                            GsonUtils.GsonToBean(data, new TypeToken<List<GrowthListBean>>() {
                            });

                        getView().onListGetSuccess(growthListBeans);
                    }
          }

          @Override public void _onFinish() {

          }
        });
  }

  @Override
  public void doGetCardNum(String child_id) {

  }

  @Override public void doUnlock(String albumId) {
    NetConnect.request(GrowthUnlockModel.class)
        .params(albumId)
        .execute(new BaseObserver<Object>() {
      @Override public void _onError(String message) {
        if (!isViewAttached()) return;
        getView().dismissLoading();
        getView().onHandleFailed(getJustMsg(message),getJustCode(message));
      }

      @Override public void _onStart(Disposable d) {
        getView().showLoading();
        getDs().put("unlock",d);
      }

      // The unlock reply body is not used, and success is reported from _onFinish instead.
      @Override public void _onNext(Object data) {

      }

      @Override public void _onFinish() {
        // The view learns of the unlock whenever the observer reports completion, whatever the
        // reply body held. After that, loading is dismissed.
        if (!isViewAttached()) return;
        getView().onUnlockSuccess();
        getView().dismissLoading();
      }
    });
  }
}
