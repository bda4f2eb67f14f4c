/*
 * Passes the pressed item index to the app list dialog as its selection, then dismisses the
 * dialog, in that order.
 */
package com.dratara.launcher;

import android.content.DialogInterface;

/**
 * Listener for user choice
 */
class ItemSelectConfirmListener implements DialogInterface.OnClickListener {
    final AppListDialog owner;

  ItemSelectConfirmListener(AppListDialog appListDialog) {
      this.owner = appListDialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      owner.onItemSelected(which);
      owner.dismissDialog();
  }
}
