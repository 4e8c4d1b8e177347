/*
 * Shows the highlight renewal page. The shared single-detail layout gets the renew title image.
 * Its content container is then filled, through the child fragment manager, with the payment
 * fragment the factory returns for the highlight-renew key. It differs from the info and upgrade
 * pages only in title image and content.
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
 * 高光会员，续费
 */
public class HighlightRenewFragment extends BaseFragment {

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
        titleImg.setImageResource(R.mipmap.renew_highlight_title);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // NoSuperVipRenewFragment uses the same key, so both show the same payment content under
        // different layouts.
        Fragment fragment = PaymentFragmentFactory.getFragment("highlight-renew");
        transaction.add(R.id.vip_detail_content_container,fragment);
        transaction.commit();
    }

    @Override
    public void initData2() {

    }
}
