/*
 * Contract pairing the invite screen's presenter calls with the view callbacks that report their
 * results.
 */
package com.uni.huluzai_parent.family.invite;

import com.uni.baselib.base.BaseView;
import com.uni.huluzai_parent.family.FamilyDirectory;

public interface IFamilyInviteContract {
	interface IFamilyInvitePresenter {
		void doGetDic();

		/**
		 * Takes the phone number already checked by the view and the chosen relationship id.
		 */
		void doInvite(String phoneNumber,int relationId);
	}

	interface IFamilyInviteView extends BaseView {
		void onDicGetSuccess(FamilyDirectory familyDirectory);

		void onInviteSuccess();
	}
}
