package com.bravinex.mt.hh_dbs460_carplay.fragment.dialogFragment;

import android.app.DialogFragment;

/** Held by the EFF-EQ page; nothing shows it yet. */
public class LoadingDialogFragment extends DialogFragment {
}
