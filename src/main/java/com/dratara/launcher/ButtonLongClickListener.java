/*
 * Forwards a long press on a shortcut button to the fragment's ItemActionListener, with the slot
 * index and AppInfo.
 */
package com.dratara.launcher;

import android.view.View;

import com.dratara.launcher.shortcut.AppInfo;

/**
 * Long-click listener.
 */
class ButtonLongClickListener implements View.OnLongClickListener {
    final ScreenFragment fragment;
    final AppInfo item;

    ButtonLongClickListener(ScreenFragment screenFragment, AppInfo appInfo) {
        this.fragment = screenFragment;
        this.item = appInfo;
    }

    @Override
    public boolean onLongClick(View view) {
        int index = (Integer)view.getTag();

        if (fragment.listener != null) {
            fragment.listener.onItemLongClicked(index, item);
        }

        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
