package com.dratara.launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;

import com.dratara.bluemirroring.R;
import com.dratara.launcher.shortcut.AppInfo;

import java.util.List;

/**
 * Lists the installed apps, or in shortcut mode the shortcut choices, and hands the chosen one to
 * its AppSelectListener.
 */
public class AppListDialog extends DialogFragment {
    /**
     * Filled by LoadListTask.
     */
    static List installedApps;
    static List shortcutChoices;

    private boolean shortcutMode;
    private AppSelectListener listener;

    static AppListDialog newInstance(boolean shortcutMode, AppSelectListener listener) {
        AppListDialog dialog = new AppListDialog();
        dialog.shortcutMode = shortcutMode;
        dialog.listener = listener;
        return dialog;
    }

    boolean isShortcutMode() {
        return shortcutMode;
    }

    private List getItems() {
        return shortcutMode ? shortcutChoices : installedApps;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppListAdapter adapter = new AppListAdapter(this, getActivity(), getItems());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setNegativeButton(android.R.string.cancel, new DialogDismissListener(this));
        // Shortcuts are picked from the dialog's own list, apps from a list view of their own.
        if (shortcutMode) {
            builder.setTitle(R.string.choose_shortcut).setAdapter(adapter, new ItemSelectConfirmListener(this));
        } else {
            ListView listView = new ListView(getActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ListItemClickListener(this));
            builder.setTitle(R.string.choose_app).setView(listView);
        }
        return builder.create();
    }

    void onItemSelected(int position) {
        if (listener != null) {
            listener.onAppSelected((AppInfo) getItems().get(position));
        }
        dismissDialog();
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    public void dismissDialog() {
        dismissAllowingStateLoss();
    }
}
