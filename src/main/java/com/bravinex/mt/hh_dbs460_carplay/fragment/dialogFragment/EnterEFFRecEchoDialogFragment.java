package com.bravinex.mt.hh_dbs460_carplay.fragment.dialogFragment;

/** A confirm dialog showing the argument "ST_SetMessage". */
public class EnterEFFRecEchoDialogFragment extends Alert_Safewarning_Fragment {

    @Override
    protected CharSequence getMessage() {
        // Needs the "ST_SetMessage" argument. The buttons and the callback come from the parent.
        return getArguments().getString("ST_SetMessage");
    }
}
