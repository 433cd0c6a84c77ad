/*
 * Serves a ViewPager's pages from two parallel raw lists: fragment i is page i, and titles entry i
 * is its tab title. Both lists are held by reference, and every element must be a Fragment or a
 * CharSequence respectively, or the casts throw.
 */
package com.mitalix.porraliga;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    public List fragments;
    public ArrayList titles;

    public MainPagerAdapter(FragmentManager fm, List fragments, ArrayList titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int i) {
        return (Fragment)fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        return (CharSequence)titles.get(pos);
    }
}
