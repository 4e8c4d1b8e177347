/*
 * Drives the main screen's network work: the version check, the family relationship dictionary,
 * the list of children awaiting confirmation, and confirming one child. Each request registers its
 * Disposable in getDs() under its own key when it starts. Most result handlers return early once
 * the view is detached. doGetDic leads into doGetUnChonfirmChild: on success it caches the
 * relationships in UserHelper and then fetches the children, and on failure it still goes on if a
 * cached dictionary exists. doConfirm keeps a running flag across calls, so every confirm result
 * tells the view whether any child has been confirmed on this presenter so far.
 */
package com.uni.huluzai_parent.main;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.BlueJsonObject;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.okhttp.BaseHttpException;
import com.uni.huluzai_parent.about.UpdateBean;
import com.uni.huluzai_parent.about.UpdateModel;
import com.uni.huluzai_parent.family.FamilyDirectory;
import com.uni.huluzai_parent.family.model.FamilyDicModel;
import com.uni.huluzai_parent.family.model.FamilySetConfirmModel;
import com.uni.huluzai_parent.family.model.FamilyUnConfirmModel;
import com.uni.huluzai_parent.main.weight.MainGiftDialog;
import com.uni.huluzai_parent.utils.UserHelper;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.stream.Collectors;

public class MainPresenter extends BasePresenter<IMainContract.IMainView> implements IMainContract.IMainPresenter {
    /**
     * Number of unconfirmed children in the last successful doGetUnChonfirmChild response.
     */
    private int size;
    /**
     * Running OR of every isConfirm passed to doConfirm on this presenter; once true it stays
     * true.
     */
    private boolean hasJustOneBabyConfirm;

    /**
     * Required by the contract and left empty.
     */
    @Override
    public void getDate() {
    }

    @Override
    public void doGetVersion() {
        // Fetches update info and reports it to the view; its Disposable is kept under the key
        // "update".
        NetConnect.request(UpdateModel.class)
                .execute(new BaseObserver<UpdateBean>() {
                    @Override
                    public void _onError(String errMsg) {
                        if (!isViewAttached())
                            return;
                        // Errors whose message contains "onNext" are dropped silently. Any other
                        // error reaches the view as the text getJustMsg returns, with code 0.
                        if (!errMsg.contains("onNext"))
                            getView().onHandleFailed(getJustMsg(errMsg), 0);
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("update", d);
                    }

                    @Override
                    public void _onNext(UpdateBean result) {
                        if (!isViewAttached())
                            return;
                        // An updateType of 1 becomes 0 when the server's version equals the one
                        // UserHelper holds. For example, type 1 with a matching version reaches
                        // the view as type 0, and a different version keeps type 1.
                        if (result.getUpdateType() == 1 && result.getVersion().equals(UserHelper.getInstance().getVersion()))
                            result.setUpdateType(0);
                        getView().onUpdateInfoGetSuccess(result);
                    }

                    @Override
                    public void _onFinish() {

                    }
                });
    }

    @Override
    public void doGetDic() {
        // Loads the relationship dictionary, then chains into doGetUnChonfirmChild.
        NetConnect.request(FamilyDicModel.class)
                .execute(new BaseObserver<FamilyDirectory>() {
                    @Override
                    public void _onError(String errMsg) {
                        if (!isViewAttached())
                            return;
                        // Loading is dismissed on every error. With a cached dictionary the flow
                        // continues on that data; without one the view gets the error with code 8
                        // and the chain stops.
                        getView().dismissLoading();
                        if (UserHelper.getInstance().getFamilyDic() != null)
                            doGetUnChonfirmChild();
                        else
                            getView().onHandleFailed(errMsg, 8);
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("dic", d);
                    }

                    @Override
                    public void _onNext(FamilyDirectory result) {
                        if (!isViewAttached())
                            return;
                        // Cached before the next request so that MainChildRelationDialog can read
                        // it later from UserHelper.
                        UserHelper.getInstance().setFamilyDic(result.getRelationships());
                        doGetUnChonfirmChild();
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached())
                            return;
                    }
                });
    }


    @Override
    public void doGetUnChonfirmChild() {
        // Fetches the children awaiting confirmation. Errors only check attachment and report
        // nothing, so the view hears only about success.
        NetConnect.request(FamilyUnConfirmModel.class)
                .execute(new BaseObserver<MainUnConfirmChild>() {
                    @Override
                    public void _onError(String errMsg) {
                        if (!isViewAttached())
                            return;
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("unConfirm", d);
                    }

                    // Stream needs API 24, which this annotation declares for the method.
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void _onNext(MainUnConfirmChild result) {
                        if (!isViewAttached())
                            return;
                        List<Integer> s = result.getUnconfirmedChildren().stream()
                                .map(MainUnConfirmChild.UnconfirmedChildrenBean::getChildId).collect(Collectors.toList());
                        size = result.getUnconfirmedChildren().size();
                        getView().onUnConfirmChildGetSuccess(result);
                    }

                    @Override
                    public void _onFinish() {

                    }
                });
    }

    @Override
    public void doConfirm(int childId, boolean isConfirm, int relation, final int position) {
        // The OR keeps a false for a later child from clearing an earlier true. For example, calls
        // with true and then false both report true.
        hasJustOneBabyConfirm = isConfirm || hasJustOneBabyConfirm;
        //模拟礼品
        final MainGiftDialog.GiftBean gift = new MainGiftDialog.GiftBean();

        gift.setAiObserveNum(1);
        gift.setGrowthAlbumNum(1);
        gift.setHighlightSegment(10);
        gift.setMonitorDuration(100);
        gift.setValidPeriod(10);
        // Sends the chosen relationship and the confirm flag for childId as a JSON body.
        NetConnect.request(FamilySetConfirmModel.class)
                .params(childId, new BlueJsonObject()
                        .putInt("relationship", relation)
                        .putBoolean("isConfirmed", isConfirm)
                        .lock())
                .execute(new BaseObserver<MainGiftDialog.GiftBean>() {
                    @Override
                    public void _onError(BaseHttpException e) {
                        // Runs the base handling first, then reports the attempt at position to
                        // the view with a null gift, so the view still hears back on an HTTP
                        // failure.
                        super._onError(e);
                        getView().onConfirmSuccess(position, null, ((hasJustOneBabyConfirm)));
                    }

                    @Override
                    public void _onError(String errMsg) {
                        if (!isViewAttached())
                            return;
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("setConfirm", d);

                    }

                    @Override
                    public void _onNext(MainGiftDialog.GiftBean result) {
                        if (!isViewAttached())
                            return;

                        // Passes on the gift the server returned, together with the cumulative
                        // confirm flag.
                        getView().onConfirmSuccess(position, result, (hasJustOneBabyConfirm));
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached())
                            return;

                    }
                });
    }

    /**
     * Static values shared app-wide. DIALOG_FLAG_WAITING (1) and DIALOG_FLAG_CAN_SHOW (2) are
     * separate bits, so both can be held in DIALOG_FLAG at once.
     */
    public static int DIALOG_FLAG = 0;
    public static int DIALOG_FLAG_WAITING = 0x1;
    public static int DIALOG_FLAG_CAN_SHOW = 0x2;
    public static String LIVE_TIME = "";
}
