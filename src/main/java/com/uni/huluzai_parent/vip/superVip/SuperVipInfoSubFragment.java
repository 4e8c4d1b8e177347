/*
 * Shows the super-VIP benefits page: a tip about the trial, a list of relatives with their
 * permissions, and a button that opens renewal. The presenter is created before the view, and it
 * fetches the relative list on data init. Its result fills the adapter, and the renew button later
 * reads that same list from the adapter to decide whether to navigate.
 */
package com.uni.huluzai_parent.vip.superVip;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.vip.payment.bean.RelativeListBean;

import java.util.Date;
import java.util.List;

public class SuperVipInfoSubFragment extends BaseFragment implements ISuperInfoContract.ISuperView {

    private TextView titleTips;
    private TextView moreTimeBtn;
    private RecyclerView babyPeopleList;
    private SuperSeeBabyAdapter adapter;
    private SuperInfoPresenter infoPresenter;

    /**
     * Chooses which renewal route the button opens; it stays false unless the argument was set.
     */
    private boolean isProbation;

    public SuperVipInfoSubFragment() {
        super();
    }

    /**
     * The flag is kept in the arguments bundle instead of a field, so the rebuilt fragment reads
     * it back in initBeforeView.
     */
    public SuperVipInfoSubFragment(boolean isProbation) {
        super();
        Bundle args = new Bundle();
        args.putBoolean("isProbation", isProbation);
        setArguments(args);
    }

    @Override
    public BasePresenter getPresenter() {
        return infoPresenter;
    }

    @Override
    public void initData2() {
        infoPresenter.getRelativeList();
    }

    @Override
    public void initBeforeView() {
        infoPresenter = new SuperInfoPresenter();
        // Read from the arguments, so a fragment rebuilt after a configuration change keeps it.
        if (getArguments() != null) {
            isProbation = getArguments().getBoolean("isProbation");
        }
    }

    @Override
    public void initView(View view) {
        titleTips = view.findViewById(R.id.super_detail_top_tips);
        moreTimeBtn = view.findViewById(R.id.super_more_time_btn);
        babyPeopleList = view.findViewById(R.id.baby_people_recycler);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        babyPeopleList.setLayoutManager(manager);
        adapter = new SuperSeeBabyAdapter();
        babyPeopleList.setAdapter(adapter);


        LoginBean.ChildListBean bean = ChildUtils.getCurChild();
        Date trialEndDate = new Date(bean.getTrialExpireTime());
        // The millisecond gap is divided by 86,400,000 and truncated toward zero, so 5.9 days left
        // gives 5, and a trial that has already ended gives 0 or a negative number.
        int days = (int) ((trialEndDate.getTime() - bean.getCurrentTime()) / (1000 * 60 * 60 * 24));

        // The ending-soon tip needs all three: no monitor permission, trial status, and five or
        // fewer whole days left, which includes an expired trial. Otherwise the general renewal
        // tip is shown.
        if (!ChildUtils.getCurChild().getMonitorFlag() && ChildUtils.getCurChild().isTrial() && days <= 5) {
            titleTips.setText("至尊权益试用期即将结束，赶快续费保留尊贵身份呦～");
        } else {
            titleTips.setText("您已享用至尊权益，可续费呦～");
        }


        moreTimeBtn.setOnClickListener(this::onMoreTimeClick);
    }

    private void onMoreTimeClick(View view) {
        // A list that has not loaded yet, or is empty, is refused with the same message as a list
        // where nobody has the see-baby permission.
        if (adapter.getmData() == null || adapter.getmData().size() == 0)  {
            showToast("当前没有用户已开通看看宝宝权限，请先去购买看看宝宝加油包");
            return;
        }

        List<RelativeListBean> infoList = adapter.getmData();

        boolean canJump = false;

        // Renewal needs at least one relative whose monitor flag equals exactly 1; the loop stops
        // at the first match.
        for (RelativeListBean bean : infoList) {
            if (bean.getMonitorFlag() == 1) {
                canJump = true;
                break;
            }
        }

        if (!canJump) {
            showToast("当前没有用户已开通看看宝宝权限，请先去购买看看宝宝加油包");
            return;
        }

        // The two route keys differ only by the trial flag given at construction.
        if (isProbation) {
            ParentRouterHelper.toVipDetail("probation-super-renew");
        } else {
            ParentRouterHelper.toVipDetail("supper-renew");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.super_vip_detail_info_layout;
    }

    @Override
    public void getRelativeSuccess(List<RelativeListBean> mData) {
        // Replaces the whole list and redraws every row, including the header.
        adapter.setmData(mData);
        adapter.notifyDataSetChanged();
    }
}
