package com.mitalix.porraliga;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * fragments and titles are read by the same index. Both lists must keep the same order, with at
 * least as many titles as fragments.
 */
public class MainPagerAdapter extends android.support.v4.app.aj {

    public List fragments;
    public ArrayList titles;

    public MainPagerAdapter(FragmentManager fm, List f, ArrayList t) {
        super(fm);
        fragments = f;
        titles = t;
    }

    @Override
    public Fragment a(int i) {
        return (Fragment)fragments.get(i);
    }

    @Override
    public int b() {
        // The fragment count alone sets the size.
        return fragments.size();
    }

    @Override
    public CharSequence c(int pos) {
        return (CharSequence)titles.get(pos);
    }
}
