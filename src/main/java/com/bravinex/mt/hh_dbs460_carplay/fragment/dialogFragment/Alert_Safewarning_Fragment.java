/*
 * Builds a two-button confirm dialog whose message comes from getMessage, and reports which button
 * was pressed to a listener set beforehand with OnSetOnClickDialogListener.
 */
package com.bravinex.mt.hh_dbs460_carplay.fragment.dialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.bravinex.mt.hh_dbs460_carplay.R;

/** Asks before the mic's safety lock is lifted; the listener gets 1 and true on confirm. */
public class Alert_Safewarning_Fragment extends DialogFragment {

    public interface SetOnClickDialogListener {
        void onClickDialogListener(int ERR_Debug, boolean confirm);
    }

    private SetOnClickDialogListener listener;

    public void OnSetOnClickDialogListener(SetOnClickDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Subclasses replace this to show other text, as EnterEFFRecEchoDialogFragment does with its
     * "ST_SetMessage" argument.
     */
    protected CharSequence getMessage() {
        return getString(R.string.SafeWarning);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this handler, and only the positive one counts as a confirm,
                // so cancel reports 0 and false.
                boolean confirm = which == DialogInterface.BUTTON_POSITIVE;
                // With no listener set, a press only closes the dialog.
                if (listener != null) {
                    listener.onClickDialogListener(confirm ? 1 : 0, confirm);
                }
            }
        };
        return new AlertDialog.Builder(getActivity())
                .setMessage(getMessage())
                .setPositiveButton(android.R.string.ok, click)
                .setNegativeButton(android.R.string.cancel, click)
                .create();
    }
}
