/*
 * Contract pairing the change screen's presenter calls with the view callbacks that report their
 * results.
 */
package com.uni.huluzai_parent.family.change;

import com.uni.baselib.base.BaseView;
import com.uni.huluzai_parent.family.FamilyDirectory;

public interface IFamilyChangeContract {
	interface IFamilyChangePresenter {
		void doGetDic();

		void doChangeRelation(int id);
	}

	interface IFamilyChangeView extends BaseView {
		void onDicGetSuccess(FamilyDirectory familyDirectory);

		/**
		 * Called once the change request completes.
		 */
		void onChangeSuccess();
	}
}
