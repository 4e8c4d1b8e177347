/*
 * Hosts the VIP segment purchase screen: a tab header over a ViewPager2 of payment pages, filled
 * from one product request. The page list comes from the current child's school monitor flag: one
 * highlight page for any value other than 1, or super, highlight and camera pages for 1. That
 * order is what both the header tabs and onProductGetSuccess assume. Tab clicks move the pager
 * through onTitleChanged, and page swipes reselect the tab through setSelect.
 */
package com.uni.huluzai_parent.vip.segment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.vip.segment.payment.VipSegmentPaymentFragment;

import java.util.ArrayList;

public class VipSegmentFragment extends BaseFragment implements IVipSegmentContract.IVipSegmentView {

    private LinearLayout llSegTop;

    private ViewPager2 vpSeg;

    private VipSegmentPresenter presenter;

    private SegmentTopView segmentTopView;

    private ArrayList<VipSegmentPaymentFragment> fragments;
    private VipSegmentBean vipSegmentBean;

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Uses vpSeg, segmentTopView and presenter, so initBeforeView and initView must have run
     * first. The request is sent last, after the page list exists, because onProductGetSuccess
     * indexes into it.
     */
    @Override
    public void initData2() {
        fragments = new ArrayList<>();
        if (ChildUtils.getCurChild().getSchoolMonitorVip() != 1) {
            fragments.add(new VipSegmentPaymentFragment(VipSegmentPresenter.HIGHLIGHT));
        } else {
            fragments.add(new VipSegmentPaymentFragment(VipSegmentPresenter.SUPER));
            fragments.add(new VipSegmentPaymentFragment(VipSegmentPresenter.HIGHLIGHT));
            fragments.add(new VipSegmentPaymentFragment(VipSegmentPresenter.CAMERA));
        }
        // Built with this fragment, so the pages belong to its child fragment manager and
        // lifecycle rather than the activity's.
        vpSeg.setAdapter(new SegVpAdapter(this));
        vpSeg.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                segmentTopView.setSelect(position);
            }
        });
        presenter.getSegmentProducts();
    }

    @Override
    public void initBeforeView() {
        presenter = new VipSegmentPresenter();
    }

    @Override
    public void initView(View view) {
        llSegTop = view.findViewById(R.id.ll_seg_top);
        vpSeg = view.findViewById(R.id.vp_seg);
        segmentTopView = new SegmentTopView(getActivity(), this, llSegTop);
    }

    /**
     * Three pages get the svip, highlight and monitor lists in tab order; a single page gets the
     * highlight list. A null list from the reply is passed through unchanged.
     */
    @Override
    public void onProductGetSuccess(VipSegmentBean bean) {
        if (fragments.size() > 1) {
            fragments.get(0).setProducts(bean.getSvipProductList());
            fragments.get(1).setProducts(bean.getHighlightProductList());
            fragments.get(2).setProducts(bean.getMonitorProductList());
        } else {
            fragments.get(0).setProducts(bean.getHighlightProductList());
        }
    }

    /**
     * The tab index equals the page index, since both are built in the same order.
     */
    public void onTitleChanged(int pos) {
        vpSeg.setCurrentItem(pos);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip_segment;
    }

    /**
     * createFragment hands back the prebuilt instances from fragments instead of new ones, so
     * setProducts in onProductGetSuccess reaches the same objects the pager shows.
     */
    public class SegVpAdapter extends FragmentStateAdapter {

        public SegVpAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        public SegVpAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}
