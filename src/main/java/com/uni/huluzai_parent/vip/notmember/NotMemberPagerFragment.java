/*
 * Shows the purchase choices for a non-member as two swipeable pages with two tabs above them:
 * index 0 is the super tab on the left and index 1 the highlight tab on the right. Tab clicks move
 * the ViewPager2. Every page change comes back through onPageSelected to selectTitleItem, which
 * swaps the tab images and underlines, so tabs and pager stay in step whichever one the user
 * touches.
 */
package com.uni.huluzai_parent.vip.notmember;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.huluzai_parent.R;

/**
 * 非会员页面
 */
public class NotMemberPagerFragment extends BaseFragment {

    private ImageView highlightLine;
    private ImageView highlightText;
    private ImageView supperText;
    private ImageView supperLine;

    private RelativeLayout leftTab;
    private RelativeLayout rightTab;
    private NotMemberFragmentAdapter adapter;
    private ViewPager2 viewPager2;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip_not_ordered_pager;
    }

    @Override
    public void initBeforeView() {

    }


    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    // 将viewpager 的选中状态同步到 标签上
    public static void syncTitleOnPage(NotMemberPagerFragment fg, final int currentIndex) {
        // 同步到标签上
        fg.selectTitleItem(currentIndex);
    }

    // 标题点击
    private void showRightPage(View v) {
        // 高光标签
        viewPager2.setCurrentItem(1);
    }


    // 标题点击
    private void showLeftPage(View v) {
        // 超级标签
        viewPager2.setCurrentItem(0);
    }

    // 标签的选中，并置位 viewpager的小标签
    private void selectTitleItem(int index) {
        // Any index other than 0 selects the highlight tab. Each branch sets both tabs, so only
        // one is ever shown as checked.
        if (index == 0) {
            highlightText.setImageResource(R.mipmap.vip_highlight_normal);
            highlightLine.setVisibility(View.GONE);
            supperText.setImageResource(R.mipmap.vip_super_checked);
            supperLine.setVisibility(View.VISIBLE);
        } else {
            highlightText.setImageResource(R.mipmap.vip_highlight_checked);
            highlightLine.setVisibility(View.VISIBLE);
            supperText.setImageResource(R.mipmap.vip_super_normal);
            supperLine.setVisibility(View.GONE);
        }
    }



    @Override
    public void initView(View parentView) {
        highlightLine = parentView.findViewById(R.id.highlight_vip_sub_line);
        highlightText = parentView.findViewById(R.id.highlight_vip_text);
        leftTab = parentView.findViewById(R.id.left_title_tab);
        rightTab = parentView.findViewById(R.id.right_title_tab);
        supperLine = parentView.findViewById(R.id.super_vip_sub_line);
        supperText = parentView.findViewById(R.id.supper_vip_text);
        viewPager2 = parentView.findViewById(R.id.vip_pay_viewpager);
        // The adapter is built on the activity, so FragmentStateAdapter keeps its pages in the
        // activity's fragment manager and lifecycle.
        adapter = new NotMemberFragmentAdapter(getActivity());
        viewPager2.setAdapter(adapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                syncTitleOnPage(NotMemberPagerFragment.this,position);
            }
        });
        // Marks the super tab for the pager's starting page, so the tabs are right before any page
        // event arrives.
        selectTitleItem(0);

        // 标签点击
        rightTab.setOnClickListener(v-> showRightPage(v));
        // Clicks only move the pager; the tab images change later, when onPageSelected fires.
        leftTab.setOnClickListener(v->showLeftPage(v));

    }

    @Override
    public void initData2() {

    }
}
