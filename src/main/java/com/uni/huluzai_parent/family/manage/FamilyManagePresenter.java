/*
 * Issues the three network calls of the family management screen for the current child and maps
 * their outcomes onto the view. Each request shows loading when it starts and stores its
 * Disposable in getDs() under its own key. The error and finish callbacks return early when the
 * view is detached and otherwise dismiss loading. Remove and admin handover report success from
 * _onFinish and ignore the response body, while member loading hands the parsed bean to the view
 * in _onNext.
 */
package com.uni.huluzai_parent.family.manage;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.BlueJsonObject;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.family.FamilyMemberBean;
import com.uni.huluzai_parent.family.model.FamilyAdminModel;
import com.uni.huluzai_parent.family.model.FamilyDeleteModel;
import com.uni.huluzai_parent.family.model.FamilyMemberModel;
import com.uni.huluzai_parent.utils.ChildUtils;

import io.reactivex.disposables.Disposable;

public class FamilyManagePresenter extends BasePresenter<IFamilyManageContract.IFamilyManageView>
        implements IFamilyManageContract.IFamilyManagePresenter {

    @Override
    public void doRemove(int id) {
        // Params are the current child id, then the id of the member to remove.
        NetConnect.request(FamilyDeleteModel.class).params(ChildUtils.getCurChildId(), id).execute(new BaseObserver() {
            @Override
            public void _onError(String errorMsg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                // The error string is split into a message and a numeric code, and the activity
                // branches on that code.
                getView().onHandleFailed(getJustMsg(errorMsg),getJustCode(errorMsg));
            }

            @Override
            public void _onFinish() {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                getView().onRemoveSuccess();
            }

            @Override
            public void _onNext(Object o) {

            }

            @Override
            public void _onStart(Disposable d) {
                getView().showLoading();
                // Each call uses its own key: delete, admin or member.
                getDs().put("delete", d);
            }
        });
    }

    @Override
    public void doSetAdmin(int familyId) {
        // The body carries the selected member id as parentId. The locked object is passed after
        // the child id.
        BlueJsonObject bjo = new BlueJsonObject();
        bjo.putInt("parentId",familyId);
        NetConnect.request(FamilyAdminModel.class).params(ChildUtils.getCurChildId(), bjo.lock())
               .execute(new BaseObserver() {
                   @Override
                   public void _onError(String errorMsg) {
                       if (!isViewAttached()) {
                           return;
                       }
                       getView().dismissLoading();
                       getView().onHandleFailed(getJustMsg(errorMsg),getJustCode(errorMsg));
                   }

                   @Override
                   public void _onFinish() {
                       if (!isViewAttached()) {
                           return;
                       }
                       getView().dismissLoading();
                       getView().onSetAdminSuccess();
                   }

                   @Override
                   public void _onNext(Object o) {

                   }

                   @Override
                   public void _onStart(Disposable d) {
                       getView().showLoading();
                       getDs().put("admin", d);
                   }
               });
    }

    @Override
    public void doGetMember() {
        NetConnect.request(FamilyMemberModel.class).params(ChildUtils.getCurChildId()).execute(new BaseObserver<FamilyMemberBean>(){
            @Override
            public void _onError(String errorMsg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                // A fixed code of 9 is passed instead of a parsed one, so a load failure only
                // shows a toast and re-enables the buttons.
                getView().onHandleFailed(getJustMsg(errorMsg),9);
            }

            @Override
            public void _onFinish() {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
            }

            @Override
            public void _onNext(FamilyMemberBean familyMemberBean) {
                if (!isViewAttached()) {
                    return;
                }
                // The activity removes the signed-in user from this bean before giving it to the
                // adapter.
                getView().onMemberGetSuccess(familyMemberBean);
            }

            @Override
            public void _onStart(Disposable d) {
                getView().showLoading();
                getDs().put("member", d);
            }
        });
    }
}
