// Stand-in for the outside com.innowave library (no registry serves it): only what this app calls.
package com.innowave.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Shows plain AlertDialogs: a positive button with the given listener and a Cancel button. The
 * dialog last shown is remembered for dismiss().
 */
public final class DialogUtil {

    private static AlertDialog current;
    private static boolean nextCancelable = true;

    private DialogUtil() {
    }

    /** Whether the next dialog shown can be cancelled with Back or a touch outside; then true again. */
    public static void setCancelable(boolean cancelable) {
        nextCancelable = cancelable;
    }

    /** Asks with the message and an OK button, without a title. */
    public static void showConfirm(Context context, int messageRes, OnClickListener ok, OnClickListener cancel) {
        showConfirm(context, null, context.getText(messageRes), context.getText(android.R.string.ok), ok, cancel);
    }

    /** Asks with the given texts; a null title shows none. */
    public static void showConfirm(Context context, CharSequence title, CharSequence message,
            CharSequence positive, OnClickListener ok, OnClickListener cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, ok)
                .setNegativeButton(android.R.string.cancel, cancel)
                .setCancelable(nextCancelable);
        if (title != null) {
            builder.setTitle(title);
        }
        nextCancelable = true;

        final AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (current == dialog) {
                    current = null;
                }
            }
        });
        current = dialog;
        dialog.show();
    }

    /** Shows a dialog with the title, message and positive button texts given as resources. */
    public static void show(Context context, int titleRes, int messageRes, int positiveRes,
            OnClickListener ok, OnClickListener cancel) {
        showConfirm(context, context.getText(titleRes), context.getText(messageRes),
                context.getText(positiveRes), ok, cancel);
    }

    /** Dismisses the dialog last shown, if it still shows. */
    public static void dismiss() {
        AlertDialog dialog = current;
        current = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone
            }
        }
    }
}
