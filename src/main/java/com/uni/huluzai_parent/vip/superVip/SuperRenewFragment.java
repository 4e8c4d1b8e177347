/*
 * Shows the super-VIP renewal screen by setting the renew title image and placing the payment
 * fragment built for the "super-renew" key into the detail container. It has no presenter, so all
 * data and payment logic live in the embedded fragment.
 */
package com.uni.huluzai_parent.vip.superVip;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.vip.payment.PaymentFragmentFactory;

public class SuperRenewFragment extends BaseFragment {
    private ImageView titleImg;
    @Override
    public void initView(View view) {
        titleImg = view.findViewById(R.id.vip_sub_title_img);
        titleImg.setImageResource(R.mipmap.super_vip_renew_title);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The payment page is added through the child fragment manager, so it is tied to this
        // fragment's lifecycle and is removed along with it.
        transaction.add(R.id.vip_detail_content_container, PaymentFragmentFactory.getFragment("super-renew"));
        transaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip_detail_single;
    }

    @Override
    public BasePresenter getPresenter() {
        // Returning null means the base fragment has no presenter to attach to this screen.
        return null;
    }

    @Override
    public void initData2() {

    }

    @Override
    public void initBeforeView() {

    }
}
