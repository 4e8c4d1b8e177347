/*
 * Declares the family-management contract: the presenter's remove, admin-handover and member-load
 * requests, and the view callbacks reporting each outcome.
 */
package com.uni.huluzai_parent.family.manage;

import com.uni.baselib.base.BaseView;
import com.uni.huluzai_parent.family.FamilyMemberBean;

public interface IFamilyManageContract {
    interface IFamilyManagePresenter {
        void doRemove(int id);

        void doSetAdmin(int familyId);

        void doGetMember();
    }

    interface IFamilyManageView extends BaseView {
        void onRemoveSuccess();

        void onSetAdminSuccess();

        void onMemberGetSuccess(FamilyMemberBean memberBean);
    }
}
