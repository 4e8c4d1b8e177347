/*
 * Shows the highlight purchase page for a user without a super membership. The no-title layout's
 * sub-fragment container receives, through the child fragment manager, the payment fragment the
 * factory returns for the not-member-highlight key.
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
 *  无超级会员，高光会员开通
 */
public class NoSuperVipPayFragment extends BaseFragment {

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
        // This key matches the second page of NotMemberFragmentAdapter, so this page shows the
        // same payment content without the tab pager.
        Fragment fragment = PaymentFragmentFactory.getFragment("not-member-highlight");
        transaction.add(R.id.vip_sub_fragment_container, fragment);
        transaction.commit();
    }


    @Override
    public void initData2() {

    }
}
