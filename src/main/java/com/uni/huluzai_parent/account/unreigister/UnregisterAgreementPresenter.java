/*
 * Runs the account-unregister flow behind the agreement screen. clickUnregister fetches the child
 * list, caches it through ChildUtils and counts master and other entries. handleDialogCheck picks
 * the first step, and showConfirmDialog opens an AccountDialog for it. The left button walks steps
 * 1, 2 and 3, skipping 2 when there are no other entries, and at step 3 sends the remove request,
 * whose _onFinish calls onUpdateSuccess. The right button cancels. confirmStep, masterCount and
 * otherCount are shared across these callbacks, while doGetAgreeCanUse only decides whether the
 * bottom bar appears.
 */
package com.uni.huluzai_parent.account.unreigister;

import android.view.View;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.okhttp.BaseHttpException;
import com.uni.huluzai_parent.account.bean.RemoveAccountInfoBean;
import com.uni.huluzai_parent.account.widget.AccountDialog;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.person.PersonChildList;
import com.uni.huluzai_parent.person.PersonGetChildModel;
import com.uni.huluzai_parent.utils.ChildUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class UnregisterAgreementPresenter extends BasePresenter<IUnregisterAgreementContract.IUnregisterAgreementView> implements IUnregisterAgreementContract.IUnregisterAgreementPresenter {
    /**
     * The counts are summed in handleDialogCheck, which starts them from zero.
     */
    private int confirmStep = 1;
    /**
     * Counts entries whose getMaster() is true; otherCount holds the rest, including null values.
     */
    private int masterCount = 0;
    private int otherCount = 0;
    @Override
    public void clickUnregister(String token) {
        // The list is fetched again on each click, and the token travels through every dialog step
        // to the remove request.
        requestChildList(token);
    }

    /**
     * Handles the left button for the step the dialog was built with. Example with 2 master
     * entries and 1 other: step 1 shows 2, left opens step 2 showing 1, left opens step 3, and
     * left there resets state and sends the removal. With 0 other entries, step 1 goes straight to
     * step 3.
     */
    private void onConfirmDialogLeft(AccountDialog dialog, int step, String token, View view) {
        dialog.dismiss();
        switch (step) {
            case 1:
                if (otherCount > 0) { // 如果还有其它类型的葫芦仔未解绑，弹出其它类型解绑确认
                    confirmStep = 2;
                } else { confirmStep = 3; }
                showConfirmDialog(confirmStep, token);
                break;
            case 2:
                confirmStep = 3;
                showConfirmDialog(confirmStep, token);
                break;

            case 3:
                // 重置confirmStep
                confirmStep = 1;
                // The counts are cleared before the request so a later click starts fresh;
                // handleUnregister does not read them.
                masterCount = 0;
                otherCount = 0;
                handleUnregister(token);
                break;
        }
    }

    /**
     * The right button cancels at any step and resets the state.
     */
    private void onConfirmDialogRight(AccountDialog dialog, View view) {
        // 重置confirmStep
        confirmStep = 1;
        masterCount = 0;
        otherCount = 0;
        dialog.dismiss();
    }


    /**
     * A failure reports code 1 to onHandleFailed. Success is signalled only by _onFinish, since
     * _onNext ignores the bean.
     */
    private void handleUnregister(String token) {
        NetConnect.request(UnregisterAccountRemoveModel.class)
                .params(token)
                .execute(new BaseObserver<RemoveAccountInfoBean>(){
                    @Override
                    public void _onError(String error) {
                        if (!isViewAttached()) return;
                        getView().onHandleFailed(getJustMsg(error), 1);
                        getView().dismissLoading();
                    }
                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                        getView().onUpdateSuccess();
                    }
                    @Override
                    public void _onStart(Disposable d) {
                        getView().showLoading();
                        getDs().put("handleUnregister", d);
                    }
                    @Override
                    public void _onNext(RemoveAccountInfoBean baseBean) { }
                });
    }

    private void showConfirmDialog(int step, String token) {
        // The count shown is masterCount at step 1, otherCount at step 2 and 0 at step 3. It is
        // read when the dialog is built.
        AccountDialog dialog = new AccountDialog(step,
                step == 1 ? masterCount : (step == 2 ? otherCount : 0));

        dialog.setClickLeftBtn((view) -> {
            onConfirmDialogLeft(dialog, step, token, view );
        });

        dialog.setClickRightBtn((view) -> {
            onConfirmDialogRight(dialog, view);
        });

        // The tag includes the step, so each step's dialog is added under its own name.
        dialog.show(getView().getAccountFragmentManager(), "account_dialog_"+step);
    }


    private void requestChildList(String token){
        NetConnect.request(PersonGetChildModel.class)
                .execute(new BaseObserver<PersonChildList>(){

                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("child",d);
                    }

                    @Override
                    public void _onNext(PersonChildList response) {
                        if (!isViewAttached()) return;
                        // The fetched list replaces the cached one before counting, so
                        // handleDialogCheck reads this response.
                        ChildUtils.setChildList(response.getChildren());
                        handleDialogCheck(token);
                    }

                    // On an HTTP error the check still runs, on the cached list.
                    @Override
                    public void _onError(BaseHttpException error) {
                        super._onError(error);
                        if (!isViewAttached()) return;
                        handleDialogCheck(token);
                    }

                    @Override
                    public void _onError(String error) {
                        if (!isViewAttached()) return;
                        // This overload reports code 0 and opens no dialog.
                        getView().onHandleFailed(getJustMsg(error), 0);
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                    }
                });
    }

    /**
     * Counts again from zero, as a warning closed with the back key resets nothing.
     */
    private void handleDialogCheck(String token) {
        // 首先确定confirmStep
        List<LoginBean.ChildListBean> childList = ChildUtils.getChildList();
        masterCount = 0;
        otherCount = 0;

        // 葫芦仔信息不为空，有关联的葫芦仔信息
        if (childList != null) {
            // 检查每个孩子的类型
            for (LoginBean.ChildListBean child : childList) {
                // 检查是否有主控类型的葫芦仔
                if (child.getMaster() != null && child.getMaster() == true) {
                    // A null or false getMaster() counts as other. For example, master values
                    // true, null and false give masterCount 1 and otherCount 2.
                    masterCount++;
                }else{
                    otherCount++;
                }
            }
        }

        // Any master entry starts the flow at step 1. Otherwise any entry starts it at step 2, and
        // a null or empty list goes straight to the final step 3.
        if (masterCount > 0) { // 主控类型的葫芦仔未解绑，弹出主控类型解绑确认
            confirmStep = 1;
        } else {
            if (otherCount > 0) { // 如果还有其它类型的葫芦仔未解绑，弹出其它类型解绑确认
                confirmStep = 2;
            } else confirmStep = 3;
        }

        showConfirmDialog(confirmStep, token);
    }

    /**
     * Requests the agreement URL. The page is HTML, not the JSON envelope, so its arrival ends in
     * the BaseHttpException overload with code 908, which shows the bottom bar; other failures go
     * to the base handling.
     */
    @Override
    public void doGetAgreeCanUse(String agreementUrl) {
        NetConnect.request(UnregisterGetAgreementModel.class)
                .params(agreementUrl)
                .execute(new BaseObserver(){

                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("doGetAgreeCanUse", d);
                    }

                    @Override
                    public void _onNext(Object bean) {

                    }

                    @Override
                    public void _onError(String error) {
                        if (!isViewAttached()) return;
                        getView().onHandleFailed(getJustMsg(error), getJustCode(error));
                    }

                    @Override
                    public void _onError(BaseHttpException error) {
                        // The code is tested before the attachment check, so failures other than
                        // 908 reach the base handling even after the view has gone.
                        if (error.code != 908) {
                            super._onError(error);
                            return;
                        }
                        if (!isViewAttached()) return;
                        getView().onAgreeCanUse();
                    }

                    // Left empty because this request never shows a loading indicator.
                    @Override
                    public void _onFinish() {
                    }
                });
    }
}
