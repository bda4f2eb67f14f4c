/*
 * Supplies two shortcut pages, each a ScreenFragment built for its position and titled with its
 * 1-based number.
 */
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

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return ScreenFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "" + (position + 1);
    }

    @Override
    public int getItemPosition(Object obj) {
        // POSITION_NONE makes the pager rebuild its pages on notifyDataSetChanged, so the
        // shortcuts are reloaded.
        return POSITION_NONE;
    }
}
