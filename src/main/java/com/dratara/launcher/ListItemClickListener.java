/*
 * Reports the tapped row's position to the app list dialog as its selection; unlike the confirm
 * listener, it does not dismiss the dialog.
 */
package com.dratara.launcher;

import android.view.View;
import android.widget.AdapterView;

/**
 * List item click listener.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    final AppListDialog dialog;

    ListItemClickListener(AppListDialog appListDialog) {
        this.dialog = appListDialog;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        dialog.onItemSelected(position);
    }
}
