package com.dratara.launcher;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ScreenPagerAdapter extends FragmentPagerAdapter {
    final MainActivity activity;

    public ScreenPagerAdapter(MainActivity mainActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = mainActivity;
    }

    @Override // android.support.v4.app.FragmentPagerAdapter
    public int getCount() {
        return 2;
    }

    @Override // android.support.v4.app.FragmentPagerAdapter
    public Fragment getItem(int i) {
        return ScreenFragment.newInstance(i);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return "" + (i + 1);
    }

    @Override
    public int getItemPosition(Object obj) {
        return -2;
    }
}
