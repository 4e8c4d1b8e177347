/*
 * Payment screen for buying the super right, which is sold per number of authorised accounts.
 * initData2 requests the relatives and the products. The first relative is preselected, and
 * monitor products are filtered by how many relatives are selected. A selection change calls
 * loadMonitorProducts, which refilters the cached product response and does nothing until that
 * response exists. Paying collects the member ids of the selected relatives and pays with type 2
 * or 4.
 */
package com.uni.huluzai_parent.vip.payment.impl;

import android.text.TextUtils;
import android.view.View;

import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.vip.payment.VipPaymentBaseFragment;
import com.uni.huluzai_parent.vip.payment.bean.ProductListBean;
import com.uni.huluzai_parent.vip.payment.bean.RelativeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 非VIP用户，跳转至至尊VIP的支付界面，会员时间等定制VIP
 */
public class VipSuperNotMemberFragment extends VipPaymentBaseFragment {
  /**
   * Last product response, kept so that a change in the selected count can refilter without a new
   * request; it is null until getProductSuccess runs.
   */
  private ProductListBean productListBean;

  @Override
  public void onProductSelected(ProductListBean.ProductItemBean selectedProduct) {
    setPriceText(selectedProduct);
  }

  @Override
  public void initData2() {
    presenter.getRelativeList();
    presenter.getProduct();
  }

  @Override
  public void initView(View root) {
    super.initView(root);
    payDetailTopTips.setText("开通至尊权益后，您可享受看看宝宝权限和高光时刻推送服务，更有免费AI观察报告赠送～");
    setExpireState(
        false,
        null,
        false,
        false,
        null);
    setSeeBabyVisible(true, false);
    peopleAdapter.setSelectChangeListener(this::loadMonitorProducts);
    payNowBtn.setOnClickListener(this::onFirstProductClick);
  }


  /**
   * 默认授权一个账号的至尊权益
   */
  @Override
  public void getProductSuccess(ProductListBean productListBean) {
    this.productListBean = productListBean;
    // Math.max keeps the account count at 1 or more: if no relative is selected yet, size 0
    // becomes 1, which matches the one-account default.
    setProductItemsByPerNum(productListBean.getMonitorProductList(), Math.max(1, peopleAdapter.getSelectItems().size()));
  }

  @Override
  public void getRelativeSuccess(List<RelativeListBean> relativeListBeans) {
    // A null or empty list leaves nothing selected; otherwise the first relative is marked before
    // the list reaches the adapter.
    if (relativeListBeans != null && relativeListBeans.size() > 0) {
      relativeListBeans.get(0).setSelected(true);
      setSeeBabyPeople(relativeListBeans);
    }

  }

  /**
   * 支付按钮点击回调，使用选中的产品支付，初次购买为2，续费为4
   */
  private void onFirstProductClick(View view) {
    List<RelativeListBean> selectData = peopleAdapter.getSelectItems();
    List<Integer> relativeIds = new ArrayList<>();
    for (RelativeListBean article : selectData) {
      relativeIds.add(article.getMemberId());
    }
    // Same first-buy rule as the highlight screen, but based on the monitor expiry time.
    boolean isFirstBuy = TextUtils.isEmpty(ChildUtils.getCurChild().getMonitorExpireTime())
        || ChildUtils.getCurChild().getMonitorExpireTime().equals("null");
    ProductListBean.ProductItemBean product = presenter.getSelectProduct();
    // Example: three selected relatives send three member ids, with type 2 on a first purchase or
    // 4 on a renewal.
    presenter.pay(product, aliChecked, relativeIds, isFirstBuy ? 2 : 4);
  }

  /**
   * 授权人数改变了，重新加载授权的产品信息
   */
  private void loadMonitorProducts(int perNum) {

    //根据授权人数调整至尊权益的产品
    if (productListBean == null) {
      return;
    }
    setProductItemsByPerNum(productListBean.getMonitorProductList(), perNum);
  }

  /**
   * 更新至尊权益的价格
   */
  private void setPriceText(ProductListBean.ProductItemBean selectedProduct) {
    if (selectedProduct == null) {
      return;
    }
    // Example: perNum 2, monthNum 6 and priceText "299" give "授权2个账号，时长6个月299元".
    String strong = String.format("授权%d个账号，时长%d个月%s元",
        selectedProduct.getPerNum(),
        selectedProduct.getMonthNum(),
        selectedProduct.getPriceText());
    String small = String.format("¥%s", selectedProduct.getPriceText());
    priceTextDes.setText(strong);
    priceTextInfo.setText(small);

  }

  @Override
  public void onPaySuccess(int type) {
    if (type == 1 || type == 2) {
      showBuySuccessDialog();
    } else {
      showRenewSuccessDialog();
    }
  }
}
