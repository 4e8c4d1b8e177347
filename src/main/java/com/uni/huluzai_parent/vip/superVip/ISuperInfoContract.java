/*
 * Declares the two roles for loading the current child's relative list: a presenter that starts
 * the request and a view that receives the parsed list.
 */
package com.uni.huluzai_parent.vip.superVip;

import com.uni.baselib.base.BaseView;
import com.uni.huluzai_parent.vip.payment.bean.RelativeListBean;

import java.util.List;

public interface ISuperInfoContract {

    interface ISuperPresenter {
        void getRelativeList();
    }

    interface ISuperView extends BaseView {
        void getRelativeSuccess(List<RelativeListBean> mData);
    }
}
