/*
 * Drives the VIP payment screen: it loads the product list and the relatives list for the current
 * child, then turns a chosen product or refueling bag into a PayOrderPostBean and hands it to
 * PayHelper for Alipay or WeChat. Async callbacks check that the view is still attached before
 * using it. currentPlat marks a WeChat payment in flight so releaseUnOrdered can close that order,
 * and the pay callbacks reset it on success, on finish or on a non-cancel failure. The view must
 * be a Fragment that has an activity, because payOrder casts it.
 */
package com.uni.huluzai_parent.vip.payment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.pay.PayHelper;
import com.uni.huluzai_parent.pay.bean.PayOrderPostBean;
import com.uni.huluzai_parent.pay.callback.IPayProcessCallBack;
import com.uni.huluzai_parent.pay.tool.WeChatPayTool;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.vip.payment.bean.ProductListBean;
import com.uni.huluzai_parent.vip.payment.bean.RelativeListBean;
import com.uni.huluzai_parent.vip.payment.model.GetProductModel;
import com.uni.huluzai_parent.vip.payment.model.GetRelativeListModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class PaymentPresenter extends BasePresenter<IPaymentContract.IPaymentView> implements IPaymentContract.IPaymentPresenter {

    /**
     * WX only while a WeChat payment is pending; null otherwise, including for every Alipay
     * payment.
     */
    private PayHelper.Platform currentPlat = null;

    private PayHelper payHelper = new PayHelper();

    /**
     * Held for the view through the getter and setter; pay does not read it.
     */
    private ProductListBean.ProductItemBean selectProduct;

    public PayHelper.Platform getCurrentPlat() {
        return currentPlat;
    }

    @Override
    public void getProduct() {
        // Loading is shown on start and hidden on finish or error; errors go to onHandleFailed
        // with the message and code split out of the error string.
        NetConnect.request(GetProductModel.class)
                .params(ChildUtils.getCurChildId())
                .execute(new BaseObserver<ProductListBean>() {
                    @Override
                    public void _onError(String message) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoading();
                        getView().onHandleFailed(getJustMsg(message), getJustCode(message));
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoading();
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        // Both list requests register their Disposable under this same key.
                        getDs().put("getRecordList", d);
                        getView().showLoading();
                    }

                    @Override
                    public void _onNext(ProductListBean productListBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().getProductSuccess(productListBean);
                    }
        });
    }

    @Override
    public void getRelativeList() {
        NetConnect.request(GetRelativeListModel.class)
                .params(ChildUtils.getCurChildId())
                .execute(new BaseObserver<JsonArray>() {
                    @Override
                    public void _onError(String message) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoading();
                        getView().onHandleFailed(getJustMsg(message), getJustCode(message));
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoading();
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("getRecordList", d);
                        getView().showLoading();
                    }

                    @Override
                    public void _onNext(JsonArray jsonArray) {
                        if (!isViewAttached()) {
                            return;
                        }

                        // The relatives endpoint returns a bare JSON array, so it is mapped here
                        // with a TypeToken for List<RelativeListBean>.
                        List<RelativeListBean> result = new Gson().fromJson(jsonArray, new TypeToken<List<RelativeListBean>>() {}.getType());

                        getView().getRelativeSuccess(result);
                    }
                });
    }

    public ProductListBean.ProductItemBean getSelectProduct() {
        return selectProduct;
    }

    /**
     * Scans every installed package for the WeChat package name in a linear pass; a null list
     * yields false.
     */
    public boolean isWxAppInstalledAndSupported(Context context) {
        final String WECHAT_PACKAGENAME = "com.tencent.mm";
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(WECHAT_PACKAGENAME)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void pay(ProductListBean.ProductItemBean product , boolean isAli, List<Integer> childIds, int buyType) {
        // WeChat needs its client app, so without it no order is created and the view gets code
        // -1.
        if (!isAli && !isWxAppInstalledAndSupported(getView().getContext())) {
            getView().onPayFailed(-1, "微信客户端未安装，请下载微信客户端", "-1");
            return;
        }
        // Products always order a quantity of 1; the refueling-bag overload passes the caller's
        // count instead.
        PayOrderPostBean postBean = new PayOrderPostBean(buyType, product.getId(), 1, childIds);
        payOrder(postBean, isAli);
        // Set after payOrder returns: Alipay clears the flag, while WeChat marks an order that
        // releaseUnOrdered may later close.
        currentPlat = isAli ? null : PayHelper.Platform.WX;
    }

    @Override
    public void pay(ProductListBean.RefuelingBagBean refuelingBagBean, int count, boolean isAli, List<Integer> childIds, int buyType) {
        if (!isAli && !isWxAppInstalledAndSupported(getView().getContext())) {
            getView().onPayFailed(-1, "微信客户端未安装，请下载微信客户端", "-1");
            return;
        }
        PayOrderPostBean postBean = new PayOrderPostBean(buyType, refuelingBagBean.getId(), count, childIds);
        payOrder(postBean, isAli);
        currentPlat = isAli ? null : PayHelper.Platform.WX;
    }

    private void payOrder(PayOrderPostBean order, boolean isAli) {
        getView().showLoading();
        // The view must be a Fragment; its activity is given to PayHelper before paying.
        Fragment fragment = (Fragment) getView();
        payHelper.setActivity(fragment.getActivity());
        payHelper.setCallBack(new IPayProcessCallBack() {
            @Override
            public void onCheckSuccess() {
                if (!isViewAttached()) {
                    return;
                }
                // Clearing currentPlat here stops releaseUnOrdered from closing an order that has
                // already been paid.
                currentPlat = null;
                getView().onPaySuccess(order.getBuyType());
            }

            @Override
            public void onFinishPay() {
                if (!isViewAttached()) {
                    return;
                }
                currentPlat = null;
                // onFinishPay only hides loading and clears currentPlat; success is signalled
                // separately by onCheckSuccess with the order's buy type.
                getView().dismissLoading();
            }

            @Override
            public void onDoPaySuccess() {

            }

            @Override
            public void onProcessFailed(String msg, int code, String step) {
                if (!isViewAttached()) {
                    return;
                }
                // Code -2 at step DO_PAY is reported as a cancel and leaves currentPlat set, so a
                // cancelled WeChat order can still be closed by releaseUnOrdered; any other
                // failure clears it.
                if (step.equals("DO_PAY") && code == -2) {
                    getView().onPayCancel();
                } else {
                    getView().onPayFailed(code, msg, step);
                    currentPlat = null;
                }
            }

            @Override
            public void onGetPayInfoSuccess(Object obj) {

            }
        });
        // An exception from doPay is printed and reported to the view as a failure.
        try {
            // The callback is installed before this call, so every stage of this order reports
            // through it.
            payHelper.doPay(isAli ? PayHelper.Platform.ALI : PayHelper.Platform.WX, order);
        } catch (Exception e) {
            e.printStackTrace();
            getView().dismissLoading();
            getView().onPayFailed(-1, e.getMessage(), "-1");
        }
    }

    public void setSelectProduct(ProductListBean.ProductItemBean selectProduct) {
        this.selectProduct = selectProduct;
    }

    @Override
    public void releaseUnOrdered() {
        // Closes the WeChat order only while one is marked pending; after Alipay, a success, a
        // finish or a hard failure this does nothing.
        if (PayHelper.Platform.WX.equals(currentPlat)) {
            WeChatPayTool.getInstance().closeOrder(true);
        }
    }
}
