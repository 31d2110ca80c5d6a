/*
 * Serves a fixed array of fragments to a pager, one page per element, so the page count is always
 * the array length.
 */
package com.jaltalor.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter over a fixed array of fragments, one page each.
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;

    public BaseFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        // A null array becomes an empty one, so getCount returns 0 instead of throwing.
        this.fragments = fragments == null ? new Fragment[0] : fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // An index outside the array throws.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
