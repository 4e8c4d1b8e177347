/*
 * Pairs the segment presenter's single product request with the view callback that receives the
 * parsed bean.
 */
package com.uni.huluzai_parent.vip.segment;

import com.uni.baselib.base.BaseView;

public interface IVipSegmentContract {
    interface IVipSegmentPresenter {
        void getSegmentProducts();
    }

    interface IVipSegmentView extends BaseView {
        void onProductGetSuccess(VipSegmentBean bean);
    }
}
