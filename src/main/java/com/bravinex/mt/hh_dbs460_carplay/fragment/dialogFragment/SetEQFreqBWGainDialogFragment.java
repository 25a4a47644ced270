/*
 * Shows one bar that edits a band's bandwidth, frequency or gain, as chosen by "ST_DataOPT", and
 * sends every change of the bar to the listener method for that choice. The bar's range and start
 * position come from the tables in Define or from EQ_Gain_MAX. text() turns each value into the
 * label above the bar.
 */
package com.bravinex.mt.hh_dbs460_carplay.fragment.dialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravinex.mt.hh_dbs460_carplay.R;
import com.bravinex.mt.hh_dbs460_carplay.datastruct.DataStruct;
import com.bravinex.mt.hh_dbs460_carplay.datastruct.Define;

import java.text.DecimalFormat;

/**
 * Sets one value of an EQ band with a bar. Arguments: "ST_DataOPT" 0 bandwidth index 0..295,
 * 1 frequency in Hz (the bar steps through Define.FREQ241), 2 gain progress 0..EQ_Gain_MAX;
 * "Data" the start value; "ST_DataNUM" the band.
 */
public class SetEQFreqBWGainDialogFragment extends DialogFragment {

    public interface OnEQFreqBWGainDialogFragmentChangeListener {
        void onFreqSeekBarListener(int progress, int whichOpt, boolean fromUser);
        void onBWSeekBarListener(int progress, int whichOpt, boolean fromUser);
        void onGainSeekBarListener(int progress, int whichOpt, boolean fromUser);
    }

    private OnEQFreqBWGainDialogFragmentChangeListener listener;

    public void OnSetEQFreqBWGainDialogFragmentChangeListener(OnEQFreqBWGainDialogFragmentChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int opt = getArguments().getInt("ST_DataOPT");
        int data = getArguments().getInt("Data");
        View view = getActivity().getLayoutInflater().inflate(R.layout.chs_dialog_eq_set, null);
        final TextView value = view.findViewById(R.id.id_dialog_value);
        SeekBar bar = view.findViewById(R.id.id_dialog_sb);
        // The maximum is 295 for bandwidth, 240 for frequency and EQ_Gain_MAX (240 by default) for
        // gain. The frequency bar counts table indexes, not Hz.
        bar.setMax(opt == 0 ? Define.EQ_BW.length - 1 : opt == 1 ? Define.FREQ241.length - 1 : DataStruct.CurMacMode.EQ.EQ_Gain_MAX);
        int start = data;
        // For a frequency, the start is the first table index whose Hz is not below the given
        // value, capped at the last index. For example, 1000 Hz gives index 136 (about 1002 Hz),
        // and anything above 20000 Hz stops at 240.
        if (opt == 1) {
            start = 0;
            while (start < bar.getMax() && Define.FREQ241[start] < data) {
                start++;
            }
        }
        bar.setProgress(start);
        // The label starts from the given value itself, so a frequency shows its own Hz, not the
        // table entry the bar landed on.
        value.setText(text(opt, data));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A frequency is reported as the table's Hz, truncated to an int: index 120 is
                // 20·1000^0.5 ≈ 632.45, reported as 632.
                int v = opt == 1 ? (int) Define.FREQ241[progress] : progress;
                value.setText(text(opt, v));
                // The label is set before this check, so it follows the bar even with no listener.
                if (listener == null) {
                    return;
                }
                if (opt == 0) {
                    listener.onBWSeekBarListener(v, opt, fromUser);
                } else if (opt == 1) {
                    listener.onFreqSeekBarListener(v, opt, fromUser);
                } else {
                    listener.onGainSeekBarListener(v, opt, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The title is the option's entry from EQ_SetTitle followed by the band number counted
        // from 1.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getStringArray(R.array.EQ_SetTitle)[opt] + " " + (getArguments().getInt("ST_DataNUM") + 1))
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    private static String text(int opt, int v) {
        if (opt == 0) {
            return new DecimalFormat("0.000").format(Define.EQ_BW[v]);
        } else if (opt == 1) {
            return v + "Hz";
        }
        // Gain is shown relative to half of EQ_Gain_MAX in 0.1 dB steps. Progress 150 with a max
        // of 240 gives (150 − 120) / 10 = "3.0dB".
        return new DecimalFormat("0.0").format((v - DataStruct.CurMacMode.EQ.EQ_Gain_MAX / 2) / 10.0) + "dB";
    }
}
