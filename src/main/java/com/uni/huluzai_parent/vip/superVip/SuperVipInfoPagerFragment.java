/*
 * Hosts a two-page ViewPager2 under a pair of clickable title tabs and keeps the tab images in
 * sync with the page being shown. A swipe reaches selectTitleItem through the page-change
 * callback, and a tab tap only moves the pager, which fires the same callback. The left tab leads
 * to page 0 and the right tab to page 1.
 */
package com.uni.huluzai_parent.vip.superVip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.huluzai_parent.R;

public class SuperVipInfoPagerFragment extends BaseFragment {

    private ImageView highlightLine;
    private ImageView highlightText;
    private ImageView supperLine;
    private ImageView supperText;
    private ViewPager2 viewPager2;
    private RelativeLayout leftTab;
    private RelativeLayout rightTab;

    private SuperVipInfoFragmentAdapter adapter;

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initData2() {

    }

    @Override
    public void initBeforeView() {
        
    }

    @Override
    public void initView(View view) {
        highlightLine = view.findViewById(R.id.highlight_vip_sub_line);
        highlightText = view.findViewById(R.id.highlight_vip_text);
        supperLine = view.findViewById(R.id.super_vip_sub_line);
        supperText = view.findViewById(R.id.supper_vip_text);
        viewPager2 = view.findViewById(R.id.vip_pay_viewpager);
        leftTab = view.findViewById(R.id.left_title_tab);
        rightTab = view.findViewById(R.id.right_title_tab);

        // The adapter is built on the host activity, so the paged fragments are managed by the
        // activity's fragment manager and not by this fragment's child manager.
        adapter = new SuperVipInfoFragmentAdapter(getActivity());
        viewPager2.setAdapter(adapter);

        // The tab images are updated only from this callback, so swiping and tapping take the same
        // path.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectTitleItem(position);
            }
        });
        // Called directly so the tabs are correct before any page-change event has arrived.
        selectTitleItem(0);

        rightTab.setOnClickListener(this::switchToSuperPage);
        leftTab.setOnClickListener(this::switchToHighlightPage);
    }

    private void switchToSuperPage(View view) {
        viewPager2.setCurrentItem(1);
    }

    private void switchToHighlightPage(View view) {
        viewPager2.setCurrentItem(0);
    }

    /**
     * Index 0 shows the super image as checked with its underline, and any other index shows the
     * baby-package image as checked with its underline instead.
     */
    private void selectTitleItem(int index) {
        if (index == 0) {
            highlightText.setImageResource(R.mipmap.vip_baby_package_normal);
            highlightLine.setVisibility(View.GONE);
            supperText.setImageResource(R.mipmap.vip_super_checked);
            supperLine.setVisibility(View.VISIBLE);
        } else {
            highlightText.setImageResource(R.mipmap.vip_baby_package_checked);
            highlightLine.setVisibility(View.VISIBLE);
            supperText.setImageResource(R.mipmap.vip_super_normal);
            supperLine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_super_vip_info_pager;
    }

}
