package com.uni.huluzai_parent.vip.notmember;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.uni.baselib.base.BaseFragment;
import com.uni.huluzai_parent.vip.payment.PaymentFragmentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * There are two fixed pages, and their order is a contract. Position 0 is super and 1 is
 * highlight, matching the tab indices in NotMemberPagerFragment.
 */
public class NotMemberFragmentAdapter extends FragmentStateAdapter {

    private List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();

    public NotMemberFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        fragmentList.add(PaymentFragmentFactory.getFragment("not-member-supper"));
        fragmentList.add(PaymentFragmentFactory.getFragment("not-member-highlight"));
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position stays within 0..1 because getItemCount is the list size. Each call gets a new
        // fragment, as the state adapter asks again for a page it destroyed.
        if (position == 0) {
            return PaymentFragmentFactory.getFragment("not-member-supper");
        }
        return PaymentFragmentFactory.getFragment("not-member-highlight");
    }

    @Override
    public int getItemCount() {
        return fragmentList.size();
    }
}
