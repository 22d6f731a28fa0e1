/*
 * Holds a title and message in the fragment arguments and builds a one-button AlertDialog from
 * them. The Ok button dismisses the dialog.
 */
package com.zs.cw.event.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Message dialog shown through GlobalClass.showAlertFragment: the title and message with one Ok
 * button that dismisses it.
 */
public class AlertDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    /**
     * Keeping the texts in the arguments bundle means they are restored when the system recreates
     * the fragment, for example after a rotation.
     */
    public static AlertDialogFragment newInstance(String title, String message) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A positive button with no listener still closes the dialog when pressed, because
        // AlertDialog dismisses itself on a button click.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(ARG_TITLE))
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(Constants.MSG_DIALOG_OK_BUTTON, null)
                .create();
    }
}
