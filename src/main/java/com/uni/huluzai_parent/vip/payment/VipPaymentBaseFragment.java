/*
 * Abstract base for a VIP payment screen that binds three product tiles, an Ali or Wx payment
 * choice, a grid of relatives, an expiry row with a warning popup, and the product and success
 * dialogs, then lets subclasses fill them through the setter methods. Product data lives in each
 * tile's view tag, and selectProduct passes the chosen tile's tag to both the abstract
 * onProductSelected hook and the presenter, remembering the tile in selectedIndex. initView
 * selects a tile before any tag is set, so the first callback receives null until setProductItems
 * or setProductItemsByPerNum runs and reselects. Payment results arrive through the IPaymentView
 * callbacks, and confirming a success dialog reloads the child list.
 */
package com.uni.huluzai_parent.vip.payment;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.DisplayUtils;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.vip.VipActivity;
import com.uni.huluzai_parent.vip.payment.bean.ProductListBean;
import com.uni.huluzai_parent.vip.payment.bean.RelativeListBean;
import com.uni.huluzai_parent.vip.widget.VipProductDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class VipPaymentBaseFragment extends BaseFragment implements IPaymentContract.IPaymentView {

    public RelativeLayout seeBabyLayout;
    public RelativeLayout productItem01;
    public RelativeLayout productItem02;
    public RelativeLayout productItem03;
    public RelativeLayout payBottomLayout;
    public RelativeLayout vipExpireTimeLayout;
    public RelativeLayout payTypeAli;
    public RelativeLayout payTypeWx;
    public RelativeLayout agreementLayout;
    public TextView chooseTypeText;
    public TextView payDetailTopTips;
    public RecyclerView seeBabyRecycler;
    public TextView seeBabyTips;
    public TextView vipExpireTimeText;
    public TextView moreTimeBtn;
    public ImageView expireTimeWarning;
    public ImageView aliCheckBox;
    public ImageView wxCheckBox;
    public TextView agreementNameText;
    public TextView productName01;
    public TextView productPrice01;
    public TextView productDes01;
    public TextView productName02;
    public TextView productPrice02;
    public TextView productDes02;
    public TextView productName03;
    public TextView productPrice03;
    public TextView productDes03;
    public TextView priceTextDes;
    public TextView priceTextInfo;
    public TextView payNowBtn;

    public PaymentPresenter presenter;
    /**
     * Starts with the Ali option chosen; selectAliPay keeps this flag and both checkmark images in
     * step.
     */
    public boolean aliChecked = true;
    /**
     * Tile index 0 to 2, kept across refills so new product data re-applies the same selection.
     */
    public int selectedIndex = 0;
    public VipSelectPeopleAdapter peopleAdapter;
    public PopupWindow warningPopup;
    /**
     * Written by setExpireState and read only when the warning popup is shown, so the popup always
     * shows the latest text.
     */
    public String popupText = "";
    private TextView popupContentText;
    public VipProductDialog productDialog;
    private DialogSingle paySuccessDialog;

    /**
     * Purchase-kind codes 1 to 9, declared as instance finals, so each is read through a fragment
     * instance.
     */
    public final int BUY_HIGHLIGHT = 1;
    public final int BUY_SUPER = 2;
    public final int RENEW_HIGHLIGHT = 3;
    public final int RENEW_SUPER = 4;
    public final int BUY_UPDATE = 5;
    public final int BUY_BABY = 6;
    // 分段会员：买高亮
    public final int BUY_SEGMENT_HIGHLIGHT = 7;
    // 分段会员：买多孩
    public final int BUY_SEGMENT_BABY = 8;
    // 分段会员：买全课
    public final int BUY_SEGMENT_SUPER = 9;

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initBeforeView() {
        presenter = new PaymentPresenter();
    }

    @Override
    public void initView(View view) {

        // Non-cancelable, so the back key cannot silently close the loading dialog; the key
        // listener below decides what back does instead.
        getLoadingDialog().setCancelable(false);

        // 返回键抬起时，若已有支付平台则释放未下单的订单并退出页面
        getLoadingDialog().setOnKeyListener((dialog1, keyCode, event) -> {
            // Acts only on the back key's release and only once the presenter has a current plat;
            // in every other case nothing happens, because the dialog cannot be cancelled.
            // Returning false leaves the event to the default handling even after finishing.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (presenter.getCurrentPlat() != null) {
                        getLoadingDialog().dismiss();
                        presenter.releaseUnOrdered();
                        getActivity().finish();
                    }
                }
            }
            return false;
        });

        seeBabyLayout = (RelativeLayout) view.findViewById(R.id.see_baby_layout);
        productItem01 = (RelativeLayout) view.findViewById(R.id.product_item_01);
        productItem02 = (RelativeLayout) view.findViewById(R.id.product_item_02);
        productItem03 = (RelativeLayout) view.findViewById(R.id.product_item_03);
        payBottomLayout = (RelativeLayout) view.findViewById(R.id.pay_bottom_layout);
        vipExpireTimeLayout = (RelativeLayout) view.findViewById(R.id.vip_expire_time_layout);
        payTypeAli = (RelativeLayout) view.findViewById(R.id.pay_type_ali);
        payTypeWx = (RelativeLayout) view.findViewById(R.id.pay_type_wx);
        agreementLayout = (RelativeLayout) view.findViewById(R.id.agreement_layout);

        chooseTypeText = (TextView) view.findViewById(R.id.choose_type_text);
        payDetailTopTips = (TextView) view.findViewById(R.id.pay_detail_top_tips);
        seeBabyRecycler = (RecyclerView) view.findViewById(R.id.see_baby_people);
        seeBabyTips = (TextView) view.findViewById(R.id.see_baby_tips);
        vipExpireTimeText = (TextView) view.findViewById(R.id.vip_expire_time_text);
        moreTimeBtn = (TextView) view.findViewById(R.id.more_time_btn);
        expireTimeWarning = (ImageView) view.findViewById(R.id.expire_time_warning);
        aliCheckBox = (ImageView) view.findViewById(R.id.ali_check_box);
        wxCheckBox = (ImageView) view.findViewById(R.id.wx_check_box);
        agreementNameText = (TextView) view.findViewById(R.id.agreement_name_text);
        productName01 = (TextView) view.findViewById(R.id.product_name_01);
        productPrice01 = (TextView) view.findViewById(R.id.product_price_01);
        productDes01 = (TextView) view.findViewById(R.id.product_des_01);
        productName02 = (TextView) view.findViewById(R.id.product_name_02);
        productPrice02 = (TextView) view.findViewById(R.id.product_price_02);
        productDes02 = (TextView) view.findViewById(R.id.product_des_02);
        productName03 = (TextView) view.findViewById(R.id.product_name_03);
        productPrice03 = (TextView) view.findViewById(R.id.product_price_03);
        productDes03 = (TextView) view.findViewById(R.id.product_des_03);
        priceTextDes = (TextView) view.findViewById(R.id.price_text_des);
        priceTextInfo = (TextView) view.findViewById(R.id.price_text_info);
        payNowBtn = (TextView) view.findViewById(R.id.pay_now_btn);

        // Applies the default Ali choice and tile 0 before any product data exists, so this first
        // selection hands null to onProductSelected and to the presenter.
        selectAliPay(aliChecked);
        selectProduct(selectedIndex);

        productItem01.setOnClickListener(v -> onFirstProductClick(v));
        productItem02.setOnClickListener(v -> onSecondProductClick(v));
        productItem03.setOnClickListener(v -> onThirdProductClick(v));

        // 适配器初始化
        peopleAdapter = new VipSelectPeopleAdapter();
        // Three columns, which PeopleItemDecoration relies on through its position % 3 column
        // test.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);

        seeBabyRecycler.setLayoutManager(manager);
        seeBabyRecycler.setAdapter(peopleAdapter);
        seeBabyRecycler.addItemDecoration(new PeopleItemDecoration());

        payTypeAli.setOnClickListener(v -> onAliClick(v));
        payTypeWx.setOnClickListener(v -> onWxClick(v));

        agreementNameText.setOnClickListener(v -> {
            // The policy page opened depends on whether the current child uses segment pay.
            if (ChildUtils.getCurChild().isSegmentPay()) {
                ParentRouterHelper.toSegmentVipPolicy();
            } else {
                ParentRouterHelper.toMonthVipPolicy();
            }
        });

        // 显示警告
        expireTimeWarning.setOnClickListener(v -> onExpireWarningClick(v));
        // 显示产品对话框
        moreTimeBtn.setOnClickListener(v -> onMoreTimeClick(v));

        // Must run inside initView so the popup and dialogs exist before any tap on the warning
        // icon or the more button reaches them.
        initPopup();
        initDialog();
    }

    private void onFirstProductClick(View v) {
        selectProduct(0);
    }

    private void onSecondProductClick(View v) {
        selectProduct(1);
    }

    private void onThirdProductClick(View v) {
        selectProduct(2);
    }

    private void onAliClick(View v) {
        selectAliPay(true);
    }

    private void onWxClick(View v) {
        selectAliPay(false);
    }

    private void onExpireWarningClick(View v) {
        showWarningPopup(expireTimeWarning);
    }

    private void onMoreTimeClick(View v) {
        productDialog.show(getChildFragmentManager(), "product-dialog");
    }

    /**
     * A fixed 216 by 46 dp bubble; it is touchable outside and has a background drawable, so a tap
     * outside it dismisses it.
     */
    private void initPopup() {
        warningPopup = new PopupWindow();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.vip_warning_popup_layout, null);
        popupContentText = (TextView) view.findViewById(R.id.popup_content);
        warningPopup.setContentView(view);
        warningPopup.setHeight(DisplayUtils.dp2px(getContext(), 46));
        warningPopup.setWidth(DisplayUtils.dp2px(getContext(), 216));
        warningPopup.setOutsideTouchable(true);
        warningPopup.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_vip_warning_popup));
    }

    private void initDialog() {
        // 信息
        productDialog = new VipProductDialog();
        productDialog.setCancelable(true);
        // 开通成功
        paySuccessDialog = new DialogSingle(getContext());
        // Not cancelable, so the only way out is the button, whose confirm listener reloads the
        // child list.
        paySuccessDialog.setBtnColor(Color.parseColor("#BB7C48"));
        paySuccessDialog.setBtnText("知道了");
        paySuccessDialog.setCancelable(false);
        paySuccessDialog.setOnConfirmListener(()
                -> reloadChildList());
    }

    /**
     * Shows the loading dialog, then requests the child list, passing VipActivity.LoadChildSuccess
     * as both class arguments.
     */
    private void reloadChildList() {
        showLoading();
        ChildUtils.getChildListNet(VipActivity.LoadChildSuccess.class, VipActivity.LoadChildSuccess.class);
    }

    /**
     * Highlights the chosen tile with the checked background and #BB7C48 name and description
     * text, and resets the other two to the normal background with black names and grey
     * descriptions. It then forwards that tile's tag. For example, selectProduct(1) highlights the
     * middle tile and passes productItem02's bean along. An index outside 0 to 2 only updates
     * selectedIndex, changing no visuals and making no callback.
     */
    public void selectProduct(int index) {
        selectedIndex = index;

        switch (index) {
            case 0:
                productItem01.setBackgroundResource(R.drawable.pay_item_checked_bg);
                productItem02.setBackgroundResource(R.drawable.pay_item_normal_bg);
                productItem03.setBackgroundResource(R.drawable.pay_item_normal_bg);

                productName01.setTextColor(Color.parseColor("#BB7C48"));
                productDes01.setTextColor(Color.parseColor("#BB7C48"));
                productName02.setTextColor(Color.parseColor("#000000"));
                productDes02.setTextColor(Color.parseColor("#666666"));
                productName03.setTextColor(Color.parseColor("#000000"));
                productDes03.setTextColor(Color.parseColor("#666666"));

                // The subclass hook sees the bean before the presenter stores it as the product to
                // pay for.
                onProductSelected((ProductListBean.ProductItemBean) productItem01.getTag());
                presenter.setSelectProduct((ProductListBean.ProductItemBean) productItem01.getTag());
                break;
            case 1:
                productItem01.setBackgroundResource(R.drawable.pay_item_normal_bg);
                productItem02.setBackgroundResource(R.drawable.pay_item_checked_bg);
                productItem03.setBackgroundResource(R.drawable.pay_item_normal_bg);

                productName01.setTextColor(Color.parseColor("#000000"));
                productDes01.setTextColor(Color.parseColor("#666666"));
                productName02.setTextColor(Color.parseColor("#BB7C48"));
                productDes02.setTextColor(Color.parseColor("#BB7C48"));
                productName03.setTextColor(Color.parseColor("#000000"));
                productDes03.setTextColor(Color.parseColor("#666666"));

                onProductSelected((ProductListBean.ProductItemBean) productItem02.getTag());
                presenter.setSelectProduct((ProductListBean.ProductItemBean) productItem02.getTag());
                break;
            case 2:
                productItem01.setBackgroundResource(R.drawable.pay_item_normal_bg);
                productItem02.setBackgroundResource(R.drawable.pay_item_normal_bg);
                productItem03.setBackgroundResource(R.drawable.pay_item_checked_bg);

                productName01.setTextColor(Color.parseColor("#000000"));
                productDes01.setTextColor(Color.parseColor("#666666"));
                productName02.setTextColor(Color.parseColor("#000000"));
                productDes02.setTextColor(Color.parseColor("#666666"));
                productName03.setTextColor(Color.parseColor("#BB7C48"));
                productDes03.setTextColor(Color.parseColor("#BB7C48"));

                onProductSelected((ProductListBean.ProductItemBean) productItem03.getTag());
                presenter.setSelectProduct((ProductListBean.ProductItemBean) productItem03.getTag());

                break;
        }
    }

    /**
     * Called on every selection, including with null while the tiles hold no tags yet.
     */
    public abstract void onProductSelected(ProductListBean.ProductItemBean bean);

    /**
     * Stores the warning text even when the row is hidden. When showAll is false, the icon and
     * more-button flags are ignored and keep their earlier visibility.
     */
    public void setExpireState(boolean showAll, String expireText, boolean showWarningIcon, boolean showMoreBtn, String warningText) {
        popupText = warningText;

        if (showAll) {
            vipExpireTimeLayout.setVisibility(View.VISIBLE);
            vipExpireTimeText.setText(expireText);

            if (showWarningIcon) {
                expireTimeWarning.setVisibility(View.VISIBLE);
            } else {
                expireTimeWarning.setVisibility(View.GONE);
            }

            if (showMoreBtn) {
                moreTimeBtn.setVisibility(View.VISIBLE);
            } else {
                moreTimeBtn.setVisibility(View.GONE);
            }

        } else {
            vipExpireTimeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the tiles only when exactly three items arrive; null or any other count leaves the
     * tiles unchanged. Names read as the month count plus "个月", so a monthNum of 12 shows "12个月".
     * Reselecting the current index at the end pushes the new bean to the hook and the presenter.
     */
    public void setProductItems(List<ProductListBean.ProductItemBean> items) {

        if (items != null && items.size() == 3) {

            productName01.setText(items.get(0).getMonthNum() + "个月");
            productPrice01.setText(items.get(0).getPriceText());
            productDes01.setText(items.get(0).getPerMonthText());
            productName02.setText(items.get(1).getMonthNum() + "个月");
            productPrice02.setText(items.get(1).getPriceText());
            productDes02.setText(items.get(1).getPerMonthText());
            productName03.setText(items.get(2).getMonthNum() + "个月");
            productPrice03.setText(items.get(2).getPriceText());
            productDes03.setText(items.get(2).getPerMonthText());

            productItem01.setTag(items.get(0));
            productItem02.setTag(items.get(1));
            productItem03.setTag(items.get(2));

            selectProduct(selectedIndex);
        }

    }

    /**
     * Shows or hides all three tiles together; their tags and selection are untouched.
     */
    public void setProductsVisible(boolean visible) {
        if (visible) {
            productItem01.setVisibility(View.VISIBLE);
            productItem02.setVisibility(View.VISIBLE);
            productItem03.setVisibility(View.VISIBLE);
        } else {
            productItem01.setVisibility(View.GONE);
            productItem02.setVisibility(View.GONE);
            productItem03.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the adapter's whole list, so the entire grid is redrawn rather than single rows.
     */
    public void setSeeBabyPeople(List<RelativeListBean> data) {
        peopleAdapter.setmData(data);
        peopleAdapter.notifyDataSetChanged();
    }

    /**
     * @param visible  是否显示
     * @param hasTips  是否显示提示语
     */
    public void setSeeBabyVisible(boolean visible, boolean hasTips) {
        // When the layout is hidden, the tips view keeps whatever visibility it had, and the next
        // visible call sets it again.
        if (visible) {
            seeBabyLayout.setVisibility(View.VISIBLE);

            if (hasTips) {
                seeBabyTips.setVisibility(View.VISIBLE);
            } else {
                seeBabyTips.setVisibility(View.GONE);
            }
        } else {
            seeBabyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the pay-type heading, both pay options, the agreement and the bottom pay bar; this
     * class has no method that shows them again.
     */
    public void hidePayOptions() {
        chooseTypeText.setVisibility(View.GONE);
        payTypeAli.setVisibility(View.GONE);
        payTypeWx.setVisibility(View.GONE);
        agreementLayout.setVisibility(View.GONE);
        payBottomLayout.setVisibility(View.GONE);
    }

    /**
     * 只显示 perNum 等于指定值的产品
     */
    public void setProductItemsByPerNum(List<ProductListBean.ProductItemBean> items, int selectMonthNum) {
        // Keeps the items whose getPerNum equals selectMonthNum, in list order. For perNums 1, 2,
        // 1, 1, 2 and selectMonthNum 1, items 0, 2 and 3 fill the three tiles. items must not be
        // null, or the loop throws.
        List<ProductListBean.ProductItemBean> selects = new ArrayList<>();

        for (ProductListBean.ProductItemBean item: items) {
            if (item.getPerNum() == selectMonthNum) {
                selects.add(item);
            }
        }

        // Like setProductItems, it needs exactly three matches; otherwise the tiles keep their
        // previous content and tags.
        if (selects.size() == 3) {

            productName01.setText(selects.get(0).getMonthNum() + "个月");
            productPrice01.setText(selects.get(0).getPriceText());
            productDes01.setText(selects.get(0).getPerMonthText());

            productName02.setText(selects.get(1).getMonthNum() + "个月");
            productPrice02.setText(selects.get(1).getPriceText());
            productDes02.setText(selects.get(1).getPerMonthText());

            productName03.setText(selects.get(2).getMonthNum() + "个月");
            productPrice03.setText(selects.get(2).getPriceText());
            productDes03.setText(selects.get(2).getPerMonthText());

            productItem01.setTag(selects.get(0));
            productItem02.setTag(selects.get(1));
            productItem03.setTag(selects.get(2));

            selectProduct(selectedIndex);
        }

    }

    /**
     * Sets the text on every show, then places the popup 4 dp right of the anchor and 80 dp above
     * the anchor's bottom-left drop-down spot.
     */
    public void showWarningPopup(View contentView) {

        popupContentText.setText(popupText);

        warningPopup.showAsDropDown(contentView,
                DisplayUtils.dp2px(getContext(), 4),
                -DisplayUtils.dp2px(getContext(), 80));

    }

    @Override
    public void onPayCancel() {
        showToast("支付已取消");
    }

    /**
     * Shows only msg as a toast.
     */
    @Override
    public void onPayFailed(int code, String msg, String url) {
        showToast(msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip_payment;
    }

    /**
     * The cast assumes the host activity is a VipActivity. initData2 runs even when the fragment
     * is detached and the activity reload is skipped.
     */
    public void refreshUserState() {
        if (getActivity() != null) {
            ((VipActivity) getActivity()).initData();
        }

        initData2();
    }

    /**
     * All three success messages share one dialog; while it is showing, later calls change
     * nothing, so the first message stays.
     */
    public void showBuySuccessDialog() {
        if (!paySuccessDialog.isShowing()) {
            paySuccessDialog.setContent("权益开通成功");
            paySuccessDialog.show();
        }
    }

    public void showRenewSuccessDialog() {
        if (!paySuccessDialog.isShowing()) {
            paySuccessDialog.setContent("权益续费成功");
            paySuccessDialog.show();
        }
    }

    public void showUpdateSuccessDialog() {
        if (!paySuccessDialog.isShowing()) {
            paySuccessDialog.setContent("权益升级成功");
            paySuccessDialog.show();
        }
    }

    /**
     * The two checkmarks are always opposite: exactly one shows the checked image.
     */
    public void selectAliPay(boolean selectAli) {
        aliChecked = selectAli;
        aliCheckBox.setImageResource(selectAli ? R.mipmap.pay_item_checked : R.mipmap.pay_item_normal);
        wxCheckBox.setImageResource(selectAli ? R.mipmap.pay_item_normal : R.mipmap.pay_item_checked);
    }

    /**
     * Gives each item of the 3-column grid its spacing. The left column gets a 20 dp right gap,
     * the middle 10 dp on each side, and the right column a 20 dp left gap. Every row after the
     * first also gets 10 dp on top. For example, position 4 gives 4 % 3 = 1, the middle column,
     * and since 4 >= 3 it gets the 10 dp top gap.
     */
    public class PeopleItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int pos = parent.getChildLayoutPosition(view);

            pos = pos % 3;

            if (pos == 0) {
                outRect.right = DisplayUtils.dp2px(getContext(), 20);
            } else if (pos == 1) {
                outRect.left = DisplayUtils.dp2px(getContext(), 10);
                outRect.right = DisplayUtils.dp2px(getContext(), 10);
            } else {
                outRect.left = DisplayUtils.dp2px(getContext(), 20);
            }

            if (parent.getChildLayoutPosition(view) >= 3) {
                outRect.top = DisplayUtils.dp2px(getContext(), 10);
            }

        }
    }

}
