/*
 * Renews the highlight plan: initData2 requests the catalogue, getProductSuccess fills the picker
 * with the highlight plans, and each pick rewrites the two price labels. The expiry notice and the
 * see-baby member section are hidden. Payment therefore sends only the selected plan with no
 * member list, as order type 3, and a successful order shows the renewal dialog.
 */
package com.uni.huluzai_parent.vip.payment.impl;

import android.view.View;

import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.vip.payment.VipPaymentBaseFragment;
import com.uni.huluzai_parent.vip.payment.bean.ProductListBean;
import com.uni.huluzai_parent.vip.payment.bean.RelativeListBean;

import java.util.List;

/**
 * 高光续费
 */
public class HighlightRenewDetailPayFragment extends VipPaymentBaseFragment {

    @Override
    public void initData2() {
        presenter.getProduct();
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // The trial wording is used only when the child has no highlight flag and is on trial;
        // every other case gets the renewal wording.
        if (!ChildUtils.getCurChild().getHighlightFlag() && ChildUtils.getCurChild().isTrial()) {
            payDetailTopTips.setText("开通高光权益后，全家尊享宝宝的高光时刻推送服务。");
        } else {
            payDetailTopTips.setText("已购买高光权益，全家共享，可续费咯～");
        }

        setExpireState(false, null, false, false, null);
        setSeeBabyVisible(false, false);

        payNowBtn.setOnClickListener(v -> {
            submitPayment(v);
        });
    }

    @Override
    public void getProductSuccess(ProductListBean productListBean) {
        setProductItems(productListBean.getHighlightProductList());
    }

    /**
     * Left empty; this fragment does not request the relative list itself.
     */
    @Override
    public void getRelativeSuccess(List<RelativeListBean> relativeListBeans) {

    }

    @Override
    public void onProductSelected(ProductListBean.ProductItemBean productItemBean) {
        setPriceText(productItemBean);
    }

    private void submitPayment(View view) {
        presenter.pay(presenter.getSelectProduct(), aliChecked, null, 3);
    }

    @Override
    public void onPaySuccess(int orderId) {
        showRenewSuccessDialog();
    }

    private void setPriceText(ProductListBean.ProductItemBean itemBean) {
        if (itemBean == null) {
            return;
        }
        int nums = itemBean.getMonthNum();
        String priceStr = itemBean.getPriceText();

        // For a 12-month plan whose price text is "198", the description becomes 续费时长12个月198元 and
        // the info label ¥198.
        String text1 = String.format("续费时长%d个月%s元", nums, priceStr);
        String text2 = String.format("¥%s", priceStr);
        priceTextDes.setText(text1);
        priceTextInfo.setText(text2);
    }
}
