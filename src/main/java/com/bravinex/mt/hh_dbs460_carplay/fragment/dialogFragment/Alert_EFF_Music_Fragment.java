package com.bravinex.mt.hh_dbs460_carplay.fragment.dialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.bravinex.mt.hh_dbs460_carplay.R;

/**
 * Tells why a volume can't be set here. Argument "ST_DataOPT": 0, 1, 2 = that channel's knob on
 * the processor is down; 4 = the processor is in hardware control.
 */
public class Alert_EFF_Music_Fragment extends DialogFragment {

    /**
     * The order matches the opt values 0, 1 and 2.
     */
    private static final int[] CHANNELS = {R.string.VolumeMic, R.string.VolumeEFF, R.string.VolumeMusic};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int opt = getArguments().getInt("ST_DataOPT");
        // Any opt other than 4 indexes CHANNELS, so it must be 0, 1 or 2. A missing argument reads
        // as 0, the mic.
        String message = opt == 4 ? getString(R.string.EFF_HardwareControl)
                : getString(R.string.EFF_KnobDown, getString(CHANNELS[opt]));
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
