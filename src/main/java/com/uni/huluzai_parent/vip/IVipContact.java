/*
 * Pairs the presenter's child-list refresh with the view callback it triggers on success.
 */
package com.uni.huluzai_parent.vip;

import com.uni.baselib.base.BaseView;

public interface IVipContact {
    interface IVipPresenter{
        void refreshChildList();
    }

    interface IVipView extends BaseView {
        void refreshChildSuccess();
    }
}
