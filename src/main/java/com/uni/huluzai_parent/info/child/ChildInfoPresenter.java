/*
 * Uploads a new child avatar with two chained requests. uploadPic sends the local file with a
 * "headImg" field and a small JSON body. On success it passes the returned relative path to
 * updateUserHead, which asks the account endpoint to set that child's head image. The response's
 * absolute path then goes to the view's onUpdateSuccess. Each request's Disposable is stored in
 * the base class's map under its own key. The loading indicator shown when the upload starts is
 * dismissed when the second request finishes or when either request fails.
 */
package com.uni.huluzai_parent.info.child;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.GsonUtils;
import com.uni.huluzai_parent.info.parent.ParentInfoUploadBean;
import com.uni.huluzai_parent.info.parent.ParentInfoUploadPicModel;
import com.uni.huluzai_parent.info.parent.ParentPresenter;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class ChildInfoPresenter extends BasePresenter<IChildInfoContract.IChildView>implements IChildInfoContract.IChildPresenter{
    @Override
    public void updateUserHead(String userId, String relatePath) {
        NetConnect.request(ChildUpdateModel.class)
                .params(userId, relatePath)
                .execute(new BaseObserver<ParentPresenter.ParentUpdateBean>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("update", d);
                    }

                    @Override
                    public void _onFinish() {
                        // This _onFinish closes the loading shown by uploadPic, because the
                        // upload's own _onFinish leaves it open for this second request.
                        if (!isViewAttached())
                            return;
                        getView().dismissLoading();
                    }

                    @Override
                    public void _onNext(ParentPresenter.ParentUpdateBean response) {
                        if (!isViewAttached())
                            return;
                        getView().onUpdateSuccess(response.getAbsolutePath());
                    }

                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached())
                            return;
                        getView().dismissLoading();
                        // Failure code 2 tells the view the head-image update failed, as opposed
                        // to code 1 for a failed upload.
                        getView().onHandleFailed(getJustMsg(msg), 2);
                    }
                });
    }

    @Override
    public void uploadPic(String path, int childId) {
        // Serialized to JSON and sent alongside the file; its only entry is name=user.
        HashMap<String, String> body = new HashMap<>();
        body.put("name", "user");
        NetConnect.request(ParentInfoUploadPicModel.class)
                .params(path, "headImg", GsonUtils.GsonToString(body))
                .execute(new BaseObserver<ParentInfoUploadBean>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("upload", d);
                        getView().showLoading();
                    }

                    @Override
                    public void _onFinish() {
                    }

                    @Override
                    public void _onNext(ParentInfoUploadBean response) {
                        if (!isViewAttached())
                            return;
                        // Chains the second request: childId becomes the string id and the
                        // server's relative path becomes the new headImg.
                        updateUserHead(childId + "", response.getRelatePath());
                    }

                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached())
                            return;
                        getView().dismissLoading();
                        getView().onHandleFailed(getJustMsg(msg), 1);
                    }
                });
    }
}
