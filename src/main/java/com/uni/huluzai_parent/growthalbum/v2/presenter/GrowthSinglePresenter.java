/*
 * Presenter for the single growth album screen, built from several chained requests.
 * doGetGrowthSingle loads the current child's album and picks one of three view states.
 * doGetCardNum checks the exchange card count and, if a card exists, calls doUnlockAlbum.
 * doGetShare fetches a share link. Each request shows loading when it starts and dismisses it on
 * success or error, except that a successful card check leaves loading on for the unlock that
 * follows. Subscriptions for card, share and unlock are recorded in getDs(), but the album fetch
 * is not.
 */
package com.uni.huluzai_parent.growthalbum.v2.presenter;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.growthalbum.v2.bean.GrowthSingleBean;
import com.uni.huluzai_parent.growthalbum.v2.model.GrowthShareModel;
import com.uni.huluzai_parent.growthalbum.v2.model.GrowthSingleModel;
import com.uni.huluzai_parent.growthalbum.v2.model.GrowthUnlockModel;
import com.uni.huluzai_parent.growthalbum.v2.view.IGrowthSingleContract;
import com.uni.huluzai_parent.person.PersonCardBean;
import com.uni.huluzai_parent.person.PersonCardNumModel;
import com.uni.huluzai_parent.utils.ChildUtils;

import io.reactivex.disposables.Disposable;

public class GrowthSinglePresenter extends BasePresenter<IGrowthSingleContract.IGrowthSingleView>
    implements IGrowthSingleContract.IGrowthSinglePresenter {

  /**
   * 查询成长相册兑换卡数量，有卡时再解锁
   */
  @Override
  public void doGetCardNum(String children_id) {
    // No params are sent for the card count, so children_id is used only later, as the id for the
    // unlock.
    NetConnect.request(PersonCardNumModel.class)
            .execute(new BaseObserver<PersonCardBean>() {
              @Override public void _onError(String message) {
                if (!isViewAttached()) return;
                getView().dismissLoading();
                getView().onHandleFailed(getJustMsg(message),getJustCode(message));
              }

              @Override public void _onStart(Disposable d) {
                getView().showLoading();
                getDs().put("card",d);
              }

              @Override public void _onNext(PersonCardBean data) {
                if (!isViewAttached()) return;
                // A count of exactly 0 ends the flow with a toast, and any other value goes on to
                // unlock.
                if(data.getGrowthCount()==0){
                  getView().dismissLoading();
                  getView().showToast("您还未获得成长相册兑换卡，敬请期待~");
                }else{
                  // Loading is not dismissed here, because doUnlockAlbum shows it again and
                  // dismisses it when it finishes, which keeps the indicator up across both
                  // requests.
                  doUnlockAlbum(children_id);
                }
              }

              @Override public void _onFinish() {

              }
            });
  }

  /**
   * 获取成长相册\示例
   */
  @Override public void doGetGrowthSingle() {
    /**
     * <int:children_id>
     */
    NetConnect.request(GrowthSingleModel.class).params(ChildUtils.getCurChildId())
            .execute(new BaseObserver<GrowthSingleBean>() {
              @Override public void _onError(String message) {
                if (!isViewAttached()) return;
                getView().dismissLoading();
                getView().onHandleFailed(getJustMsg(message),getJustCode(message));
              }

              // Unlike the other requests, this subscription is not stored in getDs().
              @Override public void _onStart(Disposable d) {
                getView().showLoading();
              }

              // Worked cases: period 0 with history 0 shows the example, period 0 with history 1
              // goes to the list, and period 3 shows the album. Null fields read as 0 through the
              // bean's getters.
              @Override public void _onNext(GrowthSingleBean data) {
                if(!isViewAttached())return;
                getView().dismissLoading();
                // 无期数时
                if(data.getCurrentPeriod()==0){
                  //无历史记录，展示示例
                  if(data.getHasHistory()==0) {
                    getView().showExample(data);
                  }else{
                    // 有历史记录，跳转列表
                    getView().toList();
                  }

                  // Returning here keeps the zero-period case from also reaching
                  // onGrowthSingleGetSuccess.
                  return;
                }
                  //有期数
                  getView().onGrowthSingleGetSuccess(data);
              }

              @Override public void _onFinish() {

              }
            });
  }

  /**
   * 获取分享链接
   */
  @Override public void doGetShare(String album_id) {
    NetConnect.request(GrowthShareModel.class)
        .params(album_id)
        .execute(new BaseObserver<String>() {
          // A share failure clears loading and passes the error message to the view.
          @Override public void _onError(String message) {
            if (!isViewAttached()) return;
            getView().dismissLoading();
            getView().onHandleFailed(getJustMsg(message),getJustCode(message));
          }

          @Override public void _onStart(Disposable d) {
            getView().showLoading();
            getDs().put("share", d);
          }

          @Override public void _onNext(String data) {
            if (!isViewAttached()) return;
            getView().dismissLoading();
            getView().onShareSuccess(data);
          }

          @Override public void _onFinish() {

          }
        });
  }

  /**
   * Called directly and also from doGetCardNum. The reply body is ignored, and success is reported
   * from _onFinish.
   */
  @Override public void doUnlockAlbum(String albumId) {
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

          @Override public void _onNext(Object data) {

          }

          @Override public void _onFinish() {
            if (!isViewAttached()) return;
            // Loading is dismissed before onUnlockSuccess here, the reverse of the order in
            // GrowthListPresenter.
            getView().dismissLoading();
            getView().onUnlockSuccess();
          }
        });
  }
}
