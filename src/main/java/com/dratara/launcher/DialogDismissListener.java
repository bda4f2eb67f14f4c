/*
 * Dialog button handler that closes the app list dialog through dismissDialog, whichever button
 * was pressed.
 */
package com.dratara.launcher;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final AppListDialog dialog;

    DialogDismissListener(AppListDialog appListDialog) {
        this.dialog = appListDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismissDialog();
    }
}
