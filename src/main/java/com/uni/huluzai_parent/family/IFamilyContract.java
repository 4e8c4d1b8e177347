/*
 * Defines both sides of the family page: IFamilyView, implemented by FamilyActivity, receives the
 * invite link, the member list and the quit result, and IFamilyPresenter, implemented by
 * FamilyPresenter, starts the four requests.
 */
package com.uni.huluzai_parent.family;

import com.uni.baselib.base.BaseView;

public interface IFamilyContract {

    interface IFamilyView extends BaseView {
        void onWXLinkGetSuccess(String url);

        void onMemberGetSuccess(FamilyMemberBean familyMemberBean);

        void onQuitFamilySuccess();
    }

    interface IFamilyPresenter {
        void doGetWXLink();

        void doGetMembers();

        void doQuitFamily();

        void doGetRelation();
    }
}
