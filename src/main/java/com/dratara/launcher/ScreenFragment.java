/*
 * One page of shortcut buttons. On view creation it loads the saved shortcuts (16 requested) and
 * finds every ButtonCardView in the page layout. It then gives each card the shortcut at its slot,
 * which is the page index times the card count plus the card's position. Empty slots show an add
 * icon. Clicks and long clicks go to the hosting activity, which must implement ItemActionListener
 * and is held only between attach and detach.
 */
package com.dratara.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dratara.bluemirroring.R;
import com.dratara.launcher.shortcut.AppInfo;
import com.dratara.launcher.shortcut.ShortcutManager;
import com.dratara.launcher.view.ButtonCardView;

import java.util.ArrayList;
import java.util.List;

public class ScreenFragment extends Fragment {
    ItemActionListener listener;
    /**
     * Refilled on each view creation in depth-first layout order, and that order decides the slot
     * numbers.
     */
    private List<ButtonCardView> buttonCards = new ArrayList<>();
    private int pageIndex;

    /**
     * Depth-first walk: a ButtonCardView is collected and not searched further, while other view
     * groups are descended into.
     */
    private void collectButtons(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ButtonCardView) {
                this.buttonCards.add((ButtonCardView) child);
            } else if (child instanceof ViewGroup) {
                collectButtons((ViewGroup) child);
            }
        }
    }

    /**
     * The page index is stored under "param1" and read back in onCreate(Bundle).
     */
    public static ScreenFragment newInstance(int pageIndex) {
        ScreenFragment screenFragment = new ScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("param1", pageIndex);
        screenFragment.setArguments(bundle);
        return screenFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Page 0 uses the main layout; every other page uses the plain one.
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(this.pageIndex == 0 ? R.layout.fragment_screen_main : R.layout.fragment_screen, viewGroup, false);
        List shortcuts = ShortcutManager.getInstance().loadShortcuts(getActivity(), 16);
        // Cleared because the view is rebuilt when the page returns, and leftover cards would
        // shift the slot numbers.
        this.buttonCards.clear();
        collectButtons(linearLayout);
        // Example: with 8 cards, page 1 starts at slot 8 and its last card gets slot 15.
        // shortcuts.get needs an entry for every slot.
        int slot = this.pageIndex * this.buttonCards.size();
        for (ButtonCardView buttonCardView : this.buttonCards) {
            AppInfo appInfo = (AppInfo) shortcuts.get(slot);
            if (appInfo != null) {
                buttonCardView.setIcon(appInfo.getIcon());
                buttonCardView.setTitle(appInfo.getTitle());
            } else {
                buttonCardView.setIcon(R.drawable.ic_add_item);
                buttonCardView.setTitle(null);
            }
            // The tag holds the slot, which the click listeners read back.
            buttonCardView.setTag(slot);
            slot++;
            buttonCardView.setOnClickListener(new ButtonClickListener(this, appInfo));
            buttonCardView.setOnLongClickListener(new ButtonLongClickListener(this, appInfo));
        }
        return linearLayout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (ItemActionListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the activity that lacks the interface.
            throw new ClassCastException(activity.toString() + " must implement ItemActionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When getArguments() is null, pageIndex stays 0 and the main layout is used.
        if (getArguments() != null) {
            this.pageIndex = getArguments().getInt("param1");
        }
    }
}
