/*
 * Contract between the family member page and its presenter: the presenter runs the quit, remove
 * and set-admin requests, and the view gets one success callback for each.
 */
package com.uni.huluzai_parent.family.person;

import com.uni.baselib.base.BaseView;

public interface IFamilyPersonContract {

    interface IFamilyPersonView extends BaseView {

        void onRemoveFamilySuccess();

        /**
         * 退出成功
         */
        void onQuitFamilySuccess();

        void onSetAdminSuccess();
    }

    interface IFamilyPersonPresenter {

        /**
         * id is the member's id, sent as the second path value of the delete request.
         */
        void doRemoveFamily(int id);

        void doQuitFamily();

        void doSetAdmin(int parentId);

    }
}
