/*
 * Runs the family page's network calls and reports the results to the attached IFamilyView. Each
 * call shows loading on start and registers its Disposable in getDs() under its own key, and the
 * later callbacks return early once the view is detached. doGetRelation caches the relation
 * dictionary in UserHelper and then calls doGetMembers, so member names can be resolved.
 * doGetMembers trims and prepares the member list, and doGetWXLink and doQuitFamily act on the
 * current child's id.
 */
package com.uni.huluzai_parent.family;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.family.model.FamilyDicModel;
import com.uni.huluzai_parent.family.model.FamilyMemberModel;
import com.uni.huluzai_parent.family.model.FamilyQuitModel;
import com.uni.huluzai_parent.family.model.FamilyWxInviteModel;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.utils.UserHelper;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class FamilyPresenter extends BasePresenter<IFamilyContract.IFamilyView> implements IFamilyContract.IFamilyPresenter {

    @Override
    public void doGetRelation() {
        NetConnect.request(FamilyDicModel.class)
                .execute(new BaseObserver<FamilyDirectory>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getView().showLoading();
                        getDs().put("dic", d);
                    }

                    @Override
                    public void _onNext(FamilyDirectory familyDirectory) {
                        if (!isViewAttached())
                            return;
                        // The dictionary must be stored before the members are fetched, because
                        // each member's getRelationStr reads it from UserHelper.
                        UserHelper.getInstance().setFamilyDic(familyDirectory.getRelationships());
                        //接下来获取成员信息
                        doGetMembers();
                    }

                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached())
                            return;
                        getView().dismissLoading();
                        //如果本地有这个数据，也要重新继续获取
                        if (UserHelper.getInstance().getFamilyDic() != null){
                            doGetMembers();
                            return;
                        }
                        getView().onHandleFailed(getJustMsg(msg),8);
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached())
                            return;

                    }
                });
    }

    @Override
    public void doGetWXLink() {
        NetConnect.request(FamilyWxInviteModel.class)
                .params(ChildUtils.getCurChildId())
                .execute(new BaseObserver<Map<String, String>>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getView().showLoading();
                        getDs().put("wx", d);
                    }

                    @Override
                    public void _onNext(Map<String, String> map) {
                        if (!isViewAttached())
                            return;
                        // Only the url entry of the response map is passed on; if that key is
                        // missing, onWXLinkGetSuccess receives null.
                        getView().onWXLinkGetSuccess(map.get("url"));
                    }

                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached())
                            return;
                        getView().dismissLoading();
                        getView().onHandleFailed(getJustMsg(msg),3);
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached())
                            return;
                        getView().dismissLoading();
                    }
                });
    }

    @Override
    public void doGetMembers() {
        NetConnect.request(FamilyMemberModel.class)
                .params(ChildUtils.getCurChildId())
                .execute(new BaseObserver<FamilyMemberBean>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getView().showLoading();
                        getDs().put("member", d);
                    }

                    @Override
                    public void _onNext(FamilyMemberBean familyMemberBean) {
                        if (!isViewAttached())
                            return;
                        //特殊处理，超过10个不显示
                        if (familyMemberBean.getFamilyMembers().size() > 10){
                            int delSize = familyMemberBean.getFamilyMembers().size() - 10;
                            for (int i = 0 ; i < delSize ; i ++){
                                familyMemberBean.getFamilyMembers().remove(familyMemberBean.getFamilyMembers().size() - 1);
                            }
                        }
                        // Each member gets the response's currentDate, which isShowCameraIcon
                        // parses as the current day.
                        for (FamilyMemberBean.FamilyMembersBean familyMembersBean : familyMemberBean.getFamilyMembers()) {
                            familyMembersBean.setCurrentDate(familyMemberBean.getCurrentDate());
                        }

                        getView().onMemberGetSuccess(familyMemberBean);
                    }

                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached())
                            return;
                        getView().dismissLoading();
                        getView().onHandleFailed(getJustMsg(msg), 9);
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached())
                            return;
                        getView().dismissLoading();
                    }
                });
    }

    @Override
    public void doQuitFamily() {
        NetConnect.request(FamilyQuitModel.class)
                .params(ChildUtils.getCurChildId())
                .execute(new BaseObserver() {
                    @Override
                    public void _onStart(Disposable d) {
                        getView().showLoading();
                        getDs().put("quit", d);
                    }

                    // The quit response body is not read; the success path runs from _onFinish.
                    @Override
                    public void _onNext(Object o) {

                    }

                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached())
                            return;
                        getView().dismissLoading();
                        getView().onHandleFailed(getJustMsg(msg), 2);
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached())
                            return;
                        getView().dismissLoading();
                        // The view is told the quit succeeded after loading is dismissed, which
                        // closes the family page through doQuit.
                        getView().onQuitFamilySuccess();
                    }
                });
    }
}
