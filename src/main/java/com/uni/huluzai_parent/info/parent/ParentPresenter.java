/*
 * Chains the two avatar requests. uploadPic posts the picked file, and on success it passes the
 * returned relative path, together with the stored userId, to updateUserHead. updateUserHead saves
 * the server's absolute path as headImg in preferences and tells the view. Loading is shown when
 * the upload starts and dismissed when the update finishes or when either request fails. Every
 * callback returns early once the view is detached, and each request's Disposable is kept under
 * its own key.
 */
package com.uni.huluzai_parent.info.parent;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.GsonUtils;
import com.uni.baselib.utils.LoggerUtils;
import com.uni.baselib.utils.sp.SPUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class ParentPresenter extends BasePresenter<IParentInfoContract.IParentView>
    implements IParentInfoContract.IParentPresenter {

  @Override
  public void updateUserHead(final String uid, String headImg) {
    NetConnect.request(ParentInfoUpdateUserModel.class)
        .params(uid, headImg)
        .execute(new BaseObserver<ParentUpdateBean>() {
          @Override
          public void _onError(String message) {
            if (!isViewAttached()) {
              return;
            }
            getView().dismissLoading();
            // Failure tag 2 marks the update step and tag 1 marks the upload step, which lets the
            // view tell the two apart.
            getView().onHandleFailed(getJustMsg(message), 2);
          }

          @Override
          public void _onFinish() {
            if (!isViewAttached()) {
              return;
            }
            getView().dismissLoading();

          }

          @Override
          public void _onNext(ParentUpdateBean o) {
            if (!isViewAttached()) {
              return;
            }
            LoggerUtils.logJson(o);
            SPUtils.getInstance("Person")
                .put("headImg", o.getAbsolutePath());
            getView().onUpdateSuccess();
          }

          @Override
          public void _onStart(Disposable disposable) {
            getDs().put("update", disposable);
          }
        });
  }

  @Override
  public void uploadPic(String pic) {
    HashMap<String, String> params = new HashMap<>();
    // The extra fields travel as a JSON string, and ParentInfoUploadPicModel parses them back into
    // a map.
    params.put("name", "user");
    String params1 = GsonUtils.GsonToString(params);
    NetConnect.request(ParentInfoUploadPicModel.class)
        .params(pic, "headImg", params1)
        .execute(new BaseObserver<ParentInfoUploadBean>() {
          @Override
          public void _onError(String message) {
            if (!isViewAttached()) {
              return;
            }
            getView().dismissLoading();
            getView().onHandleFailed(getJustMsg(message), 1);
          }

          @Override
          public void _onFinish() {

          }

          @Override
          public void _onNext(ParentInfoUploadBean o) {
            if (!isViewAttached()) {
              return;
            }
            // The loading indicator shown at upload start stays up through this second request
            // until it finishes or fails.
            updateUserHead(
                SPUtils.getInstance("Person").getString("userId"),
                o.getRelatePath());
          }

          @Override
          public void _onStart(Disposable disposable) {
            getDs().put("upload", disposable);
            getView().showLoading();

          }
        });
  }

  public static class ParentUpdateBean {
    private String absolutePath;

    public String getAbsolutePath() {
      return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
      this.absolutePath = absolutePath;
    }
  }
}
