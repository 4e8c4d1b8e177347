/*
 * Renews the monitor plan for the relatives who already hold monitor access, and lets the user
 * change how many seats renew. The call order is reversed compared with the other screens:
 * initData2 requests relatives first. getRelativeSuccess then preselects the current holders,
 * records their number and requests products, so the plan list can be filtered by that count.
 * Selection changes refilter the plans, picking a plan updates the labels, and paying sends the
 * selected plan with the member ids as order type 4.
 */
package com.uni.huluzai_parent.vip.payment.impl;

import android.view.View;

import com.uni.baselib.view.dialog.DialogMulit;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.vip.payment.VipPaymentBaseFragment;
import com.uni.huluzai_parent.vip.payment.bean.ProductListBean;
import com.uni.huluzai_parent.vip.payment.bean.RelativeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 看看宝宝权益续费
 */
public class SuperRenewDetailPayFragment extends VipPaymentBaseFragment {

    /**
     * Monitor plans kept so the list can be refiltered by seat count; they are null until the
     * catalogue arrives, and selection changes before that are ignored.
     */
    private List<ProductListBean.ProductItemBean> productItemBeans;

    /**
     * Number of preselected holders, compared at payment time to detect a changed seat count.
     */
    private int originPersonNum = 0;

    private void onSelectCountChanged(int nums) {
        if (productItemBeans == null) {
            return;
        }
        setProductItemsByPerNum(productItemBeans, nums);
    }

    /**
     * The dialog is dismissed whether callPay returns or throws.
     */
    private void confirmPay(DialogMulit dialogMulit) {
        try {
            callPay();
            dialogMulit.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dialogMulit.dismiss();
        }
    }

    private void callPay() {
        List<Integer> selectItems = new ArrayList<Integer>();
        for (RelativeListBean item : peopleAdapter.getSelectItems()) {
            selectItems.add(item.getMemberId());
        }
        presenter.pay(presenter.getSelectProduct(), aliChecked, selectItems, 4);
    }

    private void onSecondProductClick(View v) {
        // Changing the number of seats needs confirmation first
        if (originPersonNum != peopleAdapter.getSelectItems().size()) {
            // The dialog is made non-cancelable, and only its confirm listener goes on to pay.
            DialogMulit dialogMulit = new DialogMulit(getContext());
            dialogMulit.setCancelable(false);
            dialogMulit.setContent("取消的名额将在续费月份中生效，请确认是否更改续费名额？")
                .setCancelText("取消").setConfirmText("确认")
                .setOnConfirmListener(() -> {
                    confirmPay(dialogMulit);
                });
            dialogMulit.show();
        } else {
            callPay();
        }
    }

    private void setPriceText(ProductListBean.ProductItemBean itemBean) {
        if (itemBean == null) {
            return;
        }

        // Uses perNum as the account count and monthNum as the duration, both taken from the
        // selected plan.
        String text1 = String.format("授权%d个账号，时长%d个月%s元", itemBean.getPerNum(), itemBean.getMonthNum(), itemBean.getPriceText());
        String text2 = String.format("¥%s", itemBean.getPriceText());
        priceTextDes.setText(text1);
        priceTextInfo.setText(text2);
    }

    @Override
    public void onProductSelected(ProductListBean.ProductItemBean productItemBean) {
        if (productItemBean != null) {
            setPriceText(productItemBean);
        }
    }

    @Override
    public void initData2() {
        presenter.getRelativeList();
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        if (ChildUtils.getCurChild().isTrial()) {
            payDetailTopTips.setText("开通至尊权益，您可享受看看宝宝权限和高光时刻推送服务，更有免费AI观察报告赠送～");
        } else {
            payDetailTopTips.setText("您已享用至尊权益，可续费咯～");
        }

        setExpireState(false, null, false, false, null);
        setSeeBabyVisible(true, true);
        setProductsVisible(true);

        peopleAdapter.setSelectChangeListener((count) -> {
            onSelectCountChanged(count);
        });
        payNowBtn.setOnClickListener((v) -> {
            onSecondProductClick(v);
        });
    }

    @Override
    public void getProductSuccess(ProductListBean productListBean) {
        productItemBeans = productListBean.getMonitorProductList();
        // The current selection size is the number of holders preselected in getRelativeSuccess,
        // because products are requested only after that.
        setProductItemsByPerNum(productItemBeans, peopleAdapter.getSelectItems().size());
    }

    @Override
    public void getRelativeSuccess(List<RelativeListBean> relativeListBeans) {
        List<RelativeListBean> monitorList = new ArrayList<>();

        for (RelativeListBean item : relativeListBeans) {
            if (item.getMonitorFlag() == 1) {
                item.setSelected(true);
                monitorList.add(item);
            }
        }

        // With no holders, nothing is passed to the adapter and originPersonNum stays 0.
        if (monitorList.size() > 0) {
            setSeeBabyPeople(monitorList);
        }
        originPersonNum = monitorList.size();
        presenter.getProduct();
    }

    @Override
    public void onPaySuccess(int orderId) {
        showRenewSuccessDialog();
    }
}
