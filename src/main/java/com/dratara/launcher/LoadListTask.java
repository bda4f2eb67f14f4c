/*
 * Loads the app list dialog's entries off the main thread and then shows the dialog. Shortcut
 * choices or installed apps are fetched once and cached in AppListDialog's static fields, so later
 * runs skip the load. A non-cancelable progress dialog covers the wait.
 */
package com.dratara.launcher;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.innowave.util.BackgroundTask;
import com.dratara.bluemirroring.R;
import com.dratara.launcher.shortcut.ShortcutManager;

/**
 * Application list loading task
 */
class LoadListTask extends BackgroundTask<Void, Void, Void> {
    final AppListDialog owner;
    final Context context;
    final FragmentManager fragmentManager;
    private ProgressDialog progressDialog;

    LoadListTask(AppListDialog appListDialog, Context context, FragmentManager fragmentManager) {
        this.owner = appListDialog;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (owner.isShortcutMode()) {
            // A null cache means not loaded yet; a loaded list is reused as is, even if apps have
            // changed since.
            if (AppListDialog.shortcutChoices == null) {
                AppListDialog.shortcutChoices = ShortcutManager.getInstance().getShortcutChoices(context);
            }
        } else if (AppListDialog.installedApps == null) {
            AppListDialog.installedApps = ShortcutManager.getInstance().getInstalledApps(context);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = ProgressDialog.show(context, null,
                context.getString(R.string.wait_list_loading), true, false);
    }

    @Override
    protected void onPostExecute(Void result) {
        // Dismissal can throw if the window is already gone; the error is printed and the dialog
        // is still shown.
        try {
            this.progressDialog.dismiss();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        this.owner.showDialog(this.fragmentManager, "dialog");
    }
}
