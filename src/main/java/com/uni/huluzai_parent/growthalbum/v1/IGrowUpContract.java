/*
 * Pairs the sign-status view callback with the presenter's request method for this screen.
 */
package com.uni.huluzai_parent.growthalbum.v1;

import com.uni.baselib.base.BaseView;

public interface IGrowUpContract {
    interface IGrowUpView extends BaseView{
        void onSignStatusGetSuccess(GrowUpBean bean);
    }
    interface IGrowUpPresenter{
        void doGetSign(String id);
    }

}
