/*
 * Sells extra see-baby seats to relatives, priced with the add-on up to the monitor expiry.
 * initData2 fetches the catalogue; getProductSuccess stores the add-on first and then requests
 * relatives, so setPriceText has the add-on when the relatives arrive. getRelativeSuccess chooses
 * between a screen with no payment and the normal one, and only the normal one binds the pay
 * button. Selection changes reprice and update monthCount, which submitPay multiplies by the
 * member count for order type 6.
 */
package com.uni.huluzai_parent.vip.payment.impl;

import android.view.View;

import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.vip.payment.PriceUtils;
import com.uni.huluzai_parent.vip.payment.VipPaymentBaseFragment;
import com.uni.huluzai_parent.vip.payment.bean.ProductListBean;
import com.uni.huluzai_parent.vip.payment.bean.RelativeListBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 看看宝宝
 */
public class SuperBabyDetailPayFragment extends VipPaymentBaseFragment {

    private ProductListBean.RefuelingBagBean refuelingBagBean;

    /**
     * A 31-day month in milliseconds, so the remaining days are in effect divided by 31 before
     * rounding up.
     */
    public double millisPerMonth = (double) 1000 * 60 * 60 * 24 * 31;
    /**
     * Written by setPriceText; submitPay uses whatever value the last pricing left, which is 1 by
     * default.
     */
    public int monthCount = 1;

    private void onSelectCountChanged(int nums) {
        setPriceText(nums);
    }

    private void submitPay(View v) {
        List<Integer> selectModels = new ArrayList<Integer>();
        for (RelativeListBean item : peopleAdapter.getSelectItems()) {
            selectModels.add(item.getMemberId());
        }
        // Two selected relatives and three remaining months give a quantity of 6.
        presenter.pay(refuelingBagBean, selectModels.size() * monthCount, aliChecked, selectModels, 6);
    }

    private void setPriceText(int nums) {
        if (refuelingBagBean == null) {
            return;
        }
        LoginBean.ChildListBean childItem = ChildUtils.getCurChild();
        String expireDateStr = childItem.getMonitorExpireTime();

        String pattern = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern);

        try {
            Date highDate = format.parse(expireDateStr);
            // The current time comes from the child record, not the device clock, and is cut to
            // midnight by formatting and reparsing it.
            Date currentDate = format.parse(format.format(new Date(childItem.getCurrentTime().longValue())));
            long millis = highDate.getTime() - currentDate.getTime();
            // Remaining months until expiry, rounded up, at least one
            monthCount = (int) Math.ceil((double) Long.valueOf(millis) / millisPerMonth);

            // Only the exact zero case is raised: an expiry on the current day yields millis 0 and
            // a monthCount of 1.
            if (monthCount == 0) {
                monthCount = 1;
            }

            // With a unit price of 10.0, two months and three seats, the product 60.0 becomes the
            // string "60.0" before PriceUtils.format sees it.
            String price = PriceUtils.format(refuelingBagBean.getPriceAndroid() * monthCount * nums + "");
            String text1 = String.format("授权%d个名额%s元", nums, price);
            String text2 = String.format("¥%s", price);
            priceTextDes.setText(text1);
            priceTextInfo.setText(text2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when every relative already holds monitor access: the pay options are hidden, and no
     * click listener is attached to the pay button here.
     */
    private void showNoPayment() {
        payDetailTopTips.setText("壕，亲友的看看宝宝权限已全部开通～");
        String dateStr = ChildUtils.getCurChild().getMonitorExpireTime();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");

        Date tmpDate = null;
        try {
            tmpDate = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (tmpDate != null) {
            String result = sdf2.format(tmpDate);
            setExpireState(true, "服务到期时间：" + result, true, false, "增加的看看宝宝权益名额必须续费至当前会员截止时间，请酌情购买");
        }
        setSeeBabyVisible(true, false);
        setProductsVisible(false);
        hidePayOptions();
    }

    /**
     * Uses the same expiry header as the no-payment screen but with purchase wording, and it is
     * the only place in this class that wires the pay button to submitPay.
     */
    private void showNormalPayment() {
        payDetailTopTips.setText("还不够看？增加多个看看宝宝名额，与亲友同看。");
        String dateStr = ChildUtils.getCurChild().getMonitorExpireTime();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");

        Date tmpDate = null;
        try {
            tmpDate = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (tmpDate != null) {
            String result = sdf2.format(tmpDate);
            setExpireState(true, "服务到期时间：" + result, true, false, "增加的看看宝宝权益名额必须续费至当前会员截止时间，请酌情购买");
        }
        setSeeBabyVisible(true, false);
        setProductsVisible(false);
        payNowBtn.setOnClickListener((v) -> {
            submitPay(v);
        });
    }

    @Override
    public void initData2() {
        presenter.getProduct();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The listener is bound before any data arrives, so every later selection change reprices
        // through setPriceText.
        peopleAdapter.setSelectChangeListener((count) -> {
            onSelectCountChanged(count);
        });
    }

    @Override
    public void getProductSuccess(ProductListBean productListBean) {
        refuelingBagBean = productListBean.getRefuelingBag();
        presenter.getRelativeList();
    }

    @Override
    public void getRelativeSuccess(List<RelativeListBean> relativeListBeans) {
        // Members already holding monitor access can't be picked; preselect the first free one
        boolean sign = true;
        for (RelativeListBean item : relativeListBeans) {
            if (item.getMonitorFlag() == 1) {
                item.setEnableCheck(false);
            } else if (sign) {
                item.setSelected(true);
                sign = false;
            }
        }
        // sign is still true when no relative was free to select.
        if (sign) {
            showNoPayment();
        } else {
            showNormalPayment();
            setSeeBabyPeople(relativeListBeans);
            setPriceText(1);
        }
    }

    @Override
    public void onProductSelected(ProductListBean.ProductItemBean productItemBean) {

    }

    @Override
    public void onPaySuccess(int orderId) {
        showBuySuccessDialog();
    }
}
