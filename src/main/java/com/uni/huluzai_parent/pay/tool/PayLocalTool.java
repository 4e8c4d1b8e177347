/*
 * Keeps at most one pending order per child in the "order" preferences file, keyed by the current
 * child's id as a string and stored as PayLocalBean JSON. AliPayTool records an order before
 * paying and clears it after a successful check or a close. closeOrder checks a stored order's
 * status on the server, then either closes the order or just forgets it. Each step picks the
 * WeChat or Alipay models by the platform marker.
 */
package com.uni.huluzai_parent.pay.tool;

import android.text.TextUtils;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.GsonUtils;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.huluzai_parent.pay.bean.CheckOrderBean;
import com.uni.huluzai_parent.pay.bean.PayLocalBean;
import com.uni.huluzai_parent.pay.model.AliCloseOrderModel;
import com.uni.huluzai_parent.pay.model.AliPayCheckModel;
import com.uni.huluzai_parent.pay.model.WXCloseOrderModel;
import com.uni.huluzai_parent.pay.model.WXPayCheckModel;
import com.uni.huluzai_parent.utils.ChildUtils;

import io.reactivex.disposables.Disposable;

public class PayLocalTool {

    public static void putOrder(String orderId, String platform) {
        PayLocalBean bean = new PayLocalBean(orderId, platform);
        // Overwrites whatever order was stored for this child; for example, child id 12 writes
        // under the key "12".
        SPUtils.getInstance("order").put(ChildUtils.getCurChild().getId() + "", GsonUtils.GsonToString(bean));
    }

    public static void clearCurOrder() {
        // Stores an empty string rather than removing the key, and getOrder treats that the same
        // as no order.
        SPUtils.getInstance("order").put(ChildUtils.getCurChild().getId() + "", "");
    }

    public static PayLocalBean getOrder() {
        String json = SPUtils.getInstance("order").getString(ChildUtils.getCurChild().getId() + "");
        // An empty or missing value yields null, so callers must check the result before passing
        // it to closeOrder, which dereferences the bean.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return GsonUtils.GsonToBean(json, PayLocalBean.class);
        }
    }

    public static void closeOrder(PayLocalBean localBean) {
        // Marker "w" picks the WeChat status model and any other value the Alipay one; a null
        // marker would throw here.
        NetConnect.request(localBean.getPlateform().equals("w") ? WXPayCheckModel.class : AliPayCheckModel.class)
                .params(localBean.getOrderId()).execute(new BaseObserver<CheckOrderBean>() {
            @Override
            public void _onStart(Disposable d) {

            }

            @Override
            public void _onFinish() {

            }

            @Override
            public void _onNext(CheckOrderBean checkOrderBean) {
                // Only status 1 leads to a server close, and every other status clears the local
                // record without closing. For example, status 0 calls clearCurOrder, while status
                // 1 calls doClose, which clears the record afterwards.
                switch (checkOrderBean.getStatus()) {
                    case 1:
                        doClose(localBean);
                        break;
                    default:
                        clearCurOrder();
                        break;
                }
            }

            // On a request error the record is kept, so getOrder still returns it for a later
            // attempt.
            @Override
            public void _onError(String result) {

            }
        });
    }

    private static void doClose(PayLocalBean localBean) {
        // Uses the same marker choice as closeOrder. The local record is cleared in _onFinish, and
        // close errors are ignored.
        NetConnect.request(localBean.getPlateform().equals("w") ? WXCloseOrderModel.class : AliCloseOrderModel.class).params(localBean.getOrderId()).execute(new BaseObserver() {
            @Override
            public void _onStart(Disposable d) {

            }

            @Override
            public void _onFinish() {
                clearCurOrder();
            }

            @Override
            public void _onNext(Object o) {

            }

            @Override
            public void _onError(String result) {
                //不做处理
            }
        });
    }
}
