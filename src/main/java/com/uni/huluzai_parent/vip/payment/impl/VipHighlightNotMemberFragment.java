/*
 * Payment screen for buying the highlight right when the child does not have it yet. It loads
 * highlight products through the presenter, shows the selected product's months and price, and
 * pays with buy type 1 or 3 when the pay button is pressed. initView hides the expiry and see-baby
 * sections and fixes the first-buy status from the current child's highlight expiry time, so that
 * status is read once each time the view is created. Pay types 1 and 2 end in the purchase dialog
 * and any other type ends in the renewal dialog.
 */
package com.uni.huluzai_parent.vip.payment.impl;

import android.text.TextUtils;
import android.view.View;

import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.vip.payment.VipPaymentBaseFragment;
import com.uni.huluzai_parent.vip.payment.bean.ProductListBean;
import com.uni.huluzai_parent.vip.payment.bean.RelativeListBean;

import java.util.List;

/**
 * 高光用户没开通VIP，开通高光用户的界面。
 */
public class VipHighlightNotMemberFragment extends VipPaymentBaseFragment {
  @Override
  public void onProductSelected(ProductListBean.ProductItemBean selectedProduct) {
    setPriceText(selectedProduct);
  }

  @Override
  public void initData2() {
    presenter.getProduct();
  }

  @Override
  public void initView(View root) {
    super.initView(root);
    payDetailTopTips.setText("开通高光权益后，全家尊享宝宝的高光时刻推送服务。");
    //隐藏看宝宝相关元素
    setExpireState(
        false,
        null,
        false,
        false,
        null);
    setSeeBabyVisible(false, false);
    //设置初次购买
    boolean isFirstBuy = TextUtils.isEmpty(ChildUtils.getCurChild().getHighLightExpireTime())
        || ChildUtils.getCurChild().getHighLightExpireTime().equals("null");
    payNowBtn.setOnClickListener(v -> payHighlight(isFirstBuy, v));
  }

  @Override
  public void getProductSuccess(ProductListBean productListBean) {
    setProductItems(productListBean.getHighlightProductList());
  }

  @Override
  public void getRelativeSuccess(List<RelativeListBean> relativeListBeans) {
    //do nothing
  }

  /**
   * 支付高光权益，初次购买为1，续费为3
   */
  private void payHighlight(boolean isFirstBuy, View view) {
    ProductListBean.ProductItemBean product = presenter.getSelectProduct();
    // No relative ids are passed for this right; the type is 1 on a first purchase and 3 on a
    // renewal.
    presenter.pay(product, aliChecked, null, isFirstBuy ? 1 : 3);
  }

  /**
   * 更新高光权益的价格
   */
  private void setPriceText(ProductListBean.ProductItemBean selectedProduct) {
    // Selection callbacks can deliver null, and the price labels then keep their previous text.
    if (selectedProduct == null) {
      return;
    }
    // Example: monthNum 12 and priceText "199" give "开通时长12个月199元" and "¥199".
    String strong = String.format("开通时长%d个月%s元",
        selectedProduct.getMonthNum(),
        selectedProduct.getPriceText());
    String small = String.format("¥%s", selectedProduct.getPriceText());
    priceTextDes.setText(strong);
    priceTextInfo.setText(small);
  }

  @Override
  public void onPaySuccess(int type) {
    // This screen only sends type 1 or 3, so a renewal (3) falls to the else branch.
    if (type == 1 || type == 2) {
      showBuySuccessDialog();
    } else {
      showRenewSuccessDialog();
    }
  }
}
