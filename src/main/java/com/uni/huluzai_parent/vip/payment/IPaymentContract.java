/*
 * Contract between the VIP payment screen and its presenter: the presenter loads products and
 * relatives, starts an Alipay or WeChat order, and answers through these view callbacks.
 */
package com.uni.huluzai_parent.vip.payment;

import com.uni.baselib.base.BaseView;
import com.uni.huluzai_parent.vip.payment.bean.ProductListBean;
import com.uni.huluzai_parent.vip.payment.bean.RelativeListBean;

import java.util.List;

public interface IPaymentContract {
    interface IPaymentPresenter {

        void getProduct();
        void getRelativeList();

        void pay(ProductListBean.ProductItemBean productItemBean, boolean isAli, List<Integer> childIds, int buyType);

        void pay(ProductListBean.RefuelingBagBean refuelingBagBean, int count, boolean isAli, List<Integer> childIds, int buyType);

        void releaseUnOrdered();
    }

    interface IPaymentView extends BaseView {
        void getProductSuccess(ProductListBean productListBean);
        void getRelativeSuccess(List<RelativeListBean> relativeListBeanList);

        void onPaySuccess(int type);

        /**
         * step names the pay stage that failed; failures the presenter detects itself use "-1".
         */
        void onPayFailed(int resultCode, String msg, String step);

        void onPayCancel();
    }
}
