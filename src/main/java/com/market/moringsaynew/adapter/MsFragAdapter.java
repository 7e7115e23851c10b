/*
 * Hands a fixed list of fragments to a ViewPager by index. The page count is the list size, and
 * getItem returns the fragment at that position, which FragmentPagerAdapter then keeps in the
 * FragmentManager.
 */
package com.market.moringsaynew.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MsFragAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public MsFragAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
