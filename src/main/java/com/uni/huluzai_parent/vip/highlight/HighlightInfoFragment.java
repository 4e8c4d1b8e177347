/*
 * Shows the highlight member's info page. It inflates the shared single-detail layout and sets the
 * highlight info title image. It then fills the content container with a HighlightInfoSubFragment
 * through its child fragment manager, so the sub-fragment's lifecycle follows this fragment.
 */
package com.uni.huluzai_parent.vip.highlight;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.huluzai_parent.R;

/**
 * 高光会员，用户信息
 */
public class HighlightInfoFragment extends BaseFragment {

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
        titleImg.setImageResource(R.mipmap.highlight_vip_info_title);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // This is built without arguments, so both of its flags stay false: the super rows stay
        // visible and renew goes to the highlight-renew route.
        HighlightInfoSubFragment fragment = new HighlightInfoSubFragment();
        transaction.add(R.id.vip_detail_content_container, fragment);
        transaction.commit();
    }

    @Override
    public void initData2() {

    }
}
