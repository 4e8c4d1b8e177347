/*
 * Runs the invite screen's server calls: fetching the relationship dictionary and sending a phone
 * invitation for the current child. Both calls use NetConnect with an anonymous BaseObserver that
 * shows loading on start and, while the view is attached, passes results or error text to the view
 * before hiding loading.
 */
package com.uni.huluzai_parent.family.invite;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.BlueJsonObject;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.family.FamilyDirectory;
import com.uni.huluzai_parent.family.model.FamilyDicModel;
import com.uni.huluzai_parent.family.model.FamilyPhoneInviteModel;
import com.uni.huluzai_parent.utils.ChildUtils;

import io.reactivex.disposables.Disposable;

public class FamilyInvitePresenter extends BasePresenter<IFamilyInviteContract.IFamilyInviteView>
		implements IFamilyInviteContract.IFamilyInvitePresenter {

	@Override
	public void doGetDic() {
		NetConnect.request(FamilyDicModel.class).execute(new BaseObserver<FamilyDirectory>() {
			@Override
			public void _onStart(Disposable d) {
				getView().showLoading();
				// Keeps this subscription in getDs() under "dic"; the invite request uses
				// "invite".
				getDs().put("dic", d);
			}

			@Override
			public void _onNext(FamilyDirectory familyDirectory) {
				if (!isViewAttached()) return;
				getView().onDicGetSuccess(familyDirectory);
			}

			@Override
			public void _onError(String errMsg) {
				// A dictionary failure is reported to the view and hides the loading indicator.
				if (!isViewAttached()) return;
				// Reported with code 1, the same code used for invite failures.
				getView().onHandleFailed(getJustMsg(errMsg), 1);
				getView().dismissLoading();
			}

			@Override
			public void _onFinish() {
				if (!isViewAttached()) return;
				getView().dismissLoading();
			}
		});
	}

	@Override
	public void doInvite(String phone, int id) {
		// The current child's id is passed as its own argument ahead of a body holding the phone
		// number and relationship id.
		NetConnect.request(FamilyPhoneInviteModel.class).params(ChildUtils.getCurChildId(),new BlueJsonObject()
				.putString("phone", phone)
				.putInt("relationship",id).lock()).execute(new BaseObserver() {
			@Override
			public void _onStart(Disposable d) {
				getView().showLoading();
				getDs().put("invite",d);
			}

			@Override
			public void _onNext(Object o) {
			}

			@Override
			public void _onError(String errMsg) {
				if (!isViewAttached())return;
				getView().onHandleFailed(getJustMsg(errMsg), 1);
				getView().dismissLoading();
			}

			@Override
			public void _onFinish() {
				if (!isViewAttached())return;
				// Shows the success dialog before hiding the loading indicator.
				getView().onInviteSuccess();
				getView().dismissLoading();
			}
		});
	}
}
