/*
 * Forwards a click on a shortcut button to the fragment's ItemActionListener, with the button's
 * slot index and its bound AppInfo.
 */
package com.dratara.launcher;

import android.view.View;

import com.dratara.launcher.shortcut.AppInfo;

/**
 * Click listener.
 */
class ButtonClickListener implements View.OnClickListener {
    final ScreenFragment fragment;
    final AppInfo item;

    ButtonClickListener(ScreenFragment screenFragment, AppInfo appInfo) {
        this.fragment = screenFragment;
        this.item = appInfo;
    }

    @Override
    public void onClick(View view) {
        int index = (Integer)view.getTag();

        // After detach the listener is null and the click is dropped.
        if (fragment.listener != null) {
            fragment.listener.onItemClicked(index, item);
        }
    }
}
