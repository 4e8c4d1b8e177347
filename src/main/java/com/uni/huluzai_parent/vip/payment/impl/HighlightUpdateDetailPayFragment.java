/*
 * Upgrades a highlight plan by buying the add-on for chosen relatives, counted up to the highlight
 * expiry. initData2 fetches the catalogue, getProductSuccess stores the add-on and asks for
 * relatives, and getRelativeSuccess preselects the first relative and prices one seat. Each
 * selection change reprices through setPriceText, which also stores monthCount. The pay button
 * then sends the add-on with a quantity of members times monthCount, as order type 5.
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
 * 高光权益升级
 */
public class HighlightUpdateDetailPayFragment extends VipPaymentBaseFragment {

    private ProductListBean.RefuelingBagBean refuelingBagBean;

    /**
     * A month is fixed at 31 days, 2,678,400,000 ms, for converting the remaining time into
     * months.
     */
    public double millisPerMonth = (double) 1000 * 60 * 60 * 24 * 31;
    /**
     * Holds the month count from the last setPriceText call; it stays 1 until a price has been
     * computed, and the pay handler reads it.
     */
    public int monthCount = 1;

    private void onSelectCountChanged(int nums) {
        setPriceText(nums);
    }

    private void onFirstProductClick(View v) {
        List<Integer> selectModels = new ArrayList<Integer>();
        for (RelativeListBean item : peopleAdapter.getSelectItems()) {
            selectModels.add(item.getMemberId());
        }
        // Quantity is members times months: three selected relatives with two remaining months
        // order 6 units.
        presenter.pay(refuelingBagBean, selectModels.size() * monthCount, aliChecked, selectModels, 5);
    }

    @Override
    public void initData2() {
        presenter.getProduct();
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        payDetailTopTips.setText("升级至尊权益服务，增加多个看看宝宝权限，与家人同看。");

        // The expiry is parsed as yyyy-MM-dd and shown with dots; if parsing fails, the expiry
        // line is simply not set.
        String dateStr = ChildUtils.getCurChild().getHighLightExpireTime();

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
            setExpireState(true, "高光权益到期时间：" + result, true, false, "升级的看看宝宝权益名额必须至少续费至当前会员截止日期，请酌情购买");
        }

        setSeeBabyVisible(true, false);
        setProductsVisible(false);

        peopleAdapter.setSelectChangeListener((count) -> {
            onSelectCountChanged(count);
        });
        payNowBtn.setOnClickListener((v) -> {
            onFirstProductClick(v);
        });
    }

    @Override
    public void getProductSuccess(ProductListBean productListBean) {
        // The add-on stored here is what setPriceText reads when the relatives callback prices the
        // first seat.
        presenter.getRelativeList();
        refuelingBagBean = productListBean.getRefuelingBag();
    }

    @Override
    public void getRelativeSuccess(List<RelativeListBean> relativeListBeans) {
        if (relativeListBeans != null && relativeListBeans.size() > 0) {
            // Only the first relative is preselected, so the initial price is for one seat; an
            // empty or null list leaves the price labels untouched.
            relativeListBeans.get(0).setSelected(true);
            setSeeBabyPeople(relativeListBeans);
            setPriceText(1);
        }
    }

    @Override
    public void onProductSelected(ProductListBean.ProductItemBean productItemBean) {

    }

    @Override
    public void onPaySuccess(int orderId) {
        showUpdateSuccessDialog();
    }

    public void setPriceText(int nums) {
        if (refuelingBagBean == null) {
            return;
        }
        LoginBean.ChildListBean childItem = ChildUtils.getCurChild();
        String expireDateStr = childItem.getHighLightExpireTime();

        String pattern = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern);

        try {
            Date highDate = format.parse(expireDateStr);
            // Formatting and then reparsing the current time drops the time of day, so the
            // difference counts whole days from midnight.
            Date currentDate = format.parse(format.format(new Date(childItem.getCurrentTime().longValue())));
            long millis = highDate.getTime() - currentDate.getTime();
            // Remaining months until expiry, rounded up, at least one
            monthCount = (int) Math.ceil((double) Long.valueOf(millis) / millisPerMonth);

            // On the expiry day itself millis is 0, ceil gives 0, and the count is raised to 1;
            // with 40 days left, 40/31 rounds up to 2.
            if (monthCount == 0) {
                monthCount = 1;
            }

            String price = PriceUtils.format(refuelingBagBean.getPriceAndroid() * monthCount * nums + "");

            String text1 = String.format("授权%d个账号%s元", nums, price);
            String text2 = String.format("¥%s", price);
            priceTextDes.setText(text1);
            priceTextInfo.setText(text2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
