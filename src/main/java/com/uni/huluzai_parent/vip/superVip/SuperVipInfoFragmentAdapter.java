/*
 * Provides the two fixed pages of the super-VIP info pager: the info sub-page first and the
 * "super-see-baby" payment page second.
 */
package com.uni.huluzai_parent.vip.superVip;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.uni.huluzai_parent.vip.payment.PaymentFragmentFactory;

public class SuperVipInfoFragmentAdapter extends FragmentStateAdapter {
    private static final int PAGE_COUNT = 2;

    public SuperVipInfoFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Positions follow the fixed page order, so only 0 and 1 are valid.
        if (position == 0) {
            return new SuperVipInfoSubFragment();
        }
        // Any position other than 0 falls through to the payment page, so position 1 gets the
        // fragment built by the factory.
        return PaymentFragmentFactory.getFragment("super-see-baby");
    }

    @Override
    public int getItemCount() {
        return PAGE_COUNT;
    }
}
