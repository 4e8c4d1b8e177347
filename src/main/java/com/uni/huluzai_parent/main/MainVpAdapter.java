/*
 * Backs a ViewPager2 with a list of fragments that are already built, one page per list entry.
 */
package com.uni.huluzai_parent.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.uni.baselib.base.BaseFragment;

import java.util.List;

public class MainVpAdapter extends FragmentStateAdapter {

    public List<BaseFragment> fragments;

    public MainVpAdapter( @NonNull FragmentManager fragmentManager,
                          @NonNull Lifecycle lifecycle, List<BaseFragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments=fragments;
    }


    @NonNull
    @Override
    public Fragment createFragment( int position) {
        // Returns the existing instance at that index rather than making a new one, so one
        // fragment object serves each position.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // The list is held by reference and the field is public, so the page count is whatever
        // size it has at the time of the call.
        return fragments.size();
    }
}
