/*
 * Shows the highlight renewal page for a user without a super membership. The no-title layout's
 * sub-fragment container receives, through the child fragment manager, the payment fragment built
 * for the highlight-renew key.
 */
package com.uni.huluzai_parent.vip.noSuper;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.vip.payment.PaymentFragmentFactory;

/**
 *  非超级会员，高光会员，续费页面
 */
public class NoSuperVipRenewFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip_no_title_child;
    }

    @Override
    public void initBeforeView() {

    }


    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initView(View parentView) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // HighlightRenewFragment uses the same key, and this page differs from it only in having
        // no title image.
        Fragment fragment = PaymentFragmentFactory.getFragment("highlight-renew");
        transaction.add(R.id.vip_sub_fragment_container, fragment);
        transaction.commit();
    }


    @Override
    public void initData2() {

    }
}
