/*
 * Shows highlight info for a user without a super membership. It uses the layout with no title
 * image and places a HighlightInfoSubFragment in its sub-fragment container through the child
 * fragment manager.
 */
package com.uni.huluzai_parent.vip.noSuper;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.vip.highlight.HighlightInfoSubFragment;

/**
 * 非超级会员，高光信息
 */
public class NoSuperVipInfoFragment extends BaseFragment {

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
        // noSuper true hides the super rows and the upgrade button, and probation false makes
        // renew route to no-super-renew.
        transaction.add(R.id.vip_sub_fragment_container, new HighlightInfoSubFragment(true,false));
        transaction.commit();
    }


    @Override
    public void initData2() {

    }
}
