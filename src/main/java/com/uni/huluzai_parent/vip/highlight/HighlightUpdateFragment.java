/*
 * Shows the page for upgrading a highlight member to super member. The shared single-detail layout
 * gets the upgrade title image. The child fragment manager then places the payment fragment built
 * for the highlight-update key into the content container.
 */
package com.uni.huluzai_parent.vip.highlight;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.vip.payment.PaymentFragmentFactory;

/**
 *  高光会员升级为超级会员
 */
public class HighlightUpdateFragment extends BaseFragment {

    private ImageView titleImg;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip_detail_single;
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
        titleImg = parentView.findViewById(R.id.vip_sub_title_img);
        titleImg.setImageResource(R.mipmap.update_to_super_title);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // This key is the same string that the upgrade button in HighlightInfoSubFragment passes
        // to ParentRouterHelper.
        Fragment fragment = PaymentFragmentFactory.getFragment("highlight-update");
        transaction.add(R.id.vip_detail_content_container,fragment);
        transaction.commit();
    }


    @Override
    public void initData2() {

    }
}
