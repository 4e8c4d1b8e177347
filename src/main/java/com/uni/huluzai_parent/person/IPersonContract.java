/*
 * Contract for the person screen: the presenter's doGetCardNum takes no arguments, and the view
 * receives a list of PersonPresenter.PersonCardList entries.
 */
package com.uni.huluzai_parent.person;

import com.uni.baselib.base.BaseView;

import java.util.List;

public interface IPersonContract {
    interface IPersonView extends BaseView {
        void onCardNumGetSuccess(List<PersonPresenter.PersonCardList> childList);
    }

    interface IPersonPresenter {
        void doGetCardNum();
    }
}
