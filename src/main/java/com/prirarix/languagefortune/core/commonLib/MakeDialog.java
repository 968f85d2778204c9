/*
 * Wraps AlertDialog.Builder: either constructor makes the dialog non-cancelable, the first one
 * also inflates a layout into innerView, and the setters forward to the builder. showDialog builds
 * and shows the dialog, and setDismiss closes it.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

public class MakeDialog {
    public View innerView;

    public AlertDialog.Builder ab;

    public AlertDialog dialog;

    public MakeDialog(Activity activity
                        , int resource
                        ) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent, so it is used only as the dialog's content view.
        innerView = inflater.inflate(resource, null);

        ab = new AlertDialog.Builder(activity);
        ab.setCancelable(false);
        ab.setView(innerView);
    }

    public MakeDialog(Activity activity) {
        ab = new AlertDialog.Builder(activity);
        ab.setCancelable(false);
    }

    /**
     * Needs the layout constructor; with the other constructor, innerView stays null and this call
     * throws.
     */
    public <T extends View> T findViewById(int id) {
        return innerView.findViewById(id);
    }

    public AlertDialog.Builder setCancelable(boolean cancelable) {
        return ab.setCancelable(cancelable);
    }

    /**
     * Acts only on the dialog from the latest showDialog call, and only while that dialog is
     * showing.
     */
    public void setDismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public AlertDialog.Builder setMessage(CharSequence message) {
        return ab.setMessage(message);
    }

    public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return ab.setNegativeButton(text, listener);
    }

    public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return ab.setPositiveButton(text, listener);
    }

    public void showDialog() {
        // Each call creates a new dialog and overwrites the stored reference, so an earlier dialog
        // can no longer be dismissed through setDismiss.
        dialog = ab.create();
        dialog.show();
    }
}
