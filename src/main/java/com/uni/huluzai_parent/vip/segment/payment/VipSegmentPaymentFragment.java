/*
 * Shows a segment VIP payment page: a product grid, a benefit card that matches segType, an Alipay
 * or WeChat choice and a pay button. setProducts rescales monitor durations, preselects the first
 * product and refreshes the page. setList builds the grid, and setOutView fills the card, expiry
 * date and prices from chooseProduct. Both return early until their views and data exist, so
 * products may arrive before or after the views are built, and the later of the two renders.
 * Paying goes through PayHelper, whose callback closes the loading dialog, reports failures or
 * confirms success.
 */
package com.uni.huluzai_parent.vip.segment.payment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.event.MainNavigationEvent;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.pay.PayHelper;
import com.uni.huluzai_parent.pay.bean.PayOrderPostBean;
import com.uni.huluzai_parent.pay.callback.IPayProcessCallBack;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.vip.payment.PaymentPresenter;
import com.uni.huluzai_parent.vip.segment.VipSegmentBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VipSegmentPaymentFragment extends BaseFragment {


    private ImageView wxCheckBox;
    private List<VipSegmentBean.ProductListBean> products;
    /**
     * The product whose numbers fill the card and price area and whose id goes into the order; it
     * is set by setProducts and by grid taps.
     */
    private VipSegmentBean.ProductListBean chooseProduct;
    private LinearLayout llSegPayCard;
    private RecyclerView rvProduct;

    /**
     * Chooses the card layout in initData2 and the text in setOutView; only 7, 8 and 9 are
     * handled, and with any other value tvNum1 stays null and setOutView stops early.
     */
    public int segType;
    private TextView tvNum1;
    /**
     * tvNum2 and tvText2 are only bound for segType 9, the one case that writes to them.
     */
    private TextView tvNum2;
    private TextView tvText1;
    private TextView tvText2;
    private PayHelper helper;
    /**
     * True for Alipay, false for WeChat; initView sets Alipay as the default through
     * selectPayType(true).
     */
    private boolean isChooseAli;

    private TextView payDetailTopTips;
    private RelativeLayout payTypeAli;
    private ImageView aliCheckBox;
    private RelativeLayout payTypeWx;
    private TextView agreementNameText;
    private TextView priceTextDes;
    private TextView priceTextInfo;
    private TextView payNowBtn;
    private PayOrderPostBean payOrderPostBean;
    private DialogSingle paySuccessDialog;

    /**
     * Empty constructor for the framework to re-create the fragment; the segType constructor below
     * stores its value in the arguments bundle instead of the field.
     */
    public VipSegmentPaymentFragment() {
    }

    public VipSegmentPaymentFragment(int segType) {
        Bundle args = new Bundle();
        args.putInt("segType", segType);
        setArguments(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_seg_payment;
    }

    @Override
    public void initBeforeView() {
        // Read from the arguments, so a fragment rebuilt after a configuration change keeps it.
        segType = getArguments().getInt("segType");
    }


    @Override
    public void initView(View view) {
        // The loading dialog cannot be cancelled by touch, so the key listener below is the only
        // way out of it while a payment is running.
        getLoadingDialog().setCancelable(false);
        getLoadingDialog().setOnKeyListener((dialog, keyCode, event) -> onLoadingKey(dialog, keyCode, event));
        llSegPayCard = view.findViewById(R.id.ll_seg_pay_card);
        rvProduct = view.findViewById(R.id.rv_seg_product);
        payDetailTopTips = view.findViewById(R.id.pay_detail_top_tips);
        payTypeAli = view.findViewById(R.id.pay_type_ali);
        aliCheckBox = view.findViewById(R.id.ali_check_box);
        payTypeWx = view.findViewById(R.id.pay_type_wx);
        wxCheckBox = view.findViewById(R.id.wx_check_box);
        agreementNameText = view.findViewById(R.id.agreement_name_text);
        priceTextDes = view.findViewById(R.id.price_text_des);
        priceTextInfo = view.findViewById(R.id.price_text_info);
        payNowBtn = view.findViewById(R.id.pay_now_btn);
        payDetailTopTips.setBackground(new PackageDrawable()
                .setConer(5).setStroke(true).setStrokeWidth(1)
                .setStrockBackGroundColor(Color.parseColor("#FFFDF7F2"))
                .setColor(Color.parseColor("#FFE9C097"))
                .lock(getActivity())
                .Package());

        // setList runs here as well as in setProducts, because products may have arrived before
        // rvProduct existed.
        payTypeAli.setOnClickListener(view1 -> onAliClick(view1));
        payTypeWx.setOnClickListener(view1 -> onWxClick(view1));
        agreementNameText.setOnClickListener(view1 -> {
            // The current child's segment-pay flag chooses which policy page opens.
            if(ChildUtils.getCurChild().isSegmentPay()){
                ParentRouterHelper.toSegmentVipPolicy();
            }else{
                ParentRouterHelper.toMonthVipPolicy();
            }
        });
        payNowBtn.setOnClickListener(clickListener);
        selectPayType(true);
        setList();
    }

    /**
     * On release of the back key the loading dialog closes and the whole activity finishes. It
     * returns false so the event is not consumed.
     */
    private boolean onLoadingKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP) {
            getLoadingDialog().dismiss();
            getActivity().finish();
        }
        return false;
    }


    private void onAliClick(View v) {
        selectPayType(true);
    }

    private void onWxClick(View v) {
        selectPayType(false);
    }

    /**
     * Updates the flag and both check icons together, so exactly one method always shows as
     * checked.
     */
    public void selectPayType(boolean isChooseAli){
        this.isChooseAli = isChooseAli;
        aliCheckBox.setImageResource(isChooseAli?R.mipmap.pay_item_checked:R.mipmap.pay_item_normal);
        wxCheckBox.setImageResource(isChooseAli?R.mipmap.pay_item_normal:R.mipmap.pay_item_checked);
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is used; the WeChat check in onPayClick creates a PaymentPresenter just for
        // that call.
        return null;
    }

    @Override
    public void initData2() {
        // Inflates the card layout straight into llSegPayCard, then binds or hides its parts
        // according to segType.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.include_seg_super, llSegPayCard,true);
        switch (segType){
            case 9: // highlight and monitor cards
                tvNum1 = inflate.findViewById(R.id.tv_num_seg_card_high);
                tvNum2 = inflate.findViewById(R.id.tv_num_seg_card_camera);
                tvText1 = inflate.findViewById(R.id.tv_text_seg_card_high);
                tvText2 = inflate.findViewById(R.id.tv_text_seg_card_camera);
                break;
            case 7: // highlight card only
                tvNum1 = inflate.findViewById(R.id.tv_num_seg_card_high);
                tvText1 = inflate.findViewById(R.id.tv_text_seg_card_high);
                inflate.findViewById(R.id.rl_seg_card_camera).setVisibility(View.GONE);
                ((ImageView)inflate.findViewById(R.id.iv_num_seg_card_high))
                        .setImageResource(R.mipmap.seg_high_single_bg);
                break;
            case 8: // monitor card only
                tvNum1 = inflate.findViewById(R.id.tv_num_seg_card_camera);
                tvText1 = inflate.findViewById(R.id.tv_text_seg_card_camera);
                inflate.findViewById(R.id.rl_seg_card_high).setVisibility(View.GONE);
                ((ImageView)inflate.findViewById(R.id.iv_num_seg_card_camera))
                        .setImageResource(R.mipmap.seg_camera_single_bg);
                break;
        }
        // Fills the card in case setProducts already ran before the card views were bound.
        setOutView();
        // helper is created only here, and onPayClick relies on it.
        helper = new PayHelper();
        helper.setActivity(getActivity());
        helper.setCallBack(payCallBack);
    }

    public IPayProcessCallBack payCallBack = new IPayProcessCallBack() {
        @Override
        public void onGetPayInfoSuccess(Object payInfoData) {

        }

        @Override
        public void onDoPaySuccess() {

        }

        @Override
        public void onCheckSuccess() {
            // A success dialog the user cannot dismiss by tapping outside it; only its confirm
            // button leaves, through jumpToMain.
            paySuccessDialog = new DialogSingle(getContext());
            paySuccessDialog.setContent("支付成功");
            paySuccessDialog.setBtnColor(Color.parseColor("#BB7C48"));
            paySuccessDialog.setBtnText("知道了");
            paySuccessDialog.setCancelable(false);
            paySuccessDialog.setOnConfirmListener(()->{
                jumpToMain();
            });
            paySuccessDialog.show();
        }

        private void jumpToMain(){
            // Posts page 2 to the main screen over EventBus before opening it, then finishes this
            // activity.
            EventBus.getDefault().post(new MainNavigationEvent().setPage(2));
            ParentRouterHelper.toMain();
            getActivity().finish();
        }

        @Override
        public void onFinishPay() {
            // Closes the loading dialog that onPayClick opened after handing the order to
            // PayHelper.
            dismissLoading();
        }

        @Override
        public void onProcessFailed(String message, int code, String whichPart) {
            dismissLoading();
            // -2 from the pay step means the user cancelled
            if (whichPart.equals("DO_PAY") && code == -2) {
                showToast("支付已取消");
            }else {
                showToast(message);
            }
        }
    };

    public void setList(){
        if(products == null || products.size() == 0 || rvProduct == null){
            return;
        }
        // Three-column grid; a new adapter is built on every call.
        rvProduct.setLayoutManager(new GridLayoutManager(getActivity(),3));
        BaseQuickAdapter adapter = new BaseQuickAdapter<VipSegmentBean.ProductListBean, BaseViewHolder>(R.layout.item_seg_product,products) {
            @Override
            public void convert(BaseViewHolder helper, VipSegmentBean.ProductListBean item) {
                // Checked and normal backgrounds and text colours come from each bean's choose
                // flag, so notifyDataSetChanged after a tap redraws the selection.
                helper.setBackgroundRes(R.id.rl_item_seg_product,
                        item.getChoose()?R.drawable.pay_item_checked_bg:R.drawable.pay_item_normal_bg);
                helper.addOnClickListener(R.id.rl_item_seg_product);
                helper.setText(R.id.tv_item_seg_product_num,  item.getMonthNum() + "");
                // Each part is shown only when its value is non-zero, and the newline only when
                // both are. For example, highlight 3 and monitor 0 gives just the card-count text
                // with no line break.
                helper.setText(R.id.tv_item_product_des,(item.getHighlightSegment() == 0? "":"生成卡×" + item.getHighlightSegment() +"张")
                + (item.getHighlightSegment() == 0 || item.getMonitorDuration() == 0? "":"\n")
                + (item.getMonitorDuration() == 0? "":"时长卡×" + item.getMonitorDuration() +"分钟"));
                helper.setTextColor(R.id.tv_item_product_des,
                        Color.parseColor(item.getChoose()?"#FFBB7C48":"#FF666666"));
                ((RelativeLayout)helper.getView(R.id.rl_item_seg_product)).setOnClickListener(view -> onItemClick(item, view));
                // The badge view is shown on every product except the first in the list.
                if(products.indexOf(item) != 0){
                    helper.setVisible(R.id.tv_item_product_bigest,true);
                }else {
                    helper.setVisible(R.id.tv_item_product_bigest,false);
                }
            }

            private void onItemClick(VipSegmentBean.ProductListBean item, View view) {
                // Clears the flag on every product first, so only the tapped item stays chosen.
                for (VipSegmentBean.ProductListBean products : products) {
                    products.setChoose(false);
                }
                item.setChoose(true);
                chooseProduct = item;
                notifyDataSetChanged();
                // Refreshes the card, expiry date and prices for the newly chosen product.
                setOutView();
            }
        };
        rvProduct.setAdapter(adapter);
    }

    public void setOutView(){
        // Waits until products, a chosen product and bound card views all exist; tvNum1 stands in
        // for the card being bound.
        if(products == null || products.size() == 0 || chooseProduct == null
                || tvNum1 == null){
            return;
        }
        switch (segType){
            case 9:
                tvNum1.setText(String.format("×%d", chooseProduct.getHighlightSegment()));
                tvNum2.setText(String.format("%d分钟", chooseProduct.getMonitorDuration()));
                tvText2.setText(String.format("在幼儿园开放视频监控时间段内，可连续观看监控直播%d分钟",
                        chooseProduct.getMonitorDuration()));
                break;
            case 7:
                tvNum1.setText(String.format("×%d", chooseProduct.getHighlightSegment()));
                break;
            case 8:
                tvNum1.setText(String.format("%d分钟", chooseProduct.getMonitorDuration()));
                tvText1.setText(String.format("在幼儿园开放视频监控时间段内，可连续观看监控直播%d分钟",
                        chooseProduct.getMonitorDuration()));
                break;
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so adding past the year's end rolls into the next year.
        // For example, day 360 plus a 30-day validity becomes day 25 of the following year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + chooseProduct.getValidityPeriod());
        Date time = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        payDetailTopTips.setText(String.format("权益卡有效期至：%s(%d天)",sdf.format(time),chooseProduct.getValidityPeriod()));
        DecimalFormat df   = new DecimalFormat("0.00");
        // Prices are whole hundredths of a yuan. For example, 1990 becomes 19.9 and is shown as
        // "￥19.90" by the 0.00 format.
        float promotionPrice = 1.0f*chooseProduct.getPriceAndroid()/100;
        float orgPrice = 1.0f*chooseProduct.getOrgPriceAndroid()/100;
        priceTextInfo.setText(String.format("￥%s", df.format(promotionPrice)));
        priceTextDes.setText(String.format("原价%s元", df.format(orgPrice)));
    }

    private void onPayClick(View v) {
        if(chooseProduct == null){
            showToast("数据未加载完成，请稍后");
            return;
        }
        // Only WeChat payment needs the client app check; Alipay goes straight to the order.
        if (!isChooseAli && !new PaymentPresenter().isWxAppInstalledAndSupported(getContext())) {
            showToast("微信客户端未安装，请下载微信客户端");
            return;
        }
        //支付接口
        payOrderPostBean = new PayOrderPostBean(segType,chooseProduct.getId(),1,null);
        try {
            // If doPay throws, the error is logged and no loading dialog opens. Otherwise loading
            // shows until onFinishPay or onProcessFailed closes it.
            helper.doPay(isChooseAli? PayHelper.Platform.ALI:PayHelper.Platform.WX,payOrderPostBean);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        showLoading();
    }

    public View.OnClickListener clickListener = view -> onPayClick(view);

    public void setProducts(List<VipSegmentBean.ProductListBean> products) {
        // Rewrites each bean's monitor duration in place. For example, 150 becomes 2, 45 becomes
        // 1, and 0 is left as it is.
        for (VipSegmentBean.ProductListBean product : products) {
            if(product.getMonitorDuration() != 0){
                // convert to whole minutes, rounding any remainder under a minute up to 1
                int whole = product.getMonitorDuration() / 60;
                if(whole == 0 && product.getMonitorDuration() % 60 > 0){
                    whole = 1;
                }
                product.setMonitorDuration(whole);
            }
        }
        this.products = products;
        // The list must hold at least one product, because the first one is always preselected and
        // becomes chooseProduct.
        this.products.get(0).setChoose(true);
        this.chooseProduct = this.products.get(0);
        // Each refresh returns early if its views are not built yet; initView and initData2 then
        // render the data once the views exist.
        setOutView();
        setList();
    }
}
