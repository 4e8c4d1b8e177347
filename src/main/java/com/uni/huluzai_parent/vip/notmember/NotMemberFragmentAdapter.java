package com.uni.huluzai_parent.vip.notmember;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.uni.huluzai_parent.vip.payment.PaymentFragmentFactory;


/**
 * There are two fixed pages, and their order is a contract. Position 0 is super and 1 is
 * highlight, matching the tab indices in NotMemberPagerFragment.
 */
public class NotMemberFragmentAdapter extends FragmentStateAdapter {

    private static final int PAGE_COUNT = 2;

    public NotMemberFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position stays within 0..1 because getItemCount is PAGE_COUNT. Each call gets a new
        // fragment, as the state adapter asks again for a page it destroyed.
        if (position == 0) {
            return PaymentFragmentFactory.getFragment("not-member-supper");
        }
        return PaymentFragmentFactory.getFragment("not-member-highlight");
    }

    @Override
    public int getItemCount() {
        return PAGE_COUNT;
    }
}
