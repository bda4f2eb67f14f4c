package com.dratara.launcher;

import android.support.v4.app.Fragment;
import android.support.v4.app.ad;
import android.support.v4.app.u;

public class ScreenPagerAdapter extends ad {
    final MainActivity activity;

    public ScreenPagerAdapter(MainActivity mainActivity, u fragmentManager) {
        super(fragmentManager);
        this.activity = mainActivity;
    }

    @Override // android.support.v4.app.ad
    public int b() {
        return 2;
    }

    @Override // android.support.v4.app.ad
    public Fragment a(int i) {
        return ScreenFragment.newInstance(i);
    }

    @Override
    public CharSequence b(int i) {
        return "" + (i + 1);
    }

    @Override
    public int a(Object obj) {
        return -2;
    }
}
