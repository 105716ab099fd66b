/*
 * Pager adapter serving a fixed array of fragments by index; the page count is the array length,
 * and each position always returns the same instance.
 */
package com.selrovan.usersdk.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selrovan.support.v4.app.Fragment;

public class MessagePagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;

    public MessagePagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
